/*
 * Root JAXB element for one request: a primitive storeId and priority flag, then a NudgeMail and a
 * NudgeSMS, in that order. The mail and sms parts are set as whole objects; either may be null and
 * is then omitted when marshalled. storeId and priority are always written, as 0 and false when
 * unset.
 */
package au.com.melvefen.xmlintegration.nudgeback;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NudgeRequest", propOrder = {
    "storeId",
    "priority",
    "mail",
    "sms"
})
@XmlRootElement
public class NudgeRequest {
    protected long storeId;
    protected boolean priority;
    protected NudgeMail mail;
    protected NudgeSMS sms;

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long value) {
        this.storeId = value;
    }

    public boolean isPriority() {
        return priority;
    }

    public void setPriority(boolean value) {
        this.priority = value;
    }

    public NudgeMail getMail() {
        return mail;
    }

    public void setMail(NudgeMail value) {
        this.mail = value;
    }

    public NudgeSMS getSms() {
        return sms;
    }

    public void setSms(NudgeSMS value) {
        this.sms = value;
    }

}
