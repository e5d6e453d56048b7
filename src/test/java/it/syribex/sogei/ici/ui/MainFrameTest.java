/*
 * Opens the program's main window and walks the wizard to the riepilogo card with a reference file
 * copied out of the test resources, then checks what Esegui and each menu item do. Clicks that
 * open a modal window are posted with invokeLater and the test then polls for that window, because
 * Gui.press would block on invokeAndWait until the window closed. The .dcm file under dcm is
 * deleted before Esegui, so whether it exists and how long it is both reflect the current run.
 */
package it.syribex.sogei.ici.ui;

import static it.syribex.sogei.ici.ui.Gui.button;
import static it.syribex.sogei.ici.ui.Gui.choose;
import static it.syribex.sogei.ici.ui.Gui.edt;
import static it.syribex.sogei.ici.ui.Gui.field;
import static it.syribex.sogei.ici.ui.Gui.find;
import static it.syribex.sogei.ici.ui.Gui.press;
import static it.syribex.sogei.ici.ui.Gui.run;
import static it.syribex.sogei.ici.ui.Gui.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The main window as the program starts it, Esegui run from the wizard, and the menus.
 */
public class MainFrameTest {

    /**
     * Runs after each test, passing or failing, so windows left open can't match the window
     * searches of the next test.
     */
    @After
    public void close() throws Exception {
        Gui.closeAll();
    }

