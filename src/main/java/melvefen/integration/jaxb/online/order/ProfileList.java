package melvefen.integration.jaxb.online.order;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProfileList", propOrder = {
    "profiles"
})
public class ProfileList {

    // Each Profile child in the onlineorder namespace becomes one entry, in document order. The
    // required flag is not checked, so an input may yield an empty list.
    @XmlElement(name = "Profile", namespace = "http://www.melvefen.com.au/xmlintegration/public/onlineorder", required = true)
    protected List<Profile> profiles;

    /**
     * Gets the value of the profiles property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the profiles property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getProfiles().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Profile }
     * 
     * 
     */
    public List<Profile> getProfiles() {
        // The list is created lazily so the getter never returns null. Adding to it is the only
        // way to populate profiles.
        if (profiles == null) {
            profiles = new ArrayList<Profile>();
        }
        return this.profiles;
    }

}
