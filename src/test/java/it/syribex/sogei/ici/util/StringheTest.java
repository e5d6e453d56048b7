/*
 * Tests the codice fiscale and partita IVA checks with one valid value each plus values broken in
 * a single way, and tests the TXT file filter of the Sfoglia chooser.
 */
package it.syribex.sogei.ici.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * The checks of the fornitura step and the filter of the Sfoglia chooser.
 */
public class StringheTest {

    @Test
    public void codiceFiscale() {
        assertTrue(Stringhe.checkCodFisc("RSSMRA80A01H501U"));
        // The omocodia form, with letters in place of digits, is accepted; a wrong last character,
        // a letter that is no month or fifteen characters are not.
        assertTrue("omocodia", Stringhe.checkCodFisc("RSSMRA80A01H50MM"));
        assertFalse("check character", Stringhe.checkCodFisc("RSSMRA80A01H501X"));
        assertFalse("month letter", Stringhe.checkCodFisc("RSSMRA80X01H501U"));
        assertFalse("length", Stringhe.checkCodFisc("RSSMRA80A01H501"));
    }

    @Test
    public void partitaIva() {
        assertTrue(Stringhe.checkPartIVA("12345678903"));
        // Only the last digit differs from the valid number, so this case fails on the check digit
        // alone.
        assertFalse("check digit", Stringhe.checkPartIVA("12345678901"));
        assertFalse("letter", Stringhe.checkPartIVA("1234567890A"));
        assertFalse("length", Stringhe.checkPartIVA("1234567890"));
        assertFalse("a codice fiscale", Stringhe.checkPartIVA("RSSMRA80A01H501U"));
    }

    @Test
    public void txtFilterShowsFoldersAndItsExtensionsInAnyCase() {
        TXTFileFilter filtro = new TXTFileFilter(new String[] {"TXT"}, "Documento da controllare");
        // Folders pass; extensions match in any case and only the last one counts, while the bare
        // name txt has no extension.
        assertTrue(filtro.accept(new File(System.getProperty("java.io.tmpdir"))));
        assertTrue(filtro.accept(new File("dati.TXT")));
        assertTrue(filtro.accept(new File("dati.2010.txt")));
        assertFalse(filtro.accept(new File("dati.dat")));
        assertFalse(filtro.accept(new File("txt")));
        assertEquals("Documento da controllare", filtro.getDescription());
    }
}
