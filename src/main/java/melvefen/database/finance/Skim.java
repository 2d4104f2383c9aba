/*
 * Records cash skimmed from a cash drawer during a shift: the user, drawer, shift and trading day,
 * plus one SkimTransaction per amount taken. New transactions go in through addTransaction and are
 * written only when save persists the skim and then cascades saveChild to the transaction list.
 * Deletion is soft: the skim and each transaction are marked deleted and then saved. Totals and
 * lookups use only the transactions that are still active.
 */
package melvefen.database.finance;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.Price;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.transactions.FinanceTransactionContext;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.misc.TradingDay;
import melvefen.database.users.User;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "finance_skim")
@AccessType("property")
public class Skim extends PersistentObject implements Saveable{        
    public static final Props Properties = new Props();           
		
    public static class Props extends PersistentObject.Props {      
        public PropertiedObject.Property<User> USER;                
        public PropertiedObject.Property<CashDrawer> CASH_DRAWER;
        public PropertiedObject.Property<Shift> SHIFT;
        public PropertiedObject.Property<TradingDay> TRADING_DAY;        
        public PropertiedObject.Property<SkimTransaction> TRANSACTIONS;
	public PropertiedObject.Property<Date> CREATION_TIME;
        public PropertiedObject.Property<SystemState> SYSTEM_STATE;        
    }

    /**
     * References to the related records. getTradingDay is stored separately and is not read from
     * the shift.
     */
    private Reference<User> user = createReference( Properties.USER );
    private Reference<CashDrawer> cashDrawer = createReference( Properties.CASH_DRAWER);
    private Reference<Shift> shift = createReference( Properties.SHIFT );
    private Reference<TradingDay> tradingDay = createReference( Properties.TRADING_DAY );
    /**
     * Holds the stored creation time. It stays null until persistence supplies it, and until then
     * localCreationTime is used in its place.
     */
    private Date creationTime = null;
    private SystemState systemState = SystemState.ACTIVE_STATE;
    /**
     * Fallback creation time, reset on the first save.
     */
    private Date localCreationTime = new Date();
    /**
     * Thread-local wrapper for the display format: hour without a leading zero, minutes, AM/PM
     * marker, then day, short month and four-digit year.
     */
    private static final DateTimeUtils.ThreadLocalDateFormat formatter = new DateTimeUtils.ThreadLocalDateFormat( new SimpleDateFormat("h:mm a, dd MMM yyyy"));
    /**
     * The raw cast gives this class add and remove on the list returned by createList.
     */
    private PersistentWriteableList<SkimTransaction> transactions = (PersistentWriteableList) createList( Properties.TRANSACTIONS );
	
    public Skim(){
    }
    
    /**
     * The trading day is copied from theShift, so theShift must be non-null.
     */
    public Skim(User theUser, Shift theShift, CashDrawer theDrawer) {
        setUser( theUser );        
        setShift( theShift );
        setCashDrawer( theDrawer );
        setTradingDay( theShift.getTradingDay() );
    }
    
    /**
     * All four references come from the context, and the trading day is taken as the context gives
     * it, not from the shift.
     */
    public Skim ( FinanceTransactionContext ctx ){
        setUser( ctx.getUser() );        
        setShift( ctx.getShift() );
        setCashDrawer( ctx.getCashDrawer() );
        setTradingDay( ctx.getTradingDay() );        
    }
        
    @ManyToOne
    @JoinColumn( name = "FK_config_user"  )
    public User getUser() {
        return user.get();
    }

    public void setUser( User newUser ){
        user.set( newUser );
    }      
    
    @ManyToOne
    @JoinColumn( name = "FK_config_cashdrawer"  )
    public CashDrawer getCashDrawer(){
        return cashDrawer.get();
    }
    
    public void setCashDrawer( CashDrawer newDrawer ){
        cashDrawer.set( newDrawer );
    }
    
    @ManyToOne
    @JoinColumn( name = "FK_finance_shift"  )
    public Shift getShift(){
        return shift.get();
    }
    
    public void setShift( Shift newShift ){
        shift.set( newShift );
    }
    
    @Column( name = "system_state" )
    @Type( type = "au.com.melvefen.persistence.hibernate.mapping.SystemStateMapping" )
    public SystemState getSystemState(){
        return systemState;
    }
    
    protected void setSystemState(SystemState value ){
        systemState = value;
    }
    
