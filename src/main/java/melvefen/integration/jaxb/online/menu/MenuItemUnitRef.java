/*
 * Points at a MenuItemUnit from inside a combo group, and adds a combo price add-on and a combo
 * group ID.
 */
package melvefen.integration.jaxb.online.menu;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MenuItemUnitRef")
public class MenuItemUnitRef extends ExportEntity {

    /**
     * Holds the referenced object, not its key. On read, JAXB looks up the MenuItemUnit whose
     * XMLRefID matches; on write, it emits that unit's XMLRefID. The unit must therefore also
     * appear in the same document.
     */
    @XmlAttribute(name = "XMLRefID")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected MenuItemUnit xmlRefID;
    @XmlAttribute(name = "comboPriceAdd")
    protected BigDecimal comboPriceAdd;
    @XmlAttribute(name = "comboGroupId")
    protected Long comboGroupId;

    public MenuItemUnit getXMLRefID() {
        return xmlRefID;
    }

    public void setXMLRefID(MenuItemUnit value) {
        this.xmlRefID = value;
    }

    public BigDecimal getComboPriceAdd() {
        return comboPriceAdd;
    }

    public void setComboPriceAdd(BigDecimal value) {
        this.comboPriceAdd = value;
    }

    public Long getComboGroupId() {
		return comboGroupId;
	}

	public void setComboGroupId(Long comboGroupId) {
		this.comboGroupId = comboGroupId;
	}

}
