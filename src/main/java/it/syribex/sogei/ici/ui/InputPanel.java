/*
 * Drives a Swing wizard that collects the options for one submission, validates them, then has
 * ICIDocumentParser check an input text file and write a .dcm output file, and finally shows the
 * outcome. Each step is a card of one CardLayout panel, and currentView names the card on screen.
 * btnAvantiActionPerformed validates the current card and moves forward,
 * btnIndietroActionPerformed moves back, and the supplier decides whether a comune or affidatario
 * card comes between the supply card and the file card. Accepted values go into private fields
 * that the summary, output-name, header and parse methods read later; nuovoInvio resets
 * everything.
 */
package it.syribex.sogei.ici.ui;

import it.syribex.sogei.ici.dao.AccessoTabelleDao;
import it.syribex.sogei.ici.model.Affidatario;
import it.syribex.sogei.ici.model.Comune;
import it.syribex.sogei.ici.model.Fornitore;
import it.syribex.sogei.ici.model.Provincia;
import it.syribex.sogei.ici.model.TipoFornitura;
import it.syribex.sogei.ici.model.TipoInvio;
import it.syribex.sogei.ici.parser.ICIDocumentParser;
import it.syribex.sogei.ici.util.Costanti;
import it.syribex.sogei.ici.util.Stringhe;
import it.syribex.sogei.ici.util.TXTFileFilter;
import it.syribex.sogei.ici.util.Utils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.PropertyResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.JTextComponent;
import javax.swing.text.MaskFormatter;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.jdesktop.swingx.JXHeader;
import org.jdesktop.swingx.JXTitledPanel;

/**
 * 
 * Pannello di acquisizione informazioni
 * 
 */

public class InputPanel extends JPanel {

    /**
     * Size threshold in bytes for the input file: 14 × 1024 × 1024 = 14,680,064. createDCMFile
     * asks the user to confirm before parsing any file longer than this.
     */
    private static final long maxFileDim = 14 * 1024 * 1024;
    /**
     * Name of the card now shown in container. Every navigation branch compares it, ignoring case,
     * against the card names home, fornitura, comune, affidatario, file and riepilogo, so it has
     * to change together with each cards.show call.
     */
    private String currentView = "home";
    /**
     * Holds the validation messages loaded in the constructor. It stays null if loading fails, and
     * every bundle.getString call below depends on it.
     */
    private PropertyResourceBundle bundle = null;
    /**
     * These fields hold the values accepted by the forward validation steps. They start null,
     * nuovoInvio resets them, and the summary, the output file name, the header text and the
     * parser setup all read them.
     */
    private TipoFornitura tipoFornitura = null;
    private TipoInvio tipoInvio = null;
    private Fornitore fornitore = null;
    private Affidatario affidatario = null;
    private Comune comune = null;
    private Provincia provincia = null;
    private String annoRiferimento = null;
    private String semestreRiferimento = null;
    private String inputFile = null;
    private String codiceFiscale = null;
    private String numeroProtocollo = null;
    /**
     * Total paid in whole units, after createDCMFile divides the parser's amount by 100.
     * sTotaleVersato holds the same value formatted as Italian currency.
     */
    private long totaleVersato = 0l;
    private String sTotaleVersato = "";
    /**
     * Record counts from a successful parse. The value -1 marks a count not yet collected, and
     * getReportEsito prints it as 0.
     */
    private long nRiversamenti = -1;
    private long nRiscossioni = -1;
    private long nAnagrafici = -1;
    private long nViolazioni = -1;
    /**
     * Mirrors the spinner, whose model allows 1 to 99. It is formatted with two digits, so 7
     * becomes 07 in the file name and the reports.
     */
    private int progressivoInvio = 1;

    /**
     * Fills every combo after the components exist. Because everything sits in one try block, an
     * exception while loading one list, for example from the DAO, stops the remaining lists from
     * being filled; the error is printed and shown to the user.
     */
    public InputPanel() {
        initComponents();

        try {
            // The bundle is loaded before any combo is filled. Adding the first item to an empty
            // JComboBox selects it and can fire its action listener, and
            // cboAnnoRiferimentoActionPerformed reads the bundle. PropertyResourceBundle reads the
            // whole stream in its constructor, so the stream can be closed right afterwards.
            InputStream in = getClass().getResourceAsStream("/it/syribex/sogei/ici/res/messages.properties");
            bundle = new PropertyResourceBundle(in);
            in.close();

            // Tipo Invio
            List items = Utils.getTipiInvio();
            // The listener on cboTipoInvio can run as soon as the first item arrives, enabling or
            // disabling the protocol field according to that item's code.
            Iterator<TipoInvio> iter = items.iterator();
            while (iter.hasNext()) {
                cboTipoInvio.addItem(iter.next());
            }

            // Tipo fornitura
            items = Utils.getTipiFornitura();
            Iterator<TipoFornitura> iter1 = items.iterator();
            while (iter1.hasNext()) {
                cboTipoFornitura.addItem(iter1.next());
            }

            // Fornitore
            items = Utils.getFornitori();
            Iterator<Fornitore> iter2 = items.iterator();
            while (iter2.hasNext()) {
                cboFornitore.addItem(iter2.next());
            }

            // Semestre riferiemnto
            cboSemestreRiferimento.addItem("");
            cboSemestreRiferimento.addItem("01");
            cboSemestreRiferimento.addItem("02");

            // Anno riferimento
            items = Utils.getAnniRiferimento();
            Iterator<String> iter4 = items.iterator();
            while (iter4.hasNext()) {
                cboAnnoRiferimento.addItem(iter4.next());
            }

            // Affidatari
            AccessoTabelleDao dao = new AccessoTabelleDao();
            items = dao.getAffidatari();
            Iterator<Affidatario> iter5 = items.iterator();
            while (iter5.hasNext()) {
                cboAffidatario.addItem(iter5.next());
            }

            // Provincie
            items = dao.getProvince();
            Iterator<Provincia> iter6 = items.iterator();
            while (iter6.hasNext()) {
                cboProvincia.addItem(iter6.next());
            }

        } catch (Exception e) {
            e.printStackTrace();
            Utils.showErrorMessage(e.toString());
        }
    }

