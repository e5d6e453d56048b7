/*
 * Calls utility classes directly, without a window: codice fiscale return codes, the IBAN check,
 * the operating system name, the log header, the wizard's year list and number padding.
 */
package it.syribex.sogei.ici.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

/**
 * The utility calls the code offers without a screen.
 */
public class UtilityTest {

    @Test
    public void codiceFiscaleCheckerGivesItsReturnCodes() {
        // Return code 0 is a valid code, 1 a wrong check character, 2 an eight-character input and
        // 4 a letter where a digit belongs.
        assertEquals(0, new CF("RSSMRA80A01H501U").getCfCodiceRitorno());
        assertEquals(1, new CF("RSSMRA80A01H501X").getCfCodiceRitorno());
        assertEquals(2, CF.controlla("RSSMRA80", false));
        assertEquals(4, CF.controlla("RSSMRA8XA01H501U", false));
        // omocodice letters in the year and day: L for 0, M for 1
        assertEquals(0, new CF("RSSMRA8LA0MH501X").getCfCodiceRitorno());
        assertEquals(0, new CF("RSSMRA8LA0MH501X", "ROSSI", "MARIO", "1980", 1, 1, "M").getCfCodiceRitorno());
    }

    @Test
    public void ibanCheck() {
        CTRL_IBAN iban = new CTRL_IBAN();
        // The result is a string, 0 when valid and otherwise 1 followed by the message; the cases
        // are a changed check digit, a country other than IT and one character short.
        assertEquals("0", iban.isCorrect("IT60X0542811101000000123456"));
        assertTrue(iban.isCorrect("IT61X0542811101000000123456").startsWith("1I dati non risultano corretti"));
        assertTrue(iban.isCorrect("DE60X0542811101000000123456").startsWith("1Occorre indicare"));
        assertTrue(iban.isCorrect("IT60X054281110100000012345").startsWith("1Lunghezza errata"));
    }

    @Test
    public void sistemaOperativoFromOsName() {
        String osName = System.getProperty("os.name");
        try {
            System.setProperty("os.name", "Windows 10");
            // Linux maps to no system, so the call returns the value from the previous call;
            // os.name is restored in finally for the other tests.
            assertEquals("WIN", CostantiGlobali.getSistemaOp());
            System.setProperty("os.name", "Mac OS X");
            assertEquals("MAC", CostantiGlobali.getSistemaOp());
            System.setProperty("os.name", "Linux");
            assertEquals("an unknown system keeps the last one", "MAC", CostantiGlobali.getSistemaOp());
        } finally {
            System.setProperty("os.name", osName);
        }
    }

    @Test
    public void loggerWritesTheHeaderAsBytes() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new LoggerUtil(new DataOutputStream(out)).logIntestazione("Tributo: ICI\r\n");
        // The header is written as bytes and decodes back unchanged as ISO-8859-1, CRLF included.
        assertEquals("Tributo: ICI\r\n", out.toString("ISO-8859-1"));
    }

    @Test
    public void listsOfTheWizardAndNumberStrings() {
        List<?> anni = Utils.getAnniRiferimento();
        // The list starts with a blank entry, then the current year, down to 2007; this assert
        // depends on the date it runs.
        assertEquals("", anni.get(0));
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), anni.get(1));
        assertEquals("2007", anni.get(anni.size() - 1));
        // Leading spaces become zeros, so the width of four is kept.
        assertEquals("0012", Utils.normalizeNumberString("  12"));
    }
}
