/*
 * Binds one item record to XML through JAXB field access, pairing identifying text (ItemID, Code,
 * Description) with two ItemPriceDetails blocks, one for sales and one for purchases. The
 * accessors are plain field reads and writes with no checks, and the elements are written in
 * propOrder order.
 */
package melvefen.integration.jaxb.xero;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Item", propOrder = {"itemID", "description", "code", "updatedDateUTC", "salesDetails", "purchaseDetails"})
public class Item extends DataContractBase {

    @XmlElement(name = "ItemID")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String itemID;

    @XmlElement(name = "Description")
    protected String description;

    @XmlElement(name = "Code")
    protected String code;

    // Unlike the Calendar dates in Invoice and ManualJournal, this is an XMLGregorianCalendar
    // tagged with schema type date, so JAXB prints it in xsd:date form, year-month-day with no
    // time of day.
    @XmlElement(name = "UpdatedDateUTC")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar updatedDateUTC;

    // Both price blocks are marked required, but that only affects a generated schema: a null
    // block is left out on marshal and an absent one unmarshals to null, so callers should
    // null-check.
    @XmlElement(name = "SalesDetails", required = true)
    protected ItemPriceDetails salesDetails;

    @XmlElement(name = "PurchaseDetails", required = true)
    protected ItemPriceDetails purchaseDetails;

    public String getItemID() {
        return itemID;
    }
    public void setItemID(String value) {
        this.itemID = value;
    }

    public String getDescription() {
        return description;
    }
    public void setDescription(String value) {
        this.description = value;
    }

    public String getCode() {
        return code;
    }
    public void setCode(String value) {
        this.code = value;
    }

    public XMLGregorianCalendar getUpdatedDateUTC() {
        return updatedDateUTC;
    }
    public void setUpdatedDateUTC(XMLGregorianCalendar value) {
        this.updatedDateUTC = value;
    }

    public ItemPriceDetails getSalesDetails() {
        return salesDetails;
    }
    public void setSalesDetails(ItemPriceDetails value) {
        this.salesDetails = value;
    }

    public ItemPriceDetails getPurchaseDetails() {
        return purchaseDetails;
    }
    public void setPurchaseDetails(ItemPriceDetails value) {
        this.purchaseDetails = value;
    }
}
