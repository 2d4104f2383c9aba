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
 * propOrder fixes the child element order on output: paths, properties, menus, then table groups.
 * This differs from the field declaration order. Every element field must be listed here, or
 * building the JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WebKiosk", propOrder = {
    "kioskPaths",
    "kioskPropertys",
    "kioskMenus",
    "webTableGroups"
})
@XmlRootElement(name = "WebKiosk")
public class WebKiosk extends ExportEntity {

    // required only marks a generated schema. An empty list writes no KioskPath elements, and
    // their absence is not rejected on unmarshalling.
    @XmlElement(name = "KioskPath", required = true)
    protected List<WebKioskPath> kioskPaths;
    // The element is KioskProperty while the field is spelled kioskPropertys. propOrder refers to
    // the field name, so renaming the field also means editing propOrder.
    @XmlElement(name = "KioskProperty", required = true)
    protected List<WebKioskProperty> kioskPropertys;
    // Declared before kioskMenus, but written after it because of propOrder.
    @XmlElement(name = "WebTableGroup", required = true)
    protected List<WebTableGroup> webTableGroups;
    @XmlElement(name = "KioskMenu", required = true)
    protected List<WebKioskMenu> kioskMenus;
    // All attributes below are reference types. A null value leaves its attribute out of the
    // output, and an absent attribute reads back as null.
    @XmlAttribute
    protected String ip;
    // The attribute name uses underscores, unlike the field. Since binding is by field, renaming
    // the field keeps the XML name only while this annotation names it.
    @XmlAttribute(name = "kiosk_type")
    protected WebKioskType kioskType;
    @XmlAttribute
    protected Long settingversion;
    // The attribute names are all lower case, while the accessors are getWelcomeTitle and
    // getWelcomeText. Accessor names do not affect the XML under field access.
    @XmlAttribute
    protected String welcometitle;
    @XmlAttribute
    protected String welcometext;
    @XmlAttribute
    protected String theme;
    // Underscored attribute name, like kiosk_type.
    @XmlAttribute(name = "payment_integration_type")
    protected WebKioskPaymentIntegrationType paymentIntegrationType;
    // No name is given, so this attribute is written in camel case as the field name, unlike the
    // underscored attributes above.
    @XmlAttribute
    protected Long integratedPaymentCashdrawer;
    // A Double: a null value omits the attribute. Binary rounding applies, so 0.1 is not stored
    // exactly.
    @XmlAttribute
    protected Double maxIntegratedPaymentAmount;

    /**
     * Gets the value of the kioskPaths property.
     *
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the kioskPaths property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getKioskPaths().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link WebKioskPath }
     *
     *
     */
    public List<WebKioskPath> getKioskPaths() {
        // Created on first access, so this never returns null. Items added to the returned list
        // are marshalled.
        if (kioskPaths == null) {
            kioskPaths = new ArrayList<WebKioskPath>();
        }
        return this.kioskPaths;
    }

    /**
     * Gets the value of the kioskPropertys property.
     *
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the kioskPropertys property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getKioskPropertys().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link WebKioskProperty }
     *
     *
     */
    public List<WebKioskProperty> getKioskPropertys() {
        // Same lazy creation as getKioskPaths.
        if (kioskPropertys == null) {
            kioskPropertys = new ArrayList<WebKioskProperty>();
        }
        return this.kioskPropertys;
    }

    /**
     * Gets the value of the kioskMenus property.
     *
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the kioskMenus property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getKioskMenus().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link WebKioskMenu }
     *
     *
     */
    public List<WebKioskMenu> getKioskMenus() {
        // Same lazy creation as getKioskPaths.
        if (kioskMenus == null) {
            kioskMenus = new ArrayList<WebKioskMenu>();
        }
        return this.kioskMenus;
    }

    /**
     * Gets the value of the webTableGroups property.
     *
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the webTableGroups property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getWebTableGroups().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link WebTableGroup }
     *
     *
     */
    public List<WebTableGroup> getWebTableGroups() {
        // Same lazy creation as getKioskPaths.
        if (webTableGroups == null) {
            webTableGroups = new ArrayList<WebTableGroup>();
        }
        return this.webTableGroups;
    }

    /**
     * Gets the value of the ip property.
     *
     */
    public String getIp() {
        return ip;
    }

    /**
     * Sets the value of the ip property.
     *
     */
    public void setIp(String value) {
        this.ip = value;
    }

    /**
     * Gets the value of the kioskType property.
     *
     */
    public WebKioskType getKioskType() {
        return kioskType;
    }

    /**
     * Sets the value of the kioskType property.
     *
     */
    public void setKioskType(WebKioskType value) {
        this.kioskType = value;
    }
    
    /**
     * Gets the value of the paymentIntegrationType property.
     *
     */
    public WebKioskPaymentIntegrationType getPaymentIntegrationType() {
        return paymentIntegrationType;
    }

    /**
     * Sets the value of the paymentIntegrationType property.
     *
     */
    public void setPaymentIntegrationType(WebKioskPaymentIntegrationType value) {
        this.paymentIntegrationType = value;
    }
    
    /**
     * Gets the value of the integratedPaymentCashdrawer property.
     *
     */
    public Long getIntegratedPaymentCashdrawer() {
        return integratedPaymentCashdrawer;
    }

    /**
     * Sets the value of the integratedPaymentCashdrawer property.
     *
     */
    public void setIntegratedPaymentCashdrawer(Long value) {
        this.integratedPaymentCashdrawer = value;
    }
    
    /**
     * Gets the value of the maxIntegratedPaymentAmount property.
     *
     */
    public Double getMaxIntegratedPaymentAmount() {
        return maxIntegratedPaymentAmount;
    }

    /**
     * Sets the value of the maxIntegratedPaymentAmount property.
     *
     */
    public void setMaxIntegratedPaymentAmount(Double value) {
        this.maxIntegratedPaymentAmount = value;
    }
    
    /**
     * Gets the value of the settingversion property.
     *
     */
    public Long getSettingversion() {
        return settingversion;
    }

    /**
     * Sets the value of the settingversion property.
     *
     */
    public void setSettingversion(Long value) {
        this.settingversion = value;
    }

    /**
     * Gets the value of the welcometext property.
     *
     */
    public String getWelcomeText() {
        return welcometext;
    }

    /**
     * Sets the value of the welcometext property.
     *
     */
    public void setWelcomeText(String value) {
        this.welcometext = value;
    }

    /**
     * Gets the value of the welcometitle property.
     *
     */
    public String getWelcomeTitle() {
        return welcometitle;
    }

    /**
     * Sets the value of the welcometitle property.
     *
     */
    public void setWelcomeTitle(String value) {
        this.welcometitle = value;
    }

    /**
     * Gets the value of the theme property.
     *
     */
    public String getTheme() {
        return theme;
    }

    /**
     * Sets the value of the theme property.
     *
     */
    public void setTheme(String value) {
        this.theme = value;
    }
}
