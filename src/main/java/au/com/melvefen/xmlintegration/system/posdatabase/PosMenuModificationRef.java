/*
 * Identifies a modification by plain attributes: its kind (OPTION or PLUS), a domainId, a masterId
 * and a sequence number. PosMenuUnit's defaultMods list holds these. Unlike the other Ref classes,
 * it has no XMLRefID, so nothing is resolved on unmarshal and the reading code must match the ids
 * itself.
 */
package au.com.melvefen.xmlintegration.system.posdatabase;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PosMenuModificationRef")
public class PosMenuModificationRef {

    /**
     * Written as the constant name, OPTION or PLUS.
     */
    @XmlAttribute(name = "type")
    protected PosMenuModificationType type;
    @XmlAttribute(name = "domainId")
    protected Long domainId;
    /**
     * Like domainId, a Long with no link to any object in the document; JAXB only copies the
     * number.
     */
    @XmlAttribute(name = "masterId")
    protected Long masterId;
    /**
     * Boxed like the other attributes; null omits the attribute rather than writing 0.
     */
    @XmlAttribute(name = "sequence")
    protected Integer sequence;

    public PosMenuModificationType getType() {
        return type;
    }

    public void setType(PosMenuModificationType value) {
        this.type = value;
    }

    public Long getDomainId() {
        return domainId;
    }

    public void setDomainId(Long value) {
        this.domainId = value;
    }

    public Long getMasterId() {
        return masterId;
    }

    public void setMasterId(Long value) {
        this.masterId = value;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer value) {
        this.sequence = value;
    }

}
