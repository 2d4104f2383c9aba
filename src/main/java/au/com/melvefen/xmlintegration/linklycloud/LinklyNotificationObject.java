/*
 * Pairs a URI with an authorization-header string and serves as the Notification part of
 * LinklyTransactionRequest, serialized as uri and authorizationHeader.
 */
package au.com.melvefen.xmlintegration.linklycloud;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LinklyNotificationObject", propOrder = {
    "Uri",
    "AuthorizationHeader"
})
public class LinklyNotificationObject {

    @XmlElement(name = "uri")
    protected String Uri;
    // The value is stored and written unchanged, so whatever header text is needed must be set
    // here in full.
    @XmlElement(name = "authorizationHeader")
    protected String AuthorizationHeader;

    public String getUri() {
        return Uri;
    }

    public String getAuthorizationHeader() {
        return AuthorizationHeader;
    }

    public void setUri(String uri) {
        this.Uri = uri;
    }

    public void setAuthorizationHeader(String authorizationHeader) {
        this.AuthorizationHeader = authorizationHeader;
    }

}
