package melvefen.integration.jaxb.online.sales;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExportSaleIngredientRemove")
public class ExportSaleIngredientRemove {

    /**
     * The XML name MenuIngredient comes from the annotation, so renaming the field leaves the XML
     * unchanged.
     */
    @XmlElement(name = "MenuIngredient", required = true)
    protected MenuRef ingredient;
    /**
     * The price is optional; a null price leaves the attribute out.
     */
    @XmlAttribute(name = "Price")
    protected BigDecimal price;

    /**
     * Gets the value of the ingredient property.
     *
     * @return
     *     possible object is
     *     {@link MenuRef }
     *
     */
    public MenuRef getIngredient() {
        return ingredient;
    }

    /**
     * Sets the value of the ingredient property.
     *
     * @param value
     *     allowed object is
     *     {@link MenuRef }
     *
     */
    public void setIngredient(MenuRef value) {
        this.ingredient = value;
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
