/*
 * A Swing panel shows pairing progress in a wide centre column between two spacer columns, with
 * three buttons whose clicks are forwarded as yes, no and cancel signals. Each setup method
 * rebuilds the centre column for one stage: a status line with Cancel, a result message with a
 * single Ok button, or a confirmation code with a prompt and No and Yes buttons. The same status
 * field and buttons are moved between these layouts, so listeners are attached once when the panel
 * is built.
 */
package melvefen.integration.eftpos.assembly.pairing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import melvefen.internationalization.Internationalization;
import melvefen.signals.Signal;
import melvefen.signals.Signals;

/**
 * Graphical Panel used to display the state of pairing.
 */
class AssemblyPairingPanel extends JPanel implements ActionListener {
	/**
	 * Emitted from actionPerformed; the owning screen connects handlers to them.
	 */
	Signal yesSignal = Signals.createSignal();
	Signal noSignal = Signals.createSignal();
	Signal cancelSignal = Signals.createSignal();

	/**
	 * Read-only and reused by every layout as the top row.
	 */
	private JTextField statusField;

	private JPanel centerPanel;

	private JButton yesButton;
	private JButton noButton;
	private JButton cancelButton;

	AssemblyPairingPanel() {
		setupComponents();
	}

	/**
	 * The buttons are created once and reused, so each gets its listener here and only here.
	 */
	private void setupComponents() {
		createThreeBlockPanel();

		statusField = new JTextField();
		statusField.setName("STATUSTEXT");
		statusField.setEditable(false);
		
		yesButton = new JButton(Internationalization.getLiteralFor("YES_IT_MATCHES"));
		yesButton.setName("YES_BUTTON");
		yesButton.setActionCommand("YES");

		noButton = new JButton(Internationalization.getLiteralFor("NO_IT_DOESNT"));
		noButton.setActionCommand("NO");
		noButton.setName("NO_BUTTON");

		cancelButton = new JButton(Internationalization.getLiteralFor("CANCEL"));
		cancelButton.setActionCommand("NO");
		cancelButton.setName("CANCEL_BUTTON");

		yesButton.addActionListener(this);
		noButton.addActionListener(this);
		cancelButton.addActionListener(this);
	}

	/**
	 * Three cells in one row share spare width by weights 0.2, 0.6 and 0.2, so the centre column
	 * takes about three fifths.
	 */
	private void createThreeBlockPanel() {
		setLayout(new GridBagLayout());
		JPanel eastPanel = new JPanel();
		JPanel westPanel = new JPanel();

		centerPanel = new JPanel();

		GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 0.2, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(5, 10, 5, 5), 0, 0);
		add(eastPanel, constraints);

		constraints = new GridBagConstraints(1, 0, 4, 1, 0.6, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(5, 10, 5, 5), 0, 0);
		add(centerPanel, constraints);

		constraints = new GridBagConstraints(5, 0, 1, 1, 0.2, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(5, 10, 5, 5), 0, 0);
		add(westPanel, constraints);
	}

	/**
	 * A three-row grid holding the status text and Cancel, leaving the third row empty.
	 */
	void setupForConnectingAndNegotiating(String statusText) {
		centerPanel.setLayout(new GridLayout(3, 1, 100, 0));
		centerPanel.add(statusField);
		statusField.setText(statusText);
		centerPanel.add(cancelButton);
	}

	/**
	 * The Yes button is relabelled Ok and wrapped in a flow-layout panel so it keeps its natural
	 * size instead of filling the grid cell.
	 */
	void setupForSuccessFailedPanel(String message) {
		centerPanel.removeAll();
		centerPanel.setLayout(new GridLayout(3, 1, 100, 0));

		centerPanel.add(statusField);
		statusField.setText(message);
		
		JPanel buttons = new JPanel();
		yesButton.setText("Ok");
		buttons.add(yesButton);
		centerPanel.add(buttons);
	}

	/**
	 * Four rows: a fixed localised heading, the code, the prompt, then the buttons. When
	 * showNoButton is false only Cancel is shown.
	 */
	void setupConfirmPanel(String confirmationCode, String prompt, boolean showNoButton) {
		centerPanel.removeAll();

		centerPanel.setLayout(new GridLayout(4, 1, 100, 0));

		statusField.setText(Internationalization.getLiteralFor("MATCH_CODE_EFTPOS"));

		JLabel code = new JLabel();
		code.setText(confirmationCode);
		centerTextInLabel(code);
		JLabel promptLabel = new JLabel();
		promptLabel.setText(prompt);
		centerTextInLabel(promptLabel);

		centerPanel.add(statusField);
		centerPanel.add(code);
		centerPanel.add(promptLabel);
		if (showNoButton) {
			JPanel buttonPanel = new JPanel();
			// No, an empty spacer and Yes fill three equal cells 30 pixels apart.
			buttonPanel.setLayout(new GridLayout(1, 3, 30, 0));
			buttonPanel.add(noButton);
			buttonPanel.add(new JLabel());
			buttonPanel.add(yesButton);
			centerPanel.add(buttonPanel);
		} else {
			centerPanel.add(cancelButton);
		}
	}

	private void centerTextInLabel(JLabel label) {
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setHorizontalTextPosition(SwingConstants.CENTER);

	}

	/**
	 * The source is compared by identity, so action commands play no part and clicks from other
	 * components are ignored.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if (source == yesButton){
			yesSignal.emit();
		} else if (source == noButton)	{
			noSignal.emit();
		} else if (source == cancelButton) {
			cancelSignal.emit();
		}
	}
}
