/*
 * Root JAXB element grouping HMMap pairs for one provider string and Long storeId into five
 * separate lists: units, combos, options, plusses and minuses, marshalled in that order. Each list
 * getter creates its list lazily and returns the live instance, so callers fill the set by adding
 * to what the getters return.
 */
package au.com.melvefen.xmlintegration.humpback.mapping;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HMMapSet", propOrder = {
    "provider",
    "storeId",
    "units",
    "combos",
    "options",
    "plusses",
    "minuses"
})
@XmlRootElement
public class HMMapSet {
    protected String provider;
    protected Long storeId;
    protected List<HMMap> units;
    protected List<HMMap> combos;
    protected List<HMMap> options;
    protected List<HMMap> plusses;
    protected List<HMMap> minuses;

    public String getProvider() {
        return provider;
    }

    public void setProvider(String value) {
        this.provider = value;
    }

    public Long getStoreId() {
        return storeId;
    }

    public void setStoreId(Long value) {
        this.storeId = value;
    }

    // None of the five lists has a setter. A missing element after unmarshalling leaves the field
    // null until this getter swaps in an empty list, so calling code sees an empty list rather
    // than null.
    public List<HMMap> getUnits() {
        if (units == null) {
            units = new ArrayList<HMMap>();
        }
        return this.units;
    }

    public List<HMMap> getCombos() {
        if (combos == null) {
            combos = new ArrayList<HMMap>();
        }
        return this.combos;
    }

    public List<HMMap> getOptions() {
        if (options == null) {
            options = new ArrayList<HMMap>();
        }
        return this.options;
    }

    public List<HMMap> getPlusses() {
        if (plusses == null) {
            plusses = new ArrayList<HMMap>();
        }
        return this.plusses;
    }

    public List<HMMap> getMinuses() {
        if (minuses == null) {
            minuses = new ArrayList<HMMap>();
        }
        return this.minuses;
    }

}
