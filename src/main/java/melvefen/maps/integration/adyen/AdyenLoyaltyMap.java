/*
 * Maps a loyalty record onto the system_adyen_loyalty table: a card alias, brand and BIN, a system
 * state, a creation time and links to a finance transaction and a customer. The constructor passes
 * the table and entity class to the queryable base map, and getRawMappings returns the
 * per-instance mapping array. The three card fields go through EncryptedMapping, not
 * InstanceVarMapping.
 */
package melvefen.maps.integration.adyen;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EncryptedMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.integration.adyen.AdyenLoyalty;
import melvefen.database.sales.Customer;

public class AdyenLoyaltyMap extends AbstractQueryableColumnClassMap
{
	public AdyenLoyaltyMap()
	{
		super("system_adyen_loyalty", AdyenLoyalty.class);
	}

    private final ColumnPropertyMapping[] maps =
            {
                    new IDMapping(),
                    new EncryptedMapping(AdyenLoyalty.Properties.CARD_ALIAS, "card_alias"),
                    new EncryptedMapping(AdyenLoyalty.Properties.CARD_BRAND, "card_brand"),
                    new EncryptedMapping(AdyenLoyalty.Properties.CARD_BIN, "card_bin"),
                    new ReferenceMapping(AdyenLoyalty.Properties.TRANSACTION, "FK_finance_transaction", new CachedFKReference(FinanceTransaction.class).collapseOnSerialize(true)),
                    new InstanceVarMapping(AdyenLoyalty.Properties.SYSTEM_STATE, "system_state"),
                    new ReferenceMapping(AdyenLoyalty.Properties.CUSTOMER, "FK_sales_customer", new CachedFKReference(Customer.class).collapseOnSerialize(true)),
                    new TimestampMapping(AdyenLoyalty.Properties.CREATION_TIME, "creation_time").setAllowNulls(true)
            };

    @Override
    public ColumnPropertyMapping[] getRawMappings()
    {
        // Same array instance on every call, not a copy.
        return maps;
    }
}
