package melvefen.integration.jaxb.online.menumapping;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD) 
@XmlType(name = "IdMapping")
public class IdMapping
{

    /**
     * These are primitive longs, so a missing attribute leaves the field at zero. Zero cannot be
     * told apart from an absent id or masterId.
     */
    @XmlAttribute(name = "id", required = true)
    protected long id;
    @XmlAttribute(name = "masterId", required = true)
    protected long masterId;

    /**
     * Gets the value of the id property.
     * 
     */
    public long getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     */
    public void setId(long value) {
        this.id = value;
    }

    /**
     * Gets the value of the masterId property.
     * 
     */
    public long getMasterId() {
        return masterId;
    }

    /**
     * Sets the value of the masterId property.
     * 
     */
    public void setMasterId(long value) {
        this.masterId = value;
    }

}
