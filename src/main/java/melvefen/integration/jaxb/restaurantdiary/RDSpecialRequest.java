package melvefen.integration.jaxb.restaurantdiary;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RDSpecialRequest complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RDSpecialRequest")
public class RDSpecialRequest implements Serializable {

  /**
   * The primitive id is always written, as 0 if never set; required only matters for a generated
   * schema.
   */
  @XmlAttribute(name = "SpecialRequestId", required = true)
  protected long specialRequestId;
  /**
   * Symbol and Title are optional attributes, left out when null. Nothing here limits their length
   * or content.
   */
  @XmlAttribute(name = "Symbol")
  protected String symbol;
  @XmlAttribute(name = "Title")
  protected String title;

  /**
   * Gets the value of the specialRequestId property.
   * 
   */
  public long getSpecialRequestId() {
    return specialRequestId;
  }

  /**
   * Sets the value of the specialRequestId property.
   * 
   */
  public void setSpecialRequestId(long value) {
    this.specialRequestId = value;
  }

  /**
   * Gets the value of the symbol property.
   * 
   * {@link String }
   *     
   */
  public String getSymbol() {
    return symbol;
  }

  /**
   * Sets the value of the symbol property.
   * 
   * {@link String }
   *     
   */
  public void setSymbol(String value) {
    this.symbol = value;
  }

  /**
   * Gets the value of the title property.
   * 
   * {@link String }
   *     
   */
  public String getTitle() {
    return title;
  }

  /**
   * Sets the value of the title property.
   * 
   * {@link String }
   *     
   */
  public void setTitle(String value) {
    this.title = value;
  }
}
