/*
 * Keeps a debtor's account as a persistent record: unpaid and paid sales, unsettled and all
 * payments, a cached outstanding amount, credit limit, group and lock holder. addSale adds an
 * unpaid DebtorSale and runs settleSales, which spends unsettled payments in settlement order
 * against unpaid sales in payment order, moving fully paid sales to paidSales and splitting
 * over-large payments into a residual unsettled payment. updateTotalDue recomputes
 * amountOutstanding and the due and activity dates from unpaid sales minus unsettled payments.
 * save calls it, then persists the debtor before its child lists and deletes payments delinked by
 * removeDebtorPaymentsWithFinanceTransaction. Subclasses supply the type and icon, and addCustomer
 * may hand back a different debtor object.
 */
package melvefen.database.finance.debtors;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PersistentList;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.Price;

import java.awt.Color;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.Lockable;
import melvefen.database.RequiredFields;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.CreditLimited;
import melvefen.database.finance.debtors.group.DebtorGroup;
import melvefen.database.finance.debtors.implementation.CustomerDebtor;
import melvefen.database.finance.debtors.implementation.SimpleDebtor;
import melvefen.database.finance.debtors.transactions.DebtorPayment;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceTransactionContext;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.TerminalEventLog;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;
import melvefen.database.users.User;
import melvefen.docketprocessor.DocketProcessor;
import melvefen.services.finance.debtors.DebtorSalesFilter;

import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

/**
 * All subclasses share the debtor table and are told apart by its Type column; property access
 * means the mapping annotations on the getters define the columns.
 */
@Entity
@Table(name = "debtor")
@DiscriminatorColumn (
	name = "Type"
)
@AccessType("property")
public abstract class AbstractDebtor extends PersistentDisplayableObject implements Saveable, RequiredFields, Lockable, CreditLimited {
    
    // Label compared against the unformatted label by delete and setLabel, which refuse to delete
    // or rename a debtor carrying it.
    public static final String OMO_DEBTOR = "MelveFen Online";
    
    // Property keys that bind this entity's lists and references and name its columns in queries.
    public static class Props extends PersistentDisplayableObject.Props {
        
        
        public Property <DebtorSale> PAID_SALES;
        public Property <DebtorSale> UNPAID_SALES;
        public Property LAST_ACTIVITY_DATE;
        public Property EARLIEST_DUE_DATE;
        public Property <DebtorPayment> UNSETTLED_PAYMENTS;
        public Property CREDIT_LIMIT;
        public Property AMOUNT_OUTSTANDING;
        public Property SYSTEM_STATE;
        public Property <DebtorGroup> GROUP;
        public Property <User> USER;
        public Property <DebtorPayment> ALL_PAYMENTS;
        public Property NOTE_REQUIRED;
        
    }
	
	// Single shared set of keys, used by createList, createReference, the queries and
	// REQUIRED_FIELDS.
	public static final Props Properties = new Props();
    
    // Builds a new array on each call, so a caller changing it does not affect any other caller.
    public static String[] getTypes() {
        
        String[] types = {"SIMPLE", "CUSTOMER", "System", "Room"};
        return types;
        
    }
    
    // Matches only active debtors whose label equals name; limit(1) means at most one row comes
    // back even if several debtors share the label.
    public static AbstractDebtor getDebtorByName(String name) {
        
        ObjectQuery select = Query.select(AbstractDebtor.class).active(AbstractDebtor.class).equals(Properties.LABEL, name).limit(1);
        
        return PersistenceManager.getObject(AbstractDebtor.class, select.toString(), null);
        
    }

    
    private final Color outstandingAmountColor = Displayable.PRINTED_COLOR;
    private final Color overdueAmountColor = Displayable.OVERDUE_COLOR;
    
    // Finds distinct active finance transactions reached through this debtor's payments and
    // created at or after from, ordered oldest first; it filters on getID, so it only matches for
    // a debtor that already has an ID.
    public List getFinanceTransactions(Date from) {
        
        ObjectQuery select = Query.select(FinanceTransaction.class).distinct().active(FinanceTransaction.class).
                linkUsing(FinanceTransaction.Properties.DEBTOR_PAYMENTS).linkUsing(DebtorPayment.Properties.DEBTOR).equals(Properties.ID, getID()).
                greaterThanOrEqual(FinanceTransaction.Properties.CREATION_TIME, from, SQLDateType.TIMESTAMP).
                orderBy(FinanceTransaction.Properties.CREATION_TIME);
        
        return PersistenceManager.getObjectList(FinanceTransaction.class, select.toString(), null);
        
    }
    
