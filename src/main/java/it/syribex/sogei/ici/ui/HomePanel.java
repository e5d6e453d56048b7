/*
 * Builds the wizard's opening card by layout alone: a header with title and description on top,
 * and an empty tinted panel filling the rest. The constructor adds no listeners.
 */
package it.syribex.sogei.ici.ui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXHeader;

/**
 * The wizard's first card: what the program does, and the button that starts it.
 */
public class HomePanel extends JPanel {

    public HomePanel() {
        JXHeader headerHome = new JXHeader();
        JPanel datiHomePanel = new JPanel();

        setLayout(new BorderLayout());
        setBackground(new java.awt.Color(209, 225, 231));
        headerHome.setTitle("Predisposizione Invio Dati ICI ed ISCOP");
        headerHome.setTitleFont(new java.awt.Font("DejaVu Sans", 1, 14));
        headerHome.setDescription("Il programma controlla il file dei versamenti ICI o ISCOP e predispone il file per l'invio telematico. "
                + "Premere il pulsante <Avanti> per iniziare");
        headerHome.setDescriptionFont(new java.awt.Font("DejaVu Sans", 0, 14));
        datiHomePanel.setBackground(new java.awt.Color(225, 238, 247));
        // The border is painted in this card's own background colour, so the inner panel shows as
        // a lighter block inset 12 pixels on each side.
        datiHomePanel.setBorder(BorderFactory.createMatteBorder(12, 12, 12, 12, getBackground()));

        add(headerHome, BorderLayout.NORTH);
        add(datiHomePanel, BorderLayout.CENTER);
    }
}
