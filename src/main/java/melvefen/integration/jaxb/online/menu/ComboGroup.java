/*
 * Maps one selectable group inside a combo. It holds a required list of ComboItem references and
 * an optional list of ComboSectionItem references, each a MenuItemUnitRef pointing at a menu unit.
 * Quantity limits, a sequence and an apportionable flag are attributes, and the ID and label come
 * from ExportEntity.
 */
package melvefen.integration.jaxb.online.menu;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ComboGroup", propOrder = { "comboItems", "comboSectionItems" })
public class ComboGroup extends ExportEntity {

	@XmlElement(name = "ComboItem", required = true)
	protected List<MenuItemUnitRef> comboItems;
	@XmlElement(name = "ComboSectionItem", required = false)
	protected List<MenuItemUnitRef> comboSectionItems;
	@XmlAttribute
	protected BigDecimal minQty;
	@XmlAttribute
	protected BigDecimal maxQty;
	@XmlAttribute
	protected Integer sequence;
	@XmlAttribute
	protected Boolean apportionable;


    // Returns the live list and creates it on the first call; there is no setter, so callers add
    // entries to the returned list.
    public List<MenuItemUnitRef> getComboItems() {
        if (comboItems == null) {
            comboItems = new ArrayList<MenuItemUnitRef>();
        }
        return this.comboItems;
    }


    public List<MenuItemUnitRef> getComboSectionItems() {
        if (comboSectionItems == null) {
        	comboSectionItems = new ArrayList<MenuItemUnitRef>();
        }
        return this.comboSectionItems;
    }

	public BigDecimal getMinQty() {
		return minQty;
	}


	public void setMinQty(BigDecimal value) {
		this.minQty = value;
	}


	public BigDecimal getMaxQty() {
		return maxQty;
	}


	public void setMaxQty(BigDecimal value) {
		this.maxQty = value;
	}


	public Integer getSequence() {
		return sequence;
	}


	public void setSequence(Integer value) {
		this.sequence = value;
	}


	public Boolean getApportionable() {
		return apportionable;
	}


	public void setApportionable(Boolean value) {
		this.apportionable = value;
	}

}
