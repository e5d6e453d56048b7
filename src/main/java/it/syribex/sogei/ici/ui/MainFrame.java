/*
 * Builds the application's main window: an InputPanel fills the centre, and a menu bar holds the
 * File and Aiuto menus, whose items forward to private handler methods. The constructor builds the
 * widgets, then attaches a JavaHelp broker to the Indice item only if the help set loads. Nuovo
 * and Apri file di log both work through inputPanel: the first calls nuovoInvio, the second asks
 * the panel for the log file name and passes it to executeCommand, which picks an editor command
 * from the os.name property. main creates and shows the frame on the Swing event thread.
 */
package it.syribex.sogei.ici.ui;

import it.syribex.sogei.ici.util.Utils;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

public class MainFrame extends JFrame {

    /**
     * initComponents must run first, because the help listener below is added to mnuAiutoIndice,
     * and that field is still null until initComponents creates it.
     */
    public MainFrame() {
        initComponents();
        HelpSet hs = getHelpSet("ICIOnLine.hs");
        // Without the help set the window opens all the same, and Indice does nothing.
        if (hs != null) {
            HelpBroker hb = hs.createHelpBroker();
            // Choosing Indice then opens the help set through this broker.
            mnuAiutoIndice.addActionListener(new CSH.DisplayHelpFromSource(hb));
        }
    }

