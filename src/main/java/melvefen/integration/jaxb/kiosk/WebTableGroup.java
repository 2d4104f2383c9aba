package melvefen.integration.jaxb.kiosk;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for WebTableGroup complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="WebTableGroup">
 *   &lt;complexContent>
 *     &lt;extension base="ExportEntity">
 *       &lt;sequence>
 *         &lt;element name="WebKioskTable" type="WebTable" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="sequence" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WebTableGroup", propOrder = {
	"tables"
})
@XmlRootElement(name = "WebTableGroup")
public class WebTableGroup
	extends ExportEntity
{

	// @XmlRootElement lets this group be marshalled or unmarshalled as a document root by itself.
	// Each table is written as a repeated WebKioskTable element, but propOrder refers to this
	// field as tables.
	@XmlElement(name = "WebKioskTable")
	protected List<WebTable> tables;
	@XmlAttribute(name = "name")
	protected String name;
	// This is nullable. Null means the sequence attribute was absent.
	@XmlAttribute(name = "sequence")
	protected Integer sequence;

	/**
	 * Gets the value of the tables property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the tables property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getTables().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link WebTable }
	 * 
	 * 
	 * @return the tables
	 */
	public List<WebTable> getTables() {
		// The list is created lazily, and the live list is returned. An unread or empty list
		// writes no WebKioskTable elements.
		if (this.tables == null) {
			this.tables = new ArrayList<WebTable>();
		}
		return this.tables;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the sequence property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getSequence() {
		return sequence;
	}

	/**
	 * Sets the value of the sequence property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setSequence(Integer value) {
		this.sequence = value;
	}

}