    /** 
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // All widgets are created before any listener or layout is set up, so the code below can
        // refer to any of them.
        buttonPanel = new JPanel();
        btnIndietro = new JButton();
        btnAvanti = new JButton();
        titledPanel = new JXTitledPanel();
        container = new JPanel();
        // Home
        homePanel = new HomePanel();
        // Fornitura
        fornituraPanel = new JPanel();
        headerFornitura = new JXHeader();
        datiFornituraPanel = new JPanel();
        lblTipoInvio = new JLabel();
        cboTipoInvio = new JComboBox<>();
        lblProtocollo = new JLabel();
        lblTipoFornitura = new JLabel();
        cboTipoFornitura = new JComboBox<>();
        lblFornitore = new JLabel();
        cboFornitore = new JComboBox<>();
        lblCodiceFiscale = new JLabel();
        lblProgressivoInvio = new JLabel();
        spnProgressivoInvio = new JSpinner();
        txtCodiceFiscale = new JTextField();
        txtProtocollo = new JFormattedTextField();
        datiPeriodoRiferimentoPanel = new JPanel();
        lblAnnoRiferimento = new JLabel();
        cboAnnoRiferimento = new JComboBox<>();
        lblSemestreRiferimento = new JLabel();
        cboSemestreRiferimento = new JComboBox<>();
        // Comune
        comunePanel = new JPanel();
        headerComune = new JXHeader();
        datiComunePanel = new JPanel();
        lblProvincia = new JLabel();
        cboProvincia = new JComboBox<>();
        lblComune = new JLabel();
        cboComune = new JComboBox<>();
        lblCodiceCatastale = new JLabel();
        txtCodiceCatastale = new JTextField();
        chkAbilitaComune = new JCheckBox();
        // Affidatario
        affidatarioPanel = new JPanel();
        headerAffidatario = new JXHeader();
        datiAffidatarioPanel = new JPanel();
        cboAffidatario = new JComboBox<>();
        lblAffidatario = new JLabel();
        // File
        filePanel = new JPanel();
        headerFile = new JXHeader();
        datiFilePanel = new JPanel();
        btnSfoglia = new JButton();
        lblInputFile = new JLabel();
        txtInputFile = new JTextField();
        // Riepilogo
        riepilogoPanel = new JPanel();
        headerRiepilogo = new JXHeader();
        datiRiepilogoPanel = new JPanel();
        lblRiepilogo = new JLabel();
        // Report
        reportPanel = new JPanel();
        headerReport = new JXHeader();
        lblReport = new JLabel();

        // The panel has a button bar at the bottom and a titled area in the centre that holds the
        // card container.
        setLayout(new BorderLayout());

        buttonPanel.setBackground(Color.white);

        btnIndietro.setText("Indietro");
        // Back starts disabled because the wizard opens on the home card. btnAvantiActionPerformed
        // enables it when leaving home.
        btnIndietro.setEnabled(false);
        // Both buttons hand off to the step handlers, which switch cards by name and never by
        // index.
        btnIndietro.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnIndietroActionPerformed(evt);
            }
        });
        buttonPanel.add(btnIndietro);

        btnAvanti.setText("Avanti");
        btnAvanti.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAvantiActionPerformed(evt);
            }
        });
        buttonPanel.add(btnAvanti);

        add(buttonPanel, BorderLayout.PAGE_END);

        titledPanel.setTitle(" Raccolta e validazione dati utente");
        titledPanel.setTitleFont(new java.awt.Font("DejaVu Sans", 1, 18));
        titledPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        titledPanel.getContentContainer().setLayout(new BorderLayout());

        // Each step is a card registered under a name. These names are the values currentView
        // takes and the ones passed to cards.show.
        container.setLayout(new CardLayout());
        container.add(homePanel, "home");

        // Specifica informazioni sull'invio
        fornituraPanel.setBackground(new java.awt.Color(209, 225, 231));
        headerFornitura.setDescription("Specificare le opzioni della fornitura: la tipologia di tributo, il fornitore, il codice fiscale del responsabile dati, il tipo di " +
                " invio, il numero di protocollo (in caso di invio sostitutivo), " +
                " l'anno e l'eventuale semestre di riferimento");
        headerFornitura.setDescriptionFont(new java.awt.Font("DejaVu Sans", 0, 14));
        headerFornitura.setTitle("Opzioni della fornitura");
        headerFornitura.setTitleFont(new java.awt.Font("DejaVu Sans", 1, 14));
        datiFornituraPanel.setBackground(new java.awt.Color(225, 238, 247));
        datiFornituraPanel.setBorder(BorderFactory.createTitledBorder(null, "Informazioni sulla fornitura", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("DejaVu Sans", 1, 14)));
        lblTipoInvio.setText("Tipo invio:");
        cboTipoInvio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cboTipoInvioActionPerformed(evt);
            }
        });

        lblProtocollo.setText("Numero protocollo:");
        lblProtocollo.setEnabled(false);

        lblTipoFornitura.setText("Tributo:");

        lblFornitore.setText("Fornitore:");
        cboFornitore.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cboFornitoreActionPerformed(evt);
            }
        });

        lblCodiceFiscale.setText("Codice fiscale del responsabile dei dati:");

        // Progressivo invio
        lblProgressivoInvio.setHorizontalAlignment(SwingConstants.RIGHT);
        lblProgressivoInvio.setText("Progressivo invio:");

        // Values run from 1 to 99 in steps of 1 and are shown with the pattern 00, so the user
        // sees 01 to 99. The editor text is left-aligned.
        spnProgressivoInvio.setModel(new SpinnerNumberModel(1, 1, 99, 1));
        spnProgressivoInvio.setEditor(new JSpinner.NumberEditor(spnProgressivoInvio, "00"));
        Component editor = spnProgressivoInvio.getEditor();
        JTextField txt = ((JSpinner.NumberEditor) editor).getTextField();
        txt.setHorizontalAlignment(JTextField.LEFT);

        // Typed characters are changed to upper case as they arrive; see txtCodiceFiscaleKeyTyped.
        txtCodiceFiscale.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtCodiceFiscaleKeyTyped(evt);
            }
        });

        try {
            // The mask allows exactly 17 digit positions, and the forward step still checks that
            // the trimmed text is 17 digits long. ParseException is thrown only for a malformed
            // mask; in that case the field stays without a formatter.
            txtProtocollo.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("#################")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        // The protocol field is enabled only when cboTipoInvioActionPerformed sees the send type
        // with code S.
        txtProtocollo.setEnabled(false);

        // Labels sit right-aligned in one column and inputs left-aligned in the next, after a
        // fixed left indent. Rows are stacked vertically and aligned on their text baselines.
        GroupLayout datiFornituraPanelLayout = new GroupLayout(datiFornituraPanel);
        datiFornituraPanel.setLayout(datiFornituraPanelLayout);
        datiFornituraPanelLayout.setHorizontalGroup(
                datiFornituraPanelLayout.createParallelGroup(GroupLayout.LEADING).add(datiFornituraPanelLayout.createSequentialGroup().add(178, 178, 178).add(datiFornituraPanelLayout.createParallelGroup(GroupLayout.TRAILING).add(datiFornituraPanelLayout.createSequentialGroup().add(lblTipoFornitura).addPreferredGap(LayoutStyle.RELATED).add(cboTipoFornitura, GroupLayout.PREFERRED_SIZE, 396, GroupLayout.PREFERRED_SIZE)).add(datiFornituraPanelLayout.createSequentialGroup().add(datiFornituraPanelLayout.createParallelGroup(GroupLayout.TRAILING).add(lblFornitore).add(lblProgressivoInvio).add(lblCodiceFiscale).add(lblTipoInvio).add(lblProtocollo)).addPreferredGap(LayoutStyle.RELATED).add(datiFornituraPanelLayout.createParallelGroup(GroupLayout.LEADING, false).add(txtProtocollo).add(txtCodiceFiscale).add(cboFornitore, 0, 396, Short.MAX_VALUE).add(spnProgressivoInvio).add(cboTipoInvio, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))).addContainerGap(31919, Short.MAX_VALUE)));
        datiFornituraPanelLayout.setVerticalGroup(
                datiFornituraPanelLayout.createParallelGroup(GroupLayout.LEADING).add(datiFornituraPanelLayout.createSequentialGroup().addContainerGap().add(datiFornituraPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(cboTipoFornitura, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(lblTipoFornitura)).addPreferredGap(LayoutStyle.UNRELATED).add(datiFornituraPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(cboFornitore, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(lblFornitore)).addPreferredGap(LayoutStyle.UNRELATED).add(datiFornituraPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(lblCodiceFiscale).add(txtCodiceFiscale, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.UNRELATED).add(datiFornituraPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(cboTipoInvio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(lblTipoInvio)).addPreferredGap(LayoutStyle.UNRELATED).add(datiFornituraPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(spnProgressivoInvio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(lblProgressivoInvio)).addPreferredGap(LayoutStyle.UNRELATED).add(datiFornituraPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(lblProtocollo).add(txtProtocollo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap()));

        datiPeriodoRiferimentoPanel.setBackground(new java.awt.Color(225, 238, 247));
        datiPeriodoRiferimentoPanel.setBorder(BorderFactory.createTitledBorder(null, "Periodo di riferimento", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("DejaVu Sans", 1, 14)));
        lblAnnoRiferimento.setText("Anno di riferimento:");
        cboAnnoRiferimento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cboAnnoRiferimentoActionPerformed(evt);
            }
        });

        lblSemestreRiferimento.setText("Semestre di riferimento:");
        // The semester widgets start disabled. cboAnnoRiferimentoActionPerformed enables them once
        // the chosen year is 2009 or later.
        lblSemestreRiferimento.setEnabled(false);
        cboSemestreRiferimento.setEnabled(false);

        GroupLayout datiPeriodoRiferimentoPanelLayout = new GroupLayout(datiPeriodoRiferimentoPanel);
        datiPeriodoRiferimentoPanel.setLayout(datiPeriodoRiferimentoPanelLayout);
        datiPeriodoRiferimentoPanelLayout.setHorizontalGroup(
                datiPeriodoRiferimentoPanelLayout.createParallelGroup(GroupLayout.LEADING).add(datiPeriodoRiferimentoPanelLayout.createSequentialGroup().add(279, 279, 279).add(datiPeriodoRiferimentoPanelLayout.createParallelGroup(GroupLayout.TRAILING).add(lblAnnoRiferimento).add(lblSemestreRiferimento)).addPreferredGap(LayoutStyle.RELATED).add(datiPeriodoRiferimentoPanelLayout.createParallelGroup(GroupLayout.LEADING, false).add(cboAnnoRiferimento, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(cboSemestreRiferimento, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)).addContainerGap(32174, Short.MAX_VALUE)));
        datiPeriodoRiferimentoPanelLayout.setVerticalGroup(
                datiPeriodoRiferimentoPanelLayout.createParallelGroup(GroupLayout.LEADING).add(datiPeriodoRiferimentoPanelLayout.createSequentialGroup().addContainerGap().add(datiPeriodoRiferimentoPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(cboAnnoRiferimento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(lblAnnoRiferimento)).add(13, 13, 13).add(datiPeriodoRiferimentoPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(cboSemestreRiferimento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(lblSemestreRiferimento)).addContainerGap(30, Short.MAX_VALUE)));

        GroupLayout fornituraPanelLayout = new GroupLayout(fornituraPanel);
        fornituraPanel.setLayout(fornituraPanelLayout);
        fornituraPanelLayout.setHorizontalGroup(
                fornituraPanelLayout.createParallelGroup(GroupLayout.LEADING).add(headerFornitura, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE, Short.MAX_VALUE).add(fornituraPanelLayout.createSequentialGroup().add(12, 12, 12).add(datiFornituraPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(12, 12, 12)).add(fornituraPanelLayout.createSequentialGroup().addContainerGap().add(datiPeriodoRiferimentoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
        fornituraPanelLayout.setVerticalGroup(
                fornituraPanelLayout.createParallelGroup(GroupLayout.LEADING).add(fornituraPanelLayout.createSequentialGroup().add(headerFornitura, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(datiFornituraPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(datiPeriodoRiferimentoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
        container.add(fornituraPanel, "fornitura");

        // Anagrafica comune
        comunePanel.setBackground(new java.awt.Color(209, 225, 231));
        headerComune.setDescription("Specificare le informazioni identificative del comune");
        headerComune.setDescriptionFont(new java.awt.Font("DejaVu Sans", 0, 14));
        headerComune.setTitle("Informazioni sul comune");
        headerComune.setTitleFont(new java.awt.Font("DejaVu Sans", 1, 14));
        datiComunePanel.setBackground(new java.awt.Color(225, 238, 247));
        lblProvincia.setText("Provincia:");
        cboProvincia.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cboProvinciaActionPerformed(evt);
            }
        });

        lblComune.setText("Comune:");
        cboComune.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cboComuneActionPerformed(evt);
            }
        });

        lblCodiceCatastale.setText("Codice catastale:");
        // The codice catastale is read-only. It is filled from the selected Comune in
        // cboComuneActionPerformed and cleared when the comune list is reloaded or emptied.
        txtCodiceCatastale.setEditable(false);

        chkAbilitaComune.setBackground(new java.awt.Color(225, 238, 247));
        chkAbilitaComune.setText("Abilitare l'inserimento del comune senza specificare la provincia");
        // Ticking this box disables the provincia combo and makes cboComune editable, so a comune
        // can be looked up by typed text instead of picked from a provincia's list.
        chkAbilitaComune.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkAbilitaComuneActionPerformed(evt);
            }
        });

        GroupLayout datiComunePanelLayout = new GroupLayout(datiComunePanel);
        datiComunePanel.setLayout(datiComunePanelLayout);
        datiComunePanelLayout.setHorizontalGroup(
                datiComunePanelLayout.createParallelGroup(GroupLayout.LEADING).add(datiComunePanelLayout.createSequentialGroup().add(270, 270, 270).add(datiComunePanelLayout.createParallelGroup(GroupLayout.TRAILING).add(lblCodiceCatastale).add(lblComune).add(lblProvincia)).addPreferredGap(LayoutStyle.RELATED).add(datiComunePanelLayout.createParallelGroup(GroupLayout.LEADING, false).add(GroupLayout.TRAILING, chkAbilitaComune, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(GroupLayout.TRAILING, cboProvincia, 0, 339, Short.MAX_VALUE).add(GroupLayout.TRAILING, cboComune, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(GroupLayout.TRAILING, txtCodiceCatastale)).addContainerGap(31944, Short.MAX_VALUE)));
        datiComunePanelLayout.setVerticalGroup(
                datiComunePanelLayout.createParallelGroup(GroupLayout.LEADING).add(datiComunePanelLayout.createSequentialGroup().add(26, 26, 26).add(datiComunePanelLayout.createParallelGroup(GroupLayout.BASELINE).add(cboProvincia, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(lblProvincia)).addPreferredGap(LayoutStyle.UNRELATED).add(chkAbilitaComune).addPreferredGap(LayoutStyle.UNRELATED).add(datiComunePanelLayout.createParallelGroup(GroupLayout.BASELINE).add(cboComune, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(lblComune)).addPreferredGap(LayoutStyle.UNRELATED).add(datiComunePanelLayout.createParallelGroup(GroupLayout.BASELINE).add(txtCodiceCatastale, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(lblCodiceCatastale)).addContainerGap(261, Short.MAX_VALUE)));
        // Svuotamento del comune quando il testo dell'editor viene cancellato
        JTextComponent txtComuneEditor = (JTextComponent) cboComune.getEditor().getEditorComponent();
        // The editor component belongs to cboComune for its whole life, so this listener is
        // attached once even though the combo is editable only while chkAbilitaComune is ticked.
        // txtComuneEditor is effectively final, which lets the anonymous class read it.
        txtComuneEditor.addKeyListener(new java.awt.event.KeyAdapter() {
            // One placeholder Comune, built with BLANK as its middle argument, is created per
            // listener and reused every time the list is cleared.
            Comune blank = new Comune("", "BLANK", "");
            
            public void keyReleased(java.awt.event.KeyEvent evt) {
                // The check runs on key release, after the deletion has already changed the editor
                // text. The list is replaced by the single placeholder, and the codice catastale
                // cleared, only when the trimmed text is empty.
                if (evt.getKeyCode() == KeyEvent.VK_BACK_SPACE
                        || evt.getKeyCode() == KeyEvent.VK_DELETE) {
                    if (txtComuneEditor.getText().trim().length() == 0) {
                        txtCodiceCatastale.setText("");
                        cboComune.removeAllItems();
                        cboComune.addItem(blank);
                    }
                }                
            }
        });

        GroupLayout comunePanelLayout = new GroupLayout(comunePanel);
        comunePanel.setLayout(comunePanelLayout);
        comunePanelLayout.setHorizontalGroup(
                comunePanelLayout.createParallelGroup(GroupLayout.LEADING).add(headerComune, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE, Short.MAX_VALUE).add(comunePanelLayout.createSequentialGroup().add(12, 12, 12).add(datiComunePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(12, 12, 12)));
        comunePanelLayout.setVerticalGroup(
                comunePanelLayout.createParallelGroup(GroupLayout.LEADING).add(comunePanelLayout.createSequentialGroup().add(headerComune, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(datiComunePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
        container.add(comunePanel, "comune");

        // Anagrafica affidatario
        affidatarioPanel.setBackground(new java.awt.Color(209, 225, 231));
        headerAffidatario.setDescription("Specificare il codice dell'affidatario");
        headerAffidatario.setDescriptionFont(new java.awt.Font("DejaVu Sans", 0, 14));
        headerAffidatario.setTitle("Informazioni sull'affidatario");
        headerAffidatario.setTitleFont(new java.awt.Font("DejaVu Sans", 1, 14));
        datiAffidatarioPanel.setBackground(new java.awt.Color(225, 238, 247));
        lblAffidatario.setText("Selezionare l'affidatario:");

        GroupLayout datiAffidatarioPanelLayout = new GroupLayout(datiAffidatarioPanel);
        datiAffidatarioPanel.setLayout(datiAffidatarioPanelLayout);
        datiAffidatarioPanelLayout.setHorizontalGroup(
                datiAffidatarioPanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, datiAffidatarioPanelLayout.createSequentialGroup().add(265, 265, 265).add(lblAffidatario).addPreferredGap(LayoutStyle.RELATED).add(cboAffidatario, GroupLayout.PREFERRED_SIZE, 473, GroupLayout.PREFERRED_SIZE).addContainerGap(31864, Short.MAX_VALUE)));
        datiAffidatarioPanelLayout.setVerticalGroup(
                datiAffidatarioPanelLayout.createParallelGroup(GroupLayout.LEADING).add(datiAffidatarioPanelLayout.createSequentialGroup().add(31, 31, 31).add(datiAffidatarioPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(cboAffidatario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(lblAffidatario)).addContainerGap(368, Short.MAX_VALUE)));

        GroupLayout affidatarioPanelLayout = new GroupLayout(affidatarioPanel);
        affidatarioPanel.setLayout(affidatarioPanelLayout);
        affidatarioPanelLayout.setHorizontalGroup(
                affidatarioPanelLayout.createParallelGroup(GroupLayout.LEADING).add(headerAffidatario, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE, Short.MAX_VALUE).add(affidatarioPanelLayout.createSequentialGroup().add(12, 12, 12).add(datiAffidatarioPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(12, 12, 12)));
        affidatarioPanelLayout.setVerticalGroup(
                affidatarioPanelLayout.createParallelGroup(GroupLayout.LEADING).add(affidatarioPanelLayout.createSequentialGroup().add(headerAffidatario, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(datiAffidatarioPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
        container.add(affidatarioPanel, "affidatario");

        // File input
        filePanel.setBackground(new java.awt.Color(209, 225, 231));
        headerFile.setDescription("Specificare il file di input da elaborare");
        headerFile.setDescriptionFont(new java.awt.Font("DejaVu Sans", 0, 14));
        headerFile.setTitle("File di input");
        headerFile.setTitleFont(new java.awt.Font("DejaVu Sans", 1, 14));
        datiFilePanel.setBackground(new java.awt.Color(225, 238, 247));
        btnSfoglia.setText("Sfoglia...");
        btnSfoglia.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSfogliaActionPerformed(evt);
            }
        });

        lblInputFile.setText("File da elaborare:");

        GroupLayout datiFilePanelLayout = new GroupLayout(datiFilePanel);
        datiFilePanel.setLayout(datiFilePanelLayout);
        datiFilePanelLayout.setHorizontalGroup(
                datiFilePanelLayout.createParallelGroup(GroupLayout.LEADING).add(datiFilePanelLayout.createSequentialGroup().add(195, 195, 195).add(lblInputFile).addPreferredGap(LayoutStyle.RELATED).add(txtInputFile, GroupLayout.PREFERRED_SIZE, 447, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(btnSfoglia).addContainerGap(31930, Short.MAX_VALUE)));
        datiFilePanelLayout.setVerticalGroup(
                datiFilePanelLayout.createParallelGroup(GroupLayout.LEADING).add(datiFilePanelLayout.createSequentialGroup().add(26, 26, 26).add(datiFilePanelLayout.createParallelGroup(GroupLayout.BASELINE).add(lblInputFile).add(txtInputFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(btnSfoglia)).addContainerGap(371, Short.MAX_VALUE)));

        GroupLayout filePanelLayout = new GroupLayout(filePanel);
        filePanel.setLayout(filePanelLayout);
        filePanelLayout.setHorizontalGroup(
                filePanelLayout.createParallelGroup(GroupLayout.LEADING).add(headerFile, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE, Short.MAX_VALUE).add(filePanelLayout.createSequentialGroup().add(12, 12, 12).add(datiFilePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(12, 12, 12)));
        filePanelLayout.setVerticalGroup(
                filePanelLayout.createParallelGroup(GroupLayout.LEADING).add(filePanelLayout.createSequentialGroup().add(headerFile, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(datiFilePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
        container.add(filePanel, "file");


        // Riepilogo
        riepilogoPanel.setBackground(new java.awt.Color(209, 225, 231));
        headerRiepilogo.setDescription("Riepilogo delle informazioni specificate. Se le informazioni sono esatte premere il pulsante <Esegui> per iniziare l'elaborazione");
        headerRiepilogo.setDescriptionFont(new java.awt.Font("DejaVu Sans", 0, 14));
        headerRiepilogo.setTitle("Riepilogo informazioni");
        headerRiepilogo.setTitleFont(new java.awt.Font("DejaVu Sans", 1, 14));
        datiRiepilogoPanel.setBackground(new java.awt.Color(225, 238, 247));
        // The summary label receives HTML built in createRiepilogo. Top alignment keeps the table
        // at the top of the card.
        lblRiepilogo.setFont(new java.awt.Font("DejaVu Sans", 1, 18));
        lblRiepilogo.setHorizontalAlignment(SwingConstants.CENTER);
        lblRiepilogo.setVerticalAlignment(SwingConstants.TOP);

        GroupLayout datiRiepilogoPanelLayout = new GroupLayout(datiRiepilogoPanel);
        datiRiepilogoPanel.setLayout(datiRiepilogoPanelLayout);
        datiRiepilogoPanelLayout.setHorizontalGroup(
                datiRiepilogoPanelLayout.createParallelGroup(GroupLayout.LEADING).add(datiRiepilogoPanelLayout.createSequentialGroup().addContainerGap().add(lblRiepilogo, GroupLayout.DEFAULT_SIZE, 32723, Short.MAX_VALUE).addContainerGap()));
        datiRiepilogoPanelLayout.setVerticalGroup(
                datiRiepilogoPanelLayout.createParallelGroup(GroupLayout.LEADING).add(datiRiepilogoPanelLayout.createSequentialGroup().addContainerGap().add(lblRiepilogo, GroupLayout.DEFAULT_SIZE, 402, Short.MAX_VALUE).addContainerGap()));

        GroupLayout riepilogoPanelLayout = new GroupLayout(riepilogoPanel);
        riepilogoPanel.setLayout(riepilogoPanelLayout);
        riepilogoPanelLayout.setHorizontalGroup(
                riepilogoPanelLayout.createParallelGroup(GroupLayout.LEADING).add(headerRiepilogo, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE, Short.MAX_VALUE).add(riepilogoPanelLayout.createSequentialGroup().add(12, 12, 12).add(datiRiepilogoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(12, 12, 12)));
        riepilogoPanelLayout.setVerticalGroup(
                riepilogoPanelLayout.createParallelGroup(GroupLayout.LEADING).add(riepilogoPanelLayout.createSequentialGroup().add(headerRiepilogo, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(datiRiepilogoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
        container.add(riepilogoPanel, "riepilogo");

        // Report
        reportPanel.setBackground(new java.awt.Color(209, 225, 231));
        headerReport.setDescription("Informazioni sull'esito dell'elaborazione");
        headerReport.setDescriptionFont(new java.awt.Font("DejaVu Sans", 0, 14));
        headerReport.setTitle("Esito elaborazione");
        headerReport.setTitleFont(new java.awt.Font("DejaVu Sans", 1, 14));
        // lblReport is opaque so that its own background colour shows behind the HTML outcome text
        // set by createDCMFile.
        lblReport.setBackground(new java.awt.Color(225, 238, 247));
        lblReport.setFont(new java.awt.Font("DejaVu Sans", 1, 14));
        lblReport.setVerticalAlignment(SwingConstants.TOP);
        lblReport.setOpaque(true);

        GroupLayout reportPanelLayout = new GroupLayout(reportPanel);
        reportPanel.setLayout(reportPanelLayout);
        reportPanelLayout.setHorizontalGroup(
                reportPanelLayout.createParallelGroup(GroupLayout.LEADING).add(reportPanelLayout.createSequentialGroup().add(reportPanelLayout.createParallelGroup(GroupLayout.LEADING).add(headerReport, GroupLayout.PREFERRED_SIZE, 32767, GroupLayout.PREFERRED_SIZE).add(reportPanelLayout.createSequentialGroup().add(12, 12, 12).add(lblReport, GroupLayout.DEFAULT_SIZE, 32755, Short.MAX_VALUE))).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        reportPanelLayout.setVerticalGroup(
                reportPanelLayout.createParallelGroup(GroupLayout.LEADING).add(reportPanelLayout.createSequentialGroup().add(headerReport, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(lblReport, GroupLayout.DEFAULT_SIZE, 426, Short.MAX_VALUE).addContainerGap()));
        container.add(reportPanel, "report");

        titledPanel.getContentContainer().add(container, BorderLayout.CENTER);

        add(titledPanel, BorderLayout.CENTER);

    }// </editor-fold>//GEN-END:initComponents

    /**
     * Forward step. It validates the fields of the current card and shows the next card and
     * updates currentView only when every check passes. A failed check shows a message from the
     * bundle and returns, leaving the user on the same card. Accepted values are copied into the
     * fields that later steps read. On riepilogo the button reads Esegui and starts createDCMFile.
     */
    private void btnAvantiActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAvantiActionPerformed

