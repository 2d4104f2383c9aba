package melvefen.integration.jaxb.online.menu;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD) 
@XmlType(name = "UnitPrice")
public class UnitPrice
    extends ExportEntity
{

    /**
     * BigDecimal keeps the price exactly as written in the document. No scale or rounding is
     * applied here.
     */
    @XmlAttribute
    protected BigDecimal value;
    /**
     * The attribute name defaults to the field name, priceLevelID. The field is null when the
     * attribute is absent.
     */
    @XmlAttribute
    protected Integer priceLevelID;

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setValue(BigDecimal value) {
        this.value = value;
    }

    /**
     * Gets the value of the priceLevelID property.
     * 
     */
    public Integer getPriceLevelID() {
        return priceLevelID;
    }

    /**
     * Sets the value of the priceLevelID property.
     * 
     */
    public void setPriceLevelID(Integer value) {
        this.priceLevelID = value;
    }

}
