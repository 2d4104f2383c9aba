package melvefen.integration.jaxb.online.sales;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExportCustomerRef")
public class ExportCustomerRef {

    /**
     * On output this writes the referenced customer's XMLRefID. On input it resolves to the
     * ExportCustomer with that ID in the same document. That customer must therefore appear in the
     * document and carry a non-null XMLRefID.
     */
    @XmlAttribute(name = "XMLRefID")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected ExportCustomer xmlRefID;

    /**
     * Gets the value of the xmlRefID property.
     *
     * @return
     *     possible object is
     *     {@link ExportCustomer }
     *
     */
    public ExportCustomer getXMLRefID() {
        return xmlRefID;
    }

    /**
     * Sets the value of the xmlRefID property.
     *
     * @param value
     *     allowed object is
     *     {@link ExportCustomer }
     *
     */
    public void setXMLRefID(ExportCustomer value) {
        this.xmlRefID = value;
    }

}
