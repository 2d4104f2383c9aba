/*
 * Carries a single guestNamePrefix string as the only element of a JAXB type with no root
 * annotation. A null prefix is left out of the marshalled XML.
 */
package au.com.melvefen.xmlintegration.piggy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GuestInquiry", propOrder = {
    "guestNamePrefix"
})
public class GuestInquiry {
    protected String guestNamePrefix;

    public String getGuestNamePrefix() {
        return guestNamePrefix;
    }

    public void setGuestNamePrefix(String value) {
        this.guestNamePrefix = value;
    }

}
