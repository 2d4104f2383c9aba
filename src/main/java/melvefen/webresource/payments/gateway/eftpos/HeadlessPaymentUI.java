/*
 * Stands in for the integrated payment UI when no screen exists: every display, enable and
 * blocking-interface method does nothing, and setQuestion answers each question at once by logging
 * it and emitting its first option on the option signal. The cancel signal is only handed out;
 * HeadlessEftposPaymentProcess.cancelPayment emits it to stop a running payment.
 */
package melvefen.webresource.payments.gateway.eftpos;

import java.util.List;

import melvefen.MelveFen;
import melvefen.integration.eftpos.manager.IntegratedPaymentUI;
import melvefen.signals.Signal;
import melvefen.signals.Signals;

/**
 * A PaymentUI implementation that shows nothing and automatically picks the
 * first option of any question, so the eftpos can run headlessly
 * 
 */
public final class HeadlessPaymentUI implements IntegratedPaymentUI {
	/** We'll create some signals **/
	private Signal<String, ?, ?, ?, ?> optionSignal = Signals.createSignal(
			String.class, "option");
	/**
	 * Created with no typed arguments, since a cancel carries no value.
	 */
	private Signal<?, ?, ?, ?, ?> cancelSignal = Signals.createSignal();

	@Override
	public void setCancelVisible(boolean b) {
	}

	@Override
	public void setHeaderText(String value) {
	}

	@Override
	public void setMessage(String value,
			melvefen.integration.eftpos.manager.IntegratedPaymentUI.FeedbackStatus showing) {
	}

	@Override
	public void setQuestion(String question, List<String> availOptions) {
		StringBuilder SB = new StringBuilder("Got Payment Question:");
		SB.append(question);
		if (availOptions != null) {
			SB.append(".\nOptions are ");
			for (String nextOption : availOptions) {
				SB.append(nextOption).append(" ");
			}
			if (availOptions.size() > 0) {
				SB.append("Choosing first:").append(availOptions.get(0));
			}
		} else {
			SB.append(".\nNo options");
		}
		MelveFen.LOG.info(SB.toString());
		/** Now "trigger" the *first* option **/
		if (availOptions != null && availOptions.size() > 0) {
			optionSignal.emit(availOptions.get(0));
		}
	}

	@Override
	public void setButtonsEnabled(boolean value) {
	}

	@Override
	public void setCancelEnabled(boolean value) {
	}

	@Override
	public Signal<String, ?, ?, ?, ?> getOptionSignal() {
		return optionSignal;
	}

	@Override
	public Signal<?, ?, ?, ?, ?> getCancelSignal() {
		return cancelSignal;
	}

	@Override
	public void displayBlockingInterface() {
	}

	@Override
	public void refreshBlockingInterface() {
	}

	@Override
	public void closeBlockingInterface() {
	}
}
