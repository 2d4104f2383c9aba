/*
 * Holds a reply's error flag and message as XML attributes, bound field by field.
 */
package melvefen.integration.jaxb.astonclubbartab;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BarTabResponse")
public class BarTabResponse {

    /**
     * A boxed Boolean, so a missing attribute stays null and a null value is left out on write.
     * Callers must check for null before unboxing.
     */
    @XmlAttribute(name = "error")
    protected Boolean error;
    @XmlAttribute(name = "message")
    protected String message;

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean value) {
        this.error = value;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String value) {
        this.message = value;
    }

}
