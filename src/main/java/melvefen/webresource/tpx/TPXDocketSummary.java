/*
 * Flattens one KTSDocketData docket into a summary of ids, timestamps, state and customer naming
 * that is serialised for TPX. The constructor reads the docket, its printer and its sales account
 * once. The customer fields come from the account's customer when there is one; otherwise
 * customerName alone comes from ticket data, and failing both they stay null. Two summaries
 * compare equal by docket id alone.
 */
package melvefen.webresource.tpx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import melvefen.database.hardware.physical.kts.KTSDocketData;
import melvefen.database.hardware.physical.kts.KTSDocketState;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;

/**
 * This is a class that is used as a container for all data relating to a docket that is required by TPX
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TPXDocketSummary")
public class TPXDocketSummary {
	
	@XmlAttribute(name="docketId")private long docketId;
	@XmlAttribute(name="createDate")private long createdDate;
	@XmlAttribute(name="modifiedDate")private long modifiedDate;
	@XmlAttribute(name="customerName")private String customerName;
	@XmlAttribute(name="shortenedCustomerName")private String shortenedCustomerName;
	@XmlAttribute(name="customerId")private Long customerId;
	@XmlAttribute(name="accountId")private Long accountId;
	@XmlAttribute(name="printerId")private Long printerId;
	@XmlAttribute(name="state")private KTSDocketState state;
	@XmlAttribute(name="nowReadyTimeout")private int nowReadyTimeout = 40000;
	
	/**
	 * Kept so binding frameworks can create an empty instance; every field then keeps its default.
	 */
	@Deprecated
	public TPXDocketSummary()
	{	
	}
	
	/**
	 * Builds the first name plus the last initial and skips empty parts: Jane and Smith give "Jane
	 * S.", a missing first name gives "S.", and a null customer or no names gives an empty string.
	 */
	private String getNameShortened(Customer c)
	{
		String s = "";
		
		if ( c == null )
		{	
			return s;
		}
		
		if ( c.getFirstName() != null && !c.getFirstName().isEmpty() )
		{
			s+= c.getFirstName() + " ";
		}
		
		if ( c.getLastName() != null && !c.getLastName().isEmpty() )
		{
			s += c.getLastName().substring(0,1) + ".";
		}
		
		return s;
	}
	
	/**
	 * The docket must have a printer and created and modified dates, since each is dereferenced
	 * without a null check; both dates are stored as epoch milliseconds.
	 */
	public TPXDocketSummary(KTSDocketData data)
	{
		this.docketId = data.getKtsId();
		this.printerId = data.getPrinter().getID();
		this.createdDate = data.getCreated().getTime();
		this.modifiedDate = data.getModified().getTime();
		this.state = data.getState();
		Account account = data.getSalesAccount();
		if(account != null){
			accountId = account.getID();
			Customer customer = account.getCustomer();
			if(customer != null){
				customerId = customer.getID();
				customerName = customer.getNameAndTitle();
				shortenedCustomerName = getNameShortened(customer);
			}else if(account.hasTicketData()){
				// Each ticket is followed by a space, so tickets A and B give "A B " with a
				// trailing space.
				StringBuilder SB = new StringBuilder();
				for(String ticket : account.getTicketData()){
					SB.append(ticket).append(" ");
				}
				customerName = SB.toString();
			}
		}
	}
	
	public final long getDocketId() {
		return docketId;
	}

	public final long getCreatedDate() {
		return createdDate;
	}

	public final long getModifiedDate() {
		return modifiedDate;
	}

	public final String getCustomerName() {
		return customerName;
	}
	
	public final String getShortenedCustomerName() {
		return shortenedCustomerName;
	}
	
	public final Long getCustomerId(){
		return customerId;
	}

	public final Long getAccountId() {
		return accountId;
	}

	public final KTSDocketState getState() {
		return state;
	}

	public final Long getPrinterId() {
		return printerId;
	}
	
	public void setNowReadyTimeout(int timeout){
		nowReadyTimeout = timeout;
	}
	
	public final int getNowReadyTimeout(){
		return nowReadyTimeout;
	}
	
	@Override
	public boolean equals(Object otherSumm)
	{
		return this.getDocketId() == ((TPXDocketSummary)otherSumm).getDocketId();
	}
	
}
