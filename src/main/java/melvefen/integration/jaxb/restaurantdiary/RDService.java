/*
 * Describes a service with an id, start and end times, and a slot interval as XML attributes, and
 * is Serializable.
 */
package melvefen.integration.jaxb.restaurantdiary;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RDService")
public class RDService implements Serializable {

    /**
     * Boxed Long: null when the attribute is absent.
     */
    @XmlAttribute(name = "ServiceId")
    protected Long serviceId;
    /**
     * Times are kept as raw strings; nothing here parses them or checks that start comes before
     * end.
     */
    @XmlAttribute(name = "StartTime")
    protected String startTime;
    @XmlAttribute(name = "EndTime")
    protected String endTime;
    /**
     * Primitive int: it defaults to 0 when absent and is always written. No unit is applied to it
     * here.
     */
    @XmlAttribute(name = "TimeSlotInterval")
    protected int timeSlotInterval;

    public Long getServiceId() {
        return serviceId;
    }

    public void setServiceId(Long value) {
        this.serviceId = value;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String value) {
        this.startTime = value;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String value) {
        this.endTime = value;
    }

    public int getTimeSlotInterval() {
        return timeSlotInterval;
    }

    public void setTimeSlotInterval(int value) {
        this.timeSlotInterval = value;
    }

}