	//Overall Amount Remaing anyone must pay
	private Price amountOutstanding = new Price(0.00, 0.01);
	// Null until first read; getCreditLimit then fills it with a default and keeps it.
	private Price creditLimit;
	// updateTotalDue only moves this forward to later sale dates; save sets it to now whenever the
	// object has changed.
	private Date lastActivityDate = new Date();
	// Set by updateTotalDue to the smallest due date among unpaid sales that are not paid, or null
	// when there are none.
	private Date earliestDueDate;
	// isActive compares this with "ACTIVE" ignoring case; save restores "ACTIVE" when it is null
	// or empty.
	private String systemState = "ACTIVE";
    private boolean noteRequired=false;
   
    
    // A non-null user here means the debtor is locked; see lock and isLocked.
    private Reference<DebtorGroup> group = createReference(Properties.GROUP);
    private Reference<User> user = createReference(Properties.USER);
	

	//sales paid in full
	private PersistentWriteableList<DebtorSale> paidSales = (PersistentWriteableList) createList(Properties.PAID_SALES);
	//sales with money either paid into credit or in part
	private PersistentWriteableList<DebtorSale> unpaidSales = (PersistentWriteableList) createList(Properties.UNPAID_SALES);
	// Payments not yet tied to a paid sale; settlePayments sorts this list and always consumes
	// index 0 first.
	private PersistentWriteableList<DebtorPayment> unsettledPayments = (PersistentWriteableList) createList(Properties.UNSETTLED_PAYMENTS);
	// Holds settled and unsettled payments alike; payments are added here by addUnsettledPayment
	// and removed on delete or delink.
	private PersistentList<DebtorPayment> allPayments = createList(Properties.ALL_PAYMENTS);
    
    // Payments detached from a deleted finance transaction; save deletes and drains them.
    private List<DebtorPayment> delinkedPayments = new ArrayList<DebtorPayment>();
	
	// Both label and group must be present for getMeetsRequirements to pass with this list.
	public static final List REQUIRED_FIELDS = Collections.unmodifiableList(Arrays.asList(new Property[]{Properties.LABEL, Properties.GROUP}));
    
    public static final String ROOMTYPE = "ROOM";
	
	@Transient
    public abstract String getType();
    
    @Override
    @Transient
    public abstract String getIcon();
    
    public AbstractDebtor () {
        
        this("");
        
    }
    
    public AbstractDebtor(String newLabel) {
        
        setLabel(newLabel);

    }
    
    // Builds a debtor from another one, copying label, credit limit, group, dates and a
    // cent-rounded outstanding amount; sales, payments and the lock user are not copied.
    protected AbstractDebtor (AbstractDebtor other) {
        
        setLabel(other.getLabel());
        setCreditLimit(other.getCreditLimit());
        setGroup(other.getGroup());
        earliestDueDate = other.earliestDueDate;
        amountOutstanding = new Price(other.amountOutstanding, 0.01);
        lastActivityDate = other.lastActivityDate;
        
        // Giving the new object the other's ID makes both carry the same identity.
        if(other.isPersistent())
            PersistenceManager.setID(this, other.intID());
        
    }

	@Transient
	public boolean isCreditLimited(){
		return true;
	}
	
	// Equal to the limit is still allowed. Example: outstanding 80, limit 100, new sale 20 gives
	// 100, not greater, so false; a sale of 21 gives true.
	@Override
	public boolean exceedsCreditLimit(Price newSaleAmount){
		if (isCreditLimited() == false) {
			return false;
		}
		
		if(getAmountOutstanding().add(newSaleAmount).greaterThan(getCreditLimit())){
			return true;
		}
		return false;
	}
    
    public boolean allowsPayingIntoCredit () {
        return true;
    }
	
	// Only links the sale; it neither settles payments nor refreshes totals.
	void addDebtorSale(DebtorSale sale){
		unpaidSales.add(sale);
		sale.setDebtor(this);
	}

    
    // Remove-then-add keeps one copy in unsettledPayments and moves it to the end; allPayments
    // gets no removal first, so a caller re-adding a payment must remove it from allPayments
    // itself, as addUnsettlePayment does.
    void addUnsettledPayment(DebtorPayment payment) {

        unsettledPayments.remove(payment);
        unsettledPayments.add(payment);
        allPayments.add(payment);
    }
       
