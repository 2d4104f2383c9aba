/*
 * Groups the units and sections that make up one part of a combo, through two lists of link
 * objects. It is nested in PosMenuCombo.menuComboGroups and can be pointed at by
 * PosMenuComboGroupRef.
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
@XmlType(name = "PosMenuComboGroup", propOrder = { "comboGroupUnits", "comboGroupSections" })
public class PosMenuComboGroup extends PropertiedEntity {

    // Units are written before sections, as propOrder fixes, and each link is repeated under its
    // own element name.
    @XmlElement(name = "comboGroupUnits")
    protected List<PosMenuComboGroupUnitLink> comboGroupUnits;
    @XmlElement(name = "comboGroupSections")
    protected List<PosMenuComboGroupSectionLink> comboGroupSections;

    /**
     * The live list, created on first access.
     */
    public List<PosMenuComboGroupUnitLink> getComboGroupUnits() {
        // Reading fills this field directly because of field access; Java callers reach it only
        // through this getter, since it has no setter.
        if (comboGroupUnits == null) {
            comboGroupUnits = new ArrayList<PosMenuComboGroupUnitLink>();
        }
        return this.comboGroupUnits;
    }

    /**
     * The live list, created on first access.
     */
    public List<PosMenuComboGroupSectionLink> getComboGroupSections() {
        if (comboGroupSections == null) {
            comboGroupSections = new ArrayList<PosMenuComboGroupSectionLink>();
        }
        return this.comboGroupSections;
    }

}
