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
 * Elements are written and expected in this order: customer, then menuCombo, then the
 * salesComboItem entries.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExportSalesCombo", propOrder = {
    "customer",
    "menuCombo",
    "salesComboItems"
})
public class ExportSalesCombo
    extends ExportEntity
{

    // This is a reference by XMLRefID. The customer element itself must appear elsewhere in the
    // same document for the reference to resolve.
    @XmlElement(name = "customer")
    protected ExportCustomerRef customer;
    @XmlElement(required = true)
    protected MenuRef menuCombo;
    // Each entry is written as a repeated salesComboItem element with no wrapper. required = true
    // affects only the schema; an empty list still marshals with no salesComboItem elements.
    @XmlElement(name = "salesComboItem", required = true)
    protected List<ExportSalesItem> salesComboItems;
    // Qty is a BigDecimal, so fractional values such as "0.5" are accepted.
    @XmlAttribute(name = "Qty")
    protected BigDecimal qty;
	// Seat and the point counts are optional BigIntegers, and a null value leaves its attribute
	// out.
	@XmlAttribute(name = "seat")
    protected BigInteger seat;
    @XmlAttribute(name = "earnPoints")
    protected BigInteger earnPoints;
    @XmlAttribute(name = "redeemPoints")
    protected BigInteger redeemPoints;
    @XmlAttribute(name = "redeemQty")
    protected BigInteger redeemQty;
    // The attribute name is camelCase "unitPrice", unlike the capitalised "Qty" above.
    @XmlAttribute(name = "unitPrice")
    protected BigDecimal unitPrice;
    @XmlAttribute(name="extId")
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
     * Gets the value of the menuCombo property.
     *
     * @return
     *     possible object is
     *     {@link MenuRef }
     *
     */
    public MenuRef getMenuCombo() {
        return menuCombo;
    }

    /**
     * Sets the value of the menuCombo property.
     *
     * @param value
     *     allowed object is
     *     {@link MenuRef }
     *
     */
    public void setMenuCombo(MenuRef value) {
        this.menuCombo = value;
    }

    /**
     * Gets the value of the salesComboItems property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the salesComboItems property.</p>
     *
     * <p>For example, to add a new item, do as follows:</p>
     * <pre>
     *    getSalesComboItems().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link ExportSalesItem }
     *
     *
     */
    public List<ExportSalesItem> getSalesComboItems() {
        // The list is created on first access, so this getter never returns null, and an empty
        // list writes no salesComboItem elements.
        if (salesComboItems == null) {
            salesComboItems = new ArrayList<ExportSalesItem>();
        }
        return this.salesComboItems;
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

	public BigDecimal getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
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