	/*
	 Adds the customer to this debtor, or removes it when null.
	 May return a new debtor instead of this one.
	 */
	public AbstractDebtor addCustomer(Customer newCustomer){
		// A customer on a type that cannot take one throws first; after that, customer-interface
		// debtors change in place and simple debtors are converted, while a null customer on any
		// other type returns this.
		if (canAddCustomer() == false && newCustomer != null) {
			throw new IllegalArgumentException("cannot added customer to debtor of type :" + this.getClass());
        } else if (this instanceof CustomerDebtorInterface) {
            if (newCustomer != null) {
                ((CustomerDebtorInterface)this).setCustomer(newCustomer);
                return this;
            } else {
                // removeCustomer may return a different debtor, which the caller must use instead
                // of this one.
                return ((CustomerDebtorInterface)this).removeCustomer();
            }
		} else if (this instanceof SimpleDebtor && newCustomer != null) {
				// Returns a new debtor built from this one; the caller must replace its reference.
				return new CustomerDebtor(newCustomer, this);
		} else if (newCustomer != null){
			throw new ClassCastException("Cannot cast from " + this.getClass().toString() + " to CustomerDebtor");
		} else {
            return this;
        }

	}
	
	/*
	 This is a check to determine whether a customer can be added
	 to this debtor.  Will only be true for Customers and Simple
	 Debtors.
	 
	 Always call this check before adding a customer to a debtor
	 otherwise an IllegalArgumentException will be thrown.
	 */
		public boolean canAddCustomer(){
			if (this instanceof CustomerDebtorInterface || this instanceof SimpleDebtor) {
				return true;
			} else {
				return false;
			}
	}
	
	
	/*
	 This returns whether or not a debtor has a customer.
	 It wont't have one if it is a Simple Debtor.
	 
	 The check must be performed to use customer based methods
	 */
		public boolean hasCustomer(){
			return false;
	}
	
	/*
	 This is a check to determine whether terms apply to this debtor.
	 */
		public boolean hasTerms(){
			return false;
	}
	

		// Returns a copy so callers cannot alter the stored date.
		@Column(name = "last_activity_date")
		@Temporal(TemporalType.DATE)
	public Date getLastActivityDate() {
        
        if (lastActivityDate == null) {
            return null;
        } else {
            return new Date (lastActivityDate.getTime());
        }
    
	}
	
		@Override
		@Column(name = "credit_limit")
		@Type(
			type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping",
			parameters = {
				@Parameter(name = "rounding", value = "0.01"),
			}
		)
	/**
	Returns the credit limit of the debtor.
	Gets the tab credit limit from the system table
	if no credit limit is defined.
	*/
	public Price getCreditLimit(){

        // First read with no limit stores the tab credit limit from SystemProperty, or one dollar
        // if that lookup throws; once stored, later changes to the system value no longer apply.
        if (creditLimit == null) {
		
		try {
			creditLimit = SystemProperty.getInstance().getTabCreditLimit();

		} catch (Exception ex) {

			MelveFen.LOG.error("Cannot get default credit limit, defaulting to one dollar.");
			creditLimit = new Price (1.0,Price.DEFAULT_ROUND_AMOUNT);

		}
        }
		return creditLimit;
        
	}
	
    @Override
	public void setCreditLimit(Price newCreditLimit){
		
		// Checked only when assertions are enabled. isCreditLimited returns true in this class, so
		// the exception branch is reached only when a subclass overrides it.
		assert !newCreditLimit.lessThan(Price.ZERO_DOLLAR) : "Got limit of " + newCreditLimit.toString() + ", but credit limit can not be less than zero";
		if(isCreditLimited()){
			creditLimit = newCreditLimit;
		}else{
			throw new IllegalStateException("Cannot set credit limit for this type of debtor: " + getType());
		}
	}
	
    @Override
	@Transient
	public Price getCreditLimitRemaining(){
		// Goes negative when over the limit: limit 100 and outstanding 130 gives -30.
		return getCreditLimit().subtract(getAmountOutstanding());
	}
	
	/**
	 * Gets all of the debtor's sales, both paid and unpaid.
	 */
		@Transient
	public List<DebtorSale> getSales(){
		return getAllSales();
	}
	
	@Transient
	protected List<DebtorSale> getAllSales(){
		// Paid sales come first, then unpaid, in a new list the caller may change.
		List<DebtorSale> list = new ArrayList<DebtorSale>(unpaidSales.size() + paidSales.size());
		
		list.addAll(paidSales.getUnmodifiable());
		list.addAll(unpaidSales.getUnmodifiable());
		
		return list;
	}
	
	/**
	 * Gets all the sales that have been paid in full.
	 */
		@OneToMany (
            mappedBy="debtor",
			targetEntity = DebtorSale.class			
		)
	public List<DebtorSale> getPaidSales(){
		
		return paidSales.getUnmodifiable();
	}
	
	/**
	 * Gets all the sales, both paid and unpaid, that pass the filter.
	 */
	public List<DebtorSale> getFilteredSales(DebtorSalesFilter filter){		
		return filter.applyFilter(getAllSales());
	}
	
	@Transient
	public List<DebtorSale> getFilteredPaidSales(DebtorSalesFilter filter){
		
		return filter.applyFilter(getPaidSales());
	}
	
