/*
 * Tests read the lookup tables through AccessoTabelleDao and assert their contents, including the
 * BLANK entry that each choice list starts with. The last test loads a second copy of the DAO in
 * its own class loader, where the malformed tables come first on the path, and each reader must
 * then fail with a given exception.
 */
package it.syribex.sogei.ici.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import au.com.bytecode.opencsv.CSVReader;
import it.syribex.sogei.ici.model.Affidatario;
import it.syribex.sogei.ici.model.Comune;

/**
 * The lookup tables as the wizard and the parser read them.
 */
public class AccessoTabelleDaoTest {

    private final AccessoTabelleDao dao = new AccessoTabelleDao();

    /**
     * Flattens each Comune to nome/provincia/codice/soglia. The BLANK entry prints as
     * /BLANK//null, with an empty name and code and no soglia. Any element that is not a Comune
     * throws ClassCastException.
     */
    private static List<String> righe(List<?> comuni) {
        List<String> out = new ArrayList<>();
        for (Object o : comuni) {
            Comune c = (Comune) o;
            out.add(c.getNome() + "/" + c.getProvincia() + "/" + c.getCodiceCatastale() + "/" + c.getSogliaICI());
        }
        return out;
    }

    @Test
    public void provinceAndTheirComuniComeWithCodiceCatastaleAndSoglia() throws Exception {
        List<?> province = dao.getProvince();
        assertEquals("BLANK", ((it.syribex.sogei.ici.model.Provincia) province.get(0)).getSigla());
        // There are eight entries: the BLANK one plus seven province.
        assertEquals(8, province.size());
        assertEquals(Arrays.asList("/BLANK//null", "ROMA/RM/H501/1000000", "FIUMICINO/RM/M297/500000",
                "FRASCATI/RM/D773/500000", "TIVOLI/RM/L182/500000"), righe(dao.getComuniProvincia("RM")));
    }

    @Test
    public void searchByNameReadsTheColumnsOfTheOtherReadersAndSkipsComuniNoLongerInBeing() throws Exception {
        // These asserts fix the search rules. With true, Fra finds FRASCATI. With false, roma
        // finds ROMA in spite of case, while rom finds nothing. MACCAGNO is skipped.
        assertEquals(Arrays.asList("/BLANK//null", "FRASCATI/RM/D773/500000"), righe(dao.getComuni("Fra", true)));
        assertEquals(Arrays.asList("/BLANK//null", "ROMA/RM/H501/1000000"), righe(dao.getComuni("roma", false)));
        assertEquals("only a whole name matches", 1, dao.getComuni("rom", false).size());
        assertEquals(Arrays.asList("/BLANK//null"), righe(dao.getComuni("maccagno", true)));
        assertEquals("the parser's table keeps them", "MACCAGNO", dao.getComune("E775").getNome());
    }

    @Test
    public void comuneByCodeAndTheCodeList() throws Exception {
        // The soglia is in cents: 1000000 is 10.000,00 euro.
        assertEquals(Long.valueOf(1000000), dao.getComune("H501").getSogliaICI());
        assertNull(dao.getComune("X000"));
        assertTrue(dao.getCodiciCatastali().contains("H501"));
        assertEquals(dao.getCodiciCatastali().size(), dao.getComuni().size());
    }

    @Test
    public void affidatariCodesArePaddedToThreeDigits() throws Exception {
        List<String> codici = new ArrayList<>();
        for (Object o : dao.getAffidatari()) {
            codici.add(((Affidatario) o).getCodice());
        }
        assertEquals(Arrays.asList("BLANK", "002", "015", "101"), codici);
    }

    /** Calls a reader on the malformed tables of src/test/resources/tabelle-errate. */
    private static void rifiuta(String metodo, Class<? extends Exception> atteso) throws Exception {
        // The malformed tables come first, then the folders or jars holding the DAO and opencsv.
        // With the platform loader as parent, the test's class path is not consulted, so this
        // loader defines the DAO class again.
        URL[] percorso = {AccessoTabelleDaoTest.class.getResource("/tabelle-errate/"),
                AccessoTabelleDao.class.getProtectionDomain().getCodeSource().getLocation(),
                CSVReader.class.getProtectionDomain().getCodeSource().getLocation()};
        try (URLClassLoader loader = new URLClassLoader(percorso, ClassLoader.getPlatformClassLoader())) {
            // Reflection is needed because this class is not the test's AccessoTabelleDao, and a
            // cast would fail.
            Object errato = loader.loadClass(AccessoTabelleDao.class.getName()).getDeclaredConstructor().newInstance();
            errato.getClass().getMethod(metodo).invoke(errato);
            fail(metodo + " read a malformed table");
        } catch (InvocationTargetException e) {
            // The cause must be exactly the expected class, not a subclass. The AssertionError
            // raised by fail is not an InvocationTargetException, so it passes on to the runner.
            assertEquals(metodo, atteso, e.getCause().getClass());
        }
    }

    @Test
    public void aMalformedRowFailsTheWholeRead() throws Exception {
        rifiuta("getAffidatari", NumberFormatException.class);
        rifiuta("getComuni", NumberFormatException.class);
        rifiuta("getProvince", ArrayIndexOutOfBoundsException.class);
    }
}
