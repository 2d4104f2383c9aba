/*
 * JAXB-bound status block of three strings, written as Result, ErrorCondition and
 * AdditionalResponse in that order.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenResponse", propOrder = {
    "result",
    "errorCondition",
    "additionalResponse"
})
public class AdyenResponse {
    @XmlElement(name = "Result")
    protected String result;
    @XmlElement(name = "ErrorCondition")
    protected String errorCondition;
    @XmlElement(name = "AdditionalResponse")
    protected String additionalResponse;

    public String getResult() {
        return result;
    }

    public void setResult(String value) {
        this.result = value;
    }

    public String getErrorCondition() {
        return errorCondition;
    }

    public void setErrorCondition(String value) {
        this.errorCondition = value;
    }

    public String getAdditionalResponse() {
        return additionalResponse;
    }

    public void setAdditionalResponse(String value) {
        this.additionalResponse = value;
    }

}
