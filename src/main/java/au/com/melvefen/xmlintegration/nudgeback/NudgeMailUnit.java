/*
 * Holds one mail unit: TO, CC and BCC recipient strings, a subject, and HTML and plain-text
 * bodies, bound to XML in that order. Each recipient field is a single String rather than a list,
 * and this class neither splits nor validates them.
 */
package au.com.melvefen.xmlintegration.nudgeback;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NudgeMailUnit", propOrder = {
    "recipientsTO",
    "recipientsCC",
    "recipientsBCC",
    "subject",
    "htmlContent",
    "textContent"
})
public class NudgeMailUnit {
    protected String recipientsTO;
    protected String recipientsCC;
    protected String recipientsBCC;
    protected String subject;
    protected String htmlContent;
    protected String textContent;

    public String getRecipientsTO() {
        return recipientsTO;
    }

    public void setRecipientsTO(String value) {
        this.recipientsTO = value;
    }

    public String getRecipientsCC() {
        return recipientsCC;
    }

    public void setRecipientsCC(String value) {
        this.recipientsCC = value;
    }

    public String getRecipientsBCC() {
        return recipientsBCC;
    }

    public void setRecipientsBCC(String value) {
        this.recipientsBCC = value;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String value) {
        this.subject = value;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    // The HTML and text bodies are independent strings. Either may be null, and a null field is
    // left out of the marshalled XML.
    public void setHtmlContent(String value) {
        this.htmlContent = value;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String value) {
        this.textContent = value;
    }

}
