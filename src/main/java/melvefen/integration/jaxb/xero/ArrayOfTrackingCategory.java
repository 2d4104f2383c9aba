/*
 * Binds ArrayOfTrackingCategory: each repeated TrackingCategory child element maps to one list
 * entry, and JAXB reads and fills the list directly through the field.
 */
package melvefen.integration.jaxb.xero;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfTrackingCategory", propOrder = { "trackingCategory" })
public class ArrayOfTrackingCategory {

    @XmlElement(name = "TrackingCategory")
    protected List<TrackingCategory> trackingCategory;

    /**
     * The live list, created on first access.
     */
    public List<TrackingCategory> getTrackingCategory() {
        // With no setter, callers fill the returned list; no TrackingCategory elements read means
        // an empty list rather than null.
        if (trackingCategory == null) {
            trackingCategory = new ArrayList<TrackingCategory>();
        }
        return this.trackingCategory;
    }

}
