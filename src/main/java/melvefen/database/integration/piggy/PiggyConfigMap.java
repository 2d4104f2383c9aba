/*
 * Maps PiggyConfig properties to columns of the config_integration_piggy table for the persistence
 * layer, pairing each Props entry with a column name and a mapping type.
 */
package melvefen.database.integration.piggy;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.finance.debtors.group.DebtorGroup;
import melvefen.database.integration.webservice.WebserviceIntegrationConfig;

public class PiggyConfigMap extends AbstractQueryableColumnClassMap
{
	private static final String TABLE_NAME = "config_integration_piggy";

	public PiggyConfigMap()
	{
		super(TABLE_NAME, PiggyConfig.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		// The same static array is returned on every call, so all instances share it.
		return cols;
	}

	/**
	 * Holds the ID mapping plus one mapping per persisted property. The two references are stored
	 * as foreign keys to WebserviceIntegrationConfig and DebtorGroup. The last push date is mapped
	 * as a plain instance variable.
	 */
	private static final ColumnPropertyMapping[] cols = new ColumnPropertyMapping[] 
		{
		new IDMapping(),
		new BooleanMapping(PiggyConfig.Properties.ENABLED, "enabled"),
		new InstanceVarMapping(PiggyConfig.Properties.LABEL, "label"),
		new ReferenceMapping(PiggyConfig.Properties.WEB_CONFIG, "fk_config_integration_webservice", new FKReference(WebserviceIntegrationConfig.class)),
		new ReferenceMapping(PiggyConfig.Properties.DEBTOR_GROUP, "FK_debtor_group", new FKReference(DebtorGroup.class)),
		new InstanceVarMapping(PiggyConfig.Properties.LAST_PUSH_DATE,"last_push_date")
		};

}