    @ManyToOne
    @JoinColumn( name = "FK_finance_trading_day"  )
    public TradingDay getTradingDay(){
        return tradingDay.get();
    }
    
    public void setTradingDay( TradingDay newDay ){
        tradingDay.set( newDay );
    }
        
    
    @Transient
    public String getCreationTimeAsString(){
            Date time = creationTime != null ? creationTime : localCreationTime;
            return formatter.getFormat().format( time );
    }
    
    @Column( name = "creation_time" )
	@Temporal( TemporalType.TIMESTAMP )
	public Date getCreationTime(){
            Date time = creationTime != null ? creationTime : localCreationTime;
            return time;
	}
      
    /**
     * The new transaction is linked to this skim and listed here, but it is saved only by the
     * skim's next save. Nothing stops two transactions with the same unit; getTotalForSubType
     * returns the first active one.
     */
    public SkimTransaction addTransaction(Price amount, FinanceUnit type){
        SkimTransaction newTransaction = new SkimTransaction();
        newTransaction.setAmount(amount);
        newTransaction.setFinanceUnit(type);
        newTransaction.setSkim( this );
        transactions.add( newTransaction );
        return newTransaction;
    }
    
    /**
     * Transactions of another skim are ignored. A persisted one is only marked deleted and stays
     * in the list, so it drops out of getActiveTransactions; an unsaved one is removed outright.
     * Either change is written on the next save.
     */
    public void removeTransaction(SkimTransaction txn){
        if ( this.equals(txn.getSkim()) ){
            if (txn.isPersistent() ){
                txn.setSystemState(SystemState.DELETED_STATE);
            }
            else{
                transactions.remove(txn);
            }
        }
    }
    
    @Transient
    public List<SkimTransaction> getActiveTransactions(){
        List<SkimTransaction> activeList = new ArrayList<SkimTransaction>();
        for (SkimTransaction txn : transactions){
            if ( SystemState.ACTIVE_STATE.equals( txn.getSystemState() ) ){
                activeList.add(txn);
            }
        }
        return activeList;
    }

    @Transient
    public List<SkimTransaction> getAllTransactions(){
        return transactions.getUnmodifiable();
    }
    
    @OneToMany( mappedBy="skim", targetEntity = SkimTransaction.class )
    public List<SkimTransaction> getTransactions(){
        return transactions;
    }

    protected void setTransactions( List<SkimTransaction> trans){
        transactions = transactions.clone();
        transactions.set( trans );
    }

    @Override
    public void prepareForSave( SaveContext context ){                                        
    }
        
    @Override
    public void save() {
        // The time is reset just before the first save, so the stored creation time is the save
        // time and not the construction time.
        if (!isPersistent()){
            localCreationTime = new Date();
        }
    	PersistenceManager.save( this );
        // The skim is saved first, so its transactions are saved after their parent row.
        transactions.saveChild();
    }

    @Override
    public void delete(){        
        systemState = SystemState.DELETED_STATE;
        for(SkimTransaction txn : transactions){
            txn.deleteChild();
        }
        save();
    }
    
    @Override
    public boolean hasChanged() {
        return PersistenceManager.hasChanged(this);
    }
    
    public static List<Skim> getSkims(Shift theShift, CashDrawer theDrawer) {
        // Only active skims are returned. The parameters bind in order: shift ID, then drawer ID.
        return PersistenceManager.getObjectList( Skim.class, "SELECT finance_skim.* FROM finance_skim WHERE FK_finance_shift = ? AND FK_config_cashdrawer = ? AND system_state = 'ACTIVE' ", new Object[]{theShift.getID(), theDrawer.getID()} );
    }
        
    @Transient
    public Price getTotal(){
        // Example: active amounts of 50.00 and 20.00 plus a deleted 10.00 give 70.00; no active
        // transactions give zero.
        Price total = Price.ZERO_DOLLAR;
        for (SkimTransaction txn : getActiveTransactions()){
            total = total.add(txn.getAmount());
        }
        return total;
    }
    
    public Price getTotalForSubType(FinanceUnit type){
        // Returns the first active transaction's amount for the unit, without summing, or zero
        // when there is none.
        for (SkimTransaction txn : getActiveTransactions()){
            if (txn.getFinanceUnit().equals(type)){
                return txn.getAmount();
            }
        }
        return Price.ZERO_DOLLAR;
    }
    
    protected void setCreationTime( Date time ){
        creationTime = time;
    }

}
