/*
 * Maps the shared sales-entity type in a fixed XML namespace, with an optional ID and label read
 * and written as XML attributes straight from the fields, which subclasses inherit.
 */
package melvefen.integration.jaxb.online.sales;

import au.com.melvefen.xmlintegration.entity.ExportEntityI;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExportEntity", namespace = "http://www.pos-vendor.example/xmlintegration/salesentity")
@XmlSeeAlso({
    // Listing these subclasses lets a JAXB context built from this base class bind them too.
    ExportSalesCombo.class,
    ExportSalesItem.class,
    ExportMenuUnitDesc.class,
    MelveFenSale.class
})
public class ExportEntity implements ExportEntityI {

    // A boxed Long lets an unset ID stay null, and the attribute is then left out when
    // marshalling.
    @XmlAttribute(name = "ID")
    protected Long id;
    @XmlAttribute
    protected String label;

	@Override
	public Long getID() {
        return id;
    }

	public void setID(Long value) {
        this.id = value;
    }

	public String getLabel() {
        return label;
    }

	public void setLabel(String value) {
		this.label = value;
    }

}
