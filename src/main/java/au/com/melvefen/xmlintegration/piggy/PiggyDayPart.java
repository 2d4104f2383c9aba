/*
 * Describes one labelled time window of the day, listed in PiggyStoreConfig.dayParts.
 */
package au.com.melvefen.xmlintegration.piggy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PiggyDayPart", propOrder = {
    "id",
    "label",
    "startTime",
    "endTime"
})
public class PiggyDayPart {
    protected Long id;
    protected String label;
    // startTime and endTime are primitive longs, so a missing element reads as 0. Nothing here
    // checks that startTime is before endTime, or how a window that crosses midnight is meant to
    // be handled.
    protected long startTime;
    protected long endTime;

    public Long getId() {
        return id;
    }

    public void setId(Long value) {
        this.id = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long value) {
        this.startTime = value;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long value) {
        this.endTime = value;
    }

}
