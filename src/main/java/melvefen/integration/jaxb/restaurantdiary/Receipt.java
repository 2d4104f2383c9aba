package melvefen.integration.jaxb.restaurantdiary;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
  "items"
})
@XmlRootElement(name = "Receipt")
public class Receipt implements Serializable{

  // Receipt is a root element of an anonymous type, so it can be marshalled on its own. A null
  // items leaves the Items element out.
  @XmlElement(name = "Items")
  protected Items items;

  /**
   * Gets the value of the items property.
   * 
   * {@link Items }
   *     
   */
  public Items getItems() {
    return items;
  }

  /**
   * Sets the value of the items property.
   * 
   * {@link Items }
   *     
   */
  public void setItems(Items value) {
    this.items = value;
  }
}
