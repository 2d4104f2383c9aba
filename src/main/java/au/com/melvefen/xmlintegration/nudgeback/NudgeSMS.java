/*
 * Groups a from string with a list of NudgeSMSUnit entries. It is the sms part of a NudgeRequest.
 */
package au.com.melvefen.xmlintegration.nudgeback;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NudgeSMS", propOrder = {
    "from",
    "smsUnits"
})
public class NudgeSMS {
    protected String from;
    protected List<NudgeSMSUnit> smsUnits;

    public String getFrom() {
        return from;
    }

    public void setFrom(String value) {
        this.from = value;
    }

    // Lazily created live list of phone number and message pairs. Add units through this return
    // value.
    public List<NudgeSMSUnit> getSmsUnits() {
        if (smsUnits == null) {
            smsUnits = new ArrayList<NudgeSMSUnit>();
        }
        return this.smsUnits;
    }

}
