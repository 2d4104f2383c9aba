/*
 * Abstract base for a customer's loyalty point movements, persisted through property getters into
 * sales_loyalty_point_transaction, with the direction column telling earning and redeeming rows
 * apart. The package constructor takes the customer and point amount, reads terminal, user and
 * shift from the event context, and stamps the current time and a permit number. Subclasses then
 * link their sales record and call updateDollarValue. Terminal, user and shift are kept as
 * references whose IDs are copied into Long fields, and only those fields are mapped to columns.
 * The salesRef field is shared with subclasses, which map it to their own column. Saving as a
 * child goes to PersistenceManager, and deleting does nothing.
 */
package melvefen.database.sales.loyalty;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.util.Price;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.database.EventContext;
import melvefen.database.HOMimic;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.Shift;
import melvefen.database.hardware.Terminal;
import melvefen.database.sales.Customer;
import melvefen.database.users.User;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "sales_loyalty_point_transaction")
@DiscriminatorColumn(name = "direction")
@AccessType("property")
public abstract class LoyaltyPointTransaction extends PersistentObject implements SaveableChild {

    /**
     * getDirection returns EARN for the earning subclass and REDEEM for the redeeming one.
     */
    public static enum LoyTransDirectionType {
        EARN, REDEEM
    }

    public final static Props Properties = new Props();

    public static class Props extends PersistentObject.Props {
        public PropertiedObject.Property<SystemState> SYSTEM_STATE;
        public PropertiedObject.Property<Customer> CUSTOMER;
        public Property AMOUNT;
        public PropertiedObject.Property<Price> DOLLAR_VALUE;
        public Property<Date> DATETIME;
        public PropertiedObject.Property<User> USER;
        public PropertiedObject.Property<Terminal> TERMINAL;
        public PropertiedObject.Property<Shift> SHIFT;
        public PropertiedObject.Property<Long> PERMIT_NUMBER;

        /**
         * These derived properties name the transient getters isManualAdjustment, getDirection and
         * getDatetimeString rather than stored columns.
         */
        public DerivedProperty MANUAL_ADJUSTMENT = new DerivedProperty(LoyaltyPointTransaction.class, "manualAdjustment");
        public DerivedProperty<LoyTransDirectionType> DIRECTION = new DerivedProperty(LoyaltyPointTransaction.class, "direction");
        public final DerivedProperty<String> DATETIME_STRING = new DerivedProperty<String>(LoyaltyPointTransaction.class, "datetimeString");
    }

    /**
     * New transactions start active; when Hibernate loads a row, setSystemState replaces this with
     * the stored state.
     */
    private SystemState systemState = SystemState.ACTIVE_STATE;
    private Reference<Customer> customer = createReference(Properties.CUSTOMER);
    private int amount;
    private Price dollarValue;
    private Date datetime;
    private Long permitNumber;

    @HOMimic(mimic = "userRef", clazz = LoyaltyPointTransaction.class)
    private Reference<User> user = createReference(Properties.USER);

    @HOMimic(mimic = "terminalRef", clazz = LoyaltyPointTransaction.class)
    private Reference<Terminal> terminal = createReference(Properties.TERMINAL);

    @HOMimic(mimic = "shiftRef", clazz = LoyaltyPointTransaction.class)
    private Reference<Shift> shift = createReference(Properties.SHIFT);

    private Long userRef;
    private Long terminalRef;
    private Long shiftRef;
    /**
     * Protected so that each subclass setter can store the ID of its linked sales record here;
     * while it is null, isManualAdjustment returns true.
     */
    protected Long salesRef;

    /**
     * Empty constructor - to be used by hibernate
     */
    public LoyaltyPointTransaction() {

    }

    /**
     * Package access.  Used to create loyalty point transactions
     * for a customer.
     * @param newCustomer
     * @param newAmount
     * @param newContext
     */
    LoyaltyPointTransaction(Customer newCustomer, int newAmount, EventContext newContext, Long permitNumber)
    {
        setCustomer(newCustomer);
        setAmount(newAmount);
        // newContext must not be null, or this line throws a NullPointerException; a null
        // terminal, user or shift from it leaves the matching ref field null.
        setTerminal(newContext.getTerminal());
        setUser(newContext.getUser());
        setShift(newContext.getShift());
        
        // The timestamp is taken when the object is constructed, not when it is saved.
        setDatetime(new Date());
        setPermitNumber(permitNumber);   
    }


    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.SystemStateMapping")
    @Column(name = "system_state")
    public SystemState getSystemState() {
        return systemState;
    }

