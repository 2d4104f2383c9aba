package melvefen.integration.jaxb.online.sales;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The empty propOrder makes the child elements an unordered group: any order is accepted, but each
 * may appear at most once.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExportSaleAdds", propOrder = {

})
public class ExportSaleAdds {

    @XmlElement(name = "MenuMod", required = true)
    protected MenuRef menuMod;
    // The attribute names Price and Qty are capitalised, and input must match that case exactly.
    @XmlAttribute(name = "Price")
    protected BigDecimal price;
    // Qty is a whole number here, while ExportSalesItem and ExportSalesCombo carry Qty as a
    // decimal.
    @XmlAttribute(name = "Qty")
    protected BigInteger qty;
    // This is a Boolean wrapper, so an absent attribute reads as null rather than false. Check for
    // null before unboxing.
    @XmlAttribute(name = "Exclude", required = false)
    protected Boolean exclude;

    /**
     * Gets the value of the menuMod property.
     *
     * @return
     *     possible object is
     *     {@link MenuRef }
     *
     */
    public MenuRef getMenuMod() {
        return menuMod;
    }

    /**
     * Sets the value of the menuMod property.
     *
     * @param value
     *     allowed object is
     *     {@link MenuRef }
     *
     */
    public void setMenuMod(MenuRef value) {
        this.menuMod = value;
    }

    /**
     * Gets the value of the price property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getPrice() {
        return price;
    }

    /**
     * Sets the value of the price property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setPrice(BigDecimal value) {
        this.price = value;
    }

    /**
     * Gets the value of the qty property.
     *
     * @return
     *     possible object is
     *     {@link BigInteger }
     *
     */
    public BigInteger getQty() {
        return qty;
    }

    /**
     * Sets the value of the qty property.
     *
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *
     */
    public void setQty(BigInteger value) {
        this.qty = value;
    }

	/**
	 * @return the exclude
	 */
	public Boolean getExclude() {
		return exclude;
	}

	/**
	 * @param exclude the exclude to set
	 */
	public void setExclude(Boolean exclude) {
		this.exclude = exclude;
	}

}
