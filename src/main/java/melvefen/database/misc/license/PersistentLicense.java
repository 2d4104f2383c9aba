/*
 * Maps one row of the system_license table, holding a license type, its integer value and an
 * expiry date through property accessors. Save and delete pass straight to PersistenceManager.
 * PersistentLicenseManager keeps a cached list of these rows and reads and changes their values by
 * type.
 */
package melvefen.database.misc.license;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "system_license")
@AccessType("property")
public class PersistentLicense
	extends PersistentObject
	implements Saveable
{

	public static final Props Properties = new Props();

	public static class Props
		extends PersistentObject.Props
	{

		public PropertiedObject.Property<LicenseType> LICENSE_TYPE;

		public PropertiedObject.Property<Integer> VALUE;

		public PropertiedObject.Property<Date> EXPIRY_DATE;

	}

	private LicenseType licenseType;
	/**
	 * Starts at 0, which the license manager reads as off.
	 */
	private int value = 0;
	private Date expiryDate;

	public PersistentLicense() {}

	/**
	 * The license manager uses this when it creates a row for a type that has none yet; the value
	 * starts at 0.
	 */
	public PersistentLicense(LicenseType type) {
		licenseType = type;
	}

	/**
	 * The enum column uses a custom mapping type that is given the LicenseType class name as a
	 * string, so moving or renaming the enum requires updating this value.
	 */
	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping", parameters = { @Parameter(name = "enumClass", value = "melvefen.database.misc.license.LicenseType") })
	@Column(name = "license_type")
	public LicenseType getLicenseType() {
		return licenseType;
	}

	/**
	 * This setter is not public, so code outside this package and its subclasses can set the type
	 * only through the constructor.
	 */
	protected void setLicenseType(LicenseType licenseType) {
		this.licenseType = licenseType;
	}

	@Column(name = "value")
	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	@Column(name = "expiry_date")
	@Temporal(TemporalType.DATE)
	public Date getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = expiryDate;
	}

	@Override
	public void prepareForSave(SaveContext context) {
	}

	@Override
	public void save() {
		PersistenceManager.save(this);

	}

	@Override
	public void delete() {
		PersistenceManager.delete(this);
	}

	@Override
	public boolean hasChanged() {
		return false;
	}

}
