/*
 * Root JAXB element describing a store setup: a label followed by lists of HMTerminal, HMPosUser,
 * HMPriceAdjustment, HMProfile and HMPriceLevel entries, marshalled in that order. Only the label
 * has a setter. Each list is created on first access by its getter and then changed in place, so
 * building a setup means calling the getters and adding to the returned lists.
 */
package au.com.melvefen.xmlintegration.humpback.store;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HMStoreSetup", propOrder = {
    "label",
    "terminals",
    "users",
    "adjustments",
    "profiles",
    "priceLevels"
})
@XmlRootElement
public class HMStoreSetup {
    protected String label;
    protected List<HMTerminal> terminals;
    protected List<HMPosUser> users;
    protected List<HMPriceAdjustment> adjustments;
    protected List<HMProfile> profiles;
    protected List<HMPriceLevel> priceLevels;

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    // Returns the same list instance on every call after the first. Replacing entries in it or
    // clearing it changes what this setup marshals.
    public List<HMTerminal> getTerminals() {
        if (terminals == null) {
            terminals = new ArrayList<HMTerminal>();
        }
        return this.terminals;
    }

    public List<HMPosUser> getUsers() {
        if (users == null) {
            users = new ArrayList<HMPosUser>();
        }
        return this.users;
    }

    public List<HMPriceAdjustment> getAdjustments() {
        if (adjustments == null) {
            adjustments = new ArrayList<HMPriceAdjustment>();
        }
        return this.adjustments;
    }

    public List<HMProfile> getProfiles() {
        if (profiles == null) {
            profiles = new ArrayList<HMProfile>();
        }
        return this.profiles;
    }

    public List<HMPriceLevel> getPriceLevels() {
        if (priceLevels == null) {
            priceLevels = new ArrayList<HMPriceLevel>();
        }
        return this.priceLevels;
    }

}
