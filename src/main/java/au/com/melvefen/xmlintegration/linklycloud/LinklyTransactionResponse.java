/*
 * Holds a transaction response: a session id, a response type string and the response body as a
 * LinklyTransactionResponseObject, all filled by JAXB unmarshalling.
 */
package au.com.melvefen.xmlintegration.linklycloud;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LinklyTransactionResponse", propOrder = {
    "sessionId",
    "responseType",
    "response"
})
public class LinklyTransactionResponse {

    @XmlElement(name = "SessionId")
    protected String sessionId;
    // Unlike the PascalCase SessionId and Response, this element name starts lower-case. XML names
    // are case-sensitive, so only an element spelled responseType fills this field.
    @XmlElement(name = "responseType")
    protected String responseType;
    @XmlElement(name = "Response")
    protected LinklyTransactionResponseObject response;

    public String getSessionId() {
        return sessionId;
    }

    public String getResponseType() {
        return responseType;
    }

    public LinklyTransactionResponseObject getResponse() {
        return response;
    }

    public void setSessionId(String value) {
        this.sessionId = value;
    }

    public void setResponseType(String value) {
        this.responseType = value;
    }

    public void setResponse(LinklyTransactionResponseObject value) {
        this.response = value;
    }

}
