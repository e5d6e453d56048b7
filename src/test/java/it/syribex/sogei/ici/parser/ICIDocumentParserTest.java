/*
 * Each test writes an input file, runs ICIDocumentParser with the wizard's choices held in a
 * Controllo, then reads back the log and, when the check passes, the telematic file. Files are
 * written in the working directory, and the .dcm is expected under dcm/ there. Each run deletes
 * the old .dcm first, so the existence checks see only that run's output. Outcomes are split three
 * ways: interrotto for faults that throw, bloccato for faults that are logged and leave ok false,
 * and direct runs for warnings that still let the file be written.
 */
package it.syribex.sogei.ici.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import org.junit.Test;

import it.syribex.sogei.ici.dao.AccessoTabelleDao;
import it.syribex.sogei.ici.model.Affidatario;
import it.syribex.sogei.ici.model.Comune;
import it.syribex.sogei.ici.model.Fornitore;
import it.syribex.sogei.ici.model.TipoFornitura;
import it.syribex.sogei.ici.model.TipoInvio;
import it.syribex.sogei.ici.util.Utils;

/**
 * The check and the telematic file, with the parser set up as InputPanel.createDCMFile sets it up,
 * on the reference file (ICI, Comune H501, 2010, first semester) and on files changed from it.
 */
public class ICIDocumentParserTest {

    /**
     * These are positions in the lists of Utils.getTipiFornitura and Utils.getFornitori, not
     * codes.
     */
    private static final int ICI = 1, ISC = 2;
    private static final int COMUNE = 1, POSTE = 2, AFFIDATARIO = 3;

    /** One check of one file, with the user's choices of the wizard. */
    private static class Controllo {
        /**
         * The defaults match the reference file: ICI for the Comune, an ordinary send, 2010 first
         * semester.
         */
        int tributo = ICI;
        int fornitore = COMUNE;
        Comune comune;
        Affidatario affidatario;
        String tipoInvio = "O";
        String protocollo;
        String anno = "2010";
        String semestre = "01";

        ICIDocumentParser parser;
        boolean ok;
        Exception errore;
        File dcm;
        String log;

        Controllo() throws Exception {
            // H501 is ROMA, whose soglia of 1000000 cents the threshold tests rely on.
            comune = new AccessoTabelleDao().getComune("H501");
        }

        Controllo run(String nome, List<String> righe) throws Exception {
            File input = new File(nome + ".txt").getAbsoluteFile();
            // Every line, the last one too, ends with CRLF; ISO-8859-1 keeps one byte per
            // character, so a 200-character line is 200 bytes.
            Files.write(input.toPath(), String.join("\r\n", righe).concat("\r\n").getBytes(StandardCharsets.ISO_8859_1));
            TipoFornitura tf = (TipoFornitura) Utils.getTipiFornitura().get(tributo);
            Fornitore f = (Fornitore) Utils.getFornitori().get(fornitore);
            // Position 1 of the list is the ordinary send and position 2 the sostitutivo.
            TipoInvio ti = tipoInvio.equals("O") ? (TipoInvio) Utils.getTipiInvio().get(1) : (TipoInvio) Utils.getTipiInvio().get(2);
            // For the reference run the name is C_H501_ICI0_2010_01_O_01.dcm. An AFFIDATARIO run
            // needs affidatario set first, or this line throws NullPointerException.
            String prefisso = fornitore == COMUNE ? "C_" + comune.getCodiceCatastale()
                    : fornitore == AFFIDATARIO ? "W_W" + affidatario.getCodice() : "P_0000";
            String nomeDcm = prefisso + (tributo == ICI ? "_ICI0_" : "_ISC1_") + anno + "_" + semestre + "_" + tipoInvio + "_01.dcm";
            dcm = new File("dcm", nomeDcm);
            // Removing an old output keeps the later exists checks about this run only.
            dcm.delete();

            parser = new ICIDocumentParser();
            parser.setFornitura(tf);
            parser.setTipoFornitore(f);
            parser.setAffidatario(affidatario);
            parser.setInputFile(input.getPath());
            parser.setOutputFile(nomeDcm);
            parser.setAnnoRiferimento(anno);
            parser.setSemestreRiferimento(semestre);
            // The Comune goes to the parser only when it is the supplier.
            parser.setComune(fornitore == COMUNE ? comune : null);
            parser.setTipoInvio(ti);
            if (protocollo != null) {
                parser.setNumeroProtocollo(protocollo);
            }
            parser.setProgressivoInvio(1);
            parser.setCodiceFiscale("RSSMRA80A01H501U");
            parser.setInFile(input);
            // A thrown exception is stored, not rethrown, so the log can still be read and the
            // helpers can decide whether a stop was expected.
            try {
                ok = parser.parseDocument();
            } catch (Exception e) {
                errore = e;
            }
            // The log is read as UTF-8, while the input is written as ISO-8859-1.
            log = new String(Files.readAllBytes(new File(parser.getLogFilePath()).toPath()), StandardCharsets.UTF_8);
            return this;
        }
    }

