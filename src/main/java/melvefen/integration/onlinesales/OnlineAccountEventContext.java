package melvefen.integration.onlinesales;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.EventContext;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.integration.jaxb.online.sales.MelveFenSale;
import melvefen.integration.onlinesales.posthandler.payment.OnlineAccountPrePayment;

/**
 * An extended {@link EventContext} that can carry onlin order specific objects
 * without needing to change shared objects (relationship {@link EventContext}
 * to {@link Account}, etc.
 */
public final class OnlineAccountEventContext extends EventContext {
	private final VirtualPrinter virtualPrinter;
	private final MelveFenSale sale;
	private final List<OnlineAccountPrePayment>payments = new ArrayList<>();
	
	public OnlineAccountEventContext(EventContext existingContext, VirtualPrinter theVP, MelveFenSale theSale, List<OnlineAccountPrePayment>prePayments) {
		super(existingContext);
		// The pre-payments are copied into this context's own list, so later changes to the
		// caller's list are not seen here. A null list throws.
		for (OnlineAccountPrePayment payment : prePayments) {
			this.payments.add(payment);
		}
		this.virtualPrinter = theVP;
		this.sale = theSale;
	}
	
	public MelveFenSale getMelveFenSale() {
		return this.sale;
	}
	
	public VirtualPrinter getVirtualPrinter() {
		return this.virtualPrinter;
	}
	
	/**
	 * Returns the live internal list, so changes made through it are seen by every later caller of
	 * this context.
	 */
	public List<OnlineAccountPrePayment> getPrePayments() {
		return this.payments;
	}
}
