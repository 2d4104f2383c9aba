/*
 * Describes one venue under a web payment integration: display and internal labels, contact
 * details, coordinates, an external ID, availability, an extension type and a polling interval.
 * The constructor copies both labels from the integration and the phone number from the business
 * info, and leaves the other details empty. As a child entity, its save and delete calls are
 * delegated to the persistence manager, and the owning integration runs them through its location
 * list. The integration reference is created where the field is declared, before any constructor
 * body, so the constructor can set it at once.
 */
package melvefen.database.integration.webpayment;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.util.MathsUtils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.database.misc.BusinessInfo;

@Entity
@Table(name = "config_integration_web_location")
public class WebPaymentLocation extends PersistentObject implements SaveableChild {
    
    /**
     * Bounds for the update interval, in milliseconds: 10,000 (10 s) and 300,000 (5 min).
     */
    public static final long MIN_UPDATE_INTERVAL = 10 * 1000;
    public static final long MAX_UPDATE_INTERVAL = 5 * 60 * 1000;
	
    public static enum ExtensionType {
    	CheckIn,
    	PayAtTable,
    	CheckInAndPayAtTable;
    	
    	/**
    	 * Lookup table from string form to constant, built from all three values.
    	 */
    	public static final Map<String, ExtensionType> register = PersistentEnumeration.buildRegister(ExtensionType.values());
    }

	public static class Props extends PersistentObject.Props {
		public Property<String> LABEL;
		public Property<String> INTERNAL_LABEL;
		public Property<String> PHONE;
		public Property<String> MESSAGE;
		public Property<String> EXT_ID;
		public Property<String> ADDRESS;
		public Property AVAILABLE;
		public Property<ExtensionType> EXTENSION_TYPE;
		/**
		 * Derived, not stored. It is read through isPayTableOpen under the name payTableOpen.
		 */
		public DerivedProperty<Boolean> PAY_TABLE_OPEN = new DerivedProperty<>(WebPaymentLocation.class, "payTableOpen");
		public Property<Long> OM_STORE_ID;
		public Property<String> EXTENSION_URL;
		public Property<Date> CREATED_DATE;
		public Property<Date> UPDATED_DATE;
		public Property<BigDecimal> LATITUDE;
		public Property<BigDecimal> LONGITUDE;
		public Property<Long> UPDATE_INTERVAL;
		public Property<WebPaymentIntegration> INTEGRATION;
	}

	public static final Props Properties = new Props();

	@Deprecated
	public WebPaymentLocation() {
	}

	/**
	 * The new location is not added to the integration's list. The caller must call addLocation,
	 * which accepts the location because its integration reference is already set. Both labels
	 * start as the integration's label, and available starts false.
	 */
	public WebPaymentLocation(WebPaymentIntegration payment) {
		this.integration.set(payment);
		this.label = payment.getLabel();
		this.internalLabel = payment.getLabel();
		this.phone = BusinessInfo.getInstance().getPhone();
		this.message = "";
		this.extId = null;
		this.address = null;
		this.available = false;
		this.createdDate = null;
		this.updatedDate = null;
		this.latitude = null;
		this.longitude = null;
	}

	private String label;

    @Column(name = "label")
    public String getLabel() {
        return this.label;
    }

    public void setLabel(String value) {
        this.label = value;
    };

    private String internalLabel;

    @Column(name = "internal_label")
    public String getInternalLabel() {
        return this.internalLabel;
    }

    public void setInternalLabel(String value) {
        this.internalLabel = value;
    };

  	private String message;

	@Column(name="message")
  	public String getMessage() {
  		return this.message;
  	}

	public void setMessage(String value) {
        this.message = value;
    };

	private String address;
  	
	@Column(name="address")
	public String getAddress() {
		return this.address;
		}

	public void setAddress(String value) {
	       this.address = value;
	   };

    private String phone;

