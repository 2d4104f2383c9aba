/*
 * Represents one driver-tracking delivery as a root JAXB element that nests the contact, the
 * destination address, a status and the assigned driver. JAXB fills the fields directly through
 * field access, so the setters matter only to code that builds a delivery before marshalling it.
 */
package au.com.diamondback.xmlintegration.drivertracking;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiamondDelivery", propOrder = {
    "accountId",
    "storeId",
    "provider",
    "owing",
    "value",
    "comment",
    "contact",
    "deliverTo",
    "status",
    "driver"
})
@XmlRootElement
public class DiamondDelivery {
    // Primitive longs can't be null. An unset id is written as 0, and a document missing the
    // element leaves 0, so a zero id can't be told apart from an absent one.
    protected long accountId;
    protected long storeId;
    protected String provider;
    // owing and value are exact decimals and, unlike the ids above, are null and omitted when
    // absent.
    protected BigDecimal owing;
    protected BigDecimal value;
    protected String comment;
    protected DiamondContact contact;
    protected DiamondAddress deliverTo;
    // The status uses the two-value DiamondDriverStatus enum, so only the text DELIVERED or
    // CANCELLED binds to a constant.
    protected DiamondDriverStatus status;
    protected DiamondDriver driver;

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long value) {
        this.accountId = value;
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long value) {
        this.storeId = value;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String value) {
        this.provider = value;
    }

    public BigDecimal getOwing() {
        return owing;
    }

    public void setOwing(BigDecimal value) {
        this.owing = value;
    }

    public BigDecimal getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String value) {
        this.comment = value;
    }

    public DiamondContact getContact() {
        return contact;
    }

    public void setContact(DiamondContact value) {
        this.contact = value;
    }

    public DiamondAddress getDeliverTo() {
        return deliverTo;
    }

    public void setDeliverTo(DiamondAddress value) {
        this.deliverTo = value;
    }

    public DiamondDriverStatus getStatus() {
        return status;
    }

    public void setStatus(DiamondDriverStatus value) {
        this.status = value;
    }

    public DiamondDriver getDriver() {
        return driver;
    }

    public void setDriver(DiamondDriver value) {
        this.driver = value;
    }

}
