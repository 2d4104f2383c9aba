/*
 * Subclass mapping for takeaway-style accounts in the account hierarchy. It adds an external_id
 * column to whatever the superclass map passed in by the caller supplies. Three nested classes tie
 * it to the TAKE_AWAY, DRIVE_THRU and REFUND account class types, each with its own concrete
 * account class, and BarTabAccountMap extends it as well.
 */
package melvefen.maps.sales;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.sales.AbstractTakeawayAccount;
import melvefen.database.sales.Account;
import melvefen.database.sales.DriveThruAccount;
import melvefen.database.sales.RefundAccount;
import melvefen.database.sales.TakeawayAccount;

public class AbstractTakeawayAccountMap extends AbstractSubClassMap {
    
    /**
     * The nested maps differ only in the discriminator type and account class they register; all
     * of them inherit the external_id mapping unchanged.
     */
    public static class TakeAwayAccountMap extends AbstractTakeawayAccountMap{
        public TakeAwayAccountMap(final AbstractSuperClassMap superClassMap){
            super(superClassMap, Account.AccountClassType.TAKE_AWAY, TakeawayAccount.class);
        }
    }
    public static class DriveThruAccountMap extends AbstractTakeawayAccountMap{
        public DriveThruAccountMap(final AbstractSuperClassMap superClassMap){
            super(superClassMap, Account.AccountClassType.DRIVE_THRU, DriveThruAccount.class);
        }
    }
    public static class RefundAccountMap extends AbstractTakeawayAccountMap{
        public RefundAccountMap(final AbstractSuperClassMap superClassMap){
            super(superClassMap, Account.AccountClassType.REFUND, RefundAccount.class);
        }
    }
    
    /**
     * This form registers the literal string AbstractTakeAway as the discriminator value, together
     * with AbstractTakeawayAccount, rather than an AccountClassType constant.
     */
    public AbstractTakeawayAccountMap(final AbstractSuperClassMap superClassMap) {
        super(superClassMap, "AbstractTakeAway", AbstractTakeawayAccount.class);
    }
    
    public AbstractTakeawayAccountMap(final AbstractSuperClassMap superClassMap, final Account.AccountClassType type,
            final Class subClass) {
        super(superClassMap, type, subClass);
    }
    
    /**
     * getSubClassMappings returns this array as it is. BarTabAccountMap appends its own entries to
     * the array it gets from super.getSubClassMappings().
     */
    private final ColumnPropertyMapping subClassMappings[] = new ColumnPropertyMapping[] {
            new InstanceVarMapping(AbstractTakeawayAccount.Properties.EXT_ID, "external_id"),
    };
    
    @Override
    protected ColumnPropertyMapping[] getSubClassMappings() {
        return subClassMappings;
    }
    
}
