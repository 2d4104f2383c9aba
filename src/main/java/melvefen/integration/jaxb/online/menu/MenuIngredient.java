/*
 * Maps an ingredient attached to a menu unit, adding removable, price, quantity and actualId
 * attributes to the inherited ID and label.
 */
package melvefen.integration.jaxb.online.menu;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * This class has no XmlType annotation, so its schema type name is derived from the class name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class MenuIngredient extends ExportEntity {
	
    /**
     * A primitive boolean is never null, so removable is always written and is false when never
     * set.
     */
    @XmlAttribute(name = "removable", required = true)
	private boolean removable;
	@XmlAttribute(name = "price", required = true)
	private BigDecimal price;
	@XmlAttribute(name = "quantity", required = false)
	private BigDecimal quantity;
	@XmlAttribute(name = "actualId", required = false)
	private Long actualId;


	public boolean isRemovable() {
		return removable;
	}

	public void setRemovable(boolean value) {
		this.removable = value;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal value) {
		this.price = value;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal value) {
		this.quantity = value;
	}

	public Long getActualId() {
		return actualId;
	}

	public void setActualId(Long value) {
		this.actualId = value;
	}

}