    public void setSystemState(SystemState newState) {
        systemState = newState;
    }

    /**
     * The customer is mapped as a direct many-to-one join, unlike terminal, user and shift, which
     * are stored only as Long ID columns.
     */
    @ManyToOne
    @JoinColumn(name = "FK_sales_customer")
    public Customer getCustomer() {
        return customer.get();
    }

    private void setCustomer(Customer value) {
        customer.set(value);
    }


    @Column(name = "amount")
    public int getAmount() {
        return amount;
    }

    protected void setAmount(int value) {
        this.amount = value;
    }

    /**
     * Passes a rounding parameter of 0.01 to the PriceMapping type that reads and writes this
     * column.
     */
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = {@org.hibernate.annotations.Parameter(name = "rounding", value = "0.01")})
    @Column(name = "dollar_value")
    public Price getDollarValue() {
        return dollarValue;
    }

    protected void setDollarValue(Price newDollarValue) {
        dollarValue = newDollarValue;
    }

    @Transient
    public Terminal getTerminal() {
        return terminal.get();
    }

    protected void setTerminal(Terminal newTerminal) {
        terminal.set(newTerminal);

        // A null terminal leaves terminalRef unchanged, so an ID set earlier is not cleared;
        // setUser and setShift follow the same rule.
        if(newTerminal != null) {
            terminalRef = newTerminal.getID();
        }
    }

    /**
     * Only this ID is persisted for the terminal, because getTerminal is transient.
     */
    @Column(name = "FK_config_terminal")
    public Long getTerminalRef() {
        return terminalRef;
    }

    protected void setTerminalRef(Long value) {
        terminalRef = value;
    }

    @Transient
    public User getUser() {
        return user.get();
    }

    protected void setUser(User newUser) {
        user.set(newUser);

        if(newUser != null) {
            userRef = newUser.getID();
        }
    }

    @Column(name = "FK_config_user")
    public Long getUserRef() {
        return userRef;
    }

    protected void setUserRef(Long value) {
        userRef = value;
    }

    protected void setShift(Shift newShift) {
        shift.set(newShift);

        if(newShift != null) {
            shiftRef = newShift.getID();
        }
    }

    @Transient
    public Shift getShift() {
        return shift.get();
    }

    @Column(name = "fk_config_shift")
    public Long getShiftRef() {
        return shiftRef;
    }

    protected void setShiftRef(Long value) {
        shiftRef = value;
    }

    @Column(name = "datetime")
    @Temporal(TemporalType.TIMESTAMP)
    public Date getDatetime() {
        return datetime;
    }

    @Transient
    public String getDatetimeString() {
        // A null datetime gives the text "No Date" instead of throwing.
        if(getDatetime() != null)
        {
            // hh is a 12-hour clock with no AM/PM marker, so a time of 14:05:09 comes out as
            // 02:05:09, the same text as 2:05:09 in the morning.
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
            return format.format(getDatetime());
        }
        else
            return "No Date";
    }

    @Column(name = "permit_number")
    public Long getPermitNumber() {
        return permitNumber;
    }

    protected void setPermitNumber(Long thePermitNumber) {
        permitNumber = thePermitNumber;
    }

    protected void setDatetime(Date newDatetime) {
        datetime = newDatetime;
    }

    @Transient
    public boolean isManualAdjustment() {
        // True whenever no sales record ID was recorded, for example when a subclass was built
        // with a null component or usage.
        return salesRef == null;
    }

    /**
     * Works out the dollar value of the points in this transaction
     * from the linked sales record.
     */
    abstract void updateDollarValue();

    @Override
    public void saveChild() {
        // Delegates the save to PersistenceManager; deleteChild below does nothing, so deleting
        // through this interface leaves the row in place.
        PersistenceManager.saveChild(this);
    }

    @Override
    public void deleteChild() {
        return;
    }

    @Override
    public boolean hasChildChanged() {
        return PersistenceManager.hasChildChanged(this);
    }

    /**
     * Nothing needs to be prepared before a save.
     */
    @Override
    public void prepareForSave(SaveContext context) {
    }

    /**
     * Each subclass returns a fixed value that matches its discriminator value.
     */
    @Transient
    public abstract LoyTransDirectionType getDirection();
}
