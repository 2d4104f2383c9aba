/*
 * Collects a pairing code from the user and pairs the terminal with one EFTPOS device when the
 * pair button is clicked. The click handler builds a request from the business name, the
 * terminal's name, a fixed vendor name and the device's merchant ID. It sends that request, the
 * typed code and the device's IP address to the shared integration processor, reports success or
 * failure in a dialog, and then closes the window that holds the panel.
 */
package melvefen.integration.eftpos.smartpay.pairing;

import au.com.melvefen.gui.GuiHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.database.misc.BusinessInfo;
import melvefen.gui.FieldPanelBuilder;
import melvefen.integration.eftpos.smartpay.SmartpayIntegrationProcessor;
import melvefen.integration.eftpos.smartpay.request.SmartpayRequest;
import melvefen.integration.eftpos.smartpay.response.SmartpayPairResponse;
import melvefen.signals.Signal;
import melvefen.signals.Signals;

public class SmartpayPairingPanel extends JPanel implements ActionListener{


	private JTextField pairCodeField;
	private final VirtualEftpos eftpos;
	private JButton pairButton;
	private GuiHandler ui;
	Signal cancelSignal = Signals.createSignal();
	private Terminal terminal;

	/**
	 * The panel that will perform the actual Pairing with the Smartpay device
	 */
	SmartpayPairingPanel(VirtualEftpos context, Terminal t, GuiHandler ui) {
		this.ui = ui;
		// This runs before eftpos and terminal are assigned, which works because building the
		// controls never reads them; they are only read later, when the button is clicked.
		setupComponents();
		eftpos = context;
		terminal = t;
	}

	/**
	 * Sets up the user controls for this pairing operation
	 */
	private void setupComponents(){
		this.setLayout(new BorderLayout());

		//Definition of fields for the layout component
		FieldPanelBuilder builder = new FieldPanelBuilder();

		//Pairing Code for this Smartpay device
		pairCodeField = new JTextField(10);
		pairCodeField.setName("");
		pairCodeField.setEditable(true);
		builder.addRow("Pairing Code",pairCodeField);

		pairButton = new JButton("Perform Pair");
		pairButton.setVisible(true);
		// The panel is its own listener, so actionPerformed checks the event source before acting.
		pairButton.addActionListener(this);

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(pairButton);
		buttonPanel.setAlignmentX(Component.RIGHT_ALIGNMENT);

		builder.addRow(buttonPanel);
		this.add(builder.getPanel(),BorderLayout.CENTER);

	}


	@Override
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if (source == pairButton) {

			SmartpayRequest pReq = new SmartpayRequest();
			pReq.setPOSBusinessName(BusinessInfo.getInstance().getName());
			pReq.setPOSRegisterName(terminal.getName());
			pReq.setPOSVendorName("MelveFen");
			pReq.setPOSRegisterID(eftpos.getMerchantId());

			// The pair call is made directly inside the click handler, so the handler shows no
			// dialog and does not close the window until the call returns.
			SmartpayPairResponse res = SmartpayIntegrationProcessor.getInstance().doPair(pReq, pairCodeField.getText(), eftpos.getIpAddress());

			// A null response is treated as a failure and gets a generic message, because there is
			// no error text to show.
			if (res == null || res.getError() != null) {

				ui.displayErrorDialog("Pairing Failed", res != null ? res.getError() : "Unknown Error, Check Logs", null);

			} else {
				ui.displayOkDialog("Pairing Successful", "EFTPOS Paired");
			}
			
			
			// The window is closed after both success and failure, so a failed attempt means
			// opening the pairing screen again.
			JComponent comp = (JComponent) event.getSource();
			Window win = SwingUtilities.getWindowAncestor(comp);
			win.dispose();
		}

	}



}
