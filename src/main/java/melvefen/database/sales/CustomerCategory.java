/*
 * Stores customer categories with a single default, soft deletion through a system state, and a
 * loyalty points switch. All active categories come from a static local list cache and the default
 * from CustomerCategoryQueries. save keeps only one category flagged as default by clearing the
 * flag on the previous default, and clears both caches whenever the default changes.
 */
package melvefen.database.sales;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.cache.LocalCacheListManager;
import au.com.melvefen.persistence.cache.LocalCachedReference;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.queries.sales.CustomerCategoryQueries;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/********************************************************************************
 * This is a Meta Data Class on Customer and houses properties common to classes
 * of Customers.
 * 
 *******************************************************************************/
@Entity
@Table(name = "sales_customer_category")
@AccessType("property")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
public class CustomerCategory extends PersistentDisplayableObject implements Saveable, ExportableObject {

	public static List<CustomerCategory> getAllCategories() {
		return allCategoryCache.getList();
	}

	/**
	 * @return The Default CustomerCategory.
	 */
	public static CustomerCategory getDefaultCategory() {
		return CustomerCategoryQueries.getDefaultCustomerCategory();
	}

	public static class Props extends PersistentDisplayableObject.Props {
		public PropertiedObject.Property<String> SYSTEM_STATE;
		public PropertiedObject.Property<Boolean> IS_DEFAULT;
		public PropertiedObject.Property<Long> MASTER_ID;
		public PropertiedObject.Property<Boolean> LOYALTY_POINTS_ENABLED;
	}

	public static final Props Properties = new Props();

	@Transient
	public boolean isDefaultPrimitive() {
		// A null flag means not default; setIsDefault stores false as null, so the field only ever
		// holds true or null.
		if (this.isDefault == null) {
			
			return false;
		}
		return this.isDefault;
	}

	@Column(name = "is_default")
	public Boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(Boolean newDefault) {

		if (newDefault != null && newDefault) {
			this.isDefault = true;
		} else {
			this.isDefault = null;
		}
	}

	@Override
	public void delete() {
		// Deleting only sets the state to DELETED and saves, so the row stays in the table; the
		// default category throws IllegalStateException instead.
		if (!isDefaultPrimitive()) {
			setSystemState(SystemState.DELETED_STATE);
			save();
		} else {
			throw new IllegalStateException("Cannot delete the default category");
		}
	}

	@Override
	public boolean hasChanged() {

		return PersistenceManager.hasChanged(this);
	}

	@Override
	public void prepareForSave(SaveContext sc) {
		// nothing
	}

	@Override
	public void save() {

		boolean wasTheDefault = false;
		CustomerCategory currentDefault = getDefaultCategory();

		// equals decides whether this category is already the stored default. Example: saving B
		// with the flag set while A is default clears A's flag and saves A, then clears the caches
		// before B is persisted.
		if (currentDefault != null && currentDefault.equals(this)) {
			wasTheDefault = true;
		}

		if (isDefaultPrimitive() && !wasTheDefault) {
			if (currentDefault != null) {
				currentDefault.setIsDefault(false);
				currentDefault.save();
			}

			this.clearCaches();
		} else if (!isDefaultPrimitive() && wasTheDefault) {
			this.clearCaches();
		}

		// Persisted last, after any previous default has been saved without its flag.
		PersistenceManager.save(this);
	}

	public void clearCaches() {
		((LocalCachedReference<?>) CustomerCategoryQueries.defaultCustomerCategory).clearCache();
		allCategoryCache.clearCache();
	}

	@Column(name = "system_state")
	public String getSystemState() {
		return this.systemState;
	}

	public void setSystemState(SystemState newSystemState) {
		// Stores the enum's string form; the protected String overload sets the raw value
		// directly.
		this.systemState = newSystemState.getSystemState();
	}

	protected void setSystemState(String newSystemState) {
		this.systemState = newSystemState;
	}

	// system state
	private String systemState = "ACTIVE";

	// masterId
	private Long masterId;

	@Column(name = "masterId")
	@Override
	public Long getMasterId() {
		return masterId;
	}

	@Override
	public void setMasterId(Long id) {
		this.masterId = id;
	}

	// loyalty points enabled
	private boolean loyaltyPointsEnabled = true;

	@Column(name = "loyalty_points_enabled")
	public boolean isLoyaltyPointsEnabled() {
		return this.loyaltyPointsEnabled;
	}

	public void setLoyaltyPointsEnabled(boolean loyaltyPointsEnabled) {
		this.loyaltyPointsEnabled = loyaltyPointsEnabled;
	}

	/**
	 * Lists only active categories, ordered by is_default descending. Static fields initialize in
	 * source order, so this must stay below Properties, whose IS_DEFAULT it reads.
	 */
	private static LocalCacheListManager<CustomerCategory> allCategoryCache = new LocalCacheListManager<CustomerCategory>(Query.createQueryList(CustomerCategory.class, Query
			.select(CustomerCategory.class).active(CustomerCategory.class).orderByDesc(Properties.IS_DEFAULT)));

	// Default flag
	private Boolean isDefault = null;
}