	@Transient
	public List<DebtorSale> getFilteredUnpaidSales(DebtorSalesFilter filter){
		
		return filter.applyFilter(getUnpaidSales());
	}
	
	/**
	 * Gets all the unsettled payments, ie payments which aren't linked to a member of paidSales.
	 * @see #getAllPayments()
	 */
		@OneToMany (
            mappedBy="debtor",
			targetEntity = DebtorPayment.class						
		)
	public List<DebtorPayment> getUnsettledPayments(){

		return unsettledPayments.getUnmodifiable();
	}

	/**
	 * Gets all the payments, both settled and unsettled. Settled payments are those which are linked to a member of paidSales.  Unsettled are not.
	 */
		@OneToMany (
            mappedBy="debtor",
			targetEntity = DebtorPayment.class						
		)
    
	public List<DebtorPayment> getAllPayments() {
		return allPayments.getUnmodifiable();
	}

	// Starts from zero rounded to cents, so no unsettled payments gives zero.
	@Transient
	Price getTotalUnsettledPayments(){

		Price total = new Price(0.00, 0.01);
		for (Iterator it = unsettledPayments.iterator(); it.hasNext();) {
			DebtorPayment payment = (DebtorPayment) it.next();
			total = total.add(payment.getAmount());
		}
		return total;

	}
	
	/*
	 Try and settled the new sale with payments from the this debtors
	 account.  Will create a new debtor sale as an un-paid sale.  It will
	 then try and pay this sale with and payments currently unsettled.
	 */
	public DebtorSale addSale(Account sale, FinanceTransactionContext context, String invoiceNote){
		
		// Open accounts are rejected before anything changes.
		if (sale.isOpen()) {
			throw new IllegalStateException("The account must be saved and closed before it can be added to the debtor sales.");
		}
		
		DebtorSale newSale = new DebtorSale(sale, this, context);
        newSale.setInvoiceNote(invoiceNote);
		unpaidSales.add(newSale);
		
		// An empty selection skips the selected pass, so all unpaid sales are settled in payment
		// order and the new sale may be paid at once from existing credit; amountOutstanding is
		// refreshed later by updateTotalDue, which save calls.
		settleSales(new ArrayList<DebtorSale>());
        
        TerminalEventLog.getInst().logDebtorSale(context, this, sale);
		
		return newSale;
	}
	
	// The sale may sit in either list, so both are tried; totals are not refreshed.
	void removeSale(DebtorSale sale){
		paidSales.remove(sale);
		unpaidSales.remove(sale);
	}
	
		// Only records the payment as unsettled and recomputes totals; it is not applied to sales
		// until settleSales runs.
		void addPayment(FinanceTransaction payment, Price available)		{
			DebtorPayment paymentToAdd = new DebtorPayment(this, payment, available);

			addUnsettledPayment(paymentToAdd);
			updateTotalDue();
	}
		
		// Null is ignored; otherwise the payment leaves both lists, is deleted through
		// deleteChild, and totals are recomputed.
		public void removePayment (DebtorPayment paymentToRemove) {
			
			if (paymentToRemove != null) {

				allPayments.remove(paymentToRemove);
				unsettledPayments.remove(paymentToRemove);
				paymentToRemove.deleteChild();
				updateTotalDue();
			}
		}
		
		public void removeAllPayments () {
			
			// Each payment is deleted before both payment lists are emptied; the sale lists are
			// left as they are and only totals are recomputed.
			List<DebtorPayment> payments = getAllPayments();
			
			for (DebtorPayment pm : payments) {
				
				pm.deleteChild();				
			}
            
            allPayments.clear();
            unsettledPayments.clear();
            
            updateTotalDue();
		}
		
		// Throws unless the payment's debtor equals this one.
		public void addUnsettlePayment (DebtorPayment payment) {
			
			if (payment.getDebtor().equals(this) == false) {
				
				throw new IllegalArgumentException("Attempt to unsettle a payment that does not belong to this debtor");
			}
			
			// Removing it here first keeps a single entry in allPayments after addUnsettledPayment
			// adds it back.
			allPayments.remove(payment);
			addUnsettledPayment(payment);
			
		}

	
	/**
	 * Might be null, means no group.
	 */
    
    @ManyToOne
    @JoinColumn(name="FK_debtor_group")
	public DebtorGroup getGroup(){
        
		return group.get();
	}
	
	/**
	 * Might be null, means no group
	 */
	public void setGroup(DebtorGroup newGroup){
        
        // Only an unsaved group takes this debtor's type; a persisted group keeps its own.
        if (newGroup != null && !newGroup.isPersistent()) {
            newGroup.setType(getType());
        }
        
		group.set(newGroup);
	}
	
