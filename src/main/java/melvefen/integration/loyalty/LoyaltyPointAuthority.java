package melvefen.integration.loyalty;

import au.com.melvefen.gui.GuiHandler;

import melvefen.MelveFen;
import melvefen.database.sales.Customer;

/**
 * Base for loyalty providers. Every operation takes a LoyaltyPointsInfoRecord, and each subclass
 * decides which of its fields it reads. The abstract methods report failure by returning null or
 * false.
 */
public abstract class LoyaltyPointAuthority {

	protected Integer SHORT_TIMEOUT = 2000;
	protected Integer LONG_TIMEOUT = 10000;

	/**
	 * Gui Handler to be used to display messages to the users
	 */
	protected GuiHandler gui;

	/**
	 * The handler is stored as given. A null handler would throw NullPointerException at the first
	 * displayResult call.
	 */
	public LoyaltyPointAuthority(GuiHandler handler) {
		this.gui = handler;
	}

	public GuiHandler getGuiHandler() {
		return gui;
	}

	/**
	 * A null customer is a caller error and throws. A customer that has not been persisted is only
	 * logged and gives false, so callers can skip it quietly.
	 */
	protected boolean checkCustomer(Customer customer) {

		if (customer == null) {
			throw new IllegalArgumentException("Cannot check the value of a null customer!");
		}

		if (!customer.isPersistent()) {
			MelveFen.LOG.warn("Cannot check the value of a non-persistent Customer");
			return false;
		}
		return true;
	};

	/**
	 * Shows an OK dialog through the handler passed to the constructor. The title comes first,
	 * then the message text.
	 */
	protected void displayResult(String title, String text) {
		gui.displayOkDialog(title, text);
	}

	/**
	 * Return the current number of loyalty points a customer has.
	 * 
	 * 
	 * LoyaltyPointsInfoRecord will have a value for : Customer - the customer to
	 * check loyalty points for.
	 * 
	 * @param loyaltyInfo
	 *            information about the loyalty point transaction. Should not be
	 *            null. See {@link LoyaltyPointsInfoRecord}
	 * @return the current loyalty point balance for a customer
	 */
	public abstract Integer updateNumberOfPoints(LoyaltyPointsInfoRecord loyaltyInfo);

	/**
	 * Redeem points associated with an order and return the transaction number of
	 * the redeemption.
	 * 
	 * * LoyaltyPointsInfoRecord should have a value for: Customer - the customer to
	 * redeem points for, numPoints - the number of points to redeem, transactionID
	 * - the order number, context - the users context when order was placed.
	 * 
	 * @param loyaltyInfo
	 *            loyaltyInfo information about the loyalty point transaction.
	 *            Should not be null. See {@link LoyaltyPointsInfoRecord} * @return
	 *            the transaction number if the transaction was successfully
	 *            processed, null otherwise
	 */
	public abstract Long redeemPoints(LoyaltyPointsInfoRecord loyaltyInfo);

	/**
	 * Add points to customer who's order has been paid and return the transaction
	 * number of the redeemption.
	 * 
	 * LoyaltyPointsInfoRecord should have a value for: Customer - the customer to
	 * redeem points for, numPoints - the number of points to redeem, transactionID
	 * - the order number, context - the users context when order was placed.
	 * 
	 * @param loyaltyInfo
	 *            loyaltyInfo information about the loyalty point transaction.
	 *            Should not be null. See {@link LoyaltyPointsInfoRecord} * @return
	 *            the transaction number if the transaction was successfully
	 *            processed, null otherwise
	 */
	public abstract Long accruePoints(LoyaltyPointsInfoRecord loyaltyInfo);

	/**
	 * Return points redeemed against a customers account associated with an order.
	 * 
	 * LoyaltyPointsInfoRecord should have a value for: Customer - the customer to
	 * redeem points for, numPoints - the number of points to redeem, transactionID
	 * - the order number, context - the users context when order was placed.
	 * 
	 * @param loyaltyInfo
	 *            loyaltyInfo information about the loyalty point transaction.
	 *            Should not be null. See {@link LoyaltyPointsInfoRecord}
	 * @return true if the transaction was successfully processed, false otherwise
	 */
	public abstract boolean returnRedeemedPoints(LoyaltyPointsInfoRecord loyaltyInfo);

	/**
	 * Return points accrued against a customers account associated with an order.
	 * 
	 * LoyaltyPointsInfoRecord should have a value for: Customer - the customer to
	 * redeem points for, numPoints - the number of points to redeem, transactionID
	 * - the order number, context - the users context when order was placed.
	 * 
	 * @param loyaltyInfo
	 *            loyaltyInfo information about the loyalty point transaction.
	 *            Should not be null. See {@link LoyaltyPointsInfoRecord}
	 * @return true if the transaction was successfully processed, false otherwise
	 */
	public abstract boolean returnAccruedPoints(LoyaltyPointsInfoRecord loyaltyInfo);

	/**
	 * Method stub used to synchronise loyalty points on the server with the locally
	 * cached value. Only used when previous transaction attempts failed due to
	 * unexpected communications issues.
	 * 
	 * LoyaltyPointsInfoRecord should have a value for: Customer - the customer to
	 * resync points for, context - the users context when order was placed.
	 * 
	 * @param loyaltyInfo
	 *            loyaltyInfo information about the loyalty point transaction.
	 *            Should not be null. See {@link LoyaltyPointsInfoRecord}
	 * @return true if the points were successfully synchronised, false otherwise
	 */
	public abstract boolean resyncPoints(LoyaltyPointsInfoRecord loyaltyInfo);

	/**
	 * Set the number of points for the customer and synchronise this value with the
	 * third party loyalty provider.
	 *
	 * LoyaltyPointsInfoRecord should have a value for: Customer - the customer to
	 * reset points for, numPoints - the number of points to set, context - the users
	 * context when order was placed.
	 * 
	 * @param loyaltyInfo
	 *            loyaltyInfo information about the loyalty point transaction.
	 *            Should not be null. See {@link LoyaltyPointsInfoRecord} * @return
	 *            the transaction number if the transaction was successfully
	 *            processed, null otherwise
	 */
	public abstract Long setResetNumberOfPoints(LoyaltyPointsInfoRecord loyaltyInfo);

	/**
	 * Get the customer info from the backend.
	 * 
	 * @param loyaltyInfo
	 *            loyaltyInfo information about the loyalty point transaction.
	 *            Should not be null. See {@link LoyaltyPointsInfoRecord}
	 * @return true if the customer information was fetched, false otherwise
	 */
	public abstract boolean fetchCustomerInfo(LoyaltyPointsInfoRecord loyaltyInfo);

	/**
	 * Save the customer info to the backend.
	 * 
	 * @param loyaltyInfo
	 *            loyaltyInfo information about the loyalty point transaction.
	 *            Should not be null. See {@link LoyaltyPointsInfoRecord}
	 * @return true if the customer information was updated, false otherwise
	 */
	public abstract boolean updateCustomerInfo(LoyaltyPointsInfoRecord loyaltyInfo);
}
