/*
 * A group of pluses nested in full, with one optional size reference. The pluses list is created
 * lazily by its getter; size uses a plain getter and setter and is written as an XML ID only.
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
@XmlType(name = "PosMenuPlusGroup", propOrder = { "pluses", "size" })
public class PosMenuPlusGroup extends PropertiedEntity {

    // Each plus is written as its own pluses element, before size, as propOrder requires.
    @XmlElement(name = "pluses")
    protected List<PosMenuPlus> pluses;
    // Null when absent, and then no size element is written.
    @XmlElement(name = "size")
    protected PosMenuSizeRef size;

    /**
     * The live list, created on first access.
     */
    public List<PosMenuPlus> getPluses() {
        if (pluses == null) {
            pluses = new ArrayList<PosMenuPlus>();
        }
        return this.pluses;
    }

    public PosMenuSizeRef getSize() {
        return size;
    }

    public void setSize(PosMenuSizeRef value) {
        this.size = value;
    }

}
