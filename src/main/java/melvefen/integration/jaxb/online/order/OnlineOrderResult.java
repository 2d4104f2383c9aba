package melvefen.integration.jaxb.online.order;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import melvefen.integration.jaxb.online.menu.MelveFenMenu;
import melvefen.integration.jaxb.online.sales.OnlineOrderErrorList;
import melvefen.integration.jaxb.online.sales.MelveFenSale;
import melvefen.integration.jaxb.online.status.OnlineOrderStatusList;

/**
 * With field access, JAXB binds the fields, not the getters and setters. Every element field must
 * be listed in propOrder, or JAXB context creation fails. Child elements are written in the listed
 * order: ProfileList, PriceLevelList, ErrorList, StatusList, Menu, Order.
 */
@XmlAccessorType(XmlAccessType.FIELD) 
@XmlType(name = "OnlineOrderResult", propOrder = {
    "orderId",
    "menuVersion",
    "resultDesc",
    "resultCode",
    "tablesVersion",
    "profileList",
    "priceLevelList",
    "errorList",
    "statusList",
    "menu",
    "saleOrder"
})
@XmlRootElement(name = "OnlineOrderResult")
public class OnlineOrderResult
{

    // Each element name stays in the onlineorder namespace. The content inside Menu and Order
    // follows the namespaces of their own packages.
    @XmlElement(name = "ProfileList", namespace = "http://www.melvefen.com.au/xmlintegration/public/onlineorder")
    protected ProfileList profileList;
    @XmlElement(name = "PriceLevelList", namespace = "http://www.melvefen.com.au/xmlintegration/public/onlineorder")
    protected PriceLevelList priceLevelList;
    @XmlElement(name = "ErrorList", namespace = "http://www.melvefen.com.au/xmlintegration/public/onlineorder")
    protected OnlineOrderErrorList errorList;
    @XmlElement(name = "StatusList", namespace = "http://www.melvefen.com.au/xmlintegration/public/onlineorder")
    protected OnlineOrderStatusList statusList;
    // The menu is written as an element named Menu, not under the MelveFenMenu root name declared
    // on that class.
    @XmlElement(name = "Menu", namespace = "http://www.melvefen.com.au/xmlintegration/public/onlineorder")
    protected MelveFenMenu menu;
    // The saleOrder field appears in the XML as an element named Order.
    @XmlElement(name = "Order", namespace = "http://www.melvefen.com.au/xmlintegration/public/onlineorder")
    protected MelveFenSale saleOrder;
    // BigInteger does not limit the size of the code. Compare result codes with equals or
    // compareTo, not ==.
    @XmlAttribute(required = true)
    protected BigInteger resultCode;
    // Marked required, but nothing here enforces it. An input without resultDesc or resultCode
    // leaves those fields null.
    @XmlAttribute(required = true)
    protected String resultDesc;
    // Optional Long attributes. Null means the attribute was absent, and unboxing null into a long
    // throws NullPointerException.
    @XmlAttribute(name = "orderId")
    protected Long orderId;
    // Null when the document carried no menuVersion.
    @XmlAttribute
    protected Long menuVersion;
    // Null when the document carried no tablesVersion.
    @XmlAttribute
    protected Long tablesVersion;

    /**
     * Gets the value of the profileList property.
     * 
     * @return
     *     possible object is
     *     {@link ProfileList }
     *     
     */
    public ProfileList getProfileList() {
        // None of these getters creates a default. A null return means that child element was
        // absent from the document.
        return profileList;
    }

    /**
     * Sets the value of the profileList property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProfileList }
     *     
     */
    public void setProfileList(ProfileList value) {
        // Passing null removes the ProfileList element from the marshalled output.
        this.profileList = value;
    }

    /**
     * Gets the value of the priceLevelList property.
     * 
     * @return
     *     possible object is
     *     {@link PriceLevelList }
     *     
     */
    public PriceLevelList getPriceLevelList() {
        return priceLevelList;
    }

    /**
     * Sets the value of the priceLevelList property.
     * 
     * @param value
     *     allowed object is
     *     {@link PriceLevelList }
     *     
     */
    public void setPriceLevelList(PriceLevelList value) {
        this.priceLevelList = value;
    }

    /**
     * Gets the value of the errorList property.
     * 
     * @return
     *     possible object is
     *     {@link OnlineOrderErrorList }
     *     
     */
    public OnlineOrderErrorList getErrorList() {
        return errorList;
    }

    /**
     * Sets the value of the errorList property.
     * 
     * @param value
     *     allowed object is
     *     {@link OnlineOrderErrorList }
     *     
     */
    public void setErrorList(OnlineOrderErrorList value) {
        // Setting null leaves ErrorList out of the marshalled output.
        this.errorList = value;
    }

    /**
     * Gets the value of the statusList property.
     * 
     * @return
     *     possible object is
     *     {@link OnlineOrderStatusList }
     *     
     */
    public OnlineOrderStatusList getStatusList() {
        return statusList;
    }

    /**
     * Sets the value of the statusList property.
     * 
     * @param value
     *     allowed object is
     *     {@link OnlineOrderStatusList }
     *     
     */
    public void setStatusList(OnlineOrderStatusList value) {
        // Setting null leaves StatusList out of the marshalled output.
        this.statusList = value;
    }

    /**
     * Gets the value of the menu property.
     * 
     * @return
     *     possible object is
     *     {@link MelveFenMenu }
     *     
     */
    public MelveFenMenu getMenu() {
        return menu;
    }

    /**
     * Sets the value of the menu property.
     * 
     * @param value
     *     allowed object is
     *     {@link MelveFenMenu }
     *     
     */
    public void setMenu(MelveFenMenu value) {
        this.menu = value;
    }

    /**
     * Gets the value of the saleOrder property.
     * 
     * @return
     *     possible object is
     *     {@link MelveFenSale }
     *     
     */
    public MelveFenSale getSaleOrder() {
        return saleOrder;
    }

    /**
     * Sets the value of the saleOrder property.
     * 
     * @param value
     *     allowed object is
     *     {@link MelveFenSale }
     *     
     */
    public void setSaleOrder(MelveFenSale value) {
        this.saleOrder = value;
    }

    /**
     * Gets the value of the resultCode property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getResultCode() {
        // Two equal codes may be different objects, so test them with equals.
        return resultCode;
    }

    /**
     * Sets the value of the resultCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setResultCode(BigInteger value) {
        this.resultCode = value;
    }

    /**
     * Gets the value of the resultDesc property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getResultDesc() {
        return resultDesc;
    }

    /**
     * Sets the value of the resultDesc property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setResultDesc(String value) {
        this.resultDesc = value;
    }

    /**
     * Gets the value of the orderId property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getOrderId() {
        // Returns null when the result carried no orderId attribute.
        return orderId;
    }

    /**
     * Sets the value of the orderId property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setOrderId(Long value) {
        this.orderId = value;
    }

    /**
     * Gets the value of the menuVersion property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getMenuVersion() {
        return menuVersion;
    }

    /**
     * Sets the value of the menuVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setMenuVersion(Long value) {
        this.menuVersion = value;
    }

    /**
     * Gets the value of the tablesVersion property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getTablesVersion() {
        return tablesVersion;
    }

    /**
     * Sets the value of the tablesVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setTablesVersion(Long value) {
        this.tablesVersion = value;
    }

}