    /** Walks the wizard for the shared reference file, picking the comune by its typed name. */
    private InputPanel wizardForReferenceFile(MainFrame frame) throws Exception {
        // The resource is copied into the working directory as an absolute path because the wizard
        // takes a path typed into a text field; REPLACE_EXISTING lets each test overwrite an
        // earlier copy.
        File input = new File("comune_ici_2010_01.txt").getAbsoluteFile();
        Files.copy(getClass().getResourceAsStream("/comune_ici_2010_01.txt"), input.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return wizardFor(frame, input);
    }

    /** Walks the wizard with the choices that make the reference file pass, for the given file. */
    private InputPanel wizardFor(MainFrame frame, File input) throws Exception {
        InputPanel panel = Gui.panel(frame);
        AbstractButton avanti = button(panel, "btnAvanti");

        // Fills the fornitura card for ICI, supplier Comune, year 2010 and semestre 01, which
        // leads to the comune card.
        Gui.compila(panel, "ICI - Imposta Comunale sugli Immobili", "Comune", "2010");
        choose(field(panel, "cboSemestreRiferimento"), "01");
        press(avanti);
        // The checkbox turns on search by name, so typing roma and posting Enter selects the
        // comune before moving on to the file card.
        press(field(panel, "chkAbilitaComune"));
        JComboBox<?> comuni = field(panel, "cboComune");
        WizardTest.type(comuni, "roma");
        press(avanti);
        JTextField file = field(panel, "txtInputFile");
        // The path is set directly instead of going through the Sfoglia chooser; the last press
        // leaves the panel on the riepilogo card, where btnAvanti acts as Esegui.
        run(() -> file.setText(input.getPath()));
        press(avanti);
        return panel;
    }

    @Test
    public void mainOpensTheMaximisedWindowWithItsMenusOnTheHomeCard() throws Exception {
        MainFrame.main(new String[0]);
        MainFrame frame = (MainFrame) window(w -> w instanceof MainFrame);
        assertEquals("Predisposizione Invio Dati ICI ed ISCOP", edt(frame::getTitle));
        assertEquals(Frame.MAXIMIZED_BOTH, (int) edt(frame::getExtendedState));
        JMenuBar menus = edt(frame::getJMenuBar);
        assertEquals("File", edt(() -> menus.getMenu(0).getText()));
        assertEquals("Aiuto", edt(() -> menus.getMenu(1).getText()));
        assertEquals("home", edt(() -> Gui.panel(frame).getCurrentView()));
        assertTrue(edt(() -> ((HomePanel) field(Gui.panel(frame), "homePanel")).isShowing()));
    }

    @Test
    public void mainOpensTheWindowAlsoWithoutTheHelpSet() throws Exception {
        // Paths.get needs the help set to be a plain file on disk rather than an entry in a jar;
        // it is renamed so that the program starts without it.
        Path hs = Paths.get(MainFrame.class.getResource("/ICIOnLine.hs").toURI());
        Path nascosto = hs.resolveSibling("ICIOnLine.hs.nascosto");
        Files.move(hs, nascosto);
        try {
            MainFrame.main(new String[0]);
            MainFrame frame = (MainFrame) window(w -> w instanceof MainFrame);
            assertEquals("home", edt(() -> Gui.panel(frame).getCurrentView()));
        } finally {
            // Restored in finally, otherwise later tests, such as the help index one, would run
            // without the help set.
            Files.move(nascosto, hs);
        }
    }

    @Test
    public void eseguiWritesTheTelematicFileAndShowsTheOutcome() throws Exception {
        MainFrame frame = Gui.frame();
        InputPanel panel = wizardForReferenceFile(frame);
        File dcm = new File("dcm", "C_H501_ICI0_2010_01_O_01.dcm");
        dcm.delete();

        // Esegui opens the modal outcome dialog, so the click is posted with invokeLater and the
        // test polls for the EsitoControlloDialog.
        SwingUtilities.invokeLater(((AbstractButton) button(panel, "btnAvanti"))::doClick);
        Window esito = window(w -> w instanceof EsitoControlloDialog);
        String report = edt(() -> find((JDialog) esito, JTextArea.class, t -> true).getText());
        for (String atteso : new String[] {"riversamento:      2", "riscossione contabile:      3", "anagrafico:  4", "violazione:      1", "800,00"}) {
            assertTrue(atteso, report.contains(atteso));
        }
        // The file name is the first label whose text starts with <html>, and it must name this
        // run's .dcm file.
        String nomeFile = edt(() -> find((JDialog) esito, JLabel.class, l -> l.getText() != null && l.getText().startsWith("<html>")).getText());
        assertTrue(nomeFile, nomeFile.contains(dcm.getName()));
        press(find((JDialog) esito, JButton.class, b -> "OK".equals(b.getText())));

        assertTrue(edt(() -> ((javax.swing.JPanel) field(panel, "reportPanel")).isShowing()));
        // The exact size, 14 × 1900 = 26600 bytes, ties the test to the layout of the written
        // file.
        assertEquals(14 * 1900, dcm.length());
        assertTrue(new File(edt(panel::getNomeFileLog)).isFile());
    }

    @Test
    public void faultyFilesEndWithTheirErrorAndNoTelematicFile() throws Exception {
        File dcm = new File("dcm", "C_H501_ICI0_2010_01_O_01.dcm");
        List<String> righe = Files.readAllLines(new File(getClass().getResource("/comune_ici_2010_01.txt").toURI()).toPath());

        File totali = new File("totali_errati.txt").getAbsoluteFile();
        String coda = righe.get(11);
        // Overwrites ten characters from offset 31 of the twelfth line, which the report must
        // count as one quadratura error, with no .dcm written.
        righe.set(11, coda.substring(0, 31) + "0000000004" + coda.substring(41));
        Files.write(totali.toPath(), righe);
        dcm.delete();
        InputPanel panel = wizardFor(Gui.frame(), totali);
        SwingUtilities.invokeLater(((AbstractButton) button(panel, "btnAvanti"))::doClick);
        Window esito = window(w -> w instanceof EsitoControlloDialog);
        String report = edt(() -> find((JDialog) esito, JTextArea.class, t -> true).getText());
        assertTrue(report, report.contains("errori di quadratura: 1"));
        assertTrue(edt(() -> find((JDialog) esito, JLabel.class, l -> true).getText()).contains("non e' stato predisposto"));
        run(esito::dispose);
        assertFalse(dcm.exists());
        assertTrue(new String(Files.readAllBytes(new File(edt(panel::getNomeFileLog)).toPath())).contains("Errore di quadratura nel file"));

        File corta = new File("riga_corta.txt").getAbsoluteFile();
        // Cuts the fourth line to 150 characters; this failure comes as a plain message box rather
        // than the outcome dialog, so pressForMessage reads it and closes it.
        righe.set(3, righe.get(3).substring(0, 150));
        Files.write(corta.toPath(), righe);
        // Disposes the first frame before a new one opens, so later window searches can't match
        // it.
        Gui.closeAll();
        panel = wizardFor(Gui.frame(), corta);
        String messaggio = Gui.pressForMessage(button(panel, "btnAvanti"));
        assertTrue(messaggio, messaggio.contains("Il record non e' di 200 byte"));
        assertFalse(dcm.exists());
    }

    @Test
    public void apriFileDiLogOpensTheLogInTheEditor() throws Exception {
        MainFrame frame = Gui.frame();
        InputPanel panel = wizardForReferenceFile(frame);
        SwingUtilities.invokeLater(((AbstractButton) button(panel, "btnAvanti"))::doClick);
        Window esito = window(w -> w instanceof EsitoControlloDialog);
        run(esito::dispose);

        // Deletes any gedit.args left from before, so the wait below only ends on a file written
        // after this press.
        File args = new File("gedit.args");
        args.delete();
        press(button(frame, "mnuFileApriLog"));
        // Waits up to five seconds (100 tries of 50 ms) for the file, then 100 ms more before
        // reading it; its trimmed content must be the log path.
        for (int i = 0; i < 100 && !args.isFile(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(100);
        assertEquals(edt(panel::getNomeFileLog), new String(Files.readAllBytes(args.toPath())).trim());
    }

    @Test
    public void nuovoBringsBackABlankWizard() throws Exception {
        MainFrame frame = Gui.frame();
        InputPanel panel = wizardForReferenceFile(frame);
        // Pressing Nuovo from the riepilogo card must bring back home with the input file cleared,
        // the first tipo fornitura entry selected, Avanti relabelled and Indietro disabled.
        press(button(frame, "mnuFileNuovo"));
        assertEquals("home", edt(panel::getCurrentView));
        assertEquals("", edt(() -> ((JTextField) field(panel, "txtInputFile")).getText()));
        assertEquals(0, (int) edt(() -> ((JComboBox<?>) field(panel, "cboTipoFornitura")).getSelectedIndex()));
        assertEquals("Avanti", edt(((AbstractButton) button(panel, "btnAvanti"))::getText));
        assertFalse(edt(((AbstractButton) button(panel, "btnIndietro"))::isEnabled));
    }

    @Test
    @SuppressWarnings("removal")
    public void esciAndClosingTheWindowEndTheProgram() throws Exception {
        MainFrame frame = Gui.frame();
        AtomicInteger exits = new AtomicInteger();
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything, so the old manager can be put back; checkExit
        // requires status 0, counts the call and throws, which stops the JVM from ending.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                assertEquals(0, status);
                exits.incrementAndGet();
                throw new SecurityException("exit");
            }
        });
        try {
            try {
                // The SecurityException leaves the menu listener and is rethrown by Gui.edt, so it
                // is caught here.
                press(button(frame, "mnuFileEsci"));
            } catch (SecurityException expected) {
            }
            try {
                run(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
            } catch (SecurityException expected) {
            }
        } finally {
            // Restored in finally so a failed assertion doesn't leave the exit-blocking manager in
            // place for later tests.
            System.setSecurityManager(before);
        }
        // Two means that Esci and closing the window each reached an exit with status 0.
        assertEquals(2, exits.get());
    }

    @Test
    public void indiceOpensTheHelpViewer() throws Exception {
        MainFrame frame = Gui.frame();
        press(button(frame, "mnuAiutoIndice"));
        // The help viewer is taken to be any showing window other than the frame that holds a
        // JEditorPane.
        Window help = window(w -> w != frame && find(w, JEditorPane.class, p -> true) != null);
        String page = edt(() -> find(help, JEditorPane.class, p -> true).getText());
        assertTrue(page, page.contains("Opzioni della fornitura"));
    }

    @Test
    public void informazioneSuShowsTheAboutDialogAsDoesItsOwnMain() throws Exception {
        MainFrame frame = Gui.frame();
        SwingUtilities.invokeLater(((AbstractButton) button(frame, "mnuAiutoAbout"))::doClick);
        Window about = window(w -> w instanceof AboutDialog);
        assertEquals("Informazioni su PIDI", edt(((JDialog) about)::getTitle));
        press(button(about, "btnOK"));
        assertFalse(edt(about::isShowing));

        AboutDialog.main(new String[0]);
        // The owner check keeps this search from matching a dialog that belongs to the frame.
        Window alone = window(w -> w instanceof AboutDialog && w.getOwner() != frame);
        press(button(alone, "btnOK"));
        assertFalse(edt(alone::isShowing));
    }
}
