/*
 * Holds one stock area as the attributes stockarea_id, label and is_active, mapped through the
 * fields; each is a wrapper type, so a missing attribute unmarshals to null and a null one is
 * omitted on output.
 */
package melvefen.integration.jaxb.webservice.customer;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StockAreaEntry")
public class StockAreaEntry
{
    @XmlAttribute(name = "stockarea_id")
    protected Long stockareaId;
    @XmlAttribute(name = "label")
    protected String label;
    @XmlAttribute(name = "is_active")
    protected Boolean isActive;

    public StockAreaEntry()
    {
    }

    public Long getStockareaId()
    {
        return stockareaId;
    }

    public void setStockareaId(Long value)
    {
        this.stockareaId = value;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String value)
    {
        this.label = value;
    }

    /**
     * Returns the Boolean as is, so callers must handle null when is_active was absent; the
     * getter's name has no effect on the XML, since mapping goes through the field.
     */
    public Boolean isIsActive()
    {
        return isActive;
    }

    public void setIsActive(Boolean value)
    {
        this.isActive = value;
    }
}
