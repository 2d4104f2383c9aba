package melvefen.integration.onlinesales.posthandler.payment;

import au.com.melvefen.util.Price;

import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.physical.CashDrawer;

/**
 * One prepayment to add to an account. All fields are final and set once.
 */
public class OnlineAccountPrePayment {

	private final CashDrawer cashdrawer;
	private final FinanceUnit paymentType;
	private final Price amount;
	private final Price tip;
	private final Price surcharge;
	private final String source;
	private final String reference;

	/**
	 * @param drawer
	 * @param unit
	 * @param toPay
	 * @param toTip
	 * @param toSurcharge added to the amount when set
	 * @param theSource
	 * @param reference
	 */
	public OnlineAccountPrePayment(CashDrawer drawer, FinanceUnit unit, Price toPay,
			Price toTip, Price toSurcharge, String theSource, String reference) {
		cashdrawer = drawer;
		paymentType = unit;
		// The stored amount includes the surcharge, e.g. 10.00 to pay with a 0.50 surcharge gives
		// 10.50, while the surcharge is also kept on its own.
		amount = toSurcharge==null ? toPay : toPay.add(toSurcharge);
		tip = toTip;
		source = theSource;
		surcharge = toSurcharge;
		this.reference = reference;
	}

	/**
	 * @return the cashdrawer
	 */
	public CashDrawer getCashdrawer() {
		return cashdrawer;
	}

	/**
	 * @return the paymentType
	 */
	public FinanceUnit getPaymentType() {
		return paymentType;
	}

	/**
	 * @return the amount
	 */
	public Price getAmount() {
		return amount;
	}

	/**
	 * @return the tip
	 */
	public Price getTip() {
		return tip;
	}

	/**
	 * @return the surcharge
	 */
	public Price getSurcharge()	{
		return surcharge;
	}

	/**
	 * @return the source
	 */
	public String getSource() {
		return source;
	}

	public String getReference() {
		return reference;
	}

}
