/*
 * Maps a menu item: its Minus modifications, its MenuItemUnit children, and attributes for
 * description, sequence, option minimum and maximum, and icon. Both lists are created on first
 * access and returned live, so builders fill them by adding to the returned lists. The scalar
 * attributes are read and written through plain fields.
 */
package melvefen.integration.jaxb.online.menu;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MenuItem", propOrder = { "minuses", "menuItemUnits" })
public class MenuItem extends ExportEntity {

    // Uses the same Modification type as Plus and DefaultMods in MenuItemUnit and as Option in
    // ModificationGroup.
    @XmlElement(name = "Minus")
    protected List<Modification> minuses;
    @XmlElement(name = "MenuItemUnit", required = true)
    protected List<MenuItemUnit> menuItemUnits;
    @XmlAttribute
    protected String description;
    @XmlAttribute
    protected Integer sequence;
    @XmlAttribute(name = "optionMin")
    protected Integer optionMin;
    @XmlAttribute(name = "optionMax")
    protected Integer optionMax;
    @XmlAttribute(name = "icon")
    protected String icon;

    public List<Modification> getMinuses() {
        if (minuses == null) {
        	minuses = new ArrayList<Modification>();
        }
        return this.minuses;
    }

    public List<MenuItemUnit> getMenuItemUnits() {
        if (menuItemUnits == null) {
            menuItemUnits = new ArrayList<MenuItemUnit>();
        }
        return this.menuItemUnits;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer value) {
        this.sequence = value;
    }

    public Integer getOptionMin() {
        return optionMin;
    }

    public void setOptionMin(Integer value) {
        this.optionMin = value;
    }

    public Integer getOptionMax() {
        return optionMax;
    }

    public void setOptionMax(Integer value) {
        this.optionMax = value;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String value) {
        this.icon = value;
    }

}
