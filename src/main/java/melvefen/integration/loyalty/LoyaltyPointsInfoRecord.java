/*
 * Mutable parameter holder passed to each LoyaltyPointAuthority operation, bundling the customer,
 * a point count, an order or transaction reference and the event context. Operations read the
 * fields they need and may write results back, such as a fetched balance into the point count.
 */
package melvefen.integration.loyalty;

import melvefen.database.EventContext;
import melvefen.database.sales.Customer;

public class LoyaltyPointsInfoRecord {
	/**
	 * Defaults used by the shorter constructors: zero points and an empty transaction id, while
	 * the context defaults to null.
	 */
	private final static int DEFAULT_POINTS = 0;
	private final static String DEFAULT_TRANS_ID = "";

	private Customer customer;
	/**
	 * Signed value. The IGT authority negates it in place when reversing a redemption or accrual,
	 * so a record reused after such a call holds the flipped sign.
	 */
	private int numPoints;
	private String transactionID;
	private EventContext context;

	public LoyaltyPointsInfoRecord(Customer customer) {
		this(customer, DEFAULT_POINTS, DEFAULT_TRANS_ID, null);
	}
	
	public LoyaltyPointsInfoRecord(Customer customer, EventContext context) {
		this(customer, DEFAULT_POINTS, DEFAULT_TRANS_ID, context);
	}
	
	public LoyaltyPointsInfoRecord(Customer customer, int numPoints) {
		this(customer, numPoints, DEFAULT_TRANS_ID, null);
	}
	
	public LoyaltyPointsInfoRecord(Customer customer, int numPoints, EventContext context) {
		this(customer, numPoints, DEFAULT_TRANS_ID, context);
	}

	public LoyaltyPointsInfoRecord(Customer customer, int numPoints, String transactionId) {
		this(customer, numPoints, transactionId, null);
	}

	/**
	 * Every other constructor delegates here. Nothing is checked, so a null customer is accepted;
	 * the IGT authority's validity check later treats it as invalid.
	 */
	public LoyaltyPointsInfoRecord(Customer customer, int numPoints, String transactionId, EventContext context) {
		this.customer = customer;
		this.numPoints = numPoints;
		this.transactionID = transactionId;
		this.context = context;
	}
	
	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public int getNumPoints() {
		return numPoints;
	}

	public void setNumPoints(int numPoints) {
		this.numPoints = numPoints;
	}

	public String getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}

	public EventContext getContext() {
		return context;
	}

	public void setContext(EventContext context) {
		this.context = context;
	}
}
