/*
 * Holds an error report as string attributes read and written through the fields. The class only
 * carries the values and interprets none of them.
 */
package melvefen.integration.jaxb.paypal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PayPalError")
public class PayPalError {

    /**
     * errorCode and errorType are free text rather than enums, so any value read is accepted as it
     * is.
     */
    @XmlAttribute(name = "errorCode")
    protected String errorCode;
    @XmlAttribute(name = "errorType")
    protected String errorType;
    @XmlAttribute(name = "message")
    protected String message;
    /**
     * Kept separate from message; each is copied straight from the attribute of the same name.
     */
    @XmlAttribute(name = "developerMessage")
    protected String developerMessage;
    /**
     * Null when the attribute is absent, and then omitted when marshalling.
     */
    @XmlAttribute(name = "correlationId")
    protected String correlationId;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String value) {
        this.errorCode = value;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String value) {
        this.errorType = value;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String value) {
        this.message = value;
    }

    public String getDeveloperMessage() {
        return developerMessage;
    }

    public void setDeveloperMessage(String value) {
        this.developerMessage = value;
    }

    public String getCorrelationId() {
        return correlationId;
    }

    public void setCorrelationId(String value) {
        this.correlationId = value;
    }

}
