package au.com.melvefen.xmlintegration.entity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * One property of a domain object written as text: its name, the simple name of its type and its
 * value as the converters write it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Prop", namespace = "http://www.melvefen.com.au/xmlintegration/entity")
public class Prop {

    @XmlAttribute(name = "name", required = true)
    protected String name;
    @XmlAttribute(name = "type")
    protected String type;
    @XmlAttribute(name = "val")
    protected String val;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String value) {
        this.val = value;
    }

}
