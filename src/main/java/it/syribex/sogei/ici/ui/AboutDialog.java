package it.syribex.sogei.ici.ui;

public class AboutDialog extends javax.swing.JDialog {

	/** Creates new form AboutDialog */
	public AboutDialog(java.awt.Frame parent, boolean modal) {
		// The modal argument is passed to super, but initComponents then calls setModal(true), so
		// the dialog ends up modal either way.
		super(parent, modal);
		initComponents();
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {
		lblLogo = new javax.swing.JLabel();
		lblTitolo = new javax.swing.JLabel();
		lblCopyright = new javax.swing.JLabel();
		btnOK = new javax.swing.JButton();
		lblVersione = new javax.swing.JLabel();

		// Closing from the title bar disposes of the dialog without ending the JVM.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Informazioni su PIDI");
		setModal(true);
		setResizable(false);
		lblLogo.setBackground(java.awt.Color.white);
		// If the image is not on the classpath, getResource returns null and the icon cannot be
		// built.
		lblLogo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/syribex/sogei/ici/images/sogei-01.gif")));
		lblLogo.setOpaque(true);
		// Style 1 is Font.BOLD, at size 14.
		lblTitolo.setFont(new java.awt.Font("DejaVu Sans", 1, 14));
		lblTitolo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		lblTitolo.setText("Predisposizione Invio Dati ICI ed ISCOP");
		lblCopyright.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		lblCopyright.setText("Copyright(c) Acme Software - 2010");
		btnOK.setText("OK");
		btnOK.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnOKActionPerformed(evt);
			}
		});
		lblVersione.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		lblVersione.setText("Versione 2.0");

		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Each label stretches from 429 pixels up to Short.MAX_VALUE. The OK button is fixed at 81
		// pixels and is pushed to the right by a gap of at least 336.
		layout.setHorizontalGroup(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(lblLogo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 429, Short.MAX_VALUE).add(
				org.jdesktop.layout.GroupLayout.TRAILING,
				layout.createSequentialGroup().addContainerGap(336, Short.MAX_VALUE).add(btnOK, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 81, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addContainerGap())
				.add(lblVersione, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 429, Short.MAX_VALUE).add(lblTitolo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 429, Short.MAX_VALUE).add(lblCopyright,
						org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 429, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
				layout.createSequentialGroup().add(lblLogo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 75, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(
						org.jdesktop.layout.LayoutStyle.RELATED).add(lblTitolo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(
						org.jdesktop.layout.LayoutStyle.RELATED).add(lblVersione).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(lblCopyright).add(28, 28, 28).add(btnOK).addContainerGap()));
		// pack sizes the dialog to the preferred sizes the layout computes.
		pack();
	}

	// </editor-fold>//GEN-END:initComponents

	private void btnOKActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_btnOKActionPerformed
		// dispose calls no windowClosing listeners, so pressing OK does not run the System.exit
		// that main adds.
		dispose();
	}// GEN-LAST:event_btnOKActionPerformed

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		// The dialog is built and shown on the event dispatch thread.
		java.awt.EventQueue.invokeLater(new Runnable() {

			@Override
			public void run() {
				// The parent JFrame is never shown.
				AboutDialog dialog = new AboutDialog(new javax.swing.JFrame(), true);
				dialog.addWindowListener(new java.awt.event.WindowAdapter() {

					@Override
					public void windowClosing(java.awt.event.WindowEvent e) {
						System.exit(0);
					}
				});
				// The dialog is modal, so setVisible blocks inside run until it is closed.
				dialog.setVisible(true);
			}
		});
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton btnOK;
	private javax.swing.JLabel lblCopyright;
	private javax.swing.JLabel lblLogo;
	private javax.swing.JLabel lblTitolo;
	private javax.swing.JLabel lblVersione;
	// End of variables declaration//GEN-END:variables
}
