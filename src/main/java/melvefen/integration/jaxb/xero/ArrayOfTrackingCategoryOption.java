/*
 * Binds ArrayOfTrackingCategoryOption: each repeated TrackingCategoryOption child element maps to
 * one list entry, in document order, and JAXB reads and fills the list directly through the field.
 */
package melvefen.integration.jaxb.xero;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfTrackingCategoryOption", propOrder = { "trackingCategoryOption" })
public class ArrayOfTrackingCategoryOption {

    @XmlElement(name = "TrackingCategoryOption")
    protected List<TrackingCategoryOption> trackingCategoryOption;

    /**
     * The live list, created on first access.
     */
    public List<TrackingCategoryOption> getTrackingCategoryOption() {
        // There is no setter, so callers add options to the returned list; no
        // TrackingCategoryOption elements read gives an empty list rather than null.
        if (trackingCategoryOption == null) {
            trackingCategoryOption = new ArrayList<TrackingCategoryOption>();
        }
        return this.trackingCategoryOption;
    }

}
