/*
 * Gives one store's lookup data as a root element, piggyStoreConfig: its categories, day parts and
 * sales locations, each a list of small id-bearing objects. All three list getters create their
 * list on first use, so callers can add to them without setting anything up first.
 */
package au.com.melvefen.xmlintegration.piggy;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PiggyStoreConfig", propOrder = {
    "storeId",
    "categories",
    "dayParts",
    "salesLocations"
})
@XmlRootElement
public class PiggyStoreConfig {
    // Primitive long, so a config read without a storeId element gets 0 rather than null.
    protected long storeId;
    protected List<PiggyCategory> categories;
    protected List<PiggyDayPart> dayParts;
    protected List<PiggySalesLocation> salesLocations;

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long value) {
        this.storeId = value;
    }

    // Returns the same live list on every call, creating it empty the first time. No setter
    // exists, so callers change the contents with add, clear or addAll instead of assigning a new
    // list.
    public List<PiggyCategory> getCategories() {
        if (categories == null) {
            categories = new ArrayList<PiggyCategory>();
        }
        return this.categories;
    }

    // Same lazy creation as getCategories; an empty list and an absent element look alike to the
    // caller.
    public List<PiggyDayPart> getDayParts() {
        if (dayParts == null) {
            dayParts = new ArrayList<PiggyDayPart>();
        }
        return this.dayParts;
    }

    // Same lazy creation; with field access, JAXB writes this field directly when reading, without
    // going through this getter.
    public List<PiggySalesLocation> getSalesLocations() {
        if (salesLocations == null) {
            salesLocations = new ArrayList<PiggySalesLocation>();
        }
        return this.salesLocations;
    }

}
