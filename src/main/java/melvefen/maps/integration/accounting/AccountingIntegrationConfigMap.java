/*
 * Describes how an accounting integration configuration record is stored in the
 * config_integration_accounting table. One mapping array pairs each AccountingIntegrationConfig
 * property constant with a column name, and getRawMappings hands that array to the
 * AbstractQueryableColumnClassMap base. The entries cover the ID, two enum columns, a foreign key
 * to a webservice configuration, boolean export options and plain instance-variable columns.
 */
package melvefen.maps.integration.accounting;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DateMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.integration.accounting.AccountingIntegrationConfig;
import melvefen.database.integration.accounting.AccountingIntegrationExportFrequency;
import melvefen.database.integration.webservice.WebserviceIntegrationConfig;
import melvefen.integration.finance.myob.mapping.FinanceExportStyle;

/**
 * Adds no behaviour beyond supplying its mapping array; the table name and entity class are fixed
 * in the constructor, so every instance targets the same table.
 */
public class AccountingIntegrationConfigMap extends AbstractQueryableColumnClassMap {

	public AccountingIntegrationConfigMap()
	{
		super("config_integration_accounting",AccountingIntegrationConfig.class);
	}	
	
	/**
	 * Each enum column is decoded through its own lookup: the FinanceExportStyle map for type and
	 * the AccountingIntegrationExportFrequency register for export_frequency. The webservice
	 * configuration is held as a key in fk_webservice_config and resolved through a
	 * CachedFKReference typed to WebserviceIntegrationConfig. Property and column names do not
	 * always match, for example SALES_INV_CUSTOMER to export_sales_customer and
	 * BREAKDOWN_VARIATION_BY_TYPE to breakdown_variance_by_type, so search for both when renaming
	 * either.
	 */
	private final ColumnPropertyMapping[] maps = 
			new ColumnPropertyMapping[]
	{
				new IDMapping(),
				new EnumMapping(AccountingIntegrationConfig.Properties.TYPE,"type",false,FinanceExportStyle.getMap()),
				new BooleanMapping(AccountingIntegrationConfig.Properties.EXPORT_SALES_DATA,"export_sales_data"),
				new BooleanMapping(AccountingIntegrationConfig.Properties.EXPORT_STOCK_DATA,"export_stock_data"),
				new EnumMapping(AccountingIntegrationConfig.Properties.EXPORT_FREQUENCY,"export_frequency",false,AccountingIntegrationExportFrequency.getRegister()),
				new ReferenceMapping(AccountingIntegrationConfig.Properties.WEBSERVICE_CONFIG,"fk_webservice_config",new CachedFKReference<WebserviceIntegrationConfig>(WebserviceIntegrationConfig.class)),
				new InstanceVarMapping(AccountingIntegrationConfig.Properties.SALES_INV_CUSTOMER,"export_sales_customer"),
				new DateMapping(AccountingIntegrationConfig.Properties.LAST_EXPORT_DATE, "last_export_date"),
				new InstanceVarMapping(AccountingIntegrationConfig.Properties.API_VERSION, "api_version"),
				new BooleanMapping(AccountingIntegrationConfig.Properties.INCLUDE_DISCOUNT_ENTRIES,"include_discount_entries"),
				new BooleanMapping(AccountingIntegrationConfig.Properties.INCLUDE_SURCHARGE_ENTRIES,"include_surcharge_entries"),
				new InstanceVarMapping(AccountingIntegrationConfig.Properties.EXPORT_PREFIX, "export_prefix"),
				new InstanceVarMapping(AccountingIntegrationConfig.Properties.RETRY_DAYS, "retry_days"),
				new BooleanMapping(AccountingIntegrationConfig.Properties.GROUP_BY_SALES_LOCATION, "group_by_sales_location"),
				new BooleanMapping(AccountingIntegrationConfig.Properties.EXPORT_RECONCILIATION_SEPARATELY, "export_reconciliation_separately"),
				new BooleanMapping(AccountingIntegrationConfig.Properties.BREAKDOWN_VARIATION_BY_TYPE, "breakdown_variance_by_type"),
				new BooleanMapping(AccountingIntegrationConfig.Properties.INCLUDE_NEGATIVE_ENTRIES, "include_negative_entries"),
				new BooleanMapping(AccountingIntegrationConfig.Properties.INCLUDE_ZERO_ENTRIES, "include_zero_entries"),
				new BooleanMapping(AccountingIntegrationConfig.Properties.EXCLUDE_TAX_CODES, "exclude_tax_codes"),
				new BooleanMapping(AccountingIntegrationConfig.Properties.DEFAULT_DUE_DATE, "default_due_date")
	};
		
	/**
	 * Returns the field itself, not a copy. Because the field is assigned only after the super
	 * constructor returns, a call made during that constructor would see null.
	 */
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}

	
}