    @Column(name = "phone")
    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String value) {
        this.phone = value;
    };

    private String extId;

    @Column(name = "ext_id")
    public String getExtId() {
        return this.extId;
    }

    public void setExtId(String value) {
        this.extId = value;
    };
    
    private boolean available;

    @Column(name = "available")
    public boolean isAvailable() {
        return this.available;
    }

    public void setAvailable(boolean value) {
        this.available = value;
    };

  	private Date createdDate;

  	@Column(name = "created_date")
  	@Temporal(TemporalType.TIMESTAMP)
  	public Date getCreatedDate() {
  		return this.createdDate;
  	}

  	public void setCreatedDate(Date value) {
  		this.createdDate = value;
  	}

	private Date updatedDate;

	@Column(name = "updated_date")
	@Temporal(TemporalType.TIMESTAMP)
	public Date getUpdatedDate() {
		return this.updatedDate;
	}

	public void setUpdatedDate(Date value) {
		this.updatedDate = value;
	}

	private BigDecimal longitude;

	@Column(name="longitude")
	public BigDecimal getLongitude() {
		return this.longitude;
	}

	public void setLongitude(BigDecimal value) {
		this.longitude = value;
	}

	private BigDecimal latitude;

	@Column(name="latitude")
	public BigDecimal getLatitude() {
		return this.latitude;
	}

	public void setLatitude(BigDecimal value) {
		this.latitude = value;
	}

	/**
	 * Initialized at its declaration, unlike the other entities' references, which are set in
	 * instance initializers. Either way, the reference exists before the constructor body uses it.
	 */
	private Reference<WebPaymentIntegration> integration = this.createReference(Properties.INTEGRATION);

    @ManyToOne
    @JoinColumn(name = "fk_config_integration_web_payment")
    public WebPaymentIntegration getIntegration() {
        return this.integration.get();
    }

    public void setIntegration(WebPaymentIntegration value) {
        this.integration.set(value);
    }

	/**
	 * New locations default to check-in only, which means the pay-at-table flag is off.
	 */
	private ExtensionType extensionType = ExtensionType.CheckIn;

	@Column(name = "extension_type")
	@Enumerated(EnumType.STRING)
    public ExtensionType getExtensionType() {
		return extensionType;
	}

	public void setExtensionType(ExtensionType extensionType) {
		this.extensionType = extensionType;
	}

	private String extensionUrl;

	@Column(name = "extension_url")
	public String getExtensionUrl() {
		return extensionUrl;
	}

	public void setExtensionUrl(String extensionUrl) {
		this.extensionUrl = extensionUrl;
	}

	@Override
	public void prepareForSave(SaveContext context) {
	}

	@Override
	public void saveChild() {
		PersistenceManager.saveChild(this);
	}

	@Override
	public void deleteChild() {
		PersistenceManager.deleteChild(this);
	}

	@Override
	public boolean hasChildChanged() {
		return PersistenceManager.hasChildChanged(this);
	}
	
	/**
	 * True for PayAtTable and CheckInAndPayAtTable. False for CheckIn and for a null type.
	 */
	@Transient
	public boolean isPayTableOpen() {
		return ExtensionType.CheckInAndPayAtTable.equals(this.extensionType) 
			|| ExtensionType.PayAtTable.equals(this.extensionType);
	}

	/**
	 * The default of 52,000 ms (52 s) is assigned directly, without going through the setter, and
	 * it lies within the MIN and MAX bounds.
	 */
	private Long updateInterval = 52 * 1000L;
	@Column(name = "update_interval")
	public Long getUpdateInterval() { 
		return this.updateInterval;
	}
	/**
	 * Incoming values pass through MathsUtils.clamp with the two interval bounds, which limits
	 * values set from outside. Only the field default skips this step.
	 */
	public void setUpdateInterval(final Long updateInterval) { 
		this.updateInterval = MathsUtils.clamp(updateInterval, MAX_UPDATE_INTERVAL, MIN_UPDATE_INTERVAL);
	}

	private Long omStoreId;

	@Column(name="om_store_id")
	public Long getOmStoreId() {
		return this.omStoreId;
	}

	public void setOmStoreId(Long value) {
		this.omStoreId = value;
	}
}
