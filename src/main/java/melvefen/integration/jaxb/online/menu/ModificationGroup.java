/*
 * Maps a group of options offered on a menu unit: Option children of type Modification, plus
 * sequence, account type, quantity bounds, reduced zone and actualId attributes. getOptions
 * creates its list on the first call and returns it live. Every other accessor reads or writes a
 * field that JAXB fills straight from the matching attribute, leaving it null when the attribute
 * is absent.
 */
package melvefen.integration.jaxb.online.menu;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ModificationGroup", propOrder = { "options" })
public class ModificationGroup extends ExportEntity {

    // required marks the element as mandatory in a generated schema; a null or empty list still
    // marshals as no Option elements.
    @XmlElement(name = "Option", required = true)
    protected List<Modification> options;
    @XmlAttribute
    protected Integer sequence;
    @XmlAttribute(name = "accountType")
    protected String accountType;
    @XmlAttribute(name = "minQty")
    protected Integer minQty;
    @XmlAttribute(name = "maxQty")
    protected Integer maxQty;
    @XmlAttribute(name = "reducedZone")
    protected Integer reducedZone;
	// Private, but still mapped, because field access binds every non-static, non-transient field.
	@XmlAttribute(name = "actualId", required = false)
	private Long actualId;

    public List<Modification> getOptions() {
        if (options == null) {
            options = new ArrayList<Modification>();
        }
        return this.options;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer value) {
        this.sequence = value;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String value) {
        this.accountType = value;
    }

    public Integer getMinQty() {
        return minQty;
    }

    public void setMinQty(Integer minQty) {
        this.minQty = minQty;
    }

    public Integer getMaxQty() {
        return maxQty;
    }

    public void setMaxQty(Integer maxQty) {
        this.maxQty = maxQty;
    }

    public Integer getReducedZone() {
        return reducedZone;
    }


    public void setReducedZone(Integer reducedZone) {
        this.reducedZone = reducedZone;
    }

	public Long getActualId() {
		return actualId;
	}

	public void setActualId(Long value) {
		this.actualId = value;
	}

}
