/*
 * Carries the result of a driver-tracking call (a success flag, a description, a timestamp and a
 * command string) as a root JAXB element.
 */
package au.com.diamondback.xmlintegration.drivertracking;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiamondDriverResponse", propOrder = {
    "success",
    "description",
    "timestamp",
    "command"
})
@XmlRootElement
public class DiamondDriverResponse {
    protected Boolean success;
    protected String description;
    // The timestamp is a primitive long, so it is always written and reads as 0 when missing.
    protected long timestamp;
    protected String command;

    // Returns the Boolean wrapper, which is null when success was never set or was absent from the
    // XML. Unboxing that null into a boolean throws NullPointerException.
    public Boolean isSuccess() {
        return success;
    }

    public void setSuccess(Boolean value) {
        this.success = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long value) {
        this.timestamp = value;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String value) {
        this.command = value;
    }

}
