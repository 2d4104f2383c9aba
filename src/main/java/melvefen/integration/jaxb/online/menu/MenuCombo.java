/*
 * Maps a priced combo offer: its ComboGroup children, an optional FreeItemGroup that reuses the
 * ComboGroup shape, and attributes for price, short name, sequence, discount, discount unit,
 * strategy and type. JAXB reads and writes all of these as plain fields. getComboGroups is the
 * only accessor that creates its value; the others return null when the attribute or element was
 * absent.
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
@XmlType(name = "MenuCombo", propOrder = { "comboGroups", "freeItemGroup" })
public class MenuCombo extends ExportEntity {

	@XmlElement(name = "ComboGroup", required = true)
	protected List<ComboGroup> comboGroups;
	@XmlAttribute
	protected BigDecimal price;
	@XmlAttribute
	protected String shortname;
	@XmlAttribute
	protected Integer sequence;
	@XmlAttribute
	protected BigDecimal discount;
	@XmlAttribute
	protected String discountUnit;
	@XmlAttribute
	protected String comboStrategy;
	@XmlAttribute
	protected String type;
	// A single optional element, unlike comboGroups; a null value writes no FreeItemGroup.
	@XmlElement(name = "FreeItemGroup", required = false)
	protected ComboGroup freeItemGroup;


	// Creates the list lazily and returns it live, so adding to it changes what is marshalled.
	public List<ComboGroup> getComboGroups() {
		if (comboGroups == null) {
			comboGroups = new ArrayList<ComboGroup>();
		}
		return this.comboGroups;
	}


	public BigDecimal getPrice() {
		return price;
	}


	public void setPrice(BigDecimal value) {
		this.price = value;
	}


	public String getShortname() {
		return shortname;
	}


	public void setShortname(String value) {
		this.shortname = value;
	}


	public Integer getSequence() {
		return sequence;
	}


	public void setSequence(Integer value) {
		this.sequence = value;
	}


	public ComboGroup getFreeItemGroup() {
		return freeItemGroup;
	}


	public void setFreeItemGroup(ComboGroup freeItemGroup) {
		this.freeItemGroup = freeItemGroup;
	}


	public String getComboStrategy() {
		return comboStrategy;
	}


	public void setComboStrategy(String comboStrategy) {
		this.comboStrategy = comboStrategy;
	}


	public BigDecimal getDiscount() {
		return discount;
	}


	public void setDiscount(BigDecimal discount) {
		this.discount = discount;
	}


	public String getDiscountUnit() {
		return discountUnit;
	}


	public void setDiscountUnit(String discountUnit) {
		this.discountUnit = discountUnit;
	}


	public String getType() {
		return type;
	}


	public void setType(String type) {
		this.type = type;
	}

}
