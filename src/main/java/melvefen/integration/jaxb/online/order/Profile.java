/*
 * Binds a profile's id, masterId and name as XML attributes on the fields, with getters and
 * setters for Java callers only.
 */
package melvefen.integration.jaxb.online.order;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Profile")
public class Profile {

    /**
     * A boxed Long keeps a missing id distinguishable from 0: it stays null on read and is left
     * out on write, and masterId behaves the same way.
     */
    @XmlAttribute(name = "id")
    protected Long id;
    @XmlAttribute(name = "masterId")
    protected Long masterId;
    @XmlAttribute(name = "name")
    protected String name;

    public Long getId() {
        return id;
    }

    public void setId(Long value) {
        this.id = value;
    }

    public Long getMasterId() {
        return masterId;
    }

    public void setMasterId(Long value) {
        this.masterId = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

}
