package melvefen.integration.jaxb.xero;

import java.math.BigInteger;
import java.util.Calendar;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for BrandingTheme complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BrandingTheme", propOrder = {
        "brandingThemeID",
        "name",
        "sortOrder",
        "createdDateUTC"
})
public class BrandingTheme
        extends DataContractBase {

    // Elements follow propOrder after the inherited ValidationErrors and Warnings.
    // CollapsedStringAdapter trims and collapses whitespace in the ID on unmarshal. Required is
    // not enforced by JAXB, so the field can still be null.
    @XmlElement(name = "BrandingThemeID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String brandingThemeID;
    @XmlElement(name = "Name", required = true)
    protected String name;
    // BigInteger holds any integer value without overflow, and the value may also be negative or
    // null.
    @XmlElement(name = "SortOrder", required = true)
    protected BigInteger sortOrder;
    // This is read and written as a String through Adapter1, which converts it to Calendar. Null
    // leaves the element out.
    @XmlElement(name = "CreatedDateUTC", required = true, type = String.class)
    @XmlJavaTypeAdapter(Adapter1 .class)
    @XmlSchemaType(name = "dateTime")
    protected Calendar createdDateUTC;

    /**
     * Gets the value of the brandingThemeID property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getBrandingThemeID() {
        return brandingThemeID;
    }

    /**
     * Sets the value of the brandingThemeID property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setBrandingThemeID(String value) {
        this.brandingThemeID = value;
    }

    /**
     * Gets the value of the name property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the sortOrder property.
     *
     * @return possible object is
     * {@link BigInteger }
     */
    public BigInteger getSortOrder() {
        return sortOrder;
    }

    /**
     * Sets the value of the sortOrder property.
     *
     * @param value allowed object is
     *              {@link BigInteger }
     */
    public void setSortOrder(BigInteger value) {
        this.sortOrder = value;
    }

    /**
     * Gets the value of the createdDateUTC property.
     *
     * @return possible object is
     * {@link Calendar }
     */
    public Calendar getCreatedDateUTC() {
        return createdDateUTC;
    }

    /**
     * Sets the value of the createdDateUTC property.
     *
     * @param value allowed object is
     *              {@link Calendar }
     */
    public void setCreatedDateUTC(Calendar value) {
        this.createdDateUTC = value;
    }

}
