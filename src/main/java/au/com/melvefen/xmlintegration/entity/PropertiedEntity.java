package au.com.melvefen.xmlintegration.entity;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * An exported element made of the plain properties of a domain object, written as Prop entries,
 * plus its ID, label and the XML ID that references in the same document point at.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PropertiedEntity", namespace = "http://www.melvefen.com.au/xmlintegration/entity", propOrder = { "properties" })
public abstract class PropertiedEntity implements ExportEntityI {

    @XmlElement(name = "properties")
    protected List<Prop> properties;
    @XmlAttribute(name = "ID")
    protected Long id;
    @XmlAttribute(name = "label")
    protected String label;
    // Refs point at this value, so it must be unique within one document.
    @XmlAttribute(name = "XMLRefID")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String xmlRefID;

    /**
     * The live list, created on first access.
     */
    public List<Prop> getProperties() {
        if (properties == null) {
            properties = new ArrayList<Prop>();
        }
        return this.properties;
    }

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

    public String getXMLRefID() {
        return xmlRefID;
    }

    public void setXMLRefID(String value) {
        this.xmlRefID = value;
    }

}
