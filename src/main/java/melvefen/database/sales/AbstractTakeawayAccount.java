/*
 * Shared base for takeaway-style accounts. Staff identify these accounts either by an external ID
 * or by a short order number wrapped from the internal ID. The label methods use the external ID
 * whenever hasExtID is true, and otherwise fall back to the order number or the account type
 * label. Two of them append the creation time in 12-hour form. Only the external ID is persisted;
 * the labels, icon and order number are derived and marked transient.
 */
package melvefen.database.sales;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.persistence.PropertiedObject;

import java.text.SimpleDateFormat;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

import melvefen.database.EventContext;
import melvefen.database.hardware.Terminal;
import melvefen.database.misc.SystemProperty;
import melvefen.database.users.User;

import org.hibernate.annotations.AccessType;

@MappedSuperclass
@AccessType("property")
public abstract class AbstractTakeawayAccount extends Account {
	public static final Props Properties = new Props();
	private static final String EXT_ICON = "/waitermate/images/ext_id.gif";
	private String extID;
	/**
	 * Rewritten as a string on each getOrderNumber call.
	 */
	public String ordNumber; 

	public AbstractTakeawayAccount() {
	}

	public static class Props extends Account.Props {
		public PropertiedObject.Property<String> EXT_ID;
	}

	protected AbstractTakeawayAccount(AccountType accountType) {
		super(accountType);
	}

	public AbstractTakeawayAccount(User createUser, Terminal createdOn, AccountType accountType) {
		super(new EventContext(createdOn, createUser), accountType);
	}

	@Override
	@Transient
	public String getLabel() {
		SimpleDateFormat formatter = new SimpleDateFormat("h:mm a");
		String timeString = formatter.format(getCreationDateTime());
		if (hasExtID()) {
			return getExtID() + " - " + timeString;
		} else {
			return getOrderNumber() + " - " + timeString;
		}
	}

	@Transient
	public String getLabelNoTime() {
		if (hasExtID()) {
			return getExtID();
		} else {
			return ""+getOrderNumber();
		}
	}

	@Transient
	public String getLabelNoInternalOrderNumber() {
		SimpleDateFormat formatter = new SimpleDateFormat("h:mm a");
		String timeString = formatter.format(getCreationDateTime());
		if (hasExtID()) {
			return getExtID() + " - " + timeString;
		} else {
			return getAccountType().getLabel() + " - " + timeString;
		}
	}
	
	@Override
	@Transient
	public int getOrderNumber() {
		// Falls back to 100 when the system property lookup throws, logging the failure.
		int limit = 100; 
		try {
			limit = SystemProperty.getInstance().getLimitOfOrderNumber();
		} catch (Exception ex) {
			MelveFenLog.LOG.error("Cannot get limit of order number, no SystemProperty");
		}
		
		int orderNumb = 0;
		
		// The cast applies to intID() before the modulo, so the number wraps at the limit. For
		// example, internal ID 1234 with a limit of 100 gives order number 34.
		orderNumb = (int)intID() % limit; 
		
		ordNumber = Integer.toString(orderNumb); 
		
		return orderNumb; 
	}

	
	public void setExtID(String accountExtID) {
		extID = accountExtID;
	}

	@Override
	@Transient
	public String getIcon() {
		if (hasExtID()) {
			return EXT_ICON;
		}
		return super.getIcon();
	}

	@Column(name = "external_id")
	public String getExtID() {
		return extID;
	}

	public boolean hasExtID() {
		// An external ID that is null, empty or "0" counts as absent. In that case labels use the
		// order number or type label, and the icon falls back to the default.
		return extID != null && !extID.equalsIgnoreCase("") && !extID.equalsIgnoreCase("0");
	}

	@Override
	public boolean needsInfo() {
		return false;
	}

	@Override
	@Transient
	public List<PropertiedObject.Property> getCustomerRequirements() {
		return Customer.REQUIRE_BASIC;
	}
	
}
