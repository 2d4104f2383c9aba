/*
 * Pairs EftposSummary properties with the field names FinanceUnit, TotalAmount, NumberOfTxns and
 * TotalCashouts. Unlike the table maps, the constructor passes only the class, and the array has
 * no IDMapping.
 */
package melvefen.maps.integration;

import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;

import melvefen.database.hardware.eftpos.EftposSummary;

public class EftposSummaryMap extends AbstractColumnClassMap {

    public EftposSummaryMap(){
        super(EftposSummary.class);
    }

    /**
     * Each mapping gets an extra null argument. Both price mappings take the same 0.01 argument,
     * so TOTAL_SALES and TOTAL_CASHOUTS are converted alike.
     */
    private final ColumnPropertyMapping[] maps = {
            new InstanceVarMapping(EftposSummary.Properties.FINANCE_UNIT, "FinanceUnit", null),
            new PriceMapping(EftposSummary.Properties.TOTAL_SALES, "TotalAmount", null, 0.01),
            new IntegerMapping(EftposSummary.Properties.NUMBER_OF_TRANSACTIONS, "NumberOfTxns", null),
            new PriceMapping(EftposSummary.Properties.TOTAL_CASHOUTS, "TotalCashouts", null, 0.01)
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }
}
