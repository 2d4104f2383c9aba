/*
 * Receives the single secret string from a pairing response, bound by JAXB to the secret element.
 * The field stays null if that element is absent.
 */
package au.com.melvefen.xmlintegration.linklycloud;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LinklyPairResponse", propOrder = {
    "Secret",
})
public class LinklyPairResponse {
    @XmlElement(name = "secret")
    protected String Secret;

    public String getSecret() {
        return Secret;
    }

    public void setSecret(String value) {
        this.Secret = value;
    }
}
