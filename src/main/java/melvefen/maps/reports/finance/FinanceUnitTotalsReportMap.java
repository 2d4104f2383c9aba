/*
 * Binds FinanceUnitTotalsReport to four reference columns (trading day, day part, finance unit and
 * cash drawer) and a total price column. Each reference goes through a CachedFKReference of its
 * target class. fk_config_cashdrawer is the same column name DenominationReportMap uses for its
 * cash drawer reference.
 */
package melvefen.maps.reports.finance;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.misc.DayPart;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.finance.FinanceUnitTotalsReport;

public class FinanceUnitTotalsReportMap extends AbstractColumnClassMap
{
    /**
     * No IDMapping here, so the row is described only by its four references and the total; the
     * total passes 0d as PriceMapping's fourth argument, as PriceReportMap does.
     */
    private static final ColumnPropertyMapping[] cols =
    {
        new ReferenceMapping(FinanceUnitTotalsReport.Properties.TRADING_DAY, "fk_finance_trading_day", new CachedFKReference<>(TradingDay.class), null),
        new ReferenceMapping(FinanceUnitTotalsReport.Properties.DAY_PART, "fk_config_day_part", new CachedFKReference<>(DayPart.class), null),
        new ReferenceMapping(FinanceUnitTotalsReport.Properties.UNIT, "fk_finance_unit", new CachedFKReference<>(FinanceUnit.class), null),
        new ReferenceMapping(FinanceUnitTotalsReport.Properties.CASH_DRAWER, "fk_config_cashdrawer", new CachedFKReference<>(CashDrawer.class), null),
        new PriceMapping(FinanceUnitTotalsReport.Properties.TOTAL, "total", null, 0d)
    };
    
    public FinanceUnitTotalsReportMap()
    {
        super(FinanceUnitTotalsReport.class);
    }
    
    /**
     * Returns the static array itself, so every instance and caller sees the same five mappings.
     */
    @Override
    public ColumnPropertyMapping[] getRawMappings() 
    {
        return cols;
    }
    
}
