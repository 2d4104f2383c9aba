package melvefen.integration.jaxb.online.menu;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With field access, JAXB reads and writes the fields directly. The lazy list in the getter and
 * the setter below are bypassed during binding.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Menu", propOrder = { "menuSections" })
@XmlRootElement(name = "MelveFenMenu")
public class MelveFenMenu
    extends ExportEntity {

    @XmlElement(name = "MenuSection", required = true)
    protected List<MenuSection> menuSections;
    // This attribute is optional. When it is absent the field stays null and the getter returns
    // null, not false, so callers face three states.
    @XmlAttribute(name = "priceByDearest", required = false)
    protected Boolean priceByDearest;

    /**
     * Gets the value of the menuSections property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the menuSections property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMenuSections().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MenuSection }
     * 
     * 
     */
    public List<MenuSection> getMenuSections() {
        // The list is created on first access so callers never see null. A menu with no sections
        // still returns an empty, modifiable list.
        if (menuSections == null) {
            menuSections = new ArrayList<MenuSection>();
        }
        return this.menuSections;
    }

	public void setPriceByDearest(Boolean priceByDearest)
	{
		this.priceByDearest = priceByDearest;
	}
	
	public Boolean getPriceByDearest()
	{
		return priceByDearest;
	}
}
