package melvefen.integration.jaxb.online.sales;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The empty propOrder makes the child elements an unordered group: any order, each at most once.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExportSaleRemoves", propOrder = {

})
public class ExportSaleRemoves {

    // MenuMod is required only in the generated schema; a null value is omitted rather than
    // rejected.
    @XmlElement(name = "MenuMod", required = true)
    protected MenuRef menuMod;
    // The Price attribute is optional, and a null value is omitted.
    @XmlAttribute(name = "Price")
    protected BigDecimal price;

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

}
