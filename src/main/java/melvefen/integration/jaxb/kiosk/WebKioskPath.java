package melvefen.integration.jaxb.kiosk;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for WebKioskPath complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="WebKioskPath">
 *   &lt;complexContent>
 *     &lt;extension base="ExportEntity">
 *       &lt;sequence>
 *         &lt;element name="WebKioskPage" type="WebKioskPage" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="web_kiosk_menu_id" use="required" type="{http://www.w3.org/2001/XMLSchema}long" />
 *       &lt;attribute name="path_type" type="WebKioskPathType" />
 *       &lt;attribute name="require_login" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="show_login_at_start" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="path_alias" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="path_icon" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WebKioskPath", propOrder = {
	"webKioskPages"
})
public class WebKioskPath
	extends ExportEntity
{

	// The schema requires at least one WebKioskPage element. required = true only takes effect
	// under schema validation. Without it, a path with no pages unmarshals with this field null,
	// and the getter turns that into an empty list. propOrder refers to this field by the name
	// webKioskPages.
	@XmlElement(name = "WebKioskPage", required = true)
	protected List<WebKioskPage> webKioskPages;
	// The attribute is marked required, but with a non-validating unmarshaller a missing
	// web_kiosk_menu_id still leaves this null. Marshalling a null value omits the attribute.
	@XmlAttribute(name = "web_kiosk_menu_id", required = true)
	protected Long webKioskMenuId;
	// Written as KioskTable or KioskTakeaway, not as the constant names.
	@XmlAttribute(name = "path_type")
	protected WebKioskPathType pathType;
	// requireLogin and showLoginAtStart are tri-state: null means absent, which is distinct from
	// false.
	@XmlAttribute(name = "require_login")
	protected Boolean requireLogin;
	@XmlAttribute(name = "show_login_at_start")
	protected Boolean showLoginAtStart;
	@XmlAttribute(name = "path_alias")
	protected String pathAlias;
	@XmlAttribute(name = "path_icon")
	protected String pathIcon;

	/**
	 * Gets the value of the webKioskMenuId property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public Long getWebKioskMenuId() {
		return webKioskMenuId;
	}

	/**
	 * Sets the value of the webKioskMenuId property.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 * 
	 */
	public void setWebKioskMenuId(Long value) {
		this.webKioskMenuId = value;
	}

	/**
	 * Gets the value of the webKioskPages property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the webKioskPages property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getWebKioskPages().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link WebKioskPage }
	 * 
	 * 
	 * @return the webKioskPages
	 */
	public List<WebKioskPage> getWebKioskPages() {
		// If nothing is added here, the path marshals with zero WebKioskPage elements. That output
		// fails validation against the schema, which needs at least one.
		if (this.webKioskPages == null) {
			this.webKioskPages = new ArrayList<WebKioskPage>();
		}
		return this.webKioskPages;
	}

	/**
	 * Gets the value of the pathType property.
	 * 
	 * @return possible object is {@link WebKioskPathType }
	 * 
	 */
	public WebKioskPathType getPathType() {
		return pathType;
	}

	/**
	 * Sets the value of the pathType property.
	 * 
	 * @param value
	 *            allowed object is {@link WebKioskPathType }
	 * 
	 */
	public void setPathType(WebKioskPathType value) {
		this.pathType = value;
	}

	/**
	 * Gets the value of the requireLogin property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isRequireLogin() {
		// This may return null. Unboxing it directly in a condition throws NullPointerException.
		return requireLogin;
	}

	/**
	 * Sets the value of the requireLogin property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setRequireLogin(Boolean value) {
		this.requireLogin = value;
	}

	/**
	 * Gets the value of the showLoginAtStart property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isShowLoginAtStart() {
		return showLoginAtStart;
	}

	/**
	 * Sets the value of the showLoginAtStart property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setShowLoginAtStart(Boolean value) {
		this.showLoginAtStart = value;
	}

	/**
	 * Gets the value of the pathAlias property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPathAlias() {
		return pathAlias;
	}

	/**
	 * Sets the value of the pathAlias property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPathAlias(String value) {
		this.pathAlias = value;
	}

	/**
	 * Gets the value of the pathIcon property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPathIcon() {
		return pathIcon;
	}

	/**
	 * Sets the value of the pathIcon property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPathIcon(String value) {
		this.pathIcon = value;
	}

}
