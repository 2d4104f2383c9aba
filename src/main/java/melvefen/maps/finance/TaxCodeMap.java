/*
 * Binds the TaxCode class to the system_tax_code table through a fixed array of property-to-column
 * mappings, which the superclass reads through getRawMappings.
 */
package melvefen.maps.finance;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.tax.TaxCode;

public class TaxCodeMap extends AbstractQueryableColumnClassMap{

	public static final String TABLE_NAME = "system_tax_code";
	
	public TaxCodeMap() 
	{
		// Passes the shared TABLE_NAME constant, so this map and any code that reads the constant
		// use the same table name.
		super(TABLE_NAME,TaxCode.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings(){return maps;}
	/**
	 * Instance initializers run only after super(...) returns, so this array is set only once the
	 * constructor has finished. Every entry pairs a TaxCode property with its column. Only
	 * system_state uses an EnumMapping, bounded by SystemState.defaultEditableSystemStates.
	 */
	private ColumnPropertyMapping[] maps = {
	   	new IDMapping(),
		new InstanceVarMapping(TaxCode.Properties.CODE,"code"),
		new InstanceVarMapping(TaxCode.Properties.RATE,"rate"),
		new InstanceVarMapping(TaxCode.Properties.DESCRIPTION,"description"),
		new EnumMapping(TaxCode.Properties.SYSTEM_STATE,"system_state",false,SystemState.defaultEditableSystemStates),
		new InstanceVarMapping(TaxCode.Properties.DEFAULT_CODE,"default_code"),
		new InstanceVarMapping(TaxCode.Properties.ACCOUNTING,"accounting"),
		new InstanceVarMapping(TaxCode.Properties.SEQUENCE,"sequence"),
		new InstanceVarMapping(TaxCode.Properties.EXT_ACC_ID,"ext_acc_id")
	};
}