        @Column (name="system_state")
	public String getSystemState() {
		
		return systemState;
	}

        // Base debtors have no terms, so a new C.O.D. (zero-day) Terms is returned on each call.
        @Transient
	public Terms getTermsValue () {
		

		return new Terms(0);
	}
	
	// Base debtors keep no terms, so the value is not stored.
	public void setTermsValue (Terms newTerms) {
		
		newTerms.toString();

	}
	
    @Override
	public boolean getMeetsRequirements (List requirements) {
		
		return RequiredFieldsValidator.validate(this, requirements);
	}
	
    // Reads the property through its bean getter; a null value or an empty string fails, anything
    // else passes. Reflection errors are rethrown unchecked.
    @Override
        public boolean getMeetsRequirement (Property requiredProperty) {
            
            try {
             
            
            Object value = PropertyUtils.getProperty(this, requiredProperty.getName());
            
            if (value == null || value.toString() == null) {
            
                return false;
	}
            
            if (value.toString().length() <= 0) {
            
                return false;
	}
            
            } catch (IllegalAccessException ex) {
                
                throw new RuntimeException (ex);
                
            } catch (InvocationTargetException ex) {
                
                throw new RuntimeException (ex);
                
            } catch (NoSuchMethodException ex) {
                
                throw new RuntimeException (ex);
            }
            
		return true;
	}
	
	// Sums the outstanding amounts of unpaid sales that are not yet paid, then subtracts all
	// unsettled payments, so the result can be negative, meaning credit. Example: unpaid 50 and 30
	// with unsettled payments of 100 gives -20, and hasCreditBalance then returns true.
	public void updateTotalDue () {
		
		Iterator salesIt = unpaidSales.iterator();
		
		Price localOutstandingAmount = new Price (0.00, 0.01);
		
		// Reset so that with no outstanding sale the debtor has no due date and hasOverdue returns
		// false.
		earliestDueDate = null;
		
		while(salesIt.hasNext()){
			
			DebtorSale currentSale = (DebtorSale) salesIt.next();
			if(currentSale.isPaid() == false){
				
				localOutstandingAmount = new Price(localOutstandingAmount.add(currentSale.getAmountOutstanding()), 0.01);
                
				if ((earliestDueDate == null || earliestDueDate.after(currentSale.getDueDate()))) {
					
					earliestDueDate = currentSale.getDueDate();
	}
			}

			// Looks at every unpaid sale, paid or not, and only moves the date later.
			if ((lastActivityDate == null || lastActivityDate.before(currentSale.getSaleDate()))) {
				
				lastActivityDate = currentSale.getSaleDate();
			}
	}

		amountOutstanding = new Price(localOutstandingAmount.subtract(getTotalUnsettledPayments()), 0.01);
}

		@Column (
			name = "earliest_due_date"
		)
		@Temporal (TemporalType.DATE)
	public Date getEarliestDueDate () {
        
        if (earliestDueDate == null) {
            return null;
        } else {
            return new Date(earliestDueDate.getTime());
        }
		
	}
	
	// Used by delete to store the string form of a SystemState constant.
	private void setSystemState(SystemState state) {
		
		systemState = state.getSystemState();
	}
        
        public void setSystemState(String state) {
            
            systemState = state;
	}

	// Compares year, month and day of the month in local time and ignores time of day, so a debtor
	// is overdue only from the day after the earliest due date: due on the 10th, not overdue at
	// 23:59 that day, overdue on the 11th.
	public boolean hasOverdue () {
		
		Date now = new Date();
		
		if (hasOutstanding() == false || earliestDueDate == null) {
			
			return false;
		
		} else if (now.getYear() > earliestDueDate.getYear()) {
			
			return true;
		
		} else if (now.getYear() == earliestDueDate.getYear() && now.getMonth() > earliestDueDate.getMonth()) {
			
			return true;
		
		} else if (now.getYear() == earliestDueDate.getYear() && now.getMonth() == earliestDueDate.getMonth() &&
				now.getDate() > earliestDueDate.getDate()) {
			
			return true;
		}
		
		return false;
	}
    
	public boolean hasOutstanding (){
		
		// Reads the cached amount, so it reflects the last updateTotalDue.
		if (amountOutstanding.greaterThan(Price.ZERO)) {
			
			return true;
		
		} else {
		
			return false;
		}
	}
	
	public boolean hasCreditBalance () {
		
		if (amountOutstanding.lessThan(Price.ZERO)) {
			
			return true;
		
		} else {
		
			return false;
		}	
	}
	
	public boolean hasAmount () {
		
		// True both when money is owed and when the debtor is in credit.
		return !amountOutstanding.isZero();
	}
	
