/*
 * Attaches an option group to a unit. The group is named by XML ID in XMLRefID, while minQty,
 * maxQty, reducedZone and sequence sit on this link rather than on the group, so one group can be
 * attached in several places with different settings. All attributes are boxed, and null means the
 * attribute is not written.
 */
package au.com.melvefen.xmlintegration.system.posdatabase;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PosMenuOptionGroupRef")
public class PosMenuOptionGroupRef {

    @XmlAttribute(name = "XMLRefID")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected PosMenuOptionGroup xmlRefID;
    @XmlAttribute(name = "domainId")
    protected Long domainId;
    /**
     * No check ties minQty to maxQty or rules out negatives; for example, minQty 3 with maxQty 1
     * is stored and written exactly as given.
     */
    @XmlAttribute(name = "minQty")
    protected Integer minQty;
    @XmlAttribute(name = "maxQty")
    protected Integer maxQty;
    @XmlAttribute(name = "reducedZone")
    protected Integer reducedZone;
    /**
     * Stored as given. The order of PosMenuUnit's optionGroups list stays as read, and nothing
     * here sorts by this value.
     */
    @XmlAttribute(name = "sequence")
    protected Integer sequence;

    public PosMenuOptionGroup getXMLRefID() {
        return xmlRefID;
    }

    public void setXMLRefID(PosMenuOptionGroup value) {
        this.xmlRefID = value;
    }

    public Long getDomainId() {
        return domainId;
    }

    public void setDomainId(Long value) {
        this.domainId = value;
    }

    public Integer getMinQty() {
        return minQty;
    }

    public void setMinQty(Integer value) {
        this.minQty = value;
    }

    public Integer getMaxQty() {
        return maxQty;
    }

    public void setMaxQty(Integer value) {
        this.maxQty = value;
    }

    public Integer getReducedZone() {
        return reducedZone;
    }

    public void setReducedZone(Integer value) {
        this.reducedZone = value;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer value) {
        this.sequence = value;
    }

}
