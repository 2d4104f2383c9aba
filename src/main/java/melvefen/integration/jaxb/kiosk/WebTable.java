/*
 * Binds a table's numeric identifier and name as XML attributes.
 */
package melvefen.integration.jaxb.kiosk;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WebTable")
public class WebTable {

    /**
     * The attribute is spelled ID in upper case and must match exactly. The boxed Long stays null
     * when the attribute is absent and is then not written.
     */
    @XmlAttribute(name = "ID")
    protected Long id;
    @XmlAttribute(name = "name")
    protected String name;

    public Long getID() {
        return id;
    }

    public void setID(Long value) {
        this.id = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

}
