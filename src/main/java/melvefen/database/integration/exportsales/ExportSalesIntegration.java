/*
 * Holds the settings for exporting sales to an external service: target type, subdomain, token,
 * operational unit, location, tax flag and the last sales and timesheet export times. A new
 * instance starts disabled, with the Deputy type and that type's default subdomain;
 * ExportSalesHelper creates and saves one when none is stored. Deleting only disables the row and
 * saves it.
 */
package melvefen.database.integration.exportsales;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.StringUtils;

import java.util.Date;

@SuppressWarnings("serial")
public class ExportSalesIntegration extends PersistentObject implements Saveable {
	
	public static final Props Properties = new Props();
	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<Boolean> ENABLED;
		public PropertiedObject.Property<String> SUBDOMAIN;
		public PropertiedObject.Property<String> TOKEN;
		public PropertiedObject.Property<Date> LAST_SALES_EXPORT;
		public PropertiedObject.Property<Date> LAST_TIMESHEET_EXPORT;
		public PropertiedObject.Property<Integer> OPERATIONAL_UNIT;
		public PropertiedObject.Property<Integer> LOCATION;
		public PropertiedObject.Property<SalesExporterType> EXPORTER_TYPE;
		public PropertiedObject.Property<Boolean> INCLUDE_TAX;
	}
	
	private boolean enabled;
	private String subdomain;
	private String token;
	private Date lastSalesExport;
	private Date lastTimesheetExport;
	private int operationalUnit;
	private int location;
	private SalesExporterType exporterType;
	/**
	 * includeTax starts false; operationalUnit and location are 0 until set.
	 */
	private boolean includeTax = false;

	public ExportSalesIntegration(){
		this.enabled = false;
		this.token = null;
		this.lastSalesExport = null;
		this.lastTimesheetExport = null;
		// The type must be set before the subdomain line, which reads its default from it;
		// swapping the two lines would throw a NullPointerException.
		this.exporterType = SalesExporterType.Deputy;
		this.subdomain = exporterType.getDefaultSubdomain();
	}
	
	public boolean isEnabled(){
		return this.enabled;
	}
	
	public void setEnabled(boolean value){
		this.enabled = value;
	}
	
	public String getSubdomain(){
		return this.subdomain;
	}
	
	/**
	 * Null or empty values are ignored and the previous subdomain is kept, so the subdomain can
	 * never be cleared back to empty.
	 */
	public void setSubdomain(String value){
		if(!StringUtils.isEmpty(value)){
			this.subdomain = value;
		}
	}
	
	public String getToken() {
		return token;
	}
	
	public void setToken(String yourToken) {
		this.token = yourToken;
	}
	
	public Date getLastSalesExport(){
		return this.lastSalesExport;
	}
	
	public void setLastSalesExport(Date value){
		this.lastSalesExport = value;
	}
	
	public Date getLastTimesheetExport(){
		return this.lastTimesheetExport;
	}
	
	public void setLastTimesheetExport(Date value){
		this.lastTimesheetExport = value;
	}

	@Override
	public void prepareForSave(SaveContext ctx) {
	}

	@Override
	public void save() {
		PersistenceManager.save(this);
	}

	@Override
	public void delete() {
		// Soft delete: the row is kept with enabled set to false.
		this.setEnabled(false);
		PersistenceManager.save(this);
	}

	@Override
	public boolean hasChanged(){
		return PersistenceManager.hasChanged(this);
	}

	public int getOperationalUnit() {
		return operationalUnit;
	}

	public void setOperationalUnit(int value) {
		this.operationalUnit = value;
	}
	
	public SalesExporterType getExporterType(){
		return this.exporterType;
	}
	
	/**
	 * Changing the type does not touch the subdomain, so moving from Deputy to Tanda keeps
	 * Deputy's default until setSubdomain is called.
	 */
	public void setExporterType(SalesExporterType type){
		this.exporterType = type;
	}

	public boolean isIncludeTax() {
		return includeTax;
	}

	public void setIncludeTax(boolean value) {
		this.includeTax = value;
	}

	public int getLocation() {
		return this.location;
	}

	public void setLocation(int location) {
		this.location = location;
	}
	
}
