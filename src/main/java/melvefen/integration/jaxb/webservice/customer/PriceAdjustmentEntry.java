/*
 * Carries one price adjustment as the XML attributes adjustment_id, name and value, which JAXB
 * reads and writes straight from the fields because of field access. Wrapper types keep an absent
 * attribute as null, and a null field leaves that attribute out when marshalled.
 */
package melvefen.integration.jaxb.webservice.customer;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PriceAdjustmentEntry")
public class PriceAdjustmentEntry
{
    @XmlAttribute(name = "adjustment_id")
    protected Long adjustmentId;
    @XmlAttribute(name = "name")
    protected String name;
    @XmlAttribute(name = "value")
    protected BigDecimal value;

    public PriceAdjustmentEntry()
    {
    }

    public Long getAdjustmentId()
    {
        return adjustmentId;
    }

    public void setAdjustmentId(Long value)
    {
        this.adjustmentId = value;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String value)
    {
        this.name = value;
    }

    public BigDecimal getValue()
    {
        return value;
    }

    public void setValue(BigDecimal value)
    {
        this.value = value;
    }
}