		@Column (
			name = "amount_outstanding" 
		)
		@Type(
			type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping",
			parameters = {
				@Parameter(name = "rounding", value = "0.01"),
			}
		)
	public Price getAmountOutstanding(){
		
		return amountOutstanding;
	}
        
        @Transient
        public boolean isActive () {
            
            return systemState.equalsIgnoreCase("ACTIVE");
        }

	
	public void printStatementDockets (EventContext context, Collection receiptPrinters) throws Exception {
		
		// The statement covers only unpaid sales and is passed a zero amount; the print is logged
		// after it succeeds.
		DocketProcessor.printStatementDocket(getUnpaidSales(), Price.ZERO, getLabel(), receiptPrinters);
		TerminalEventLog.logPrintStatement(context, getLabel());
	}
	
	public void printActivityStatementDockets (Date from, Date to, EventContext eventContext, Set printers) throws IOException {
		
		DocketProcessor.printActivityStatementDocket(this, from, to, printers);
		TerminalEventLog.logPrintStatement(eventContext, getLabel());
	}
	
	
		@OneToMany (
            mappedBy="debtor",
			targetEntity = DebtorSale.class									
		)
	public List<DebtorSale> getUnpaidSales(){

		return unpaidSales.getUnmodifiable();
	}
	
        @Override
        @Transient
        public Color getBackgroundColor () {
            
            if(isLocked()){
                return ACCOUNT_LOCKED;
            }
            
            if (hasOverdue()) {
                
                return overdueAmountColor;
                
            } else if (hasOutstanding()) {
                
                return outstandingAmountColor;
            
            } else if (hasCreditBalance()) {
                
                return Displayable.PAID_COLOR;
            }	
            
            return super.getBackgroundColor();
	}
	
    @Override
	public void save() {

		// ensures a credit limit is set before saving
		getCreditLimit(); 
		
                // Blank or missing state is treated as active before the row is written.
                if (systemState == null || systemState.equalsIgnoreCase("")) {
			systemState = "ACTIVE";
		}
		
		// Checked before PersistenceManager.save runs, so only a debtor with pending changes gets
		// a new activity date.
		if(hasChanged()){
			lastActivityDate = new Date();
		}
		
		
		updateTotalDue();
    
        // Re-rounds to cents so the stored amount matches the column's rounding.
        amountOutstanding = new Price (amountOutstanding, 0.01);
        
		// The debtor row is saved before its sales, payments and group.
		PersistenceManager.save(this);
		unsettledPayments.saveChild();
		unpaidSales.saveChild();
		paidSales.saveChild();
        group.saveChild();
        
        // Each payment is taken off the list before deletion, so a later save does not delete it
        // again.
        for (Iterator<DebtorPayment> it = delinkedPayments.iterator(); it.hasNext(); ) {
            DebtorPayment payment = it.next();
            it.remove();
            payment.deleteChild();
        }
		
		// Called only after every child list has been saved.
		paidSales.collapseUnsafe();
		unpaidSales.collapseUnsafe();
		unsettledPayments.collapseUnsafe();
		
		

	}

	
        @Override
	public void delete () {
		
		// The MelveFen Online debtor is never deleted. Other debtors are only marked DELETED and
		// saved, so the row remains.
		if (OMO_DEBTOR.equals(getLabelNoFormat())) {
            
            MelveFen.LOG.warn("Cannot delete the MelveFen Online debtor");
            return;
        }
        
        setSystemState(SystemState.DELETED_STATE);
		save();
	}
    
        @Override
    public void setLabel(String value) {
        
        // Only renames away from that label are blocked; any debtor may still be given that label.
        if (OMO_DEBTOR.equals(getLabelNoFormat())) {
            
            MelveFen.LOG.warn("Cannot rename the MelveFen Online debtor");
            return;
        }
        
        super.setLabel(value);
    }
	


    @Override
	public boolean hasChanged() {
		
		return PersistenceManager.hasChanged(this);
	}
	
    @Override
	public void prepareForSave(SaveContext context) {
		//nothing needs to be done here
	}
	//************************************************************************************************************************************************
	//
	//After Payment behaviour
	//
	//************************************************************************************************************************************************

	//after a debtor payment is added it's payment amount for each sale need to be allocated!
	
