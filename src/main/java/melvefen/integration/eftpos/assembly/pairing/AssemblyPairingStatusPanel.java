/*
 * Builds and updates a small status form for one virtual EFTPOS device: read-only fields for its
 * label, IP address and pairing status, plus one pair/unpair button. initGUI lays out the form and
 * fills it through setData, which needs initGUI to have created the fields first; setStatus and
 * setPairButtonText change text afterwards. A click only emits the pair signal, so any pairing
 * work lies with whatever is connected to it.
 */
package melvefen.integration.eftpos.assembly.pairing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.internationalization.Internationalization;
import melvefen.signals.Signal;
import melvefen.signals.Signals;

public class AssemblyPairingStatusPanel extends JPanel implements ActionListener {
    //Gui Components.
    private JPanel centerPanel;
    private JTextField posIdText = null;
    private JTextField eftposAddressText = null;
    private JButton pairButton = null;
    private JTextField statusLabel = null;

    /**
     * Emitted with no arguments on each click of the pair button; neither the action command nor
     * the button text travels with it.
     */
    Signal<?, ?, ?, ?, ?> pair = Signals.createSignal();

    private String getStringFor(String key) {
        return Internationalization.getLiteralFor(key);
    }

    /**
     * removeAll and revalidate clear any earlier build, so calling this again replaces the form
     * rather than adding a second copy.
     */
    void initGUI(VirtualEftpos eftpos) {
        removeAll();
        revalidate();
        setLayout(new GridBagLayout());
        JPanel eastPanel = new JPanel();
        JPanel westPanel = new JPanel();
        centerPanel = new JPanel();

        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0.00, 1.00
                , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 10, 5, 5), 0, 0);
        add(eastPanel, gbc);

        // The three outer cells have horizontal weights 0, 0.90 and 0.10, so spare width goes 90%
        // to the form in columns 1 to 4 and 10% to the empty panel in column 5.
        gbc = new GridBagConstraints(1, 0, 4, 1, 0.90, 1.00
                , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 10, 5, 5), 0, 0);
        add(centerPanel, gbc);

        gbc = new GridBagConstraints(5, 0, 1, 1, 0.10, 1.00
                , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 10, 5, 5), 0, 0);
        add(westPanel, gbc);

        centerPanel.setLayout(new GridBagLayout());

        // Each row puts a label at natural size in column 0 and a value spanning columns 1 to 3
        // that stretches sideways.
        gbc = new GridBagConstraints(0, 0, 1, 1, 0.00, 0.00
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0);
        JLabel posIdLabel = new JLabel();
        posIdLabel.setText(getStringFor("POS_ID"));
        centerPanel.add(posIdLabel, gbc);

        gbc = new GridBagConstraints(1, 0, 3, 1, 0.90, 0.00
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 5), 0, 0);
        posIdText = new JTextField();
        posIdText.setEditable(false);
        centerPanel.add(posIdText, gbc);

        gbc = new GridBagConstraints(0, 1, 1, 1, 0.00, 0.00
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0);
        JLabel eftposAddressLabel = new JLabel();
        eftposAddressLabel.setText(getStringFor("EFTPOS_ADDRESS"));
        centerPanel.add(eftposAddressLabel, gbc);

        gbc = new GridBagConstraints(1, 1, 3, 1, 0.90, 0.00
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 5), 0, 0);
        eftposAddressText = new JTextField();
        eftposAddressText.setEditable(false);
        centerPanel.add(eftposAddressText, gbc);

        gbc = new GridBagConstraints(0, 2, 1, 1, 0.00, 0.00
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0);
        JLabel statusTextLabel = new JLabel(getStringFor("STATUS"));
        centerPanel.add(statusTextLabel, gbc);

        gbc = new GridBagConstraints(1, 2, 3, 1, 0.90, 0.00
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 5), 0, 0);
        statusLabel = new JTextField();
        statusLabel.setEditable(false);
        centerPanel.add(statusLabel, gbc);

        gbc = new GridBagConstraints(0, 3, 1, 1, 0.00, 0.00
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0);
        JLabel fillLabel2 = new JLabel("");
        centerPanel.add(fillLabel2, gbc);

        gbc = new GridBagConstraints(1, 3, 3, 1, 0.90, 0.00
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 5), 0, 0);
        pairButton = new JButton(getStringFor("PAIR"));
        // Starts as the PAIR key; setPairButtonText later replaces it with whatever key it is
        // given.
        pairButton.setActionCommand("PAIR");
        pairButton.setName("PAIRBUTTON");
        statusLabel.setName("STATUSTEXT");

        pairButton.addActionListener(this);
        centerPanel.add(pairButton, gbc);

        //set text as not editable
        posIdText.setEditable(false);
        eftposAddressText.setEditable(false);
        // Fills the new fields at once, so eftpos must be non-null here.
        setData(eftpos);
    }

    /**
     * A paired device gets an UNPAIR button and a trying-to-connect status, otherwise PAIR and
     * not-paired. Only the button label changes; its action command keeps its last value.
     */
    void setData(VirtualEftpos eftpos) {
        posIdText.setText(eftpos.getLabel());
        eftposAddressText.setText(eftpos.getIpAddress());
        if (eftpos.isAlreadyPaired()) {
            pairButton.setText(getStringFor("UNPAIR"));
            setStatus(getStringFor("PAIRED_TRYING_TO_CONNECT"));
        } else {
            pairButton.setText(getStringFor("PAIR"));
            setStatus(getStringFor("NOT_PAIRED"));
        }
    }

    protected void setStatus(String statusMessage) {
        statusLabel.setText(statusMessage);
    }

    /**
     * pairText serves as the lookup key for the label and, unchanged, as the action command; e.g.
     * "UNPAIR" gives the localized unpair text and command "UNPAIR".
     */
    public void setPairButtonText(String pairText) {
        pairButton.setText(getStringFor(pairText));
        pairButton.setActionCommand(pairText);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The action command is not checked, so pair and unpair clicks look the same to listeners.
        if (e.getSource() == pairButton) {
            pair.emit();
        }
    }
}
