/*
 * Holds system-wide lists for XML, shifts and customer categories, both embedded by value. Shifts
 * are written before customer categories. Other objects refer into these lists by ID.
 */
package au.com.melvefen.xmlintegration.system.posdatabase;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PosSystemConfig", propOrder = { "shifts", "customerCategories" })
public class PosSystemConfig {

    // Each shift is written in full as a repeated shifts element; PosShiftRef resolves to these.
    @XmlElement(name = "shifts")
    protected List<PosShift> shifts;
    @XmlElement(name = "customerCategories")
    protected List<PosCustomerCategory> customerCategories;

    /**
     * The live list, created on first access.
     */
    public List<PosShift> getShifts() {
        // Both getters create their list on first use, so callers never see null.
        if (shifts == null) {
            shifts = new ArrayList<PosShift>();
        }
        return this.shifts;
    }

    /**
     * The live list, created on first access.
     */
    public List<PosCustomerCategory> getCustomerCategories() {
        if (customerCategories == null) {
            customerCategories = new ArrayList<PosCustomerCategory>();
        }
        return this.customerCategories;
    }

}
