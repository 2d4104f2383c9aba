package melvefen.integration.eftpos.smartpay.pairing;

import au.com.melvefen.gui.GuiHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.VirtualEftpos;

/**
 * @class SmartpayEftposPairingScreen pairs the MelveFen terminal 
 * with a single Smartpay EFTPOS device
 */
public class SmartpayEftposPairingScreen {

	//The panel that contains this screen
	private JPanel guiPanel;
	
	//The UI Panel that will contain all GUI elements
	private SmartpayPairingPanel pairingPanel;

	/**
	 * Sets up the pairing GUI for this Smartpay device with the terminal
	 * 
	 * @param handler the GUI that will receive blocking updates from this screen
	 */
	public SmartpayEftposPairingScreen(GuiHandler handler, VirtualEftpos eftpos, Terminal terminal) {
		// 200x80 is only the preferred size; the BorderLayout stretches the pairing panel to fill
		// whatever space the dialog gives it.
		guiPanel = new JPanel(new BorderLayout());
		guiPanel.setPreferredSize(new Dimension(200, 80));

		// The pairing panel closes its own window after a pair attempt, so this screen keeps no
		// reference for closing the dialog.
		pairingPanel = new SmartpayPairingPanel(eftpos, terminal, handler);

		guiPanel.add(pairingPanel, BorderLayout.CENTER);
		handler.displayBlockingDialog(guiPanel);
	}
}