    private static List<String> riferimento() throws Exception {
        List<String> righe = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                ICIDocumentParserTest.class.getResourceAsStream("/comune_ici_2010_01.txt"), StandardCharsets.ISO_8859_1))) {
            // readLine drops the line ends, and run adds them back.
            for (String s = r.readLine(); s != null; s = r.readLine()) {
                righe.add(s);
            }
        }
        return righe;
    }

    /** The reference file with the given columns of one line (0 header ... 11 trailer) replaced. */
    private static List<String> cambia(int riga, int da, String valore) throws Exception {
        List<String> righe = riferimento();
        String s = righe.get(riga);
        // Replaces as many characters as valore has, starting at da: cambia(0, 7, "2009") turns
        // columns 7-10 of the header into 2009. The line keeps its length.
        righe.set(riga, s.substring(0, da) + valore + s.substring(da + valore.length()));
        return righe;
    }

    private static List<String> ogniRiga(List<String> righe, UnaryOperator<String> op) {
        List<String> out = new ArrayList<>();
        for (String s : righe) {
            out.add(op.apply(s));
        }
        return out;
    }

    private static List<String> records(File dcm) throws Exception {
        String s = new String(Files.readAllBytes(dcm.toPath()), StandardCharsets.ISO_8859_1);
        List<String> out = new ArrayList<>();
        // Each record is 1898 characters plus CRLF, 1900 in all. A file whose length is not a
        // multiple of 1900 fails on substring inside this loop, before the check below.
        for (int i = 0; i < s.length(); i += 1900) {
            assertEquals("CRLF", "\r\n", s.substring(i + 1898, i + 1900));
            out.add(s.substring(i, i + 1898));
        }
        assertEquals(0, s.length() % 1900);
        return out;
    }

    /** Checks the A, B and Z records against the input; returns the A record. */
    private static String telematico(Controllo c, List<String> input) throws Exception {
        assertTrue(c.log, c.ok);
        List<String> rec = records(c.dcm);
        // There is one B record per input line, plus the A and the Z.
        assertEquals(input.size() + 2, rec.size());
        String a = rec.get(0);
        assertEquals('A', a.charAt(0));
        String hash = a.substring(1712, 1720);
        assertNotEquals("00000000", hash);
        assertTrue(hash, hash.matches("[0-9A-F]{8}"));
        for (int i = 0; i < input.size(); i++) {
            String b = rec.get(i + 1);
            assertEquals('B', b.charAt(0));
            assertEquals("user field of B " + (i + 1), input.get(i), b.substring(73, 273));
        }
        String z = rec.get(rec.size() - 1);
        assertEquals('Z', z.charAt(0));
        // Each count gets ten digits (2, 3, 4 and 1), then the amount gets nine: 000080000 cents
        // is 800,00 euro.
        assertEquals("2 riversamenti, 3 riscossioni, 4 anagrafici, 1 violazione, 800,00 euro",
                "0000000020000000030000000040000000010000000080000", z.substring(73, 122));
        return a;
    }

    @Test
    public void comuneFileGivesATelematicFileWithEveryInputRecordAndTheLog() throws Exception {
        Controllo c = new Controllo().run("comune_ici", riferimento());
        String a = telematico(c, riferimento());
        // The supplier type C is at 20 and the codice fiscale at 22-37. Then O, H501 and 0001 fill
        // 38-46, and tribute, year and semester fill 64-72.
        assertEquals("C", a.substring(20, 21));
        assertEquals("RSSMRA80A01H501U", a.substring(22, 38));
        assertEquals("OH5010001", a.substring(38, 47));
        assertEquals("ICI020101", a.substring(64, 73));
        assertTrue(a.substring(73, 629).startsWith("ROMA "));
        assertTrue(c.log, c.log.contains("Anomalie riscontrate: 0"));
        assertTrue(c.log, c.log.contains("Importo totale versato: 800,00"));
        assertEquals(800_00, c.parser.getImportoTotaleVersato());
    }

    @Test
    public void posteFileIsWrittenForP000() throws Exception {
        // Poste's concession code is 000. Header and trailer, which start with ICI, hold it at
        // 4-6, and every other line at 0-2.
        List<String> input = ogniRiga(riferimento(), s -> s.startsWith("ICI") ? s.substring(0, 4) + "000" + s.substring(7) : "000" + s.substring(3));
        Controllo c = new Controllo();
        c.fornitore = POSTE;
        c.run("poste_ici", input);
        assertEquals("P_0000_ICI0_2010_01_O_01.dcm", c.dcm.getName());
        String a = telematico(c, input);
        assertEquals("P", a.substring(20, 21));
        assertEquals("P000", a.substring(39, 43));
        assertTrue(a.substring(73, 629).startsWith("Poste Italiane S.p.A. "));
    }

    @Test
    public void affidatarioFileIsWrittenForItsCode() throws Exception {
        Controllo c = new Controllo();
        c.fornitore = AFFIDATARIO;
        c.affidatario = (Affidatario) new AccessoTabelleDao().getAffidatari().get(1);
        // Position 1 of the affidatari is code 002, so the header's concession code is set to
        // match it.
        List<String> input = cambia(0, 4, "002");
        c.run("affidatario_ici", input);
        assertEquals("W_W002_ICI0_2010_01_O_01.dcm", c.dcm.getName());
        String a = telematico(c, input);
        assertEquals("F", a.substring(20, 21));
        assertEquals("W002", a.substring(39, 43));
        // Only the log line that starts with Anomalie is kept, so the count must be exactly 0 and
        // not 0 followed by more digits.
        assertEquals("Anomalie riscontrate: 0", c.log.substring(c.log.indexOf("Anomalie")).split("\\R")[0]);
    }

    @Test
    public void iscopFileIsCheckedWithItsOwnRiscossioneLayout() throws Exception {
        List<String> input = ogniRiga(cambia(6, 170, "2"), s -> s.replace("ICI0001", "ISC1001").replace("ICI9001", "ISC9001"));
        Controllo c = new Controllo();
        c.tributo = ISC;
        c.run("comune_iscop", input);
        String a = telematico(c, input);
        assertEquals("ISC120101", a.substring(64, 73));
        assertTrue(c.log, c.log.contains("Anomalie riscontrate: 0"));
    }

    @Test
    public void sostitutivoCarriesItsTypeAndProtocolInEveryRecord() throws Exception {
        Controllo c = new Controllo();
        c.tipoInvio = "S";
        // A 17-character protocol fills columns 47-63 of the A, B and Z records alike, next to the
        // type S at 38.
        c.protocollo = "12345678901234567";
        c.run("sostitutivo", riferimento());
        for (String r : records(c.dcm)) {
            assertEquals(r.substring(0, 1), "S", r.substring(38, 39));
            assertEquals(r.substring(0, 1), "12345678901234567", r.substring(47, 64));
        }
    }

    /** A fault that makes the rest of the file unreadable stops the check, its message logged. */
    private static void interrotto(String nome, Controllo c, List<String> righe, String messaggio) throws Exception {
        c.run(nome, righe);
        // Only a thrown exception counts as a stop; ok is not checked here.
        if (c.errore == null) {
            fail(nome + " was not stopped");
        }
        assertTrue(nome + ": " + c.log, c.log.contains(messaggio));
        assertFalse(nome, c.dcm.exists());
    }

    @Test
    public void faultsInTheStructureStopTheCheckWithoutTelematicFile() throws Exception {
        List<String> corta = riferimento();
        // A line of 199 characters breaks the fixed width of 200.
        corta.set(3, corta.get(3).substring(0, 199));
        interrotto("corta", new Controllo(), corta, "Il record non e' di 200 byte");

        List<String> senzaTesta = riferimento();
        // The header becomes the second line.
        senzaTesta.add(1, senzaTesta.remove(0));
        interrotto("senza_testa", new Controllo(), senzaTesta, "la prima riga del file di input non e' il record iniziale");

        Controllo iscop = new Controllo();
        iscop.tributo = ISC;
        // The file is ICI, but ISCOP is chosen.
        interrotto("tributo", iscop, riferimento(), "diverso da quello specificato dall'utente");

        Controllo poste = new Controllo();
        poste.fornitore = POSTE;
        // Poste is chosen, but the concession code is not 000.
        interrotto("fornitore", poste, riferimento(), "non e' Poste Italiane");

        interrotto("concessione", new Controllo(), cambia(0, 4, "0A1"), "deve essere un valore numerico");

        List<String> senzaRiversamento = riferimento();
        // Without the first riversamento, the riscossione lines that follow have none before them.
        senzaRiversamento.remove(1);
        interrotto("senza_riversamento", new Controllo(), senzaRiversamento, "prima del relativo record di riversamento");

        interrotto("tipo_record", new Controllo(), cambia(4, 25, "7"), "non e' conforme al formato atteso");
    }

    /** A fault in the data is logged and counted; the check goes on, and no telematic file is left. */
    private static Controllo bloccato(String nome, List<String> righe, String messaggio) throws Exception {
        Controllo c = new Controllo().run(nome, righe);
        // A thrown exception is rethrown, so a stop here fails the test instead of passing it.
        if (c.errore != null) {
            throw c.errore;
        }
        assertFalse(nome, c.ok);
        assertTrue(nome + ": " + c.log, c.log.contains(messaggio));
        assertTrue(nome, c.log.contains("La presenza di errori non consente l'invio del file."));
        assertFalse(nome, c.dcm.exists());
        return c;
    }

    @Test
    public void faultsInTheDataAreCountedAndBlockTheTelematicFile() throws Exception {
        // The trailer claims 4 riscossione records, while the file has 3.
        Controllo totali = bloccato("totali", cambia(11, 31, "0000000004"), "Numero record riscossione (tipo 3) riscontrato nel record finale: 4");
        assertEquals(1, totali.parser.getTotaleErroriQuadraturaFile());

        // The header year 2009 is set against the chosen 2010.
        bloccato("anno", cambia(0, 7, "2009"), "Anno di riferimento indicato nel record: 2009");

        Controllo ente = bloccato("ente", cambia(3, 3, "Z999"), "Atteso valore esistente in tabella codice ente oppure 9999");
        assertTrue(ente.parser.getTotaleErroriFormali() >= 1);

        bloccato("importo", cambia(2, 63, "0000000A000"), "Valore importo indicato nel record: 0000000A000");

        // 1000001 cents is one cent above ROMA's soglia of 1000000, which blocks the file.
        bloccato("soglia", cambia(2, 63, "00001000001"), "supera la soglia di ammissibilita' per il comune: ROMA");

        // A payment date in March of the following year passes the limit the message names.
        bloccato("data", cambia(2, 26, "20110301"), "non puo' superare febbraio del 2011");

        // Month 13; the message carries a line break before the date.
        bloccato("mese_13", cambia(2, 26, "20101301"), "Il formato della data di versamento non e' valido\nData versamento: 20101301");

        bloccato("quietanza", cambia(2, 7, "0000000002"), "Numero quietanza atteso: 0000000001");

        List<String> doppiaCoda = riferimento();
        // The trailer is repeated after itself, and this counts as one structure error.
        doppiaCoda.add(doppiaCoda.get(11));
        Controllo coda = bloccato("doppia_coda", doppiaCoda, "Dopo il record finale e' stato riscontrato un ulteriore record finale");
        assertEquals(1, coda.parser.getTotaleErroriStruttura());

        List<String> senzaCoda = riferimento();
        // An empty last line in place of the trailer neither stops the check nor passes it: ok is
        // false and no file is left.
        senzaCoda.set(11, "");
        Controllo vuota = new Controllo().run("senza_coda", senzaCoda);
        assertFalse(vuota.log, vuota.ok);
        assertTrue(vuota.log, vuota.log.contains("Il record finale non e' stato riscontrato nel file"));
        assertFalse(vuota.dcm.exists());
    }

    @Test
    public void warningsAreCountedButTheTelematicFileIsWritten() throws Exception {
        // 100001 cents passes 10% of the soglia, which is 100000, but not the soglia itself, so it
        // is only a warning.
        Controllo soglia = new Controllo().run("dieci_per_cento", cambia(2, 63, "00000100001"));
        assertTrue(soglia.log, soglia.ok);
        assertTrue(soglia.log.contains("supera il 10% della soglia"));
        assertEquals(1, soglia.parser.getTotaleSegnalazioniCongruenza());

        // The first riversamento states 5 riscossioni, which does not match the lines that follow
        // it; the file is still written.
        Controllo squadratura = new Controllo().run("riscossioni_ur", cambia(1, 60, "000005"));
        assertTrue(squadratura.log, squadratura.ok);
        assertTrue(squadratura.log.contains("Numero riscossioni indicato nel record: 5"));
        assertEquals(1, squadratura.parser.getTotaleErroriQuadraturaUR());

        Controllo affidatario = new Controllo();
        affidatario.fornitore = AFFIDATARIO;
        // Position 2 is code 015 while the file says 002, which gives one congruence warning and
        // no congruence error.
        affidatario.affidatario = (Affidatario) new AccessoTabelleDao().getAffidatari().get(2);
        affidatario.run("altro_affidatario", cambia(0, 4, "002"));
        assertTrue(affidatario.log, affidatario.ok);
        assertTrue(affidatario.log.contains("Codice concessione specificato dall'utente: 015"));
        assertArrayEquals(new long[] {1, 0}, new long[] {affidatario.parser.getTotaleSegnalazioniCongruenza(),
                affidatario.parser.getTotaleErroriCongruenza()});
    }
}
