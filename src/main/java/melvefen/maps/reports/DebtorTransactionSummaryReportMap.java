/*
 * Lists the columns of a debtor transaction summary row and how each fills a
 * DebtorTransactionSummaryReport. The debtor name is read as a plain value, the debtor group is
 * resolved through a cached foreign-key lookup, and five money amounts go through PriceMapping.
 */
package melvefen.maps.reports;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.finance.debtors.group.DebtorGroup;
import melvefen.database.reports.DebtorTransactionSummaryReport;

public class DebtorTransactionSummaryReportMap extends AbstractColumnClassMap{

    public DebtorTransactionSummaryReportMap() {
        super(DebtorTransactionSummaryReport.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        // Unlike the maps that keep their array in a field, this builds a new array and new
        // mapping objects on every call, so a change a caller makes to one result never reaches
        // the next.
        return new ColumnPropertyMapping[] {
            new InstanceVarMapping(DebtorTransactionSummaryReport.Properties.DEBTOR_NAME, "name", null, true),
            new ReferenceMapping(DebtorTransactionSummaryReport.Properties.DEBTOR_GROUP, "debtor_group", new CachedFKReference(DebtorGroup.class), null),
            new PriceMapping(DebtorTransactionSummaryReport.Properties.BALANCE, "balance", null, 0.01),
            new PriceMapping(DebtorTransactionSummaryReport.Properties.COST_TOTAL, "cost_total", null, 0.01),
            new PriceMapping(DebtorTransactionSummaryReport.Properties.TAX, "tax", null, 0.01),
            new PriceMapping(DebtorTransactionSummaryReport.Properties.SALES_INC_TAX, "sales_inc_tax", null, 0.01),
            new PriceMapping(DebtorTransactionSummaryReport.Properties.PAYMENTS, "payments", null, 0.01),
        };
    }
    
}
