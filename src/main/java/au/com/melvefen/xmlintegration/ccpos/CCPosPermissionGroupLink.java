/*
 * JAXB-bound link giving one label an access level of HIDDEN, DISABLED or ENABLED, together with
 * an update time.
 */
package au.com.melvefen.xmlintegration.ccpos;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CCPosPermissionGroupLink", propOrder = {
    "label",
    "access",
    "updatedTime"
})
public class CCPosPermissionGroupLink {
    protected String label;
    // Written as the enum constant's name, such as ENABLED; null leaves out the element.
    protected CCPosPermissionAccess access;
    // XMLGregorianCalendar keeps only the fields the input had, so a time read without a zone
    // stays without one.
    protected XMLGregorianCalendar updatedTime;

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public CCPosPermissionAccess getAccess() {
        return access;
    }

    public void setAccess(CCPosPermissionAccess value) {
        this.access = value;
    }

    public XMLGregorianCalendar getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(XMLGregorianCalendar value) {
        this.updatedTime = value;
    }

}
