/*
 * Groups a from string with a list of NudgeMailUnit entries. It is the mail part of a
 * NudgeRequest.
 */
package au.com.melvefen.xmlintegration.nudgeback;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NudgeMail", propOrder = {
    "from",
    "mailUnits"
})
public class NudgeMail {
    protected String from;
    protected List<NudgeMailUnit> mailUnits;

    public String getFrom() {
        return from;
    }

    public void setFrom(String value) {
        this.from = value;
    }

    // Lazily created live list. Each unit carries its own recipients and content, while the single
    // from value sits on this object.
    public List<NudgeMailUnit> getMailUnits() {
        if (mailUnits == null) {
            mailUnits = new ArrayList<NudgeMailUnit>();
        }
        return this.mailUnits;
    }

}
