/*
 * Holds a posId, a first name and a last name as three strings, bound field by field to XML in
 * that order. posId is a String here, unlike the Long posId of HMMap, so values are carried as
 * text with no numeric check.
 */
package au.com.melvefen.xmlintegration.humpback.store;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HMPosUser", propOrder = {
    "posId",
    "firstName",
    "lastName"
})
public class HMPosUser {
    protected String posId;
    protected String firstName;
    protected String lastName;

    public String getPosId() {
        return posId;
    }

    public void setPosId(String value) {
        this.posId = value;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String value) {
        this.firstName = value;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String value) {
        this.lastName = value;
    }

}
