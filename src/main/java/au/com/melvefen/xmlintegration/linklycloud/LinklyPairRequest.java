/*
 * Carries the username, password and pair code submitted in a pairing request, each a plain string
 * written as a lower-case element. The values are kept and serialized exactly as set, and a null
 * one is left out of the XML.
 */
package au.com.melvefen.xmlintegration.linklycloud;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the element sequence as username, password, paircode, using the Java field
 * names.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LinklyPairRequest", propOrder = {
    "Username",
    "Password",
    "Paircode"
})
public class LinklyPairRequest {

    @XmlElement(name = "username")
    protected String Username;
    @XmlElement(name = "password")
    protected String Password;
    @XmlElement(name = "paircode")
    protected String Paircode;

    public String getUsername() {
        return Username;
    }

    public String getPassword() {
        return Password;
    }

    public String getPaircode() {
        return Paircode;
    }

    public void setUsername(String value) {
        this.Username = value;
    }

    public void setPassword(String value) {
        this.Password = value;
    }

    public void setPaircode(String value) {
        this.Paircode = value;
    }
}
