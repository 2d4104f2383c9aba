package melvefen.integration.jaxb.clippbartabs;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Describes an order item and its sub-items
 *
 *
 * <p>
 * Java class for Item complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Item", propOrder = {
    "subItems"
})
public class Item {

    // There is no @XmlElement, so each child is written as a repeated subItems element, qualified
    // by package-info. The structure is recursive: sub-items can hold their own sub-items, with no
    // depth limit here.
    protected List<Item> subItems;
    // Attribute names are lower-case camel case, unlike the capitalised names in Data and
    // Discount.
    @XmlAttribute(name = "venueItemRef", required = true)
    protected String venueItemRef;
    @XmlAttribute(name = "description", required = true)
    protected String description;
    // These are primitive doubles, so they are always written. A missing attribute reads as 0.0
    // and cannot be told apart from an explicit zero.
    @XmlAttribute(name = "quantity", required = true)
    protected double quantity;
    @XmlAttribute(name = "price", required = true)
    protected double price;
    // Stored as received, not computed. A quantity of 2 and a price of 4.50 do not set totalAmount
    // to 9.00 here.
    @XmlAttribute(name = "totalAmount", required = true)
    protected double totalAmount;
    // Optional, so null means no discount. It is not subtracted from totalAmount by this class.
    @XmlAttribute(name = "discountAmount")
    protected Double discountAmount;
    @XmlAttribute(name = "discountDescription")
    protected String discountDescription;
    // This is a Boolean wrapper: isTaxInclusive() returns null when the attribute is absent. Using
    // it directly in a condition then throws NullPointerException.
    @XmlAttribute(name = "taxInclusive")
    protected Boolean taxInclusive;
    @XmlAttribute(name = "group")
    protected String group;
    @XmlAttribute(name = "category")
    protected String category;

    /**
     * Gets the value of the subItems property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the subItems property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSubItems().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Item }
     *
     *
     */
    public List<Item> getSubItems() {
        // The list is created on first access, so leaf items return an empty list rather than
        // null. An empty list writes no subItems elements.
        if (subItems == null) {
            subItems = new ArrayList<Item>();
        }
        return this.subItems;
    }

    /**
     * Gets the value of the venueItemRef property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getVenueItemRef() {
        return venueItemRef;
    }

    /**
     * Sets the value of the venueItemRef property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setVenueItemRef(String value) {
        this.venueItemRef = value;
    }

    /**
     * Gets the value of the description property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the quantity property.
     *
     */
    public double getQuantity() {
        return quantity;
    }

    /**
     * Sets the value of the quantity property.
     *
     */
    public void setQuantity(double value) {
        this.quantity = value;
    }

    /**
     * Gets the value of the price property.
     *
     */
    public double getPrice() {
        return price;
    }

    /**
     * Sets the value of the price property.
     *
     */
    public void setPrice(double value) {
        this.price = value;
    }

    /**
     * Gets the value of the totalAmount property.
     *
     */
    public double getTotalAmount() {
        return totalAmount;
    }

    /**
     * Sets the value of the totalAmount property.
     *
     */
    public void setTotalAmount(double value) {
        this.totalAmount = value;
    }

    /**
     * Gets the value of the discountAmount property.
     *
     * @return possible object is
     * {@link Double }
     *
     */
    public Double getDiscountAmount() {
        return discountAmount;
    }

    /**
     * Sets the value of the discountAmount property.
     *
     * @param value allowed object is
     * {@link Double }
     *
     */
    public void setDiscountAmount(Double value) {
        this.discountAmount = value;
    }

    /**
     * Gets the value of the discountDescription property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getDiscountDescription() {
        return discountDescription;
    }

    /**
     * Sets the value of the discountDescription property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setDiscountDescription(String value) {
        this.discountDescription = value;
    }

    /**
     * Gets the value of the taxInclusive property.
     *
     * @return possible object is
     * {@link Boolean }
     *
     */
    public Boolean isTaxInclusive() {
        return taxInclusive;
    }

    /**
     * Sets the value of the taxInclusive property.
     *
     * @param value allowed object is
     * {@link Boolean }
     *
     */
    public void setTaxInclusive(Boolean value) {
        this.taxInclusive = value;
    }

    /**
     * Gets the value of the group property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getGroup() {
        return group;
    }

    /**
     * Sets the value of the group property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setGroup(String value) {
        this.group = value;
    }

    /**
     * Gets the value of the category property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getCategory() {
        return category;
    }

    /**
     * Sets the value of the category property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setCategory(String value) {
        this.category = value;
    }

}
