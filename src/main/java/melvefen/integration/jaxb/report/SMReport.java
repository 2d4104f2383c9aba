/*
 * One property/value pair of a report, both carried as XML attributes named after the fields.
 */
package melvefen.integration.jaxb.report;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SMReport")
public class SMReport {
	/**
	 * A null field is left out of the output rather than written empty.
	 */
	@XmlAttribute
    protected String property;
	@XmlAttribute
    protected String value;
	
	public String getProperty() {
		return property;
	}
	public void setProperty(String property) {
		this.property = property;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
