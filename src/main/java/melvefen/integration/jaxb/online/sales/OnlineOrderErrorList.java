package melvefen.integration.jaxb.online.sales;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for OnlineOrderErrorList complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="OnlineOrderErrorList">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="onlineOrderError" type="{}OnlineOrderErrorEntry" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OnlineOrderErrorList", propOrder = { "onlineOrderError" })
@XmlRootElement
public class OnlineOrderErrorList {

	// required = true shapes a generated schema, but JAXB does not enforce it while unmarshalling
	// unless a schema is set, so the list can come back empty. With no name given, the root
	// element is onlineOrderErrorList, derived from the class name.
	@XmlElement(required = true)
	protected List<OnlineOrderErrorEntry> onlineOrderError;

	/**
	 * Gets the value of the onlineOrderError property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the onlineOrderError property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getOnlineOrderError().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link OnlineOrderErrorEntry }
	 * 
	 * 
	 */
	public List<OnlineOrderErrorEntry> getOnlineOrderError() {
		// The list is created on first access, so the getter never returns null. An empty list
		// writes no elements.
		if (onlineOrderError == null) {
			onlineOrderError = new ArrayList<OnlineOrderErrorEntry>();
		}
		return this.onlineOrderError;
	}

}