        CardLayout cards = (CardLayout) container.getLayout();

        // Nothing is validated when leaving home. Back becomes usable from this point on.
        if (currentView.equalsIgnoreCase("home")) {
            btnIndietro.setEnabled(true);
            cards.show(container, "fornitura");
            currentView = "fornitura";
        } else if (currentView.equalsIgnoreCase("fornitura")) {
            // Validazione informazioni inserite
            tipoFornitura = (TipoFornitura) cboTipoFornitura.getSelectedItem();
            if (tipoFornitura.getCodice().equals("BLANK")) {
                Utils.showErrorMessage(bundle.getString("tipo.fornitura.non.specificato"));
                return;
            }

            fornitore = (Fornitore) cboFornitore.getSelectedItem();
            if (fornitore.getCodice().equals("BLANK")) {
                Utils.showErrorMessage(bundle.getString("fornitore.non.specificato"));
                return;
            }

            // The code is trimmed before checking, so surrounding spaces never count toward the
            // 16-character limit.
            codiceFiscale = txtCodiceFiscale.getText().trim();
            if (codiceFiscale.equals("")) {
                Utils.showErrorMessage(bundle.getString("codice.fiscale.non.presente"));
                txtCodiceFiscale.requestFocusInWindow();
                return;
            }
            // Codes longer than 16 characters are refused before either format check runs.
            if (codiceFiscale.length() > 16) {
                Utils.showErrorMessage(bundle.getString("codice.fiscale.maggiore.16"));
                txtCodiceFiscale.requestFocusInWindow();
                return;
            }

            // The value passes if either Stringhe check accepts it, trying the codice fiscale
            // check first and then the partita IVA check. The error is shown only when both reject
            // it.
            boolean isCF = Stringhe.checkCodFisc(codiceFiscale);
            if (!isCF) {
                isCF = Stringhe.checkPartIVA(codiceFiscale);
                if (!isCF) {
                    Utils.showErrorMessage(bundle.getString("codice.fiscale.non.valido"));
                    txtCodiceFiscale.requestFocusInWindow();
                    return;
                }
            }

            tipoInvio = (TipoInvio) cboTipoInvio.getSelectedItem();
            // Code N counts as no send type chosen, and code S needs a protocol of exactly 17
            // digits. For example, 16 digits fail the length check, while 17 characters that
            // include a letter pass the length check and then fail the digit loop.
            if (tipoInvio.getCodice().equals("N")) {
                Utils.showErrorMessage(bundle.getString("tipo.invio.non.specificato"));
                return;
            }
            if (tipoInvio.getCodice().equals("S")) {
                numeroProtocollo = txtProtocollo.getText().trim();
                if (numeroProtocollo.equals("")) {
                    Utils.showErrorMessage(bundle.getString("numero.protocollo.non.specificato"));
                    txtProtocollo.requestFocusInWindow();
                    return;
                }
                if (numeroProtocollo.length() != 17) {
                    Utils.showErrorMessage(bundle.getString("lunghezza.numero.protocollo.non.esatta"));
                    txtProtocollo.requestFocusInWindow();
                    return;
                } else {
                    // Controllo che tutti i caratteri siano numerici
                    for (int i = 0; i < numeroProtocollo.length(); i++) {
                        char c = numeroProtocollo.charAt(i);
                        if (!Character.isDigit(c)) {
                            Utils.showErrorMessage(bundle.getString("numero.protocollo.mal.formato"));
                            txtProtocollo.requestFocusInWindow();
                            return;
                        }
                    }
                }
            }

            // Progressivo invio
            progressivoInvio = (Integer) spnProgressivoInvio.getValue();

            // The year is rejected, with the same message key, when it is blank or below 2007.
            // Years from 2009 on also need a semester other than the blank entry, so 2008 passes
            // without one while 2010 with the blank semester stops here.
            annoRiferimento = (String) cboAnnoRiferimento.getSelectedItem();
            if (annoRiferimento.equals("")) {
                Utils.showErrorMessage(bundle.getString("anno.riferimento.non.specificato"));
                return;
            }
            if (Integer.parseInt(annoRiferimento) < 2007) {
                Utils.showErrorMessage(bundle.getString("anno.riferimento.non.specificato"));
                return;
            }

            if (Integer.parseInt(annoRiferimento) >= 2009) {
                semestreRiferimento = (String) cboSemestreRiferimento.getSelectedItem();
                if (semestreRiferimento.equals("")) {
                    Utils.showErrorMessage(bundle.getString("semestre.riferimento.non.specificato"));
                    return;
                }
            }

            // The next card depends on the supplier code: G80 leads to the comune card, AFF to the
            // affidatario card, and any other code straight to the file card.
            // btnIndietroActionPerformed retraces this choice from the file card.
            if (fornitore.getCodice().equalsIgnoreCase("G80")) { //Comune
                cards.show(container, "comune");
                currentView = "comune";
            } else if (fornitore.getCodice().equalsIgnoreCase("AFF")) { //Affidatario
                cards.show(container, "affidatario");
                currentView = "affidatario";
            } else {
                cards.show(container, "file");
                currentView = "file";
            }
        } else if (currentView.equalsIgnoreCase("comune")) {
            // The selection is cast to Comune, so the combo has to hold a Comune object at this
            // point. A Comune with an empty name is rejected.
            comune = (Comune) cboComune.getSelectedItem();
            if (comune.getNome().equals("")) {
                Utils.showErrorMessage(bundle.getString("comune.non.specificato"));
                return;
            }
            // Avanti
            cards.show(container, "file");
            currentView = "file";
        } else if (currentView.equalsIgnoreCase("affidatario")) {
            // A BLANK code means no affidatario was chosen. Any other entry moves on to the file
            // card.
            affidatario = (Affidatario) cboAffidatario.getSelectedItem();
            if (affidatario.getCodice().equals("BLANK")) {
                Utils.showErrorMessage(bundle.getString("affidatario.non.specificato"));
                return;
            }
            // Avanti
            cards.show(container, "file");
            currentView = "file";
        } else if (currentView.equalsIgnoreCase("file")) {
            // Scelta file
            inputFile = txtInputFile.getText().trim();
            if (inputFile.equals("")) {
                Utils.showErrorMessage(bundle.getString("input.file.non.specificato"));
                return;
            }

            // Only emptiness is checked on the file card. createRiepilogo then builds the summary
            // from the fields gathered so far.
            createRiepilogo();
            cards.show(container, "riepilogo");
            currentView = "riepilogo";
            // The button text becomes Esegui, so the next press runs the check.
            // btnIndietroActionPerformed restores Avanti when leaving the summary.
            btnAvanti.setText("Esegui");
        } else if (currentView.equalsIgnoreCase("riepilogo")) {
            // Controllo
            createDCMFile();
        }
    }//GEN-LAST:event_btnAvantiActionPerformed

    /**
     * Backward step. It mirrors btnAvantiActionPerformed, but from the file card it picks the
     * previous card by the supplier's name rather than by its code.
     */
    private void btnIndietroActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnIndietroActionPerformed
        CardLayout cards = (CardLayout) container.getLayout();
        if (currentView.equalsIgnoreCase("home")) {
            btnIndietro.setEnabled(false); // Questa condizione non dovrebbe mai presentarsi
        } else if (currentView.equalsIgnoreCase("fornitura")) {
            cards.show(container, "home");
            currentView = "home";
            btnIndietro.setEnabled(false);
        } else if (currentView.equalsIgnoreCase("comune")) {
            cards.show(container, "fornitura");
            currentView = "fornitura";
        } else if (currentView.equalsIgnoreCase("affidatario")) {
            cards.show(container, "fornitura");
            currentView = "fornitura";
        } else if (currentView.equalsIgnoreCase("file")) {
            Fornitore f = (Fornitore) cboFornitore.getSelectedItem();
            if (f.getNome().equalsIgnoreCase(Costanti.COMUNE)) {
                cards.show(container, "comune");
                currentView = "comune";
            } else if (f.getNome().equalsIgnoreCase(Costanti.AFFIDATARIO)) {
                cards.show(container, "affidatario");
                currentView = "affidatario";
            } else {
                cards.show(container, "fornitura");
                currentView = "fornitura";
            }
        } else if (currentView.equalsIgnoreCase("riepilogo")) {
            cards.show(container, "file");
            currentView = "file";
            // Leaving the summary restores the label Avanti, so the next forward press validates
            // the file card again instead of running the check.
            btnAvanti.setEnabled(true);
            btnAvanti.setText("Avanti");
        }
    }//GEN-LAST:event_btnIndietroActionPerformed

    /**
     * Keeps the protocol field in step with the send type. Codes O and N disable it and clear both
     * the text and numeroProtocollo, so a value typed for an S send is not kept. Code S enables it
     * and moves focus there. Any other code leaves the field as it was.
     */
    private void cboTipoInvioActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cboTipoInvioActionPerformed
        TipoInvio ti = (TipoInvio) cboTipoInvio.getSelectedItem();
        if (ti.getCodice().equalsIgnoreCase("O") || ti.getCodice().equalsIgnoreCase("N")) {
            lblProtocollo.setEnabled(false);
            txtProtocollo.setEnabled(false);
            txtProtocollo.setText(null);
            numeroProtocollo = null;
        }
        if (ti.getCodice().equalsIgnoreCase("S")) {
            lblProtocollo.setEnabled(true);
            txtProtocollo.setEnabled(true);
            txtProtocollo.requestFocusInWindow();
        }
    }//GEN-LAST:event_cboTipoInvioActionPerformed

    private void btnSfogliaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSfogliaActionPerformed
        // The chooser lists TXT files and accepts single files, not directories. On Cancel or
        // close, the text field keeps its current value. The dialog is given no parent component,
        // so it opens centred on screen.
        TXTFileFilter filtro = new TXTFileFilter(new String[]{"TXT"}, "Documento da controllare");
        JFileChooser fc = new JFileChooser();
        fc.setFileFilter(filtro);
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int risp = fc.showOpenDialog(null);
        if (risp == JFileChooser.APPROVE_OPTION) {
            File f = fc.getSelectedFile();
            txtInputFile.setText(f.getAbsolutePath());
        }
    }//GEN-LAST:event_btnSfogliaActionPerformed

    /**
     * Reloads cboComune with the comuni of the chosen provincia, looked up by its sigla, and
     * clears the codice catastale. A null selection returns before any query. The provincia stored
     * here is the one createRiepilogo shows. On failure, the cause's message is shown if there is
     * one; otherwise the exception's own message is shown.
     */
    private void cboProvinciaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cboProvinciaActionPerformed
        try {
            // Provincia
            provincia = (Provincia) cboProvincia.getSelectedItem();
            AccessoTabelleDao dao = new AccessoTabelleDao();
            if (provincia == null) {
                return;
            }

            List comuni = dao.getComuniProvincia(provincia.getSigla());
            cboComune.removeAllItems();
            // Adding the first comune to the emptied combo can fire cboComuneActionPerformed,
            // which then fills the codice catastale again from that first entry.
            txtCodiceCatastale.setText(null);
            Iterator<Comune> iter1 = comuni.iterator();
            while (iter1.hasNext()) {
                cboComune.addItem(iter1.next());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e.getCause() != null) {
                Utils.showErrorMessage(e.getCause().getMessage());
            } else {
                Utils.showErrorMessage(e.getMessage());
            }
        }
    }//GEN-LAST:event_cboProvinciaActionPerformed

    /**
     * Handles two kinds of selection. In editable mode, text the user confirms arrives as a String
     * and is used to look up matching comuni, and the combo is refilled with the results. A Comune
     * selection is stored in comune and its codice catastale is shown. The null check matters
     * because removeAllItems and the refill fire this same listener, first with no selection and
     * then with each new first item.
     */
    private void cboComuneActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cboComuneActionPerformed
        Object o = cboComune.getSelectedItem();
        if (o != null) {
            if (o instanceof String) {
                String item = (String) o;
                try {
                    AccessoTabelleDao dao = new AccessoTabelleDao();
                    // When the lookup returns exactly one item, the message Comune non trovato is
                    // shown and the list is still replaced by that one item. When it returns more,
                    // the entry at index 1 is selected, which fires this listener again on the
                    // Comune branch. An exception from the lookup leaves the list as it was.
                    List items = dao.getComuni(item, true);
                    if (items.size() == 1) {
                        Utils.showErrorMessage("Comune non trovato");
                    }
                    cboComune.removeAllItems();
                    for (int i = 0; i < items.size(); i++) {
                        Comune c = (Comune) items.get(i);
                        cboComune.addItem(c);
                    }
                    if (items.size() > 1) {
                        cboComune.setSelectedIndex(1);
                    }
                } catch (Exception e) {
                    Utils.showErrorMessage(e.getMessage());
                }
            } else if (o instanceof Comune) {
                comune = (Comune) cboComune.getSelectedItem();
                if (comune != null) {
                    txtCodiceCatastale.setText(comune.getCodiceCatastale());
                }
            }
        }
    }//GEN-LAST:event_cboComuneActionPerformed

    /**
     * Enables the semester combo only for years from 2009 on. A blank year selects the blank
     * semester and disables both semester widgets. Non-numeric text leaves anno at 0, as does the
     * text 0, and both show the invalid-year message without touching the semester. For example,
     * 2008 disables the semester and sets semestreRiferimento to null, while 2010 enables it with
     * the blank entry selected.
     */
    private void cboAnnoRiferimentoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cboAnnoRiferimentoActionPerformed
        String item = (String) cboAnnoRiferimento.getSelectedItem();
        if (item.equals("")) {
            cboSemestreRiferimento.setSelectedIndex(0);
            lblSemestreRiferimento.setEnabled(false);
            cboSemestreRiferimento.setEnabled(false);
        } else {
            int anno = 0;
            try {
                anno = Integer.parseInt(item);
            } catch (Exception e) {
                ;
            }
            if (anno == 0) {
                String msg = bundle.getString("anno.riferimento.non.valido");
                Utils.showErrorMessage(msg);
                return;
            }
            if (anno < 2009) {
                lblSemestreRiferimento.setEnabled(false);
                cboSemestreRiferimento.setEnabled(false);
                cboSemestreRiferimento.setSelectedIndex(0);
                semestreRiferimento = null;
            } else {
                cboSemestreRiferimento.setSelectedIndex(0);
                lblSemestreRiferimento.setEnabled(true);
                cboSemestreRiferimento.setEnabled(true);
            }
        }
    }//GEN-LAST:event_cboAnnoRiferimentoActionPerformed

    /**
     * Any real selection (index not -1) moves focus to the codice fiscale field, the next input
     * down the form.
     */
    private void cboFornitoreActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cboFornitoreActionPerformed
        if (cboFornitore.getSelectedIndex() != -1) {
            txtCodiceFiscale.requestFocusInWindow();
        }
    }//GEN-LAST:event_cboFornitoreActionPerformed

    /**
     * Changes each character to upper case as it is typed, before the field inserts it. The
     * forward step then checks the trimmed text as it stands.
     */
    private void txtCodiceFiscaleKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCodiceFiscaleKeyTyped
        evt.setKeyChar(Character.toUpperCase(evt.getKeyChar()));
    }//GEN-LAST:event_txtCodiceFiscaleKeyTyped

    /**
     * Resets the provincia combo to its first entry, which can reload the comuni through
     * cboProvinciaActionPerformed. Provincia is then usable only while the box is clear, and
     * cboComune is editable only while it is ticked. Focus moves to the comune editor so the user
     * can type a name straight away.
     */
    private void chkAbilitaComuneActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkAbilitaComuneActionPerformed
        cboProvincia.setSelectedIndex(0);
        cboProvincia.setEnabled(!chkAbilitaComune.isSelected());
        cboComune.setEditable(chkAbilitaComune.isSelected());
        cboComune.getEditor().getEditorComponent().requestFocusInWindow();
    }//GEN-LAST:event_chkAbilitaComuneActionPerformed

    public String getCurrentView() {
        return currentView;
    }

    /**
     * Only the string changes; the card shown in container stays the same. A caller has to show
     * the matching card itself, otherwise the forward and back buttons act on a step other than
     * the one on screen.
     */
    public void setCurrentView(String currentView) {
        this.currentView = currentView;
    }

    /**
     * Returns the wizard to its starting state for another submission. Every combo goes back to
     * index 0, the text fields and the summary are cleared, the buttons go back to Avanti with
     * Back disabled, the fields return to their initial values and the home card is shown. Each
     * setSelectedIndex(0) needs its combo to hold at least one item, and can fire that combo's
     * listener.
     */
    public void nuovoInvio() {

        // Selezione combo box con valori di default
        cboTipoFornitura.setSelectedIndex(0);
        cboFornitore.setSelectedIndex(0);
        txtCodiceFiscale.setText("");
        cboTipoInvio.setSelectedIndex(0);
        // Resetting the year can fire cboAnnoRiferimentoActionPerformed, which sets the semester
        // widgets according to the first year entry. The next line then selects the blank
        // semester.
        cboAnnoRiferimento.setSelectedIndex(0);
        cboSemestreRiferimento.setSelectedIndex(0);
        cboAffidatario.setSelectedIndex(0);
        cboComune.setSelectedIndex(0);
        // Provincia is reset after comune, so its listener can refill cboComune and set the codice
        // catastale. The next line clears that text again, and comune is set to null further down.
        cboProvincia.setSelectedIndex(0);
        txtCodiceCatastale.setText("");
        txtProtocollo.setText("");
        txtInputFile.setText("");
        lblRiepilogo.setText("");

        // Bottone avanti
        btnAvanti.setText("Avanti");
        btnAvanti.setEnabled(true);
        btnIndietro.setEnabled(false); // Disabilito il bottone
        // Valori di default
        tipoFornitura = null;
        tipoInvio = null;
        fornitore = null;
        affidatario = null;
        comune = null;
        provincia = null;
        annoRiferimento = null;
        semestreRiferimento = null;
        inputFile = null;
        codiceFiscale = null;
        numeroProtocollo = null;
        totaleVersato = 0l;
        sTotaleVersato = "";
        nRiversamenti = -1;
        nRiscossioni = -1;
        nAnagrafici = -1;
        nViolazioni = -1;
        progressivoInvio = 1;
        // Riposizionamento al pannello iniziale
        CardLayout cards = (CardLayout) container.getLayout();
        cards.show(container, "home");
        currentView = "home";
    }

    /**
     * Builds the HTML table on the summary card from the fields filled by the forward steps, so it
     * may run only after the file step has passed validation. Optional rows: the protocol only for
     * send code S; the semester only for years from 2009 on; comune, provincia and codice
     * catastale for supplier G80, with provincia only when one was picked; the affidatario for
     * AFF. F20 adds no row.
     */
    private void createRiepilogo() {
        // Costruzione riepilogo dati acquisiti
        String s = "<html>";
        s += "<h1><font color=blue> Riepilogo dei dati forniti dall'utente</font></h1><br>";
        s += "<table width=100% align=center>";
        s += "<tr><td>Tributo:&nbsp</td><td><font color=blue>" + tipoFornitura.getDescrizione() + "</font></td></tr>";
        s += "<tr><td>Tipo fornitore:&nbsp</td><td><font color=blue>" + fornitore.getNome() + "</font></td></tr>";
        s += "<tr><td>Codice fiscale:&nbsp</td><td><font color=blue>" + codiceFiscale + "</font></td></tr>";
        s += "<tr><td>Tipo invio</td><td><font color=blue>" + tipoInvio.getNome() + "</font></td></tr>";
        if (tipoInvio.getCodice().equals("S")) {
            s += "<tr><td>Numero protocollo:&nbsp</td><td><font color=blue>" + numeroProtocollo + "</font></td></tr>";
        }
        s += "<tr><td>Progressivo invio</td><td><font color=blue>" + String.format("%02d", progressivoInvio) + "</font></td></tr>";
        s += "<tr><td>Periodo di riferimento:&nbsp</td><td><font color=blue>" + annoRiferimento + "</font></td></tr>";
        // The year already went through Integer.parseInt during the forward check, so on this path
        // it is numeric and the parse cannot fail.
        if (Integer.parseInt(annoRiferimento) >= 2009) {
            s += "<tr><td>Semestre di riferimento:&nbsp</td><td><font color=blue>" + semestreRiferimento + "</font></td></tr>";
        }
        if (fornitore.getCodice().equals("G80")) {
            s += "<tr><td>Comune:&nbsp</td><td><font color=blue>" + comune.getNome() + "</font></td></tr>";
            if (provincia != null) {
                s += "<tr><td>Provincia:&nbsp</td><td><font color=blue>" + provincia.getNome()
                        + "(" + provincia.getSigla() + ")" + "</font></td></tr>";
            }
            s += "<tr><td>Codice catastale:&nbsp</td><td><font color=blue>" + comune.getCodiceCatastale() + "</font></td></tr>";
        } else if (fornitore.getCodice().equals("F20")) {
        } else if (fornitore.getCodice().equals("AFF")) {
            s += "<tr><td>Affidatario:&nbsp</td><td><font color=blue>" + affidatario.getNome() + "</font></td></tr>";
        }

        s += "<tr><td>File da elaborare:&nbsp</td><td><font color=blue>" + inputFile + "</font></td></tr>";
        s += "</table>";
        s += "</html>";
        lblRiepilogo.setText(s);
    }

    /**
     * Builds the output file name from the supplier prefix, tributo tag, year, semester, send code
     * and two-digit progressive number, joined by underscores. For example, supplier G80 with
     * codice catastale B123, tributo ICI, year 2010, semester 01, send code O and progressive 3
     * gives C_B123_ICI0_2010_01_O_03.dcm. For a year before 2009 the semester part is 00. A
     * supplier or tributo code outside the listed ones adds nothing at that position.
     */
    private String getNomeOutputFile() {
        String s = "";
        if (fornitore.getCodice().equals("G80")) {
            s += "C_" + comune.getCodiceCatastale();
        } else if (fornitore.getCodice().equals("AFF")) {
            s += "W_W" + affidatario.getCodice();
        } else if (fornitore.getCodice().equals("F20")) {
            s += "P_0000";
        }
        if (tipoFornitura.getCodice().equals("ICI")) {
            s += "_ICI0";
        } else if (tipoFornitura.getCodice().equals("ISC")) {
            s += "_ISC1";
        }
        //Anno di imposta
        s += "_" + annoRiferimento;
        //Semestre
        if (Integer.parseInt(annoRiferimento) >= 2009) {
            s += "_" + semestreRiferimento;
        } else {
            s += "_" + "00";
        }
        //Codice tipo invio
        s += "_" + tipoInvio.getCodice().toUpperCase();
        //Progressivo
        s += "_" + String.format("%02d", progressivoInvio);
        //Estensione
        s += ".dcm";
        return s;
    }

    /**
     * Derives the log path from the input file name. It drops everything from the last dot, then
     * appends an underscore, today's date as yyyyMMdd and .log. The file sits in a log folder
     * resolved against the working directory. A name without a dot is kept whole, and a.b.txt
     * becomes a.b. Returns null until an input file has been accepted.
     */
    public String getNomeFileLog() {
        if (inputFile == null) {
            return null;
        }
        File file = new File(inputFile);
        String fileName = file.getName();
        int index = fileName.lastIndexOf(".");
        if (index != -1) { // Eliminazione estensione
            fileName = fileName.substring(0, index);
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date(System.currentTimeMillis());
        fileName = fileName + "_" + df.format(date);
        fileName = fileName + ".log";
        File f = new File("log" + File.separator + fileName);
        return f.getAbsolutePath();
    }

    // Controllo della struttura interna del file di input e 
    // generazione file DCM
    public void createDCMFile() {
        // Runs the check on the accepted input. It warns when the file exceeds the size limit,
        // configures an ICIDocumentParser from the wizard fields and parses with a wait cursor. It
        // then shows the outcome on the report card and in an EsitoControlloDialog. Any exception
        // restores the default cursor and shows its message.
        try {
            // Controllo che le dimensioni del file di input non siano superiori alle
            // dimensioni max consentite (14MB)
            File file = new File(inputFile);
            // File.length returns 0 for a path that does not exist, so only an existing file
            // larger than the limit triggers this warning.
            if (file.length() > maxFileDim) {
                BigDecimal length = new BigDecimal(file.length());
                // The int argument is the legacy rounding-mode constant 0, which is ROUND_UP. The
                // result keeps the dividend's scale of 0, so any remainder rounds the quotient up.
                // For example, a 30 MiB file of 31,457,280 bytes divided by 14,680,064 is about
                // 2.14, which becomes 3.
                BigDecimal val = length.divide(new BigDecimal(maxFileDim), 0);
                long numFile = val.longValue();
                String msg = "Le dimensioni del file da elaborare superano le dimensioni massime consentite.\n";
                msg += "Il file risultante potrebbe non essere accettato dal Sistema Telematico.\n";
                msg += "E' opportuno suddividere il file in almeno " + (numFile) + " ulteriori file e procedere ad invii separati.\n";
                msg += "Vuoi procedere comunque con il controllo?";
                // Unless the answer is YES_OPTION, the method returns before any parsing and the
                // wizard stays on the summary card.
                int risp = Utils.showConfirmMessage(msg);
                if (risp != JOptionPane.YES_OPTION) {
                    return;
                }
            }

            ICIDocumentParser parser = new ICIDocumentParser();
            parser.setFornitura(tipoFornitura);
            parser.setTipoFornitore(fornitore);
            parser.setAffidatario(affidatario);
            parser.setInputFile(inputFile);
            // The output name and the header text are computed at this point from the same fields.
            // The protocol is passed only for send code S. The affidatario and comune are passed
            // as they are and may be null for other suppliers.
            parser.setOutputFile(getNomeOutputFile());
            parser.setIntestazione(getIntestazione());
            parser.setAnnoRiferimento(annoRiferimento);
            parser.setSemestreRiferimento(semestreRiferimento);
            parser.setComune(comune);
            parser.setTipoInvio(tipoInvio);
            if (tipoInvio.getCodice().equalsIgnoreCase("S")) {
                parser.setNumeroProtocollo(numeroProtocollo);
            }

            parser.setProgressivoInvio(progressivoInvio);
            parser.setCodiceFiscale(codiceFiscale);

            parser.setInFile(file);
            // The wait cursor covers the parse, which runs on the calling thread. Both the path
            // after parsing and the catch restore the default cursor.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            boolean bOK = parser.parseDocument();
            setCursor(Cursor.getDefaultCursor());
            String s = "";
            // The text on the report card depends only on the boolean result. The output path and
            // the log path come from the parser's getters after parsing.
            if (bOK) { // Elaborazione con successo
                s = "<html>Elaborazione del file <font color=blue>&nbsp;" + inputFile + "</font>&nbsp; terminata con successo.<br><br>";
                s += "E' stato predisposto nel formato previsto per l'invio telematico il file:<br> <font color=blue> &nbsp;&nbsp;" + parser.getSoutFile() + "</font><br><br>";
            } else { // Elaborazione con errori
                s = "<html>Elaborazione del file <font color=blue>&nbsp;" + inputFile + "</font>&nbsp; terminata con errori.<br><br>";
            }
            s += "<font size='3'>Per visualizzare i dettagli dell'elaborazione selezionare</font> <font color=blue size='3'>File->Apri file di log</font><br>"
                    + "<font size='3'>Il file di log e' reperibile in:&nbsp</font><font color=blue size='3'>" + parser.getLogFilePath()
                    + "</font></html>";

            // Visualizzazione esito nel pannello di report
            lblReport.setText(s);
            // currentView is not changed here and still reads riepilogo while the report card is
            // shown. Once both buttons are disabled just below, navigation comes back only through
            // nuovoInvio.
            CardLayout cards = (CardLayout) container.getLayout();
            cards.show(container, "report");

            // Disabilito bottoni di navigazione
            btnAvanti.setEnabled(false);
            btnIndietro.setEnabled(false);

            // Visualizzazione dialog con esito elaborazione
            String report = "", rpr = "";
            // The dialog's owner is found by climbing four parents, so the panel must be nested
            // exactly four levels below a JFrame. Any other nesting makes the cast throw, and the
            // catch reports it after the report card is already shown.
            JFrame parent = (JFrame) this.getParent().getParent().getParent().getParent();
            EsitoControlloDialog d = new EsitoControlloDialog(parent, true);
            if (bOK) {

                //Immagazzino statistiche    
                nRiversamenti = parser.getDocument().getRiversamenti().size();
                nRiscossioni = parser.getTotaleRiscossioni();
                nAnagrafici = parser.getTotaleAnagrafici();
                nViolazioni = parser.getTotaleViolazioni();
                // The amount is divided with integer arithmetic, so the fractional part is
                // dropped. For example, 123456 becomes 1234, which the Italian currency format
                // then shows with a dot grouping the thousands.
                totaleVersato = parser.getImportoTotaleVersato() / 100;        //considero solo parte intera
                NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.ITALY);
                sTotaleVersato = nf.format(totaleVersato);

                report = getIntestazione() + getReportEsito();
                rpr = getReportNomeFile(parser.getSoutFile());
            } else {
                // The dialog gets the same header the parser received, followed by either the
                // record counts or the error breakdown. The second string is the short HTML line
                // about the output file.
                report = getIntestazione() + getReportErrori(parser);
                rpr = getReportFileNonPredisposto();
                
            }
            // The log hint is appended to both outcomes. The dialog is then placed with no
            // relative component, which centres it on screen.
            report += "\n\nPer maggiori dettagli consultare il file di log dal menu File->Apri file di log";
            d.setDescrizione(report);
            d.setNomeFile(rpr);
            d.setLocationRelativeTo(null);
            d.setVisible(true);
        } catch (Exception e) {
            setCursor(Cursor.getDefaultCursor());
            e.printStackTrace();
            Utils.showErrorMessage(e.getMessage());
            return;
        }

    }

    /**
     * Adds the parser's six counters into one total and then lists them one per line. For example,
     * 2 formal, 1 congruence, 0 structure, 0 file balance, 3 UR and 1 congruence warning give
     * Anomalie riscontrate: 7. The total counts warnings together with errors, and the listing
     * order differs from the order of the sum.
     */
    private String getReportErrori(ICIDocumentParser parser) {
        long n = parser.getTotaleErroriCongruenza()
                + parser.getTotaleErroriFormali()
                + parser.getTotaleErroriQuadraturaFile()
                + parser.getTotaleErroriQuadraturaUR()
                + parser.getTotaleErroriStruttura()
                + parser.getTotaleSegnalazioniCongruenza();
        String s = "Il controllo del file e' stato completato.\n"
        		+ "Anomalie riscontrate: "+ n + "\n";
        
        s += "Di cui:\n";
        s += "\terrori di tipo formale: " + parser.getTotaleErroriFormali()+"\n";
        s += "\terrori di congruenza: " + parser.getTotaleErroriCongruenza()+"\n";
        s += "\terrori di struttura: " + parser.getTotaleErroriStruttura()+"\n";
        s+= "\terrori di quadratura: "+ parser.getTotaleErroriQuadraturaFile()+"\n";
        s+= "\tsegnalazioni di squadratura UR: "+ parser.getTotaleErroriQuadraturaUR()+"\n";
        s+= "\tsegnalazioni di incongruenza: "+ parser.getTotaleSegnalazioniCongruenza();
        return s;
	}

	/**
	 * Plain-text header used both as the parser's intestazione and at the top of the outcome
	 * dialog. The tributo and the affidatario are written through their toString, not through a
	 * getter. Unlike the summary, this picks the supplier branch by comparing names with the
	 * Costanti values, and shows the semester line when semestreRiferimento is non-null rather
	 * than by year. The two trailing blank lines separate the header from the report that follows.
	 */
	private String getIntestazione() {
        String s = "Tributo: " + tipoFornitura + "\n";
        s += "Tipo fornitore: " + fornitore.getNome() + "\n";
        s += "Codice fiscale: " + codiceFiscale + "\n";
        s += "Tipo invio: " + tipoInvio.getNome() + "\n";
        s += "Progressivo invio: " + String.format("%02d", progressivoInvio) + "\n";
        s += "Periodo di riferimento: " + annoRiferimento + "\n";
        // semestreRiferimento is null for years before 2009 once cboAnnoRiferimentoActionPerformed
        // has run, so in that case the line is usually left out.
        if (semestreRiferimento != null) {
            s += "Semestre di riferimento: " + semestreRiferimento + "\n";
        }
        if (fornitore.getNome().equals(Costanti.COMUNE)) {
            // comune has to be set whenever the supplier name matches Costanti.COMUNE, because its
            // name and provincia are read without a null check.
            s += Costanti.COMUNE + ": " + comune.getNome() + "(" + comune.getProvincia() + ")" + "\n";
        } else if (fornitore.getNome().equals(Costanti.AFFIDATARIO)) {
            s += Costanti.AFFIDATARIO + ": " + affidatario + "\n";
        } else if (fornitore.getNome().equals(Costanti.POSTE)) {
        }

        s += "File: " + inputFile + "\n";
        s += "\n\n";
        return s;
    }

    /**
     * Builds the success report from the stored counts, printing 0 for any count still at -1. The
     * padding spaces are part of the text shown in the dialog.
     */
    private String getReportEsito() {
        String s = "Il controllo del file e' stato completato.\nSono stati elaborati:\n";
        if (nRiversamenti != -1) {
            s += "Record di tipo riversamento:      " + nRiversamenti + "\n";
        } else {
            s += "Record di tipo riversamento:      0\n";
        }
        if (nRiscossioni != -1) {
            s += "Record di tipo riscossione contabile:      " + nRiscossioni + "\n";
        } else {
            s += "Record di tipo riscossione contabile:      0\n";
        }
        if (nAnagrafici != -1) {
            s += "Record di tipo anagrafico:  " + nAnagrafici + "\n";
        } else {
            s += "Record di tipo anagrafico:  0\n";
        }
        if (nViolazioni != -1) {
            s += "Record di tipo violazione:      " + nViolazioni + "\n";
        } else {
            s += "Record di tipo violazione:      0\n";
        }
        s += "Per un importo totale pari a: " + sTotaleVersato;
        return s;
    }


    /**
     * Wraps the output path in HTML, with the name in bold, for the dialog's file line.
     */
    private String getReportNomeFile(String file) {
        String s = "<html>E' stato predisposto nel formato previsto per l'invio telematico il file: ";
        s += "<b>" + file + "</b>";
        s += "</html>";
        return s;
    }

    /**
     * Fixed HTML line used in place of the file name when the parse reports errors.
     */
    private String getReportFileNonPredisposto() {
        String s = "<html><b>Il file per l'invio telematico non e' stato predisposto</b></html>";
        return s;
    }
    
    /**
     * Exposes the CardLayout panel that holds the step cards. A caller that shows a card this way
     * should also update currentView through setCurrentView.
     */
    public javax.swing.JPanel getContainer() {
        return container;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel affidatarioPanel;
    private javax.swing.JButton btnAvanti;
    private javax.swing.JButton btnIndietro;
    private javax.swing.JButton btnSfoglia;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JComboBox cboAffidatario;
    private javax.swing.JComboBox cboAnnoRiferimento;
    /**
     * Holds Comune objects, or a String while the combo is editable and the user confirms typed
     * text. cboComuneActionPerformed handles both kinds.
     */
    private javax.swing.JComboBox cboComune;
    private javax.swing.JComboBox cboFornitore;
    private javax.swing.JComboBox cboProvincia;
    private javax.swing.JComboBox cboSemestreRiferimento;
    private javax.swing.JComboBox cboTipoFornitura;
    private javax.swing.JComboBox cboTipoInvio;
    private javax.swing.JCheckBox chkAbilitaComune;
    private javax.swing.JPanel comunePanel;
    /**
     * Uses CardLayout, with the cards home, fornitura, comune, affidatario, file, riepilogo and
     * report.
     */
    private javax.swing.JPanel container;
    private javax.swing.JPanel datiAffidatarioPanel;
    private javax.swing.JPanel datiComunePanel;
    private javax.swing.JPanel datiFilePanel;
    private javax.swing.JPanel datiFornituraPanel;
    private javax.swing.JPanel datiPeriodoRiferimentoPanel;
    private javax.swing.JPanel datiRiepilogoPanel;
    private javax.swing.JPanel filePanel;
    private javax.swing.JPanel fornituraPanel;
    private org.jdesktop.swingx.JXHeader headerAffidatario;
    private org.jdesktop.swingx.JXHeader headerComune;
    private org.jdesktop.swingx.JXHeader headerFile;
    private org.jdesktop.swingx.JXHeader headerFornitura;
    private org.jdesktop.swingx.JXHeader headerReport;
    private org.jdesktop.swingx.JXHeader headerRiepilogo;
    /**
     * The first card shown, and the one nuovoInvio returns to.
     */
    private HomePanel homePanel;
    private javax.swing.JLabel lblAffidatario;
    private javax.swing.JLabel lblAnnoRiferimento;
    private javax.swing.JLabel lblCodiceCatastale;
    private javax.swing.JLabel lblCodiceFiscale;
    private javax.swing.JLabel lblComune;
    private javax.swing.JLabel lblFornitore;
    private javax.swing.JLabel lblInputFile;
    private javax.swing.JLabel lblProgressivoInvio;
    private javax.swing.JLabel lblProtocollo;
    private javax.swing.JLabel lblProvincia;
    /**
     * Receives the HTML outcome text written by createDCMFile.
     */
    private javax.swing.JLabel lblReport;
    private javax.swing.JLabel lblRiepilogo;
    private javax.swing.JLabel lblSemestreRiferimento;
    private javax.swing.JLabel lblTipoFornitura;
    private javax.swing.JLabel lblTipoInvio;
    private javax.swing.JPanel reportPanel;
    private javax.swing.JPanel riepilogoPanel;
    /**
     * Its value is read as an Integer in the forward step and stored in progressivoInvio.
     */
    private javax.swing.JSpinner spnProgressivoInvio;
    private org.jdesktop.swingx.JXTitledPanel titledPanel;
    private javax.swing.JTextField txtCodiceCatastale;
    private javax.swing.JTextField txtCodiceFiscale;
    private javax.swing.JTextField txtInputFile;
    private javax.swing.JFormattedTextField txtProtocollo;
    // End of variables declaration//GEN-END:variables
}
