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
 * Java class for WebKioskPage complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="WebKioskPage">
 *   &lt;complexContent>
 *     &lt;extension base="ExportEntity">
 *       &lt;sequence>
 *         &lt;element name="WebKioskCourse" type="WebKioskCourse"/>
 *         &lt;element name="WebKioskPageUnitPrices" type="WebKioskPageUnitPrice" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="WebKioskPageCombos" type="WebKioskPageCombo" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="WebKioskPageClickables" type="WebKioskPageClickable" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="columns" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="forced" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="page_image" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="page_text" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="page_type" type="WebKioskPageType" />
 *       &lt;attribute name="page_group_type" type="WebKioskPageGroupType" />
 *       &lt;attribute name="rows" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="sequence" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="welcome_text" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="background" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="one_touch_ordering" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="fast_finish" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WebKioskPage", propOrder = {
	"webKioskCourse",
	"webKioskPageUnitPrices",
	"webKioskPageCombos",
	"webKioskPageClickables"
})
public class WebKioskPage
	extends ExportEntity
{

	// FIELD access makes JAXB read and write these fields directly, so the getters and setters
	// below are never called during marshalling. propOrder lists these field names, and renaming a
	// field without updating it makes JAXBContext creation fail. The course is marked required,
	// but an unmarshaller without schema validation still leaves it null when the element is
	// absent.
	@XmlElement(name = "WebKioskCourse", required = true)
	protected WebKioskCourse webKioskCourse;
	// Each entry is written as a repeated WebKioskPageUnitPrices element with no wrapper. The
	// field stays null when no such element is read, so go through the getter.
	@XmlElement(name = "WebKioskPageUnitPrices")
	protected List<WebKioskPageUnitPrice> webKioskPageUnitPrices;
	@XmlElement(name = "WebKioskPageCombos")
	protected List<WebKioskPageCombo> webKioskPageCombos;
	@XmlElement(name = "WebKioskPageClickables")
	protected List<WebKioskPageClickable> webKioskPageClickables;
	// columns and rows are nullable, and null means the attribute was absent. Unboxing to int
	// without a null check throws NullPointerException. No range is enforced here.
	@XmlAttribute(name = "columns")
	protected Integer columns;
	// Every Boolean flag on this page has three states: null means the attribute was absent, which
	// is not the same as false.
	@XmlAttribute(name = "forced")
	protected Boolean forced;
	@XmlAttribute(name = "page_image")
	protected String pageImage;
	@XmlAttribute(name = "page_text")
	protected String pageText;
	// pageType and pageGroupType are written as their @XmlEnumValue text, such as GridOrdering,
	// not as the Java constant names.
	@XmlAttribute(name = "page_type")
	protected WebKioskPageType pageType;
	@XmlAttribute(name = "page_group_type")
	protected WebKioskPageGroupType pageGroupType;
	@XmlAttribute(name = "rows")
	protected Integer rows;
	// This sequence belongs to the page. It is separate from the sequence attribute on each
	// WebKioskPageItem.
	@XmlAttribute(name = "sequence")
	protected Integer sequence;
	@XmlAttribute(name = "welcome_text")
	protected String welcomeText;
	@XmlAttribute(name = "background")
	protected String background;
	@XmlAttribute(name = "one_touch_ordering")
	protected Boolean oneTouchOrdering;
	@XmlAttribute(name = "fast_finish")
	protected Boolean fastFinish;

	/**
	 * Gets the value of the webKioskCourse property.
	 * 
	 * @return possible object is {@link WebKioskCourse }
	 * 
	 */
	public WebKioskCourse getWebKioskCourse() {
		return webKioskCourse;
	}

	/**
	 * Sets the value of the webKioskCourse property.
	 * 
	 * @param value
	 *            allowed object is {@link WebKioskCourse }
	 * 
	 */
	public void setWebKioskCourse(WebKioskCourse value) {
		this.webKioskCourse = value;
	}

	/**
	 * Gets the value of the webKioskPageUnitPrices property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the webKioskPageUnitPrices property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getWebKioskPageUnitPrices().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link WebKioskPageUnitPrice }
	 * 
	 * 
	 * @return the webKioskPageUnitPrices
	 */
	public List<WebKioskPageUnitPrice> getWebKioskPageUnitPrices() {
		// The list is created lazily, so a page never read through here marshals with no
		// WebKioskPageUnitPrices elements, the same output as an empty list. The returned list is
		// the field itself, so adding to it changes what gets marshalled.
		if (this.webKioskPageUnitPrices == null) {
			this.webKioskPageUnitPrices = new ArrayList<WebKioskPageUnitPrice>();
		}
		return this.webKioskPageUnitPrices;
	}

	/**
	 * Gets the value of the webKioskPageCombos property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the webKioskPageCombos property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getWebKioskPageCombos().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link WebKioskPageCombo }
	 * 
	 * 
	 * @return the webKioskPageCombos
	 */
	public List<WebKioskPageCombo> getWebKioskPageCombos() {
		// Follows the same lazy rule as the unit price list: an unread or empty list writes no
		// WebKioskPageCombos elements.
		if (this.webKioskPageCombos == null) {
			this.webKioskPageCombos = new ArrayList<WebKioskPageCombo>();
		}
		return this.webKioskPageCombos;
	}

	/**
	 * Gets the value of the webKioskPageClickables property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the webKioskPageClickables property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getWebKioskPageClickables().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link WebKioskPageClickable }
	 * 
	 * 
	 * @return the webKioskPageClickables
	 */
	public List<WebKioskPageClickable> getWebKioskPageClickables() {
		// Follows the same lazy rule: an unread or empty list writes no WebKioskPageClickables
		// elements.
		if (this.webKioskPageClickables == null) {
			this.webKioskPageClickables = new ArrayList<WebKioskPageClickable>();
		}
		return this.webKioskPageClickables;
	}

	/**
	 * Gets the value of the columns property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getColumns() {
		return columns;
	}

	/**
	 * Sets the value of the columns property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setColumns(Integer value) {
		this.columns = value;
	}

	/**
	 * Gets the value of the forced property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isForced() {
		// This returns the wrapper, so it can be null. Writing if (page.isForced()) throws
		// NullPointerException when the attribute was absent. The same applies to the other
		// Boolean getters here.
		return forced;
	}

	/**
	 * Sets the value of the forced property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setForced(Boolean value) {
		this.forced = value;
	}

	/**
	 * Gets the value of the pageImage property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPageImage() {
		return pageImage;
	}

	/**
	 * Sets the value of the pageImage property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPageImage(String value) {
		this.pageImage = value;
	}

	/**
	 * Gets the value of the pageText property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPageText() {
		return pageText;
	}

	/**
	 * Sets the value of the pageText property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPageText(String value) {
		this.pageText = value;
	}

	/**
	 * Gets the value of the pageType property.
	 * 
	 * @return possible object is {@link WebKioskPageType }
	 * 
	 */
	public WebKioskPageType getPageType() {
		return pageType;
	}

	/**
	 * Sets the value of the pageType property.
	 * 
	 * @param value
	 *            allowed object is {@link WebKioskPageType }
	 * 
	 */
	public void setPageType(WebKioskPageType value) {
		this.pageType = value;
	}

	/**
	 * Gets the value of the pageGroupType property.
	 * 
	 * @return possible object is {@link WebKioskPageGroupType }
	 * 
	 */
	public WebKioskPageGroupType getPageGroupType() {
		return pageGroupType;
	}

	/**
	 * Sets the value of the pageGroupType property.
	 * 
	 * @param value
	 *            allowed object is {@link WebKioskPageGroupType }
	 * 
	 */
	public void setPageGroupType(WebKioskPageGroupType value) {
		this.pageGroupType = value;
	}

	/**
	 * Gets the value of the rows property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getRows() {
		return rows;
	}

	/**
	 * Sets the value of the rows property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setRows(Integer value) {
		this.rows = value;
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

	/**
	 * Gets the value of the welcomeText property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getWelcomeText() {
		return welcomeText;
	}

	/**
	 * Sets the value of the welcomeText property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setWelcomeText(String value) {
		this.welcomeText = value;
	}

	/**
	 * Gets the value of the background property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getBackground() {
		return background;
	}

	/**
	 * Sets the value of the background property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setBackground(String value) {
		this.background = value;
	}

	/**
	 * Gets the value of the oneTouchOrdering property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isOneTouchOrdering() {
		return oneTouchOrdering;
	}

	/**
	 * Sets the value of the oneTouchOrdering property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setOneTouchOrdering(Boolean value) {
		this.oneTouchOrdering = value;
	}

	/**
	 * Gets the value of the fastFinish property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean getFastFinish() {
		// Unlike the other flags, this getter uses the get prefix. It can still return null.
		return fastFinish;
	}

	/**
	 * Sets the value of the fastFinish property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setFastFinish(Boolean value) {
		this.fastFinish = value;
	}

}