	void settleSales (List<DebtorSale> selectedSales) {
		
		
		//settles the selected ones first if there are any
		if(selectedSales.size() != 0){
		
		// Copies unpaidSales and keeps only the selected sales still in it, so selected sales get
		// first claim on unsettled payments; the general pass below then settles every unpaid sale
		// with what remains.
		ArrayList <DebtorSale> selectedUnpaidSales = new ArrayList<DebtorSale>(unpaidSales);
		selectedUnpaidSales.retainAll(selectedSales);
	
		//sorts the selected unpaid sales by order due date
		DebtorSale.sortListForPayment(selectedUnpaidSales);
	
			settlePayments(selectedUnpaidSales);
		}
		
		//settles the rest of the unpaid sales
		DebtorSale.sortListForPayment(unpaidSales);
		// Sorts and settles the live unpaidSales list, so settlePayments removes paid sales from
		// it through its iterator.
		settlePayments(unpaidSales);
	}
	
	// Walks sales in order, skipping paid ones, and for each spends unsettled payments from index
	// 0: a larger payment pays the sale in full and leaves a residual, an equal one is used up and
	// pays the sale, a smaller one is tied to the sale and removed before the next payment is
	// tried. A paid sale moves to paidSales.
	private void settlePayments (List debtorSales){
		Iterator saleIt = debtorSales.iterator();
		
		while (saleIt.hasNext()) {
			
			DebtorSale sale = (DebtorSale) saleIt.next();
			
			// Skips sales already paid; if the last one is paid too, the break below ends
			// settlement.
			while (sale.isPaid() && saleIt.hasNext()) {
				
				sale = (DebtorSale) saleIt.next();
			}

			if(sale.isPaid()){
				break;
			}

			// Re-sorted for each sale because residual payments are put back at index 0.
			DebtorPayment.sortPaymentsForSettlement(unsettledPayments);
			

			// With no payments left, updatePaid is still called on the current sale.
			if ( unsettledPayments.size() == 0 == true && sale.isPaid() == false) {
				sale.updatePaid();
			}

			while(unsettledPayments.size() > 0){

				DebtorPayment payment = unsettledPayments.get(0);
				
				if (payment.getFinanceTransaction().isActive() == false) {
					continue;
					
				} else if(payment.getAmount().greaterThan(sale.getAmountOutstanding())){
					//settle part of the payment, pay the sale in full
					
					Price residual = payment.getAmount().subtract(sale.getAmountOutstanding());
					// Example: payment 100 against 60 outstanding is cut to 60 and tied to the
					// sale, and the residual 40 becomes a new payment.
					payment.setAmount(sale.getAmountOutstanding());
					payment.setDebtorSale(sale);

					if(payment.getDebtor() == null){
						throw new IllegalStateException("Debtor should not be null in debtor payment");
					}

	
					// The residual keeps the same finance transaction and replaces index 0, so it
					// is offered to the next sale.
					unsettledPayments.set(0, new DebtorPayment (this, payment.getFinanceTransaction(), residual));
					sale.collapseSalesAccount();
					// Removing through the iterator keeps the walk going; when debtorSales is
					// unpaidSales itself, the remove below then finds nothing.
					saleIt.remove();
				
					unpaidSales.remove(sale);
					paidSales.add(sale);
					break;
				} else if(payment.getAmount().equals(sale.getAmountOutstanding())){

					// settle all of the payment, pay the sale in full
					payment.setDebtorSale(sale);
					unsettledPayments.remove(0);

					sale.collapseSalesAccount();
					saleIt.remove();
				
					unpaidSales.remove(sale);
					paidSales.add(sale);
					break;
				} else {

					// Settle all of the payment, not enough to pay sale in full.
					payment.setDebtorSale(sale);
					unsettledPayments.remove(0);
	}
	}
	}
	}
	
	//****************************************************************************************************
	//
	// Used to remove debtor sales and payment when a finance transaction is set deleted.
	//
	//****************************************************************************************************
	   void removeDebtorPaymentsWithFinanceTransaction(FinanceTransaction financeTran) {
	        // Works on a copy of the transaction's payments. Each payment's sale is detached,
	        // moved to the end of unpaidSales without a duplicate, and the payment leaves both
	        // payment lists and waits for deletion in save; totals are not recomputed here.
	        List<DebtorPayment> debtorPayments = new ArrayList<DebtorPayment>();
	        debtorPayments.addAll(financeTran.getDebtorPayments());
	        
	        Iterator it = debtorPayments.listIterator();
	        
	        while(it.hasNext()) {
	        	
	            DebtorPayment payment = (DebtorPayment) it.next();
	            it.remove();
	            
	            DebtorSale sale = payment.removeSale(this);
	            
	            if(sale != null){
	            	paidSales.remove(sale);
	            	unpaidSales.remove(sale);
	            	unpaidSales.add(sale);
	            }
	            
	            unsettledPayments.remove(payment);
	            allPayments.remove(payment);
	            delinkedPayments.add(payment);
	        }
	    }

	
	//******************************************************
	//
	// Lockable Implementation
	//
	//******************************************************
	
        
        @Override
        public void unlock() {
            
            // lock(null) clears the holder and returns false.
            lock(null);
        }
	
