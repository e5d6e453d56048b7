/*
 * Walks the wizard card by card on a fresh main window for each test, checking which card shows,
 * which message each missing or wrong field raises and how Indietro goes back. Expected messages
 * come from messages.properties, so the tests follow its wording. Clicks that open a message box
 * or the file chooser go through Gui, which posts them, polls for the modal window, reads it and
 * closes it; plain moves between cards use press. MainFrameTest also uses the type helper to reach
 * the comune card.
 */
package it.syribex.sogei.ici.ui;

import static it.syribex.sogei.ici.ui.Gui.button;
import static it.syribex.sogei.ici.ui.Gui.choose;
import static it.syribex.sogei.ici.ui.Gui.edt;
import static it.syribex.sogei.ici.ui.Gui.field;
import static it.syribex.sogei.ici.ui.Gui.items;
import static it.syribex.sogei.ici.ui.Gui.messageAfter;
import static it.syribex.sogei.ici.ui.Gui.press;
import static it.syribex.sogei.ici.ui.Gui.pressForMessage;
import static it.syribex.sogei.ici.ui.Gui.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.PropertyResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import it.syribex.sogei.ici.util.TXTFileFilter;

/**
 * The wizard's steps as a user walks them: each card, its checks and messages, and the way back.
 */
public class WizardTest {

    private static final String ICI = "ICI - Imposta Comunale sugli Immobili";

    private PropertyResourceBundle messages;
    private MainFrame frame;
    private InputPanel panel;
    private AbstractButton avanti;
    private AbstractButton indietro;

    @Before
    public void open() throws Exception {
        // Read straight from the resource path as one properties file, so no locale variant is
        // picked.
        messages = new PropertyResourceBundle(getClass().getResourceAsStream("/it/syribex/sogei/ici/res/messages.properties"));
        frame = Gui.frame();
        panel = Gui.panel(frame);
        avanti = button(panel, "btnAvanti");
        indietro = button(panel, "btnIndietro");
    }

    @After
    public void close() throws Exception {
        Gui.closeAll();
    }

    private JComboBox<?> combo(String name) throws Exception {
        return field(panel, name);
    }

    private void text(String name, String value) throws Exception {
        JTextField t = field(panel, name);
        run(() -> t.setText(value));
    }

    private String view() throws Exception {
        return edt(panel::getCurrentView);
    }

    /**
     * Assumes the combo is editable and that its editor component is a JTextField, as the default
     * Swing editor is.
     */
    private static JTextField editor(JComboBox<?> combo) {
        return (JTextField) combo.getEditor().getEditorComponent();
    }

    /** Types a name in an editable combo and presses Enter. */
    static void type(JComboBox<?> combo, String name) throws Exception {
        run(() -> {
            editor(combo).setText(name);
            editor(combo).postActionEvent();
        });
    }

    /** From the home card through a valid fornitura step. */
    private void fornitura(String tributo, String fornitore) throws Exception {
        // Year 2010 with semestre 01 lets the fornitura card pass, so the card that follows
        // depends only on the fornitore.
        Gui.compila(panel, tributo, fornitore, "2010");
        choose(combo("cboSemestreRiferimento"), "01");
        press(avanti);
    }

    @Test
    public void fornituraStepShowsTheMessageOfEachMissingOrWrongField() throws Exception {
        // Each pressForMessage shows the message for the first field still missing or wrong, so
        // the order of these asserts is the order of the checks.
        press(avanti);
        assertEquals("fornitura", view());
        assertEquals(messages.getString("tipo.fornitura.non.specificato"), pressForMessage(avanti));
        choose(combo("cboTipoFornitura"), ICI);
        assertEquals(messages.getString("fornitore.non.specificato"), pressForMessage(avanti));
        choose(combo("cboFornitore"), "Poste Italiane S.p.A.");
        assertEquals(messages.getString("codice.fiscale.non.presente"), pressForMessage(avanti));
        // Seventeen characters fail on length before the check character of a sixteen-character
        // code is tested.
        text("txtCodiceFiscale", "RSSMRA80A01H501UX");
        assertEquals(messages.getString("codice.fiscale.maggiore.16"), pressForMessage(avanti));
        text("txtCodiceFiscale", "RSSMRA80A01H501X");
        assertEquals(messages.getString("codice.fiscale.non.valido"), pressForMessage(avanti));
        // a partita IVA is accepted in its place
        text("txtCodiceFiscale", "12345678903");
        assertEquals(messages.getString("tipo.invio.non.specificato"), pressForMessage(avanti));
        // Sostitutivo makes the protocollo required; 3 characters fail the length check while the
        // 17 below pass.
        choose(combo("cboTipoInvio"), "Sostitutivo");
        assertEquals(messages.getString("numero.protocollo.non.specificato"), pressForMessage(avanti));
        text("txtProtocollo", "123");
        assertEquals(messages.getString("lunghezza.numero.protocollo.non.esatta"), pressForMessage(avanti));
        text("txtProtocollo", "12345678901234567");
        assertEquals(messages.getString("anno.riferimento.non.specificato"), pressForMessage(avanti));
        choose(combo("cboAnnoRiferimento"), "2010");
        assertEquals(messages.getString("semestre.riferimento.non.specificato"), pressForMessage(avanti));
        choose(combo("cboSemestreRiferimento"), "02");
        press(avanti);
        assertEquals("fornitura step passed, Poste go straight to the file", "file", view());
    }

