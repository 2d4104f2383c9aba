/*
 * Binds one location as a JAXB type made of one optional address child element and a flat set of
 * XML attributes. With field access, JAXB reads and writes the fields directly, so the getters and
 * setters serve only Java callers and add no conversion or checks. An attribute missing from the
 * input leaves its field null.
 */
package melvefen.integration.jaxb.paypal;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PayPalLocation", propOrder = {
    "address"
})
public class PayPalLocation {

    // The only child element; without required = true it may be absent, and its element name
    // defaults to address.
    protected PayPalAddress address;
    // Made explicitly optional; the other attributes are optional too, since @XmlAttribute
    // defaults required to false and, unless named, takes its XML name from the field.
    @XmlAttribute(name = "id", required = false)
    protected String id;
    // Dates here are kept as raw strings, so JAXB neither parses nor checks their format.
    @XmlAttribute
    protected String createDate;
    @XmlAttribute
    protected String tabExpirationDate;
    @XmlAttribute
    protected String updateDate;
    @XmlAttribute
    protected String name;
    @XmlAttribute
    protected String internalName;
    @XmlAttribute
    protected String mobility;
    @XmlAttribute
    protected String phoneNumber;
    @XmlAttribute
    protected String displayMessage;
    // Bound as BigDecimal, so the text keeps its written precision, e.g. -33.8688 stays exactly
    // -33.8688 with no floating-point rounding.
    @XmlAttribute
    protected BigDecimal latitude;
    @XmlAttribute
    protected BigDecimal longitude;
    @XmlAttribute
    protected String tabType;
    @XmlAttribute
    protected String availability;
    // BigInteger takes a whole number of any length; no range or unit is enforced here.
    @XmlAttribute
    protected BigInteger tabDuration;
    @XmlAttribute
    protected String tabExtensionType;
    // The next two fields are bound to each other's attribute name
    @XmlAttribute(name = "tabExtendedUrl")
    protected String tabExtensionButtonType;
    @XmlAttribute(name = "tabExtensionButtonType")
    protected String tabExtendedUrl;
    // Binds under its own name, tabExtensionUrl, apart from the two attributes declared just
    // above.
    @XmlAttribute
    protected String tabExtensionUrl;
    @XmlAttribute
    protected String gratuityType;
    @XmlAttribute
    protected String status;
    // A plain string; the URL is not checked when read or written.
    @XmlAttribute
    protected String logoUrl;

	public PayPalAddress getAddress() {
		return address;
	}

	// Stores the reference as given, without copying, so later changes to that address object show
	// in this location.
	public void setAddress(PayPalAddress value) {
		this.address = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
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

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getInternalName() {
		return internalName;
	}

	public void setInternalName(String value) {
		this.internalName = value;
	}

	public String getMobility() {
		return mobility;
	}

	public void setMobility(String value) {
		this.mobility = value;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String value) {
		this.phoneNumber = value;
	}

	public String getDisplayMessage() {
		return displayMessage;
	}

	public void setDisplayMessage(String value) {
		this.displayMessage = value;
	}

	public BigDecimal getLatitude() {
		return latitude;
	}

	public void setLatitude(BigDecimal value) {
		this.latitude = value;
	}

	public BigDecimal getLongitude() {
		return longitude;
	}

	public void setLongitude(BigDecimal value) {
		this.longitude = value;
	}

	public String getTabType() {
		return tabType;
	}

	public void setTabType(String value) {
		this.tabType = value;
	}

	public String getAvailability() {
		return availability;
	}

	public void setAvailability(String value) {
		this.availability = value;
	}

	public BigInteger getTabDuration() {
		return tabDuration;
	}

	// A null value leaves the attribute out on output, because JAXB writes no attribute for a null
	// field.
	public void setTabDuration(BigInteger value) {
		this.tabDuration = value;
	}

	public String getTabExtensionType() {
		return tabExtensionType;
	}

	public void setTabExtensionType(String value) {
		this.tabExtensionType = value;
	}

	public String getTabExtendedUrl() {
		return tabExtendedUrl;
	}

	public void setTabExtendedUrl(String value) {
		this.tabExtendedUrl = value;
	}

	public String getGratuityType() {
		return gratuityType;
	}

	public void setGratuityType(String gratuityType) {
		this.gratuityType = gratuityType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoURL) {
		this.logoUrl = logoURL;
	}

	public String getTabExpirationDate() {
		return tabExpirationDate;
	}

	public void setTabExpirationDate(String tabExpirationDate) {
		this.tabExpirationDate = tabExpirationDate;
	}

	public String getTabExtensionUrl() {
		return tabExtensionUrl;
	}

	public void setTabExtensionUrl(String tabExtensionUrl) {
		this.tabExtensionUrl = tabExtensionUrl;
	}

	public String getTabExtensionButtonType() {
		return tabExtensionButtonType;
	}

	public void setTabExtensionButtonType(String tabExtensionButtonType) {
		this.tabExtensionButtonType = tabExtensionButtonType;
	}
    
}
