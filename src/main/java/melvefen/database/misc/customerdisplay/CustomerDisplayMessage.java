/*
 * Persistent message text that belongs to one customer display and carries a message type; it is
 * saved and deleted as a child of that display. The text may contain the !USER and !CUST flags,
 * which getContextualMessage replaces with the trimmed first names of the user and the customer.
 */
package melvefen.database.misc.customerdisplay;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import melvefen.database.sales.Customer;
import melvefen.database.users.User;

/**
 * Single message assigned to a customer display, for a given {@link CustomerDisplayMessageType}
 */
public class CustomerDisplayMessage extends PersistentObject implements SaveableChild
{

	public static class Props extends PersistentObject.Props
	{
		public Property<AbstractCustomerDisplay> CUSTOMER_DISPLAY;
		public Property<String> MESSAGE;
		public Property<CustomerDisplayMessageType> MESSAGE_TYPE;
	}

	public static final Props Properties = new Props();

	/**
	 * Flags searched for in the message text; String.replace swaps every occurrence, not just the
	 * first.
	 */
	public static final String USER_FLAG = "!USER";
	public static final String CUSTOMER_FLAG = "!CUST";

	private Reference<AbstractCustomerDisplay> customerDisplay = createReference(Properties.CUSTOMER_DISPLAY);
	private String message;
	private CustomerDisplayMessageType messageType;

	public CustomerDisplayMessage()
	{

	}

	public CustomerDisplayMessage(AbstractCustomerDisplay display, CustomerDisplayMessageType theType)
	{
		setCustomerDisplay(display);
		// New messages start with placeholder text, and a null type falls back to Custom, which
		// makes the message removable through removeMessage.
		this.message = "<No Message>";
		this.messageType = theType;
		if (this.messageType == null)
			messageType = CustomerDisplayMessageType.Custom;
	}

	/**
	 * @return Returns the customerDisplay.
	 */
	public AbstractCustomerDisplay getCustomerDisplay()
	{
		return customerDisplay.get();
	}

	/**
	 * @param customerDisplay The customerDisplay to set.
	 */
	protected void setCustomerDisplay(final AbstractCustomerDisplay customerDisplay)
	{
		this.customerDisplay.set(customerDisplay);
	}

	/**
	 * @return Returns the message.
	 */
	public String getMessage()
	{
		return message;
	}

	/**
	 * @param message The message to set.
	 */
	public void setMessage(String message)
	{
		// Whatever value is given, null included, ends up stored.
		if (this.message == null)
			this.message = "";
		this.message = message;
	}

	/**
	 * @return Returns the messageType.
	 */
	public CustomerDisplayMessageType getMessageType()
	{
		return messageType;
	}

	protected void setMessageType(final CustomerDisplayMessageType type)
	{
		this.messageType = type;
	}

	/**
	 * Performs the string replacements on the message text prior to display.
	 */
	public String getContextualMessage(final User user, final Customer customer)
	{
		// The stored text must be non-null, since replace is called on it.
		String newMessage = message;
		if (user != null && user.getFirstName() != null)
		{
			// With no user or no first name, !USER stays in the text unchanged.
			newMessage = newMessage.replace(USER_FLAG, user.getFirstName().trim());
		}

		// Unlike !USER, !CUST is always replaced: by the trimmed first name, or by an empty string
		// when there is no customer or no name. Example: "Hi !CUST" with no customer gives "Hi ".
		String repCustomer = "";
		if (customer != null && customer.getFirstName() != null)
			repCustomer = customer.getFirstName().trim();

		newMessage = newMessage.replace(CUSTOMER_FLAG, repCustomer);
		return newMessage;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see au.com.melvefen.persistence.Saveable#prepareForSave()
	 */
	public void prepareForSave(SaveContext context)
	{
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see au.com.melvefen.persistence.SaveableChild#saveChild()
	 */
	public void saveChild()
	{
		PersistenceManager.saveChild(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see au.com.melvefen.persistence.SaveableChild#deleteChild()
	 */
	public void deleteChild()
	{
		PersistenceManager.deleteChild(this);
	}

	/**
	 * @see au.com.melvefen.persistence.SaveableChild#hasChildChanged()
	 */
	public boolean hasChildChanged()
	{
		return PersistenceManager.hasChildChanged(this);
	}

}
