/*
 * Asks the operator, through a blocking three-choice dialog, how to settle a transaction whose
 * outcome is unknown, and turns the answer into a status. The constructor hooks gotOption to the
 * UI option signal and showOptions opens the dialog. getSelection stays null until an option
 * arrives. stop unhooks the signal and closes the dialog, and runs either after a choice or when
 * the caller sees a final status first.
 */
package melvefen.integration.eftpos.assembly.payment;

import java.util.ArrayList;
import java.util.List;

import melvefen.integration.eftpos.assembly.AssemblyEftposContext;
import melvefen.integration.eftpos.manager.IntegratedPaymentUI;
import melvefen.internationalization.Internationalization;

class UnknownAssemblyState {

	private final IntegratedPaymentUI gui;
	private AssemblyTransactionStatus selection;

	private static final String OVERRIDE = "Override as Paid";

	UnknownAssemblyState(AssemblyEftposContext context) {
		this.gui = context.getToolkit().getUI();
		this.gui.getOptionSignal().connect(this, "gotOption");
	}

	private String getStringFor(String key) {
		return Internationalization.getLiteralFor(key);
	}

	void showOptions() {
		List<String> options = new ArrayList<>();
		// Clears any earlier question and option list before the header and the new options are
		// set.
		this.gui.setQuestion("", new ArrayList<String>());

		options.add(OVERRIDE);
		options.add(getStringFor("RETRY"));
		// The override and "Cancel" labels are fixed literals, not translated, so gotOption
		// compares against exactly these strings.
		options.add("Cancel");

		this.gui.setHeaderText(getStringFor("TRANSACTION_CONFIRMATION"));
		this.gui.setMessage("", IntegratedPaymentUI.FeedbackStatus.INFO);

		this.gui.setQuestion(getStringFor("TRANSACTION_CONFIRMATION_QUESTION"), options);
		// The dialog's own cancel button stays hidden while the question is up; stop shows it
		// again.
		this.gui.setCancelVisible(false);
		this.gui.displayBlockingInterface();

	}

	AssemblyTransactionStatus getSelection() {
		return this.selection;
	}

	@SuppressWarnings("unused")
	void gotOption(String option) {

		if (getStringFor("RETRY").equals(option)) {
			this.selection = new AssemblyTransactionStatus(AssemblyTransactionState.RETRY);
		}
		else {
			if (OVERRIDE.equals(option)) {
				this.selection = new AssemblyTransactionStatus(AssemblyTransactionState.SUCCESS);
			}
			else {
				// Any option that is neither retry nor override, including the literal "Cancel",
				// becomes CANCELLED.
				this.selection = new AssemblyTransactionStatus(AssemblyTransactionState.CANCELLED);
			}
		}

		stop();
	}

	void stop() {
		this.gui.getOptionSignal().disconnect(this);
		this.gui.setCancelVisible(true);
		this.gui.closeBlockingInterface();
	}
}