    /**
     * Every widget is created before any is configured, so each listener and menu add below finds
     * its field already set; pack at the end sizes the frame to its contents.
     */
    private void initComponents() {

        inputPanel = new InputPanel();
        menuBar = new JMenuBar();
        mnuFile = new JMenu();
        mnuFileNuovo = new JMenuItem();
        mnuFileSeparator = new JSeparator();
        mnuFileApriLog = new JMenuItem();
        jSeparator1 = new JSeparator();
        mnuFileEsci = new JMenuItem();
        mnuAiuto = new JMenu();
        mnuAiutoIndice = new JMenuItem();
        mnuAiutoAbout = new JMenuItem();

        // Closing the window ends the JVM, the same as Esci.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Predisposizione Invio Dati ICI ed ISCOP");
        // In the centre of the BorderLayout the panel gets all the space the menu bar leaves free.
        getContentPane().add(inputPanel, BorderLayout.CENTER);

        mnuFile.setText("File");
        // Ctrl+N runs Nuovo from the keyboard.
        mnuFileNuovo.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_N, InputEvent.CTRL_MASK));
        mnuFileNuovo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/syribex/sogei/ici/images/new16.png"))); // NOI18N
        mnuFileNuovo.setText("Nuovo");
        mnuFileNuovo.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuFileNuovoActionPerformed(evt);
            }
        });
        mnuFile.add(mnuFileNuovo);
        mnuFile.add(mnuFileSeparator);

        mnuFileApriLog.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/syribex/sogei/ici/images/open16.png"))); // NOI18N
        mnuFileApriLog.setText("Apri file di log");
        mnuFileApriLog.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuFileApriLogActionPerformed(evt);
            }
        });
        mnuFile.add(mnuFileApriLog);
        mnuFile.add(jSeparator1);

        // Ctrl+E runs Esci.
        mnuFileEsci.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_E, InputEvent.CTRL_MASK));
        mnuFileEsci.setText("Esci");
        mnuFileEsci.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                mnuFileEsciActionPerformed(evt);
            }
        });
        mnuFile.add(mnuFileEsci);

        menuBar.add(mnuFile);

        mnuAiuto.setText("Aiuto");
        // No listener is added here, because the constructor adds one only when the help set was
        // found.
        mnuAiutoIndice.setText("Indice...");
        mnuAiuto.add(mnuAiutoIndice);

        mnuAiutoAbout.setText("Informazione su...");
        mnuAiutoAbout.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                mnuAiutoAboutActionPerformed(evt);
            }
        });
        mnuAiuto.add(mnuAiutoAbout);

        menuBar.add(mnuAiuto);

        setJMenuBar(menuBar);
        // The size from pack is only the starting point, because main maximizes the frame before
        // showing it.
        pack();
    }

    private void mnuFileEsciActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuFileEsciActionPerformed
        // Exits at once with status 0, without any check on the panel's data.
        System.exit(0);
    }//GEN-LAST:event_mnuFileEsciActionPerformed

    private void mnuFileNuovoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuFileNuovoActionPerformed
        // Nothing changes in the frame itself; the work is done by inputPanel.nuovoInvio.
        inputPanel.nuovoInvio();
    }//GEN-LAST:event_mnuFileNuovoActionPerformed

    private void mnuAiutoAboutActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuAiutoAboutActionPerformed
        // The true argument makes the dialog modal, so setVisible blocks until it is closed; a
        // null argument to setLocationRelativeTo centres it on the screen.
        AboutDialog d = new AboutDialog(this, true);
        d.setLocationRelativeTo(null);
        d.setVisible(true);
    }//GEN-LAST:event_mnuAiutoAboutActionPerformed

    private void mnuFileApriLogActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuFileApriLogActionPerformed
        String fileName = inputPanel.getNomeFileLog();
        // A null name means there is no log to open, so the handler returns before the cursor
        // changes.
        if (fileName == null) {
            return;
        }

        File f = new File(inputPanel.getNomeFileLog());
        // The wait cursor stays while executeCommand starts the editor process. Any failure,
        // including the no-editor exception, is shown with Utils.showErrorMessage, and then the
        // default cursor comes back.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            executeCommand(f.getAbsolutePath());
        } catch (Exception e) {
            Utils.showErrorMessage(e.getMessage());
        }
        setCursor(Cursor.getDefaultCursor());
    }//GEN-LAST:event_mnuFileApriLogActionPerformed

    /**
     * Ricerca l'HelpSet di nome assegnato
     *
     * @param helpsetfile - Stringa contenente il nome del file HelpSet
     * @return HelpSet individuato, oppure null se non trovato
     */
    private HelpSet getHelpSet(String helpsetfile) {
        // If locating or loading the help set throws, the exception is caught and printed, and hs
        // stays null, which the constructor reads as no help.
        HelpSet hs = null;
        // individua la posizione di HelpSet file
        ClassLoader cl = this.getClass().getClassLoader();
        try {
            URL hsURL = HelpSet.findHelpSet(cl, helpsetfile);
            hs = new HelpSet(null, hsURL);
        } catch (Exception ee) {
            // Gestione delle eccezioni
            System.out.println("HelpSet: " + ee.getMessage());
            System.out.println("HelpSet: " + helpsetfile + " not found");
        }

        return hs;
    }

    /**
     * Apre un documento specificato attraverso il corretto editor installato
     * sul sistema.
     *
     * @param path percorso del documento da aprire
     * @throws Exception se il comando non può essere eseguito
     */
    public void executeCommand(String path) throws Exception {
        // cmd stays empty on any branch that does not set it, so the final exec then runs
        // nothing, and an Exception is thrown instead.
        String cmd = "";
        String completePath = path;

        // The os.name tests run in order and the first match wins. The first two branches leave a
        // command that ends in an opening quote and add the closing quote to the path, so the
        // final exec gets, for example, cmd.exe /C start wordpad "C:\log\a.txt".
        String os = System.getProperty("os.name");
        if (os.equalsIgnoreCase("Windows 95") || os.equalsIgnoreCase("Windows 98")
                || os.equalsIgnoreCase("Windows Me")) {
            cmd = "start wordpad \"";
            completePath = completePath + "\"";
        } else if (os.equalsIgnoreCase("Windows NT") || os.equalsIgnoreCase("Windows 2000")
                || os.equalsIgnoreCase("Windows 2003") || os.equalsIgnoreCase("Windows XP")) {
            cmd = "cmd.exe /C start wordpad \"";
            completePath = completePath + "\"";
        } else if (os.startsWith("Windows NT") && System.getProperty("os.version").equals("6.0")
                || os.startsWith("Windows Vista")) {
            cmd = "cmd.exe /C start wordpad \"";
            completePath = completePath + "\"";
        } else if (os.contains("Windows")) {
            String[] cmds = new String[2];
            String systemPath = System.getenv("ProgramFiles") + "\\Windows NT";
            File file = new File(systemPath);
            String[] dirs = file.list();
            boolean found = false;
            for (int i = 0; i < dirs.length; i++) {
                String s = "\\" + dirs[i] + "\\wordpad.exe";
                File wpd = new File(systemPath + s);
                if (wpd.exists()) {
                    cmds[0] = wpd.getAbsolutePath();
                    found = true;
                    break;
                }
            }
            if (found) {
                cmds[1] = completePath;
                Runtime r = Runtime.getRuntime();
                r.exec(cmds);
                return;
            }
        } else if (os.toLowerCase().contains("mac os x")) {
            System.out.println("Siamo qui");
            String[] cmds = new String[2];
            cmds[0] = "open";
            cmds[1] = completePath;
            Runtime r = Runtime.getRuntime();
            r.exec(cmds);
            return;
        } else if (os.equalsIgnoreCase("Linux")) {
            String[] cmds = new String[2];
            cmds[0] = "gedit";
            cmds[1] = completePath;
            Runtime r = Runtime.getRuntime();
            r.exec(cmds);
            return;
        }
        if (cmd.length() == 0) {
            throw new Exception("Nessun editor disponibile per aprire il file " + completePath);
        }
        Runtime r = Runtime.getRuntime();
        // The single-string exec splits cmd plus completePath on whitespace into the program and
        // its arguments.
        r.exec(cmd + completePath);
    }

    public static void main(String args[]) {

        // All Swing work runs on the event dispatch thread.
        java.awt.EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                try {
                    // The look and feel is set before the frame is created so that its components
                    // use it; on failure only the stack trace is printed, and the default look
                    // stays.
                    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MainFrame frame = new MainFrame();
                try {
                    // A missing or unreadable icon only prints a trace; the frame is still shown.
                    BufferedImage icon = ImageIO.read(this.getClass().
                            getResource("/it/syribex/sogei/ici/images/df_app_icona_dsktp.jpg"));
                    frame.setIconImage(icon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Maximized before setVisible so the window opens full screen.
                frame.setExtendedState(Frame.MAXIMIZED_BOTH);
                frame.setVisible(true);
            }
        });
    }

    /**
     * The panel owns the entered data and the log file name that the menu handlers ask for.
     */
    private InputPanel inputPanel;
    private JSeparator jSeparator1;
    private JMenuBar menuBar;
    private JMenu mnuAiuto;
    private JMenuItem mnuAiutoAbout;
    private JMenuItem mnuAiutoIndice;
    private JMenu mnuFile;
    private JMenuItem mnuFileApriLog;
    private JMenuItem mnuFileEsci;
    private JMenuItem mnuFileNuovo;
    private JSeparator mnuFileSeparator;
}
