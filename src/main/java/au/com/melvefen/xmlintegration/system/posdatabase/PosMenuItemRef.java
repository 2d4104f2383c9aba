/*
 * Names a PosMenuItem by its XML ID in the XMLRefID attribute, plus an optional domainId, instead
 * of embedding the item. PosMenuSpecial uses it to point at an item.
 */
package au.com.melvefen.xmlintegration.system.posdatabase;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PosMenuItemRef")
public class PosMenuItemRef {

    /**
     * On unmarshal, JAXB replaces the ID with the PosMenuItem object that carries it. The ID
     * resolves only within the same document.
     */
    @XmlAttribute(name = "XMLRefID")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected PosMenuItem xmlRefID;
    @XmlAttribute(name = "domainId")
    protected Long domainId;

    public PosMenuItem getXMLRefID() {
        return xmlRefID;
    }

    public void setXMLRefID(PosMenuItem value) {
        this.xmlRefID = value;
    }

    public Long getDomainId() {
        return domainId;
    }

    public void setDomainId(Long value) {
        this.domainId = value;
    }

}