    @Test
    public void semestreIsAskedFrom2009Only() throws Exception {
        // With 2008 the semestre combo is disabled, and Avanti moves on without it.
        Gui.compila(panel, ICI, "Poste Italiane S.p.A.", "2008");
        assertFalse(edt(() -> combo("cboSemestreRiferimento").isEnabled()));
        press(avanti);
        assertEquals("file", view());
    }

    @Test
    public void comuneStepListsTheComuniOfAProvinciaAndSearchesByName() throws Exception {
        fornitura(ICI, "Comune");
        assertEquals("comune", view());
        assertEquals(messages.getString("comune.non.specificato"), pressForMessage(avanti));

        JComboBox<?> comuni = combo("cboComune");
        JTextField codice = field(panel, "txtCodiceCatastale");
        // Roma lists a blank entry first and then its comuni; picking one fills in its codice
        // catastale.
        choose(combo("cboProvincia"), "Roma");
        assertEquals(java.util.Arrays.asList("", "ROMA", "FIUMICINO", "FRASCATI", "TIVOLI"), items(comuni));
        choose(comuni, "FRASCATI");
        assertEquals("D773", edt(codice::getText));

        JCheckBox perNome = field(panel, "chkAbilitaComune");
        // The checkbox switches to search by name and disables the provincia combo; the lowercase
        // prefix fiu still selects FIUMICINO.
        press(perNome);
        assertFalse(edt(() -> combo("cboProvincia").isEnabled()));
        type(comuni, "fiu");
        assertEquals("FIUMICINO", edt(() -> String.valueOf(comuni.getSelectedItem())));
        assertEquals("M297", edt(codice::getText));

        // The text is set in its own task and Enter is posted through messageAfter, because a
        // failed lookup opens a modal message box.
        run(() -> editor(comuni).setText("maccagno"));
        assertEquals("a comune no longer in being is not found", "Comune non trovato",
                messageAfter(() -> editor(comuni).postActionEvent()));

        type(comuni, "fiumicino");
        press(avanti);
        assertEquals("file", view());
    }

    @Test
    public void affidatarioStepListsTheTable() throws Exception {
        fornitura(ICI, "Affidatario o Agente della riscossione");
        assertEquals("affidatario", view());
        JComboBox<?> affidatari = combo("cboAffidatario");
        assertEquals(4, items(affidatari).size());
        assertEquals(messages.getString("affidatario.non.specificato"), pressForMessage(avanti));
        run(() -> affidatari.setSelectedIndex(1));
        // The selected item is an Affidatario, not a string, so its codice is read through that
        // type.
        assertEquals("002", edt(() -> ((it.syribex.sogei.ici.model.Affidatario) affidatari.getSelectedItem()).getCodice()));
        press(avanti);
        assertEquals("file", view());
        // Indietro from the file card goes back to the card that the fornitore required, not to
        // fornitura.
        press(indietro);
        assertEquals("back from the file card to the affidatario", "affidatario", view());
    }

    @Test
    public void fileStepAsksForAFileThatTheChooserPicksAmongTxtFiles() throws Exception {
        fornitura(ICI, "Poste Italiane S.p.A.");
        assertEquals(messages.getString("input.file.non.specificato"), pressForMessage(avanti));

        AbstractButton sfoglia = button(panel, "btnSfoglia");
        // The chooser is modal, so Sfoglia is clicked with invokeLater and the window holding the
        // JFileChooser is polled for.
        javax.swing.SwingUtilities.invokeLater(sfoglia::doClick);
        java.awt.Window w = Gui.window(win -> Gui.find(win, JFileChooser.class, c -> true) != null);
        JFileChooser chooser = Gui.find(w, JFileChooser.class, c -> true);
        File scelto = new File("scelto.txt").getAbsoluteFile();
        // approveSelection closes the chooser with the file set here, and that path must land in
        // txtInputFile.
        run(() -> {
            assertTrue(chooser.getFileFilter() instanceof TXTFileFilter);
            assertEquals("Documento da controllare", chooser.getFileFilter().getDescription());
            chooser.setSelectedFile(scelto);
            chooser.approveSelection();
        });
        assertEquals(scelto.getPath(), edt(() -> ((JTextField) field(panel, "txtInputFile")).getText()));
        press(avanti);
        assertEquals("riepilogo", view());
    }

    @Test
    public void riepilogoShowsTheChoicesAndIndietroGoesBackThroughTheCards() throws Exception {
        fornitura(ICI, "Comune");
        choose(combo("cboProvincia"), "Roma");
        choose(combo("cboComune"), "ROMA");
        press(avanti);
        text("txtInputFile", "dati.txt");
        press(avanti);
        assertEquals("riepilogo", view());
        // On the riepilogo card Avanti reads Esegui, and the summary label must list every choice
        // made.
        assertEquals("Esegui", edt(avanti::getText));
        String riepilogo = edt(() -> ((JLabel) field(panel, "lblRiepilogo")).getText());
        for (String atteso : new String[] {ICI, "Comune", "RSSMRA80A01H501U", "Ordinario", "2010", "01", "ROMA", "Roma(RM)", "H501", "dati.txt"}) {
            assertTrue(atteso, riepilogo.contains(atteso));
        }

        // Indietro must go back through each visited card in reverse; on home, Avanti is
        // relabelled and Indietro disabled.
        String[] indietroVerso = {"file", "comune", "fornitura", "home"};
        for (String card : indietroVerso) {
            press(indietro);
            assertEquals(card, view());
        }
        assertEquals("Avanti", edt(avanti::getText));
        assertFalse(edt(indietro::isEnabled));
    }
}
