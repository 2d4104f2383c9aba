/*
 * Holds the single row of business-wide settings: contact and address details, logos, the
 * shelf-label report, docket time format, menu import FTP settings and tax identifiers. Hibernate
 * maps it through the annotated getters, so what a getter returns is what gets written to
 * config_business_detail. Code reaches the row only through getInstance(), which reads a static
 * SingletonReference. save() accepts only an already-persistent instance and delete() always
 * throws, so a second row can't be created or the existing one removed through this class. Some
 * getters supply fallbacks (label logo, label report, docket format) and the GST value comes from
 * TaxCode rather than from the field.
 */
package melvefen.database.misc;

import au.com.melvefen.persistence.DBMapping;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.reference.SingletonReference;
import au.com.melvefen.util.Price;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.finance.tax.TaxCode;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "config_business_detail")
@AccessType("property")
@DBMapping(DBMapping.Mapping.Row)
@SuppressWarnings("serial")
public class BusinessInfo extends PersistentObject implements Saveable {

	/**
	 * One Property handle per mapped value, exposed through the shared Properties instance; a new
	 * column needs a matching handle here as well as a getter and setter.
	 */
	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property NAME;
		public PropertiedObject.Property ABN;
		public PropertiedObject.Property PHONE;
		public PropertiedObject.Property LOCATION;
		public PropertiedObject.Property ADDRESS1;
		public PropertiedObject.Property ADDRESS2;
		public PropertiedObject.Property MESSAGE;
		public PropertiedObject.Property DEFAULT_STATE;
		public PropertiedObject.Property COUNTRY;
		public PropertiedObject.Property NUMBER_OF_LINES;
		public PropertiedObject.Property PHONE_AREA_CODE_PREFIX;
		public PropertiedObject.Property DEFAULT_FLOAT_AMOUNT;
		public PropertiedObject.Property GST_PERCENTAGE;
		public PropertiedObject.Property LOGO;
		public PropertiedObject.Property LABEL_LOGO;
		public PropertiedObject.Property LABEL_REPORT;
		public PropertiedObject.Property DOCKET_HOUR_FORMAT;
		public PropertiedObject.Property MENU_IMPORT_FTP_USER;
		public PropertiedObject.Property MENU_IMPORT_FTP_PASSWORD;
		public PropertiedObject.Property MENU_IMPORT_FTP_SERVER;
		public PropertiedObject.Property MENU_IMPORT_FTP_FOLDER;
		public PropertiedObject.Property BUSINESS_NUMBER_TYPE;
		public PropertiedObject.Property GST_NUM;
	}

	public static final BusinessInfo.Props Properties = new BusinessInfo.Props();
	/**
	 * Together with FORMAT_24_HOURS, these are the only values setDocketHourFormat accepts; the
	 * comparison is exact and case-sensitive.
	 */
	public static final String FORMAT_12_HOURS = "12h";
	public static final String FORMAT_24_HOURS = "24h";
	/**
	 * Returned by getLabelReport whenever no label report is set or it is empty.
	 */
	private static final String DEFAULT_LABEL_REPORT = "/melvefen/reports/labels/ShelfLabelsReport.jrxml";
	/**
	 * Static holder that getInstance() reads on each call.
	 */
	private static Reference<BusinessInfo> instance = new SingletonReference<>(BusinessInfo.class);
	private String name;
	private String abn;
	private String phone;
	private String location;
	private String address1;
	private String address2;
	private String message;
	private String defaultState;
	private String country;
	/**
	 * A primitive int, so an unset value reads as 0, never null.
	 */
	private int numberOfLines;
	private String phoneAreaCodePrefix;
	private Price defaultFloatAmount;
	/**
	 * Only the two setters write this field; the mapped getter returns TaxCode's value instead of
	 * reading it.
	 */
	private String gstPercentage;
	private String logo;
	private String labelLogo;
	private String labelReport;
	private String docketHourFormat;
	private String menuImportFtpUser;
	private String menuImportFtpPassword;
	private String menuImportFtpServer;
	private String menuImportFtpFolder;
	private String businessNumberType;
	private String gstNum;

	@Column(name = "ABN")
	public String getAbn() {
		return abn;
	}

	@Column(name = "Address_1")
	public String getAddress1() {
		return address1;
	}

	@Column(name = "Address_2")
	public String getAddress2() {
		return address2;
	}

	@Column(name = "Location")
	public String getLocation() {
		return location;
	}

	@Column(name = "Name")
	public String getName() {
		return name;
	}

	@Column(name = "Phone")
	public String getPhone() {
		return phone;
	}

	@Column(name = "Message")
	public String getMessage() {
		return message;
	}

	@Column(name = "Default State")
	public String getDefaultState() {
		return defaultState;
	}

	@Column(name = "Number Of Delivery Phone Lines")
	public int getNumberOfLines() {
		return numberOfLines;
	}

	@Column(name = "Area Code")
	public String getPhoneAreaCodePrefix() {
		return phoneAreaCodePrefix;
	}

	// Don't save this here.
	@Transient
	public Price getDefaultFloatAmount() {
		return defaultFloatAmount;
	}

	/** @return the GST percentage from TaxCode */
	@Deprecated
	// The percentage now comes from TaxCode
	@Column(name = "GST")
	public double getGstPercentage() {
		// Reads TaxCode on every call and ignores the gstPercentage field, so after
		// setGstPercentage("15") this still returns whatever TaxCode reports, and that value is
		// what Hibernate writes to the GST column.
		return TaxCode.getGSTPercentage();
	}

	@Column(name = "Logo")
	public String getLogo() {
		return logo;
	}

	@Column(name = "Label logo")
	public String getLabelLogo() {
		// Null or empty falls back to the main logo: with labelLogo "" and logo "a.png" this
		// returns "a.png". Because the mapping reads this getter, saving also writes that fallback
		// into the Label logo column.
		if (labelLogo != null && !labelLogo.isEmpty()) // so a label logo always exists
			return labelLogo;
		return logo;
	}

	@Column(name = "Label report")
	public String getLabelReport() {
		// Null or empty yields DEFAULT_LABEL_REPORT, and since Hibernate reads this getter, a save
		// stores that default path in the column.
		if (labelReport != null && !labelReport.isEmpty()) // so a label report always exists
			return labelReport;
		return DEFAULT_LABEL_REPORT;
	}

	@Column(name = "Docket hour format")
	public String getDocketHourFormat() {
		// Null or empty is replaced by "24h" and written back to the field, so the default sticks
		// on the object and is saved with it.
		if (docketHourFormat == null || docketHourFormat.isEmpty())
			docketHourFormat = FORMAT_24_HOURS;
		return docketHourFormat;
	}

	public void setDocketHourFormat(String docketHourFormat) {
		// Anything other than "12h" or "24h" throws IllegalArgumentException; a null argument
		// throws NullPointerException from the equals call before the check can report.
		if (!docketHourFormat.equals(FORMAT_12_HOURS) && !docketHourFormat.equals(FORMAT_24_HOURS))
			throw new IllegalArgumentException("The " + docketHourFormat + " is incorrect. Use " + FORMAT_12_HOURS + " or " + FORMAT_24_HOURS);
		this.docketHourFormat = docketHourFormat;
	}
	
	@Column(name = "menu_import_FTP_folder")
	public String getMenuImportFtpFolder() {
		return menuImportFtpFolder;
	}
	
	@Column(name = "menu_import_FTP_password")
	public String getMenuImportFtpPassword() {
		return menuImportFtpPassword;
	}
	
	@Column(name = "menu_import_FTP_server")
	public String getMenuImportFtpServer() {
		return menuImportFtpServer;
	}
	
	@Column(name = "menu_import_FTP_user")
	public String getMenuImportFtpUser() {
		return menuImportFtpUser;
	}

	public static BusinessInfo getInstance() {
		// Always returns the object held by the shared reference; callers edit it and then call
		// save().
		return instance.get();
	}

	@Override
	public void save() {
		// isPersistent() is false for an object built with new, so this blocks saving a second
		// row; only the loaded instance gets through.
		if (!isPersistent())
			throw new IllegalStateException("Business info is a Singleton so a new instance must not be created.");

		PersistenceManager.save(this);
	}

	@Override
	public void prepareForSave(SaveContext context) {
	}

	@Override
	public void delete() {
		// Always throws, whatever the state of the object.
		throw new UnsupportedOperationException("Not supported for a singleton.");
	}

	@Override
	public boolean hasChanged() {
		// Change detection is left wholly to PersistenceManager.
		return PersistenceManager.hasChanged(this);
	}

	public void setMenuImportFtpPassword(String menuImportFtpPassword) {
		this.menuImportFtpPassword = menuImportFtpPassword;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumberOfLines(int numberOfLines) {
		this.numberOfLines = numberOfLines;
	}

	public void setLabelLogo(String labelLogo) {
		this.labelLogo = labelLogo;
	}

	public void setDefaultState(String defaultState) {
		this.defaultState = defaultState;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setMenuImportFtpServer(String menuImportFtpServer) {
		this.menuImportFtpServer = menuImportFtpServer;
	}

	public void setPhoneAreaCodePrefix(String phoneAreaCodePrefix) {
		this.phoneAreaCodePrefix = phoneAreaCodePrefix;
	}

	public void setLabelReport(String labelReport) {
		this.labelReport = labelReport;
	}

	public void setMenuImportFtpUser(String menuImportFtpUser) {
		this.menuImportFtpUser = menuImportFtpUser;
	}

	public void setMenuImportFtpFolder(String menuImportFtpFolder) {
		this.menuImportFtpFolder = menuImportFtpFolder;
	}

	public void setAbn(String abn) {
		this.abn = abn;
	}

	// Don't save this here.
	public void setDefaultFloatAmount(Price defaultFloatAmount) {
		this.defaultFloatAmount = defaultFloatAmount;
	}

	/** @param gstPercentage the gstPercentage to set */
	public void setGstPercentage(String gstPercentage) {
		this.gstPercentage = gstPercentage;
	}

	public void setGstPercentage(double gstPercentage) {
		// Converts via string concatenation, so 10 becomes "10.0" and 12.5 becomes "12.5".
		this.gstPercentage = gstPercentage + "";
	}

	@Transient
	public String getAddressString() {
		// Joins the two lines with a newline; a null part becomes the text "null", so "1 Main St"
		// with a null second line gives "1 Main St\nnull".
		return getAddress1() + "\n" + getAddress2();
	}

	@Column(name = "Business Number Type")
	public String getBusinessNumberType() {
		return businessNumberType;
	}

	public void setBusinessNumberType(String businessNumberType) {
		this.businessNumberType = businessNumberType;
	}

	@Column(name = "GST Number")
	public String getGstNum() {
		return gstNum;
	}

	public void setGstNum(String gstNum) {
		this.gstNum = gstNum;
	}
	
	@Column(name = "Country")
	public String getCountry() {
		return country;
	}
	
	public void setCountry(String country) {
		this.country = country;
	}

}
