/*
 * Holds the text printed on a takeaway ticket and a reference to the account it belongs to. It is
 * stored as a child object, and its save, delete and change checks go through PersistenceManager.
 */
package melvefen.database.sales;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

/**
 * Data used to display on the takeaway ticket
 */
public class TakeawayTicketData extends PersistentObject implements SaveableChild {

	public static final Props Properties = new Props();
	
	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property TEXT;
		public PropertiedObject.Property ACCOUNT;		
	}
	
	private Reference<Account> account = createReference(Properties.ACCOUNT);
	private String text;
	
	/**
	 * Starts with empty text rather than null.
	 */
	public TakeawayTicketData() {
		this.text = "";
	}

	public TakeawayTicketData(String text) {
		// Text must be non-null when passed here; the protected setText performs no such check.
		if (text == null) {
			throw new IllegalArgumentException("Ticket text cannot be null");
		} else {
			this.text = text;
		}
	}
	
	public String getText() {
		return text;
	}

	public void saveChild() {
		PersistenceManager.saveChild(this);
	}
	
	public void deleteChild() {
		PersistenceManager.deleteChild(this);
	}
	
	public boolean hasChildChanged() {
		return PersistenceManager.hasChildChanged(this);
	}

	protected Account getAccount() {
		return account.get();
	}
	
	/**
	 * Nothing needs preparing before this child is saved.
	 */
	@Override
	public void prepareForSave(SaveContext save) {		
	}
	
	protected void setText(String newText) {
		this.text = newText;
	}
	
	protected void setAccount(Account account) {
		this.account.set(account);
	}
}
