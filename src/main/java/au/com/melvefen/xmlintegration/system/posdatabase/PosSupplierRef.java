/*
 * Refers by ID to a PosSupplier in the same document, and adds a product code on the reference
 * itself. Because the code sits on the reference rather than on the supplier, each item that names
 * a supplier can carry its own code.
 */
package au.com.melvefen.xmlintegration.system.posdatabase;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PosSupplierRef")
public class PosSupplierRef {

    /**
     * Resolved on reading to the supplier with the matching ID; only that ID is written out.
     */
    @XmlAttribute(name = "XMLRefID")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected PosSupplier xmlRefID;
    /**
     * Optional numeric identifier; null drops the attribute.
     */
    @XmlAttribute(name = "domainId")
    protected Long domainId;
    /**
     * Plain text attribute; null omits it.
     */
    @XmlAttribute(name = "prodCode")
    protected String prodCode;

    public PosSupplier getXMLRefID() {
        return xmlRefID;
    }

    public void setXMLRefID(PosSupplier value) {
        this.xmlRefID = value;
    }

    public Long getDomainId() {
        return domainId;
    }

    public void setDomainId(Long value) {
        this.domainId = value;
    }

    public String getProdCode() {
        return prodCode;
    }

    public void setProdCode(String value) {
        this.prodCode = value;
    }

}
