package melvefen.integration.jaxb.restaurantdiary;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RDInterest complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RDInterest")
public class RDInterest implements Serializable {

  /**
   * The primitive long cannot be null, so InterestId is always written and holds 0 if never set.
   * required only marks the attribute as mandatory in a generated schema.
   */
  @XmlAttribute(name = "InterestId", required = true)
  protected long interestId;
  @XmlAttribute(name = "Name")
  protected String name;

  /**
   * Gets the value of the interestId property.
   * 
   */
  public long getInterestId() {
    return interestId;
  }

  /**
   * Sets the value of the interestId property.
   * 
   */
  public void setInterestId(long value) {
    this.interestId = value;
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
}
