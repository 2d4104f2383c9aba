/*
 * Xero variant of the accounting configuration, stored with the discriminator "Xero". It adds a
 * tracking category name and option. A single shared instance is reached through getInstance, and
 * clearCache also collapses that reference. hasValues reports whether both tracking fields are
 * filled.
 */
package melvefen.database.integration.accounting.settings;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.reference.SingletonReference;
import au.com.melvefen.util.StringUtils;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.integration.finance.myob.mapping.FinanceExportStyle;

import org.hibernate.annotations.AccessType;

@Entity
@AccessType(value="property")
@DiscriminatorValue(value="Xero")
public class XeroConfiguration extends BaseAccountingConfiguration {

	public static final String TYPE = FinanceExportStyle.Xero.name();

	public static final Props Properties = new Props();

	public static class Props extends BaseAccountingConfiguration.Props {
        public PropertiedObject.Property<String> TRACKING_CATEGORY_NAME;
        public PropertiedObject.Property<String> TRACKING_CATEGORY_OPTION;
	}

    /**
     * Shared lazy reference to the one stored Xero configuration.
     */
    private static final Reference<XeroConfiguration> instance = new SingletonReference<XeroConfiguration>(XeroConfiguration.class);

	public static XeroConfiguration getInstance() {
		return instance.get();
	}
	
    private String trackingCategoryName;
    private String trackingCategoryOption;

    @Column(name="Tracking Category Name")
    public String getTrackingCategoryName() {
        return trackingCategoryName;
    }

    public void setTrackingCategoryName(String trackingCategoryName) {
        this.trackingCategoryName = trackingCategoryName;
    }

    @Column(name="Tracking Category Option")
    public String getTrackingCategoryOption() {
        return trackingCategoryOption;
    }

    public void setTrackingCategoryOption(String trackingCategoryOption) {
        this.trackingCategoryOption = trackingCategoryOption;
    }

    /**
     * Clears the base cache, then collapses the singleton reference.
     */
    @Override
    public void clearCache() {
        super.clearCache();
        instance.collapse();
    }
    
    @Transient
    public boolean hasValues(){
    	return !StringUtils.isEmpty(getTrackingCategoryName()) && !StringUtils.isEmpty(getTrackingCategoryOption());
    }
    
}
