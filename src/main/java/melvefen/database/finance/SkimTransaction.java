/*
 * Records one amount within a skim for one finance unit, optionally broken down into counts per
 * denomination held as SkimTransactionEntry children. setEntry keeps at most one entry per
 * denomination and recalculates afterwards. For the default cash unit the amount becomes the sum
 * of the entry values; for other units it stays as last set. The parent Skim drives saving through
 * saveChild, which writes this row and then its entries, and deletion only changes the state.
 */
package melvefen.database.finance;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.util.Price;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.transactions.FinanceUnit;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "finance_skim_transaction")
@AccessType("property")
public class SkimTransaction extends PersistentObject implements SaveableChild{        
    public static final Props Properties = new Props();           
		
    public static class Props extends PersistentObject.Props {      
        public PropertiedObject.Property<Price> AMOUNT;                
        public PropertiedObject.Property<Skim> SKIM;
        public PropertiedObject.Property<FinanceUnit> FINANCE_UNIT;        
        public PropertiedObject.Property<SystemState> SYSTEM_STATE;
     
        public PropertiedObject.Property<SkimTransactionEntry> ENTRIES;
    }

    private Price amount;        
    private Reference<Skim> skim = createReference( Properties.SKIM );
    private Reference<FinanceUnit> financeUnit = createReference( Properties.FINANCE_UNIT);
    private SystemState systemState = SystemState.ACTIVE_STATE;
    /**
     * Denomination entries, one per denomination, maintained by setEntry.
     */
    private PersistentWriteableList<SkimTransactionEntry>entries = createWriteableList(Properties.ENTRIES );
    
	
    public SkimTransaction(){
    }
        
    @Column( name = "amount" )
    @Type( type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters={ @Parameter( name="rounding",value="0.01")} )
    public Price getAmount() {
        return amount;
    }

    /**
     * For the default cash unit this value is overwritten by the next recalculate.
     */
    public void setAmount( Price newAmount ){
        amount = newAmount;
    }      

    @ManyToOne
    @JoinColumn( name = "FK_finance_skim"  )
    public Skim getSkim(){
        return skim.get();
    }

    @ManyToOne
    @JoinColumn( name = "FK_finance_unit"  )
    public FinanceUnit getFinanceUnit(){
        return financeUnit.get();
    }
    
    public void setFinanceUnit( FinanceUnit newType ){
        financeUnit.set(newType);
    }

    @Column( name = "system_state" )
    @Type( type = "au.com.melvefen.persistence.hibernate.mapping.SystemStateMapping" )
    public SystemState getSystemState(){
        return systemState;
    }
    
    protected void setSystemState(SystemState value ){
        systemState = value;
    }
    
    @OneToMany( mappedBy="skimTransaction", targetEntity = SkimTransactionEntry.class )
    public List<SkimTransactionEntry> getEntries(){
        return entries;
    }

    protected void setEntries( List<SkimTransactionEntry> values ){
        entries = entries.clone();
        entries.set( values );
    }
    
    /**
     * Assigns a value to a denomination.  If the denomination already has an entry, then 
     * the entry is updated with the new count.  If not then a new entry is created for 
     * it with the specified count.  A count of 0 removes the existing entry.
     * <br/>&nbsp;<br/>
     * Throws an IllegalArgumentException if count is negative or denomination is null.
     * @param den - the denomination to assign the entry for.
     * @param count - the number of times the denomination occurs.
     */
    public void setEntry( Denomination den, int count ){
        // Both checks run before any lookup, so invalid input leaves the entries unchanged.
        if ( count < 0 ){
            throw new IllegalArgumentException( "Cannot have a negative count" );
        }
        if ( den == null ){
            throw new IllegalArgumentException( "Cannot have a null denomination" );
        }
        
        SkimTransactionEntry entry = getEntryFor( den );
        if ( count == 0 ){
            // A zero count with no existing entry changes nothing; an existing entry has its count
            // zeroed and is then dropped from the list.
            if ( entry != null ){
                entry.updateCount( 0 );
                entries.remove(entry);
            }
        }
        else{
            if ( entry == null ){
                // The first non-zero count for a denomination creates the entry, linked to this
                // transaction.
                entry = new SkimTransactionEntry( this , den, count );
                entries.add( entry );
            }
            else{
                entry.updateCount( count );
            }
        }  
        // Runs after every call, zero counts included. Example: entries worth 60 and 5 make a cash
        // amount of 65.00.
        recalculate();
    }
    
    /**
     * Linear search that returns the first entry with an equal denomination. den is non-null here,
     * so calling equals on it is safe.
     */
    private SkimTransactionEntry getEntryFor(Denomination den) {
        for ( SkimTransactionEntry entry : entries ){
            if ( den.equals(entry.getDenomination() ) ){
                return entry;
            }
        }
        return null;
    }
    
    @Override
    public void prepareForSave(SaveContext context) {                
    }

    @Override
    public void saveChild() {
	// This row is saved before its entries.
	PersistenceManager.saveChild( this );
        entries.saveChild();
    }

    @Override
    public void deleteChild(){
        systemState = SystemState.DELETED_STATE;
        saveChild();
    }
    
    @Override
    public boolean hasChildChanged() {        
        return PersistenceManager.hasChildChanged(this);
    }
    
    public static List<SkimTransaction> getSkimTransactions(Shift shift) {
        // Joins through SKIM to filter on the parent skim's shift ID, keeps only active
        // transactions and orders them by skim. A null shift throws NullPointerException.
        return PersistenceManager.getObjectList( SkimTransaction.class, Query.select( SkimTransaction.class).linkUsing( Properties.SKIM ).equals( Skim.Properties.SHIFT, shift.getID() ).active( SkimTransaction.class ).orderBy( Properties.SKIM ).toString(), new Object[]{} );
    }

    protected void setSkim( Skim skim){
        // A null skim is ignored, and any existing link is kept.
        if ( skim != null ){
            this.skim.set(skim);
        }
    }
    
    /**
     * Recalculates the amount from the denomination entries.
     * Only the default cash unit is recalculated; other units keep their amount.
     * @return the recalculated price.
     */
    public Price recalculate(){
        // The finance unit must be set, or this throws NullPointerException. Units other than the
        // default cash unit return the amount unchanged.
        if ( financeUnit.get().equals( FinanceUnit.getDefaultUnitFor( FinanceUnit.CASH_TYPE ) )){
            double value = 0;
            for ( SkimTransactionEntry entry : entries ){
                value = entry.getValue().doubleValue()+value;
            }
            // The entry values are summed as doubles and wrapped in a Price with 0.01 rounding.
            amount = new Price(value,0.01);

        }
        return amount;
    }
}
