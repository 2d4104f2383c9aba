package melvefen.integration.jaxb.clippbartabs;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Base class for responses, carrying the error code and description
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ErrorResponse")
@XmlSeeAlso({
    // Listing the subclasses lets a JAXBContext built from ErrorResponse alone also bind
    // BarTabPaymentResponse and CloseTabResponse and their extra attributes.
    BarTabPaymentResponse.class,
    CloseTabResponse.class
})
public class ErrorResponse {

    // The required flag is not enforced without schema validation. An absent ErrorCode leaves
    // null, so check for null before unboxing to long.
    @XmlAttribute(name = "ErrorCode", required = true)
    protected Long errorCode;
    @XmlAttribute(name = "ErrorDescription", required = true)
    protected String errorDescription;

    /**
     * Gets the value of the errorCode property.
     *
     * @return possible object is
     * {@link Long }
     *
     */
    public Long getErrorCode() {
        return errorCode;
    }

    /**
     * Sets the value of the errorCode property.
     *
     * @param value allowed object is
     * {@link Long }
     *
     */
    public void setErrorCode(Long value) {
        this.errorCode = value;
    }

    /**
     * Gets the value of the errorDescription property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getErrorDescription() {
        return errorDescription;
    }

    /**
     * Sets the value of the errorDescription property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setErrorDescription(String value) {
        this.errorDescription = value;
    }

}
