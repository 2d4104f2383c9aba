/*
 * Maps a single modification with price, sequence, default flag and reduced factor attributes. The
 * same class serves the Plus, Minus, Option and DefaultMods elements, and the element name comes
 * from the field that holds it.
 */
package melvefen.integration.jaxb.online.menu;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Modification")
public class Modification extends ExportEntity {

    @XmlAttribute
	protected BigDecimal price;
    @XmlAttribute
	protected Integer sequence;
    /**
     * A boxed Boolean, so an absent attribute stays null rather than false, unlike removable in
     * MenuIngredient.
     */
    @XmlAttribute(name = "defaultMod")
	protected Boolean defaultMod;
    /**
     * Stored as a Double, while price is a BigDecimal.
     */
    @XmlAttribute(name = "reducedFactor")
	protected Double reducedFactor;

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal value) {
        this.price = value;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer value) {
        this.sequence = value;
    }

    public Boolean getDefaultMod() {
        return defaultMod;
    }

    public void setDefaultMod(Boolean value) {
        this.defaultMod = value;
    }

	public Double getReducedFactor() {
		return reducedFactor;
	}


	public void setReducedFactor(Double reducedFactor) {
		this.reducedFactor = reducedFactor;
	}
	
	

}
