package melvefen.integration.jaxb.online.sales;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Elements are written and expected in this order: customer, adjustment entries, PartialSalesItem,
 * then MenuUnitDesc.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExportSalesItem", propOrder = {
    "customer",
    "adjustment",
    "partialSalesItem",
    "menuUnitDesc"
})
public class ExportSalesItem
    extends ExportEntity
{

    @XmlElement(name = "customer")
    protected ExportCustomerRef customer;
    // Each adjustment is a repeated "adjustment" element with no wrapper around the group.
    @XmlElement(name = "adjustment")
    protected List<ExportSalesPriceAdjustment> adjustment;
    // PartialSalesItem and MenuUnitDesc are both optional, and nothing here requires exactly one
    // of them. Marshalling writes whichever is non-null.
    @XmlElement(name = "PartialSalesItem")
    protected ExportSalesPartialItem partialSalesItem;
    @XmlElement(name = "MenuUnitDesc")
    protected ExportMenuUnitDesc menuUnitDesc;
    // Qty is a BigDecimal, so fractional quantities such as "0.5" are accepted.
    @XmlAttribute(name = "Qty")
    protected BigDecimal qty;
	@XmlAttribute(name = "seat")
    protected BigInteger seat;
	@XmlAttribute(name = "earnPoints")
    protected BigInteger earnPoints;
    @XmlAttribute(name = "redeemPoints")
    protected BigInteger redeemPoints;
    @XmlAttribute(name = "redeemQty")
    protected BigInteger redeemQty;
    // course is an Integer, so an absent attribute is null. Unboxing it to int would throw a
    // NullPointerException.
    @XmlAttribute(name = "course")
    protected Integer course;
    @XmlAttribute(name = "salesItemNotes")
    protected String salesItemNotes;
    @XmlAttribute(name = "extId")
    protected String extId;


    /**
     * Gets the value of the customer property.
     *
     * @return
     *     possible object is
     *     {@link ExportCustomerRef }
     *
     */
    public ExportCustomerRef getCustomer() {
        return customer;
    }

    /**
     * Sets the value of the customer property.
     *
     * @param value
     *     allowed object is
     *     {@link ExportCustomerRef }
     *
     */
    public void setCustomer(ExportCustomerRef value) {
        this.customer = value;
    }

    /**
     * Gets the value of the adjustment property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the adjustment property.</p>
     *
     * <p>For example, to add a new item, do as follows:</p>
     * <pre>
     *    getAdjustment().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link ExportSalesPriceAdjustment }
     *
     *
     */
    public List<ExportSalesPriceAdjustment> getAdjustment() {
        // The list is created on first access, so this getter never returns null, and an empty
        // list writes no adjustment elements.
        if (adjustment == null) {
            adjustment = new ArrayList<ExportSalesPriceAdjustment>();
        }
        return this.adjustment;
    }

    /**
     * Gets the value of the partialSalesItem property.
     *
     * @return
     *     possible object is
     *     {@link ExportSalesPartialItem }
     *
     */
    public ExportSalesPartialItem getPartialSalesItem() {
        return partialSalesItem;
    }

    /**
     * Sets the value of the partialSalesItem property.
     *
     * @param value
     *     allowed object is
     *     {@link ExportSalesPartialItem }
     *
     */
    public void setPartialSalesItem(ExportSalesPartialItem value) {
        this.partialSalesItem = value;
    }

    /**
     * Gets the value of the menuUnitDesc property.
     *
     * @return
     *     possible object is
     *     {@link ExportMenuUnitDesc }
     *
     */
    public ExportMenuUnitDesc getMenuUnitDesc() {
        return menuUnitDesc;
    }

    /**
     * Sets the value of the menuUnitDesc property.
     *
     * @param value
     *     allowed object is
     *     {@link ExportMenuUnitDesc }
     *
     */
    public void setMenuUnitDesc(ExportMenuUnitDesc value) {
        this.menuUnitDesc = value;
    }

    /**
     * Gets the value of the qty property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getQty() {
        return qty;
    }

    /**
     * Sets the value of the qty property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setQty(BigDecimal value) {
        this.qty = value;
    }

    /**
     * Gets the value of the seat property.
     *
     * @return
     *     possible object is
     *     {@link BigInteger }
     *
     */
     public BigInteger getSeat() {
         return seat;
     }

    /**
     * Sets the value of the seat property.
     *
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *
     */
     public void setSeat(BigInteger value) {
         this.seat = value;
     }

	public BigInteger getEarnPoints() {
		return earnPoints;
	}

	public void setEarnPoints(BigInteger earnPoints) {
		this.earnPoints = earnPoints;
	}

	public BigInteger getRedeemPoints() {
		return redeemPoints;
	}

	public void setRedeemPoints(BigInteger redeemPoints) {
		this.redeemPoints = redeemPoints;
	}

	public BigInteger getRedeemQty() {
		return redeemQty;
	}

	public void setRedeemQty(BigInteger redeemQty) {
		this.redeemQty = redeemQty;
	}

	public Integer getCourse() {
		return course;
	}

	/**
	 * @param course the course to set
	 */
	public void setCourse(Integer course) {
		this.course = course;
	}

	public String getSalesItemNotes() {
		return salesItemNotes;
	}

	/**
	 * @param salesItemNotes the salesItemNotes to set
	 */
	public void setSalesItemNotes(String salesItemNotes) {
		this.salesItemNotes = salesItemNotes;
	}


	/**	 
	 * @return the extId
	 */
	public String getExtId() {
		return extId;
	}

	/**
	 * @param extId the extId to set
	 */
	public void setExtId(String extId) {
		this.extId = extId;
	}

}
