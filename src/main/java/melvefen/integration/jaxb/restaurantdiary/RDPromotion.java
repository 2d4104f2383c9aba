package melvefen.integration.jaxb.restaurantdiary;

import java.io.Serializable;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RDPromotion complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RDPromotion")
public class RDPromotion implements Serializable {

  /**
   * All three values are optional attributes held in object types, so each may be null and is then
   * omitted.
   */
  @XmlAttribute(name = "PromotionId")
  protected Long promotionId;
  @XmlAttribute(name = "Name")
  protected String name;
  /**
   * BigInteger has no fixed range, so any whole number in the Quantity attribute fits without
   * overflow.
   */
  @XmlAttribute(name = "Quantity")
  protected BigInteger quantity;

  /**
   * Gets the value of the promotionId property.
   * 
   * {@link Long }
   *     
   */
  public Long getPromotionId() {
    return promotionId;
  }

  /**
   * Sets the value of the promotionId property.
   * 
   * {@link Long }
   *     
   */
  public void setPromotionId(Long value) {
    this.promotionId = value;
  }

  /**
   * Gets the value of the name property.
   * 
   * {@link String }
   *     
   */
  public String getName() {
    return name;
  }

  /**
   * Sets the value of the name property.
   * 
   * {@link String }
   *     
   */
  public void setName(String value) {
    this.name = value;
  }

  /**
   * Gets the value of the quantity property.
   * 
   * {@link BigInteger }
   *     
   */
  public BigInteger getQuantity() {
    return quantity;
  }

  /**
   * Sets the value of the quantity property.
   * 
   * {@link BigInteger }
   *     
   */
  public void setQuantity(BigInteger value) {
    this.quantity = value;
  }
}
