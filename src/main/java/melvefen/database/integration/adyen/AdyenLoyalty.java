/*
 * Records a card alias, BIN and brand captured from an Adyen payment, linked to a finance
 * transaction and optionally to a customer. The object is saved as a child within a wider save.
 * prepareForSave keeps the event context for the duration of that save. saveChild first makes sure
 * the linked records have IDs. Deleting only marks the record as DELETED.
 */
package melvefen.database.integration.adyen;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import java.util.Date;

import javax.persistence.Transient;

import melvefen.database.EventContext;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.sales.Customer;

public class AdyenLoyalty extends PersistentObject implements SaveableChild {

	public static class Props extends PersistentObject.Props {
		public Property<String> CARD_ALIAS;
		public Property<String> CARD_BIN;
		public Property<String> CARD_BRAND;
		public Property<FinanceTransaction> TRANSACTION;
		public Property<Customer> CUSTOMER;
		public Property<String> SYSTEM_STATE;
		public Property<Date> CREATION_TIME;
	}

	public static final Props Properties = new Props();

	public AdyenLoyalty() {

	}

	/**
	 * Leaves transaction and customer unset; a transaction must be set before the first saveChild.
	 */
	public AdyenLoyalty(String alias, String bin, String brand) {
		this.cardAlias = alias;
		this.cardBin = bin;
		this.cardBrand = brand;
	}

	private String cardAlias;
	private String cardBin;
	private String cardBrand;
	private Reference<FinanceTransaction> transaction = createReference(Properties.TRANSACTION);
	private Reference<Customer> customer = createReference(Properties.CUSTOMER);
	/**
	 * Starts as ACTIVE; deleteChild switches it to DELETED instead of removing the row.
	 */
	private String systemState = "ACTIVE";
	private Date creationTime;

	/**
	 * Not serialised, so after deserialisation this is null until the next prepareForSave or
	 * setter call.
	 */
	private transient EventContext currentSaveContext;

	@Override
	public void prepareForSave(SaveContext context) {
		// The context must be an EventContext; any other SaveContext throws ClassCastException
		// here.
		this.currentSaveContext = (EventContext) context;
	}

	@Transient
	public EventContext getCurrentSaveContext() {
		return currentSaveContext;
	}

	/**
	 * For a record not yet persistent, the steps run in order. First the transaction is saved as a
	 * child if it has no ID. Next the customer, if present and without an ID, is saved through
	 * save. Then a creation time is stamped if none was given. Only after that is the record
	 * itself saved. A new record with no transaction throws NullPointerException.
	 */
	@Override
	public void saveChild() {
		if (!isPersistent()) {
			if (getTransaction().getID() == null) {
				getTransaction().saveChild();
			}
			if (getCustomer() != null && getCustomer().getID() == null) {
				getCustomer().save();
			}
			if (creationTime == null) {
				setCreationTime(new Date());
			}
		}
		PersistenceManager.saveChild(this);
	}

	@Override
	public void deleteChild() {
		this.systemState = "DELETED";
		PersistenceManager.saveChild(this);
	}

	/**
	 * Always reports no change, whatever was edited on this record.
	 */
	@Override
	public boolean hasChildChanged() {
		return false;
	}

	@Transient
	public String getCardBrand() {
		return cardBrand;
	}

	@Transient
	public Customer getCustomer() {
		return customer.get();
	}

	public void setCardBrand(String cardBrand) {
		this.cardBrand = cardBrand;
	}

	public void setCustomer(Customer customer) {
		this.customer.set(customer);
	}

	public void setCurrentSaveContext(EventContext currentSaveContext) {
		this.currentSaveContext = currentSaveContext;
	}

	@Transient
	public String getSystemState() {
		return systemState;
	}

	public void setSystemState(String systemState) {
		this.systemState = systemState;
	}

	@Transient
	public FinanceTransaction getTransaction() {
		return transaction.get();
	}

	public void setTransaction(FinanceTransaction transaction) {
		this.transaction.set(transaction);
	}

	@Transient
	public Date getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(Date date) {
		this.creationTime = date;
	}

	@Transient
	public String getCardAlias() {
		return cardAlias;
	}

	@Transient
	public String getCardBin() {
		return cardBin;
	}

	public void setCardAlias(String cardAlias) {
		this.cardAlias = cardAlias;
	}

	public void setCardBin(String cardBin) {
		this.cardBin = cardBin;
	}
}
