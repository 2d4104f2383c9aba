/*
 * Binds one tab as eight optional string attributes with no child elements, which JAXB reads and
 * writes directly through the fields. Nothing is parsed or checked: the dates, the photo URL and
 * the status stay as raw text, and an absent attribute gives null, which is left out again on
 * output.
 */
package melvefen.integration.jaxb.paypal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PayPalTab")
public class PayPalTab {

    /**
     * Each attribute name defaults to its field name, e.g. customerId is read from and written to
     * customerId, so renaming a field changes the XML.
     */
    @XmlAttribute
    protected String id;
    @XmlAttribute
    protected String customerId;
    @XmlAttribute
    protected String customerName;
    @XmlAttribute
    protected String createDate;
    @XmlAttribute
    protected String updateDate;
    @XmlAttribute
    protected String expirationDate;
    @XmlAttribute
    protected String photoUrl;
    /**
     * Free text; no set of allowed values is enforced.
     */
    @XmlAttribute
    protected String status;

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String value) {
		this.customerId = value;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String value) {
		this.customerName = value;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String value) {
		this.createDate = value;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String value) {
		this.updateDate = value;
	}

	public String getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(String value) {
		this.expirationDate = value;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String value) {
		this.photoUrl = value;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String value) {
		this.status = value;
	}

}
