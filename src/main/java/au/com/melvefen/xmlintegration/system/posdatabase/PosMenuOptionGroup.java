/*
 * A group of options nested in full, with trigger references, one size reference and a default
 * option. Both lists are created on the first getter call and have no setters; menuSize and
 * defaultOption use a plain getter and setter.
 */
package au.com.melvefen.xmlintegration.system.posdatabase;

import au.com.melvefen.xmlintegration.entity.PropertiedEntity;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PosMenuOptionGroup", propOrder = { "options", "triggers", "menuSize", "defaultOption" })
public class PosMenuOptionGroup extends PropertiedEntity {

    @XmlElement(name = "options")
    protected List<PosMenuOption> options;
    // Each entry is a PosTriggerRef, written as its own triggers element after all the options,
    // following propOrder.
    @XmlElement(name = "triggers")
    protected List<PosTriggerRef> triggers;
    // A reference, so only the size's XML ID is written; the PosMenuSize itself must be present
    // elsewhere in the document.
    @XmlElement(name = "menuSize")
    protected PosMenuSizeRef menuSize;
    // A full nested PosMenuOption, not a reference. After unmarshal it is a separate object even
    // when its content matches an entry in options, and nothing checks that it belongs to that
    // list.
    @XmlElement(name = "defaultOption")
    protected PosMenuOption defaultOption;

    /**
     * The live list, created on first access.
     */
    public List<PosMenuOption> getOptions() {
        if (options == null) {
            options = new ArrayList<PosMenuOption>();
        }
        return this.options;
    }

    /**
     * The live list, created on first access.
     */
    public List<PosTriggerRef> getTriggers() {
        if (triggers == null) {
            triggers = new ArrayList<PosTriggerRef>();
        }
        return this.triggers;
    }

    public PosMenuSizeRef getMenuSize() {
        return menuSize;
    }

    public void setMenuSize(PosMenuSizeRef value) {
        this.menuSize = value;
    }

    public PosMenuOption getDefaultOption() {
        return defaultOption;
    }

    public void setDefaultOption(PosMenuOption value) {
        this.defaultOption = value;
    }

}
