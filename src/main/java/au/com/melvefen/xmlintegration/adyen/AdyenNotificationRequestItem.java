/*
 * One notification entry with a success value and a reason, both kept as text.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenNotificationRequestItem", propOrder = {
    "success",
    "reason"
})
public class AdyenNotificationRequestItem {
    // Unannotated, so the elements are named success and reason; success stays a String and is not
    // turned into a boolean here.
    protected String success;
    protected String reason;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String value) {
        this.success = value;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String value) {
        this.reason = value;
    }

}
