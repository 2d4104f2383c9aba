/*
 * Stores a customer seen through a web payment location, with its external identifiers,
 * timestamps, a checked-in flag and references to a sales customer, a small image and the
 * location. The main constructor copies the labels and identifiers, sets the location and builds a
 * JPG small image named after the label. save writes that image first when it is not yet stored,
 * then the customer row. delete removes the image before the customer. The reference fields are
 * created in the instance initializer, which runs before any constructor body, so setLocation and
 * setImage can use them from the constructor.
 */
package melvefen.database.integration.webpayment;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.image.ImageFormat;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.database.misc.resource.ConfigSmallImage;
import melvefen.database.sales.Customer;

@Entity
@Table(name = "config_integration_web_customer")
public class WebPaymentCustomer extends PersistentObject implements Saveable {

	/**
	 * Typed property handles for this entity; LOCATION, CUSTOMER and IMAGE are the keys the
	 * instance initializer passes to createReference.
	 */
	public static class Props extends PersistentObject.Props {
		public Property<String> LABEL;
		public Property<String> EXT_ID;
		public Property<String> EXT_CUST_ID;
		public Property<Date> CREATE_DATE;
		public Property<Date> UPDATE_DATE;
		public Property<Date> EXPIRE_DATE;
		public Property<Boolean> CHECKED_IN;
		public Property<String> IMAGE_URL;
		public Property<Customer> CUSTOMER;
		public Property<ConfigSmallImage> IMAGE;
		public Property<WebPaymentLocation> LOCATION;
	}
	
	public static final Props Properties = new Props();
	
	/**
	 * Sets no label, identifiers, location or image; only the references from the instance
	 * initializer exist afterwards.
	 */
	@Deprecated
	public WebPaymentCustomer() {
	}
	
	/**
	 * tabExtId becomes extId and custExtId becomes extCustId. The image created here belongs to
	 * this customer: save stores it and delete removes it. The sales customer reference is left
	 * empty.
	 */
	public WebPaymentCustomer(WebPaymentLocation yourLocation, String custLabel, String tabExtId, String custExtId) {

		this.label = custLabel;
		this.extId = tabExtId;
		this.extCustId = custExtId;
		this.setLocation(yourLocation);
		
		ConfigSmallImage smallImage = new ConfigSmallImage(custLabel);
		smallImage.setFormat(ImageFormat.JPG);
		smallImage.setDescription("Image for " + custLabel);

		this.setImage(smallImage);
	}
	
	private String label;

	@Column(name="label")
	public String getLabel() {
		return this.label;
	}

	public void setLabel(String value) {
		this.label = value;
	}

	private String extId;

	@Column(name="ext_id")
	public String getExtId() {
		return this.extId;
	}

	protected void setExtId(String value) {
		this.extId = value;
	}

	private String extCustId;

	@Column(name="ext_cust_id")
	public String getExtCustId() {
		return this.extCustId;
	}

	protected void setExtCustId(String value) {
		this.extCustId = value;
	}

	private boolean checkedIn = false;

	@Column(name="checked_in")
	public boolean isCheckedIn() {
		return this.checkedIn;
	}

	public void setCheckedIn(boolean value) {
		this.checkedIn = value;
	}
	
	/**
	 * A missing expiry date counts as expired. Once the expiry time has passed, the call also
	 * clears checkedIn, so a plain read can leave an unsaved change. For example, with expireDate
	 * at 10:00 and the clock at 10:05, after is true, so checkedIn becomes false and the result is
	 * true. At exactly 10:00, after is false and the customer is not expired.
	 */
	@Transient
	public boolean isExpired() {
		if (this.expireDate == null) {
			return true;
		} else if (new Date().after(this.expireDate)) {
			this.setCheckedIn(false);
			return true;
		} else {
			return false;
		}
	}
	private Date createDate;

	@Column(name="create_date")
	@Temporal(TemporalType.TIMESTAMP)
	public Date getCreateDate() {
		return this.createDate;
	}

	public void setCreateDate(Date value) {
		this.createDate = value;
	}
	
	private Date updateDate;

	@Column(name="update_date")
	@Temporal(TemporalType.TIMESTAMP)
	public Date getUpdateDate() {
		return this.updateDate;
	}

	public void setUpdateDate(Date value) {
		this.updateDate = value;
	}
	
	private Date expireDate;

	@Column(name="expire_date")
	@Temporal(TemporalType.TIMESTAMP)
	public Date getExpireDate() {
		return this.expireDate;
	}
	
	public void setExpireDate(Date value) {
		this.expireDate = value;
	}
	
	private String imageUrl;

	@Column(name="image_url")
	public String getImageUrl() {
		return this.imageUrl;
	}

	public void setImageUrl(String value) {
		this.imageUrl = value;
	}

	private Reference<Customer> customer;

	@ManyToOne
	@JoinColumn(name="fk_sales_customer")
	public Customer getCustomer() {
		return this.customer.get();
	}

	public void setCustomer(Customer value) {
		this.customer.set(value);
	}

	private Reference<ConfigSmallImage> image;

	@ManyToOne
	@JoinColumn(name="fk_config_image_small")
	public ConfigSmallImage getImage() {
		return this.image.get();
	}

	protected void setImage(ConfigSmallImage value) {
		this.image.set(value);
	}
	
	private Reference<WebPaymentLocation> location;

	@ManyToOne
	@JoinColumn(name="fk_config_integration_web_location")
	public WebPaymentLocation getLocation() {
		return this.location.get();
	}

	protected void setLocation(WebPaymentLocation value) {
		this.location.set(value);
	}
	
	@Override
	public void prepareForSave(SaveContext context) {
	}
	
	/**
	 * The image is written first when it is not yet persistent, so the fk_config_image_small
	 * column can point at a stored row. The customer and location references are not saved here.
	 */
	@Override
	public void save() {
		if (!this.image.isPersistent()) {
			this.image.saveChild();
		}
		
		PersistenceManager.save(this);
	}

	/**
	 * The image is treated as owned by this customer and is deleted with it, before the customer
	 * row.
	 */
	@Override
	public void delete() {
		this.image.deleteChild();
		
		PersistenceManager.delete(this);
	}
	
	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}
	
	{
		this.location = this.createReference(Properties.LOCATION);
		this.customer = this.createReference(Properties.CUSTOMER);
		this.image = this.createReference(Properties.IMAGE);
	}
}
