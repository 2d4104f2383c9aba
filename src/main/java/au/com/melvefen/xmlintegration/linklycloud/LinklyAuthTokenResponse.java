/*
 * Holds the token returned by the token call and the number of seconds it stays valid, both
 * populated by JAXB unmarshalling through the annotated fields.
 */
package au.com.melvefen.xmlintegration.linklycloud;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LinklyAuthTokenResponse", propOrder = {
    "Token",
    "ExpirySeconds"
})
public class LinklyAuthTokenResponse {

    @XmlElement(name = "token")
    protected String Token;
    // This is a primitive long, so a response without this element leaves it at 0 rather than
    // null.
    @XmlElement(name = "expirySeconds")
    protected long ExpirySeconds;

    public String getToken() {
        return Token;
    }

    public void setToken(String value) {
        this.Token = value;
    }

    public long getExpirySeconds() {
        return this.ExpirySeconds;
    }

    public void setExpirySeconds(long value) {
        this.ExpirySeconds = value;
    }
}
