/*
 * Describes how debtor group takings rows are read into DebtorGroupTakings objects. Seven money
 * columns go through PriceMapping. Three foreign-key columns are resolved to debtor, debtor group
 * and terminal objects through CachedFKReference. The constructor binds the map to
 * DebtorGroupTakings, and getRawMappings hands back one array built for each map instance.
 */
package melvefen.maps.reports;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.group.DebtorGroup;
import melvefen.database.finance.reports.DebtorGroupTakings;
import melvefen.database.hardware.Terminal;

public class DebtorGroupTakingsMap extends AbstractColumnClassMap {

    public DebtorGroupTakingsMap() {
        super(DebtorGroupTakings.class);
    }

    /**
     * Java runs this field initializer after super(...) returns, so the array only exists once
     * construction has passed that call.
     */
    private ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]{

            new PriceMapping(DebtorGroupTakings.Properties.NETT_ADDED, "added", null, 0.01),
            new PriceMapping(DebtorGroupTakings.Properties.NETT_PAID, "paid", null, 0.01),
            new PriceMapping(DebtorGroupTakings.Properties.DISCOUNTED, "discounted", null, 0.01),
            new PriceMapping(DebtorGroupTakings.Properties.SURCHARGED, "surcharged", null, 0.01),
            new PriceMapping(DebtorGroupTakings.Properties.REFUNDED_SALES, "refunded_sales", null, 0.01),
            new PriceMapping(DebtorGroupTakings.Properties.REFUNDED_PAYMENTS, "refunded_payments", null, 0.01),
            new PriceMapping(DebtorGroupTakings.Properties.ADJUSTMENTS, "adjustments", null, 0.01),
            new ReferenceMapping(DebtorGroupTakings.Properties.DEBTOR, "FK_debtor", new CachedFKReference(AbstractDebtor.class), null),
            new ReferenceMapping(DebtorGroupTakings.Properties.DEBTOR_GROUP, "FK_debtor_group", new CachedFKReference(DebtorGroup.class), null),
            new ReferenceMapping(DebtorGroupTakings.Properties.CASHDRAWER, "FK_config_cashdrawer", new CachedFKReference(Terminal.class), null)
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        // Returns the field itself rather than a copy, so any change a caller makes to the array's
        // elements is seen by every later call on this instance.
        return maps;
    }
}
