package it.syribex.sogei.ici.ui;

/**
 * Outcome of a check: the report as plain text (lines and tabs kept) and, below it, one HTML line
 * with the name of the file made for the send, or the word that none was made.
 */
public class EsitoControlloDialog extends javax.swing.JDialog {

	/**
	 * When modal is true, setVisible(true) on this dialog blocks the caller until the dialog is
	 * disposed.
	 */
	public EsitoControlloDialog(javax.swing.JFrame parent, boolean modal) {
		super(parent, modal);
		initComponents();
	}

	private void initComponents() {
		scrDescrizione = new javax.swing.JScrollPane();
		txtDescrizione = new javax.swing.JTextArea();
		lblNomeFile = new javax.swing.JLabel();
		btnOK = new javax.swing.JButton();
		javax.swing.JPanel buttonPanel = new javax.swing.JPanel();

		// Closing the window has the same effect as the OK button: the dialog is disposed.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Esito del controllo");
		txtDescrizione.setEditable(false);
		txtDescrizione.setFont(new java.awt.Font("DejaVu Sans", 0, 12));
		txtDescrizione.setRows(20);
		txtDescrizione.setColumns(60);
		scrDescrizione.setViewportView(txtDescrizione);
		lblNomeFile.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
		btnOK.setText("OK");
		btnOK.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				dispose();
			}
		});
		buttonPanel.add(btnOK);

		// BorderLayout gives NORTH its preferred height, so the report keeps its 20 rows and any
		// extra height goes to the file-name label in CENTER.
		getContentPane().add(scrDescrizione, java.awt.BorderLayout.NORTH);
		getContentPane().add(lblNomeFile, java.awt.BorderLayout.CENTER);
		getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);
		pack();
	}

	public void setDescrizione(String descrizione) {
		txtDescrizione.setText(descrizione);
		// Moves the view back to the first line, because after setText the caret can sit at the
		// end of the report.
		txtDescrizione.setCaretPosition(0);
	}

	public void setNomeFile(String nomeFile) {
		lblNomeFile.setText(nomeFile);
		// Packs again because the label's preferred width depends on the text just set.
		pack();
	}

	private javax.swing.JButton btnOK;
	private javax.swing.JLabel lblNomeFile;
	private javax.swing.JScrollPane scrDescrizione;
	private javax.swing.JTextArea txtDescrizione;
}
