package melvefen.integration.jaxb.bartabs;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BarTabsResult complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BarTabsResult", propOrder = {
    "barTabList"
})
@XmlRootElement
public class BarTabsResult {

    // No namespace is given here and package-info sets no elementFormDefault, so BarTabList is
    // written as an unqualified local element.
    @XmlElement(name = "BarTabList")
    protected BarTabList barTabList;
    // BigInteger maps to an unbounded xs:integer. The required flag only shapes a generated
    // schema: without schema validation, a missing resultCode attribute leaves this field null.
    @XmlAttribute(required = true)
    protected BigInteger resultCode;
    // Attribute names default to the field names, so renaming resultCode or resultDesc changes the
    // XML.
    @XmlAttribute(required = true)
    protected String resultDesc;

    /**
     * Gets the value of the barTabList property.
     * 
     * @return
     *     possible object is
     *     {@link BarTabList }
     *     
     */
    public BarTabList getBarTabList() {
        return barTabList;
    }

    /**
     * Sets the value of the barTabList property.
     * 
     * @param value
     *     allowed object is
     *     {@link BarTabList }
     *     
     */
    public void setBarTabList(BarTabList value) {
        this.barTabList = value;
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

}
