/*
 * Groups menu sections and combos, both nested in full rather than referenced, each list created
 * lazily by its getter. Combos are held in full here, while PosMenuSection only names combos
 * through PosMenuComboRef.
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
@XmlType(name = "PosMenuProfile", propOrder = { "menuSections", "menuCombos" })
public class PosMenuProfile extends PropertiedEntity {

    // Each section brings its whole subtree of subsections and items with it.
    @XmlElement(name = "menuSections")
    protected List<PosMenuSection> menuSections;
    // Full combo objects, written after all the sections, following propOrder.
    @XmlElement(name = "menuCombos")
    protected List<PosMenuCombo> menuCombos;

    /**
     * The live list, created on first access.
     */
    public List<PosMenuSection> getMenuSections() {
        if (menuSections == null) {
            menuSections = new ArrayList<PosMenuSection>();
        }
        return this.menuSections;
    }

    /**
     * The live list, created on first access.
     */
    public List<PosMenuCombo> getMenuCombos() {
        if (menuCombos == null) {
            menuCombos = new ArrayList<PosMenuCombo>();
        }
        return this.menuCombos;
    }

}
