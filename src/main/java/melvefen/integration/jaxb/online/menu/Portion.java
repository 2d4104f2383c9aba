package melvefen.integration.jaxb.online.menu;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Portion")
public class Portion
    extends ExportEntity {

    @XmlAttribute
    protected String value;

    /**
     * Gets the value of the value property.
     * 
     */
    public String getValue() {
    	// A missing value attribute reads as "whole". The field itself stays null, so marshalling
    	// still leaves the attribute out.
    	if (value == null)
    		return "whole";
    	
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     */
    public void setValue(String value) {
        this.value = value;
    }

}
