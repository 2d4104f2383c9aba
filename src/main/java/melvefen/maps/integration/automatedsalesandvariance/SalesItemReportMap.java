/*
 * Lists how each field of a sales item report line maps onto a named column: date, user first and
 * last name, item, portion and size names, debtor, quantity, transaction type, portion, category,
 * item and account discounts, account surcharge, unit tax and unit price. Unlike the table maps
 * beside it, this extends AbstractColumnClassMap and gives the super constructor only the class,
 * with no table name, and its array has no IDMapping. Column names here are camelCase, and every
 * InstanceVarMapping takes null as its third argument.
 */
package melvefen.maps.integration.automatedsalesandvariance;

import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.integration.automatedsalesandvariance.SalesItemReport;

public class SalesItemReportMap extends AbstractColumnClassMap
{
	public SalesItemReportMap()
	{
		// Only the entity class is passed, so no table is tied to this map.
		super(SalesItemReport.class);
	}

    /**
     * Each entry pairs one SalesItemReport property with the column name used for it; all sixteen
     * entries are InstanceVarMappings built the same way.
     */
    private final ColumnPropertyMapping[] maps =
            {
                    new InstanceVarMapping(SalesItemReport.Properties.DATE, "date", null),
                    new InstanceVarMapping(SalesItemReport.Properties.USER_FIRST_NAME, "userFirstName", null),
                    new InstanceVarMapping(SalesItemReport.Properties.USER_LAST_NAME, "userLastName", null),
                    new InstanceVarMapping(SalesItemReport.Properties.ITEM_NAME, "itemName", null),
                    new InstanceVarMapping(SalesItemReport.Properties.ITEM_PORTION_NAME, "itemPortionName", null),
                    new InstanceVarMapping(SalesItemReport.Properties.ITEM_SIZE_NAME, "itemSizeName", null),
                    new InstanceVarMapping(SalesItemReport.Properties.DEBTOR, "debtor", null),
                    new InstanceVarMapping(SalesItemReport.Properties.QUANTITY, "quantity", null),
                    new InstanceVarMapping(SalesItemReport.Properties.TRANSACTION_TYPE, "transactionType", null),
                    new InstanceVarMapping(SalesItemReport.Properties.PORTION, "portion", null),
                    new InstanceVarMapping(SalesItemReport.Properties.CATEGORY, "category", null),
                    new InstanceVarMapping(SalesItemReport.Properties.ITEM_DISCOUNT, "itemDiscount", null),
                    new InstanceVarMapping(SalesItemReport.Properties.ACCOUNT_DISCOUNT, "accountDiscount", null),
                    new InstanceVarMapping(SalesItemReport.Properties.ACCOUNT_SURCHARGE, "accountSurcharge", null),
                    new InstanceVarMapping(SalesItemReport.Properties.UNIT_TAX, "unitTax", null),
                    new InstanceVarMapping(SalesItemReport.Properties.UNIT_PRICE, "unitPrice", null)
            };

    @Override
    public ColumnPropertyMapping[] getRawMappings()
    {
        // Returns the instance's own array rather than a copy.
        return maps;
    }
}
