/*
 * Binds each property key of BusinessInfo to a name string under config_business_detail through
 * the row-based base class, so the business details are read and written as one object. The
 * constructor hands the base that name and the class, and getRawMappings hands it the mapping
 * array. This row map has no IDMapping entry, while every queryable column map in the package
 * starts with one.
 */
package melvefen.maps.misc;

import au.com.melvefen.persistence.database.AbstractRowClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.RowPropertyMapping;

import melvefen.database.misc.BusinessInfo;

public class BusinessInfoMap extends AbstractRowClassMap {
	/**
	 * Most entries use InstanceVarMapping. The line count uses IntegerMapping and the float amount
	 * uses PriceMapping, so adding a field means choosing its mapping type here as well as its
	 * name string.
	 */
	private RowPropertyMapping[] maps = {
		new InstanceVarMapping(BusinessInfo.Properties.NAME, "Name"),
		new InstanceVarMapping(BusinessInfo.Properties.ABN, "ABN"),
		new InstanceVarMapping(BusinessInfo.Properties.PHONE, "Phone"),
		new InstanceVarMapping(BusinessInfo.Properties.LOCATION, "Location"),
		new InstanceVarMapping(BusinessInfo.Properties.ADDRESS1, "Address_1"),
		new InstanceVarMapping(BusinessInfo.Properties.ADDRESS2, "Address_2"),
		new InstanceVarMapping(BusinessInfo.Properties.MESSAGE, "message"),
		new InstanceVarMapping(BusinessInfo.Properties.DEFAULT_STATE, "Default State"),
		new IntegerMapping(BusinessInfo.Properties.NUMBER_OF_LINES, "Number Of Delivery Phone Lines"),
		new InstanceVarMapping(BusinessInfo.Properties.PHONE_AREA_CODE_PREFIX, "Area Code"),
		new PriceMapping(BusinessInfo.Properties.DEFAULT_FLOAT_AMOUNT, "Default Float Amount", 0.01),		// fix to 2 dp
		new InstanceVarMapping(BusinessInfo.Properties.GST_PERCENTAGE, "GST"),		// gst percentage to apply
		new InstanceVarMapping(BusinessInfo.Properties.LOGO, "Logo"),
		new InstanceVarMapping(BusinessInfo.Properties.LABEL_LOGO, "Label logo"),
		new InstanceVarMapping(BusinessInfo.Properties.LABEL_REPORT, "Label report"),
		new InstanceVarMapping(BusinessInfo.Properties.DOCKET_HOUR_FORMAT, "Docket hour format"),
		new InstanceVarMapping(BusinessInfo.Properties.MENU_IMPORT_FTP_USER, "menu_import_FTP_user"),
		new InstanceVarMapping(BusinessInfo.Properties.MENU_IMPORT_FTP_PASSWORD, "menu_import_FTP_password"),
		new InstanceVarMapping(BusinessInfo.Properties.MENU_IMPORT_FTP_SERVER, "menu_import_FTP_server"),
		new InstanceVarMapping(BusinessInfo.Properties.MENU_IMPORT_FTP_FOLDER, "menu_import_FTP_folder"),
		new InstanceVarMapping(BusinessInfo.Properties.BUSINESS_NUMBER_TYPE, "Business Number Type"),			// business number type, i.e. ABN or GST
		new InstanceVarMapping(BusinessInfo.Properties.GST_NUM, "GST Number"),
		new InstanceVarMapping(BusinessInfo.Properties.COUNTRY, "Country"),
	};

	public BusinessInfoMap() {
		super("config_business_detail", BusinessInfo.class);
	}

	@Override
	public RowPropertyMapping[] getRawMappings() {
		// Returns the field itself rather than a copy, so every caller shares the same array.
		return maps;
	}
}
