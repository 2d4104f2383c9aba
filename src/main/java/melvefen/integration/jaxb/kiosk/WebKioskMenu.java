package melvefen.integration.jaxb.kiosk;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Child elements are written with unit price levels first, then combos. storeId, version and the
 * inherited ID and label are attributes and have no order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WebKioskMenu", propOrder = {
    "webKioskUnitPriceLevels",
    "webKioskCombos"
})
public class WebKioskMenu extends ExportEntity
{

    // required only affects a generated schema. An empty list writes no WebKioskUnitPriceLevel
    // elements.
    @XmlElement(name = "WebKioskUnitPriceLevel", required = true)
    protected List<WebKioskUnitPriceLevel> webKioskUnitPriceLevels;
    // The element name WebKioskCombo differs from the item class WebKioskMenuCombo.
    @XmlElement(name = "WebKioskCombo", required = true)
    protected List<WebKioskMenuCombo> webKioskCombos;
    // Boxed, so it is null when the attribute is absent and left out on output.
    @XmlAttribute
    protected Long storeId;
    // Null when absent. Unboxing it for a comparison throws NullPointerException.
    @XmlAttribute
    protected Integer version;

    /**
     * Gets the value of the webKioskUnitPriceLevels property.
     *
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the webKioskUnitPriceLevels property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getWebKioskUnitPriceLevels().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link WebKioskUnitPriceLevel }
     *
     *
     */
    public List<WebKioskUnitPriceLevel> getWebKioskUnitPriceLevels()
    {
        // Created on first access, so this never returns null. Items added to the returned list
        // are marshalled.
        if (webKioskUnitPriceLevels == null)
        {
            webKioskUnitPriceLevels = new ArrayList<WebKioskUnitPriceLevel>();
        }
        return this.webKioskUnitPriceLevels;
    }

    /**
     * Gets the value of the webKioskCombos property.
     *
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the webKioskCombos property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getWebKioskCombos().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link WebKioskMenuCombo }
     *
     *
     */
    public List<WebKioskMenuCombo> getWebKioskCombos()
    {
        // Same lazy creation as getWebKioskUnitPriceLevels.
        if (webKioskCombos == null)
        {
            webKioskCombos = new ArrayList<WebKioskMenuCombo>();
        }
        return this.webKioskCombos;
    }

    /**
     * Gets the value of the storeId property.
     *
     */
    public Long getStoreId()
    {
        return storeId;
    }

    /**
     * Sets the value of the storeId property.
     *
     */
    public void setStoreId(Long value)
    {
        this.storeId = value;
    }

    /**
     * Gets the value of the version property.
     *
     */
    public Integer getVersion()
    {
        return version;
    }

    /**
     * Sets the value of the version property.
     *
     */
    public void setVersion(Integer value)
    {
        this.version = value;
    }
}
