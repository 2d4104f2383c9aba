package melvefen.database.sales;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.units.SalesQuantity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.database.EventContext;
import melvefen.database.config.location.SalesLocation;
import melvefen.database.finance.Shift;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.TerminalLocation;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.TradingDay;
import melvefen.database.users.User;

import org.hibernate.annotations.AccessType;

/**
 * This class represents a single qty of a sales item and all the transaction
 * related information inherent with that qty.
 * 
 * This is intended for use in SalesLineItems in order to record
 * the changes into that sales items quantity. A quantity can be split off
 * into a new SalesItemQuantity belonging to another sales line item.
 */
@Entity
@Table(name="sales_item_quantity")
@AccessType("property")
public class SalesItemQuantity extends PersistentObject
	implements SaveableChild {
	
	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<SalesQuantity> QUANTITY;
		public PropertiedObject.Property<String> ITEM_STATE;
		public PropertiedObject.Property<String> PRINT_STATE;
		public PropertiedObject.Property<SalesLineItem> SALES_LINE_ITEM;
		public PropertiedObject.Property<User> USER;
		public PropertiedObject.Property<Terminal> TERMINAL;
		public PropertiedObject.Property<Date> CREATION_TIME;
		public PropertiedObject.Property<TradingDay> TRADING_DAY;
		public PropertiedObject.Property<Shift> SHIFT;
		public PropertiedObject.Property<TerminalLocation> LOCATION;
		public PropertiedObject.Property<SalesLocation> SALES_LOCATION;
	};
		
	/**
	 * Properties supplies the key handed to createReference for each reference field in the
	 * constructor.
	 */
	public static final Props Properties = new Props();

	/** Default values for sales item states */
	public static final String ITEM_ACTIVE =					"ACTIVE";
	public static final String ITEM_DELETED =					"DELETED";
	public static final String ITEM_DELETED_WASTED = 			"DELETED_WASTED";
	public static final String ITEM_MOVED =						"MOVED";
	public static final String ITEM_REFUNDED =					"REFUNDED";
	public static final String ITEM_REFUNDED_WASTED = 			"REFUNDED_WASTED";

	public static final String[] ALL_STATES = {
		ITEM_ACTIVE,
		ITEM_DELETED,
		ITEM_DELETED_WASTED,
		ITEM_MOVED,
		ITEM_REFUNDED,
		ITEM_REFUNDED_WASTED
	};
	/**
	 * The deleted and refunded variants. ITEM_ACTIVE and ITEM_MOVED are not reversals; used by
	 * changeItemState and isReversed.
	 */
	private static final Set<String> ALL_REVERSAL_STATES = Collections.unmodifiableSet(
			new HashSet<String>(Arrays.asList(
				ITEM_DELETED, ITEM_DELETED_WASTED, 
				ITEM_REFUNDED, ITEM_REFUNDED_WASTED)));
	
	/** Default values for sales item print states */
	public static final String NOT_PRINTED =	"NOT_PRINTED";
	public static final String PRINTED =		"PRINTED";
	
	/** The quantity of items represented by this quantity object. Note
	 * that this may be fractional.
	 */
	private SalesQuantity quantity = SalesQuantity.ZERO;
	
	/** The state of the item, one of ALL_STATES.
	 */
	private String itemState;
	
	/** The print state indicates whether the item has been printed
	 * yet.
	 */
	private String printState;
	
	/** The sales line item the sales item qty belongs to */
	private Reference<SalesLineItem> salesLineItem;
	
	/** The user, terminal and trading day this sales item qty was
	 * recorded against.
	 */
	private Reference<User> user;
	private Reference<Terminal> terminal;
	private Reference<TradingDay> tradingDay;
	
	/**
	 * The time when the sales item quantity was created.
	 */
	private Date creationTime;
	
	/**
	 * The local construction time of this class.
	 */
	private Date localCreationTime = new Date();
	
	/**
	 * The shift for this sales item quantity.
	 */
	private Reference<Shift> shift;
	
	/**
	 * The terminal location where this sales item quantity was created from.
	 */
	private Reference<TerminalLocation> location;
	
	/**
	 * The sales location where this sales item quantity was created from.
	 */
	private Reference<SalesLocation> salesLocation;
	
	public SalesItemQuantity() {
		
		// Every reference must exist before any setter runs, which is why both other constructors
		// call this() first.
		this.salesLineItem = createReference(Properties.SALES_LINE_ITEM);
		this.user = createReference(Properties.USER);
		this.terminal = createReference(Properties.TERMINAL);
		this.tradingDay = createReference(Properties.TRADING_DAY);
		this.shift = createReference(Properties.SHIFT);
		this.location = createReference(Properties.LOCATION);
		this.salesLocation = createReference(Properties.SALES_LOCATION);
	}
	
	/**
	 * Creates a new item with the qty and state specified.
	 * 
	 * @param qty : the qty of the new item
	 * @param newItemState : the initial state to set for this item
	 * @param thePrintState : the initial print state of this item
	 * @param item : the sales line item to set as the parent of this item
	 * @param context : the terminal and user recording this sales item
	 */
	public SalesItemQuantity(SalesQuantity qty, String newItemState, 
			String thePrintState, SalesLineItem item, EventContext context) {
		
		this();
		
		// context and its terminal must be non-null; the terminal also supplies the shift and both
		// locations below.
		Terminal theTerminal = context.getTerminal();
		setTerminal(theTerminal);
		
		this.quantity = qty;
		// printState is set before changeItemState because that may call markAsPrinted, which
		// reads the print state and throws on null.
		this.printState = thePrintState;
		changeItemState(newItemState);
		
		setSalesLineItem(item);
		setUser(context.getUser());
		// The trading day is the current one at construction time, not taken from the context.
		// creationTime stays null, so getCreationTime falls back to the local time.
		this.tradingDay.set(TradingDay.getCurrentTradingDay());
		this.shift.set(theTerminal.getShift());
		setLocation(theTerminal.getLocation());
		setSalesLocation(theTerminal.getSalesLocation());
	}
	
	/**
	 * Splits the given qty off the original quantity into a new quantity
	 * belonging to the target sales line item. All other details are copied
	 * from the original.
	 * @param qty : the qty to split off
	 * @param original : the quantity to reduce by qty
	 * @param targetSaleItem : the parent of the new quantity
	 */
	SalesItemQuantity(SalesQuantity qty, SalesItemQuantity original, 
			SalesLineItem targetSaleItem) {
		this();
		
		this.quantity = qty;
		// The original is reduced in place so the total is preserved: splitting 2 off 5 leaves 3
		// in the original and 2 here.
		original.quantity = original.quantity.subtract(qty);
		changeItemState(original.getItemState());
		this.printState = original.printState;
		// A null creation time in the original stays null here, so this copy reports its own local
		// creation time.
		this.creationTime = original.creationTime;
		setSalesLineItem(targetSaleItem);
		setUser(original.getUser());
		setTerminal(original.getTerminal());
		setLocation(original.getLocation());
		setSalesLocation(original.getSalesLocation());
		this.tradingDay.set(original.tradingDay.get());
		this.shift.set(original.shift.get());
	}
	
	@Override
	public void saveChild() {
		
		// Reset the local creation time for unsaved quantities.
		if (!this.isPersistent()) {
			// Until a creation time is set, the reported time of an unsaved quantity becomes the
			// moment of saving rather than of construction.
			this.localCreationTime = new Date();			
		}
		
		// Save as a child.
		PersistenceManager.saveChild(this);
	}
	
	@Column(name = "creation_time")
	@Temporal(TemporalType.TIMESTAMP)
	public Date getCreationTime() {
		return this.creationTime != null ? this.creationTime :
			this.localCreationTime;
	}

	@Override
	public boolean hasChildChanged() {
		return PersistenceManager.hasChildChanged(this);
	}

	/**
	 * Deleting a child needs no extra work for a quantity.
	 */
	@Override
	public void deleteChild() {
	}
	
	/** 
	 * Marks this sales item qty as printed.
	 */
	public void markAsPrinted() {
		// Only NOT_PRINTED moves to PRINTED; any other value is kept. A null print state throws
		// NullPointerException.
		if (this.getPrintState().equals(NOT_PRINTED)) {
			this.printState = PRINTED;
		}
	}
	
	/** 
	 * Marks this sales item qty as not yet printed.
	 */
	public void markAsNotPrinted() {
		this.printState = NOT_PRINTED;
	}
	
	/**
	 * Retrieves quantity represented by this item. Fractional values
	 * may be represented by this method.
	 * @return The quantity of this item.
	 */
	@AttributeOverride(column=@Column(name="quantity", precision=20, 
			scale=8), name="number")
	public SalesQuantity getQuantity() {
		// A null quantity reads as zero, so totals and toString never see null.
		return (this.quantity != null) ? this.quantity : SalesQuantity.ZERO;
	}
	
	@Override
	public String toString() {
		return getQuantity().toString();
	}
	
	/**
	 * Retrieves the state of this item.
	 * @return The state of this item. 
	 */
	@Column(name="item_state")
	public String getItemState() {
		return itemState;
	}

	/**
	 * Changes ths state of the item to the state specified. Ensures 
	 * that state is valid first.
	 * 
	 * @param newState : The state to set the item in.
	 */
	@SuppressWarnings("deprecation")
	void changeItemState(String newState) {
		isValidItemState(newState);
		// A moved quantity is marked printed when the never-print-transferred property is on, and
		// a reversal when never-print-deleted is on. Otherwise the print state is left unchanged.
		if (SystemProperty.getInstance().isNeverPrintTransferred()
			&& newState.equals(ITEM_MOVED)) {
			markAsPrinted();
		} else if (
			SystemProperty.getInstance().isNeverPrintDeleted()
			&& ALL_REVERSAL_STATES.contains(newState)) {
			markAsPrinted();
		}
		this.itemState = newState;
	}
	
	/**
	 * Sets the internal state of the item without validation.
	 * 
	 * @param state The state to set internally.
	 */
	protected void setItemState(String state) {
		// Bypasses both the validity check and the never-print rules in changeItemState.
		itemState = state;
	}
	
	/**
	 * Checks that the supplied state is one of the valid itemStates.
	 * @param newState The state to check for validity.
	 * @throws IllegalArgumentException if the state is not a valid state.
	 */
	protected static void isValidItemState(String newState) {
		int i = 0;		boolean foundIt = false;
		while (i < ALL_STATES.length && !foundIt) {
			// Stops at the first match. A null state throws NullPointerException, not
			// IllegalArgumentException.
			foundIt = newState.equals(ALL_STATES[i]);
			i++;
		}
		
		if (!foundIt) {
			throw new IllegalArgumentException(newState + " is not a valid state");
		}
	}
	
	/**
	 * @return true if the modelled item has been refunded in any way
	 */
	@Transient
	public boolean isRefunded() {
		// Covers only the refunded states. The deleted states count for isReversed but not here.
		return 
			getItemState().equals(ITEM_REFUNDED)
			|| getItemState().equals(ITEM_REFUNDED_WASTED);
	}
	
	@Transient
	public boolean isReversed() {
		return ALL_REVERSAL_STATES.contains(getItemState());
	}
	
	/**
	 * @return the print state of this item
	 */
	@Column(name="print_state")
	public String getPrintState() {
		return printState;
	}
	
	/**
	 * Retrieves the sales line item that this item is a part of.
	 * @return The parent sales line item.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="FK_sales_item")
	public SalesLineItem getSalesLineItem() {
		return salesLineItem.get();
	}
	
	/**
	 * Sets the parent sales line item to the sales line item specified. 
	 * @param item
	 */
	protected void setSalesLineItem(SalesLineItem item) {
		salesLineItem.set(item);
	}
	
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="FK_config_user")
	public User getUser() {
		return user.get();
	}

	/**
	 * Mutator for user
	 * 
	 * @param theUser the user to set
	 */
	private void setUser(final User theUser) {
		this.user.set(theUser);
	}
	
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="FK_config_terminal")
	public Terminal getTerminal() {
		return terminal.get();
	}

	/**
	 * Mutator for terminal
	 * 
	 * @param theTerminal the terminal to set
	 */
	private void setTerminal(final Terminal theTerminal) {
		this.terminal.set(theTerminal);
	}
	
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="FK_finance_trading_day")
	public TradingDay getTradingDay() {
		return tradingDay.get();
	}
	
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="FK_finance_shift")
	public Shift getShift() {
		return shift.get();
	}
	
	@ManyToOne
	@JoinColumn(name="FK_config_terminal_location")
	public TerminalLocation getLocation() {
		// Reading the location can fill it in: from the terminal if set, otherwise the default
		// location.
		if (location.get() == null) {
			if (getTerminal() == null) {
				location.set(TerminalLocation.getDefaultLocation());
			} else {
				location.set(getTerminal().getLocation());
			}
		}
		
		return location.get();
	}
	
	public void setLocation(TerminalLocation value) {
		// A null value is replaced by the same fallback the getter uses, not stored as null.
		if (value == null) {
			if (getTerminal() == null) {
				location.set(TerminalLocation.getDefaultLocation());
			} else {
				location.set(getTerminal().getLocation());
			}
		} else {
			location.set(value);
		}
		
	}
	
	@ManyToOne
	@JoinColumn(name="FK_config_sales_location")
	public SalesLocation getSalesLocation() {
		// Like getLocation, this getter fills a missing sales location from the terminal or the
		// default.
		if (salesLocation.get() == null) {
			if (getTerminal() == null) {
				salesLocation.set(SalesLocation.getDefaultSalesLocation());
			} else {
				salesLocation.set(getTerminal().getSalesLocation());
			}
		}
		
		return salesLocation.get();
	}
	
	public void setSalesLocation(SalesLocation value) {
		if (value == null) {
			if (getTerminal() == null) {
				salesLocation.set(SalesLocation.getDefaultSalesLocation());
			} else {
				salesLocation.set(getTerminal().getSalesLocation());
			}
		} else {
			salesLocation.set(value);
		}		
		
	}
	
	static SalesQuantity getTotalQuantity(List<SalesItemQuantity> quantities) {
		
		// An empty list totals ZERO.
		SalesQuantity total = SalesQuantity.ZERO;
		for (SalesItemQuantity siq : quantities)
		{
			total = total.add(siq.getQuantity());
		}
		
		return total;
	}
	
	/**
	 * Search the list for the quantities matching all the comparators, applying
	 * each comparator in turn to the matches of the previous one.
	 * @param quantities : the list to search for the quantities
	 * @param comparators : the comparators to determine the match
	 * @return the list of quantities that match all the comparators, or null if
	 * no comparators are given.
	 */
	static List<SalesItemQuantity> getMatchingQuantities(List<SalesItemQuantity> quantities,
			QuantityComparator... comparators) {
		
		// Starts as null, so an empty comparator array returns null rather than an empty list.
		List<SalesItemQuantity> matches = null;
		List<SalesItemQuantity> source = quantities;
		
		int i = 0;
		while (i < comparators.length)
		{
			matches = new ArrayList<SalesItemQuantity>();
			for (SalesItemQuantity siq : source) {
				if (comparators[i].compare(siq)) {
					matches.add(siq);	
				}
			}
			
			source = matches;
			// Stops early once a stage matches nothing, returning that empty list without running
			// later comparators.
			if (source.isEmpty()) {
				break;
			}
			i++;
		}
		
		return matches;
	}
	
	@Override
	public void prepareForSave(SaveContext context) {
	}
	
	/** Interface to provide a clean way to compare quantities */
	static interface QuantityComparator {
		
		public boolean compare(SalesItemQuantity siq);
	}
	
	static class PersistentQuantityComparator implements QuantityComparator {
		
		private boolean persistent;
		
		public PersistentQuantityComparator(boolean isPersistent) {
			this.persistent = isPersistent;
		}
		
		@Override
		public boolean compare(SalesItemQuantity siq) {
			return siq.isPersistent() == persistent;
		}
	}
	
	static class StateQuantityComparator implements QuantityComparator {

		private String itemState;
		
		public StateQuantityComparator(String state) {
			// A bad state fails here at construction, not later during a search.
			isValidItemState(state);
			this.itemState = state;
		}
		
		@Override
		public boolean compare(SalesItemQuantity siq) {
			return siq.getItemState().equals(this.itemState);
		}
	}
	
	static class PrintQuantityComparator implements QuantityComparator {

		private String printState;
		private boolean persistent;
		
		public PrintQuantityComparator(boolean printed, boolean isPersistent) {
			if (printed) {
				this.printState = PRINTED;
			} else {
				this.printState = NOT_PRINTED;
			}
			persistent = isPersistent;
		}
		
		@Override
		public boolean compare(SalesItemQuantity siq) {
			// Matches only when both persistence and print state agree, such as unsaved quantities
			// not yet printed.
			return siq.isPersistent() == persistent
				&& siq.getPrintState().equals(this.printState);
		}
	}
	
	protected void setShift(Shift theShift) {
		this.shift.set(theShift);
	}

	protected void setCreationTime(Date time) {
		this.creationTime = time;
	}
	
	protected void setTradingDay(TradingDay day) {
		this.tradingDay.set(day);
	}

	protected void setQuantity(SalesQuantity qty) {
		this.quantity = qty;
	}

	protected void setPrintState(String state) {
		this.printState = state;
	}
}