        // Returns true only when a non-null user takes an unlocked debtor; any locked debtor
        // returns false, even for the user who holds it.
        @Override
	public boolean lock(User lockUser) {
		
		if(lockUser == null){
			user.set(null);
			return false;
			
		} else if(isLocked() == true ){
			return false;
			
		} else{
			user.set(lockUser);
			return true;
		}
	}
	
        @Override
	public boolean isLocked(User lockingUser) {
		
		if(isLocked() == false){
			return false;
		}
	
		// Locked by someone else gives false.
		return getUser().equals(lockingUser);
	}
	
	@Override
	public boolean relock(User lock){
		
		// Replaces any holder without checking the current lock, then reports whether the given
		// user now holds it.
		user.set(lock);
		
		return getUser().equals(lock);
	}
        
        @Override
        @Transient
        public boolean isLocked () {
            
            return getUser() != null;
        }
        
        @Override
        @ManyToOne
        @JoinColumn(name="FK_config_user")
        public User getUser() {
            
            return user.get();
        }
        
	// Payment terms as a day count, with 0, -1 and -2 reserved for C.O.D., on hold and pre-paid.
	public static class Terms {

		public static final String COD_STRING = "C.O.D.";
		public static final String ON_HOLD_STRING = "On Hold";
		public static final String PRE_PAID_STRING = "Pre Paid";
		
		public static final int COD = 0;
		public static final int ON_HOLD = -1;
		public static final int PRE_PAID = -2;
		
		public static final Terms DEFAULT_TERMS = new Terms(COD);
		
		private int terms = 30;
		
		public Terms(int days){
			terms = days;
		}

		//returns number of days payment is due within
		public int getDays(){
			return terms;
		}

		public void setTerms(int days){
			terms = days;
		}

		//based on terms will then determine if sale is overdue
		public boolean isOverdue(DebtorSale sale, Date date){
			// On hold is always overdue; C.O.D. and pre-paid are overdue whenever the sale is
			// unpaid.
			if(terms == ON_HOLD){
				return true;
			} else if (terms == COD) {
				return (!sale.isPaid());
			} else if (terms == PRE_PAID) {
				return (!sale.isPaid());
			} else {
				long diff = date.getTime() - sale.getSaleDate().getTime();
				// The long literals keep the product in long arithmetic. Example: 30 days is
				// 2,592,000,000 ms, so an unpaid sale 31 days old is overdue.
				long termsSeconds = getDays() * 24L * 3600L * 1000L;
				return (!sale.isPaid() && diff > termsSeconds);
			}
		}

		@Override
		public String toString(){
			if (terms == ON_HOLD) {
				return ON_HOLD_STRING;
			} else if (terms == COD) {
				return COD_STRING;
			} else if (terms == PRE_PAID) {
				return PRE_PAID_STRING;
			}			
			// Any other value is shown as a day count, for example 14 gives "14 Days" and -5 gives
			// "-5 Days".
			String text = terms + " Days";
			return text;			
		}
		
		public boolean hasCustomer(){
			return false;
		}		
	}
	
    // Clones the current list object before loading the given sales, rather than refilling the
    // list object in place.
    protected void setPaidSales(List<DebtorSale> sales) {
        paidSales = paidSales.clone();
        paidSales.set(sales);
    }
    
    // Stored as given, without the cent rounding that updateTotalDue and save apply.
    protected void setAmountOutstanding(Price amtOutstanding) {
        amountOutstanding = amtOutstanding;
    }
    
    
    protected void setUnsettledPayments (List<DebtorPayment> payments) {
        unsettledPayments = unsettledPayments.clone();
        unsettledPayments.set(payments);
    }
    
    protected void setUser (User theUser) {
        user.set(theUser);
    }
    protected void setLastActivityDate (Date activityDate) {
        lastActivityDate = activityDate;
    }
    
    protected void setEarliestDueDate (Date earliestDue) {
        earliestDueDate = earliestDue;
    }
    
    protected void setAllPayments (List<DebtorPayment> payments){
        allPayments = allPayments.clone();
        allPayments.set(payments);
    }
    
    protected void setUnpaidSales(List<DebtorSale> sales) {
        unpaidSales = unpaidSales.clone();
        unpaidSales.set(sales);
    }
    
    // Mapped column flag; this class only stores and returns it.
    @Column(name = "is_note_required")
    public boolean isNoteRequired() {
        return noteRequired;
    }

    public void setNoteRequired(boolean noteRequired) {
        this.noteRequired = noteRequired;
    }
    
    @Transient
    @Override
    public boolean isCreditLimitChangeAllowed() {
        return true;
    }
	
}
