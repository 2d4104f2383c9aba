/*
 * JAXB-bound holder for one string, written as an adjustAuthorisationData element named after the
 * field, since no XmlElement name overrides it.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenPreauthAdditionalData", propOrder = {
    "adjustAuthorisationData"
})
public class AdyenPreauthAdditionalData {
    // Null leaves the element out of the output.
    protected String adjustAuthorisationData;

    public String getAdjustAuthorisationData() {
        return adjustAuthorisationData;
    }

    public void setAdjustAuthorisationData(String value) {
        this.adjustAuthorisationData = value;
    }

}
