/*
 * One text message as a phone number and message pair, both kept as plain strings with no format
 * or length check, bound to XML in that order.
 */
package au.com.melvefen.xmlintegration.nudgeback;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NudgeSMSUnit", propOrder = {
    "phoneNumber",
    "message"
})
public class NudgeSMSUnit {
    protected String phoneNumber;
    protected String message;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String value) {
        this.phoneNumber = value;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String value) {
        this.message = value;
    }

}
