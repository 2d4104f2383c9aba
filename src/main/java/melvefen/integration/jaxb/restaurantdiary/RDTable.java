package melvefen.integration.jaxb.restaurantdiary;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RDTable complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RDTable")
public class RDTable implements Serializable {

  /**
   * TableId and AreaId are primitive longs, so both are always written and default to 0. A table
   * never given an area reads as area 0, not as absent.
   */
  @XmlAttribute(name = "TableId", required = true)
  protected long tableId;
  @XmlAttribute(name = "AreaId", required = true)
  protected long areaId;
  /**
   * Number is text, so sorting tables by it puts "10" before "9". SortOrder is a separate optional
   * integer.
   */
  @XmlAttribute(name = "Number")
  protected String number;
  @XmlAttribute(name = "SortOrder")
  protected Integer sortOrder;
  @XmlAttribute(name = "Covers")
  protected Integer covers;

  /**
   * Gets the value of the tableId property.
   * 
   */
  public long getTableId() {
    return tableId;
  }

  /**
   * Sets the value of the tableId property.
   * 
   */
  public void setTableId(long value) {
    this.tableId = value;
  }

  /**
   * Gets the value of the areaId property.
   * 
   */
  public long getAreaId() {
    return areaId;
  }

  /**
   * Sets the value of the areaId property.
   * 
   */
  public void setAreaId(long value) {
    this.areaId = value;
  }

  /**
   * Gets the value of the number property.
   * 
   * {@link String }
   *     
   */
  public String getNumber() {
    return number;
  }

  /**
   * Sets the value of the number property.
   * 
   * {@link String }
   *     
   */
  public void setNumber(String value) {
    this.number = value;
  }

  /**
   * Gets the value of the sortOrder property.
   * 
   * {@link Integer }
   *     
   */
  public Integer getSortOrder() {
    return sortOrder;
  }

  /**
   * Sets the value of the sortOrder property.
   * 
   * {@link Integer }
   *     
   */
  public void setSortOrder(Integer value) {
    this.sortOrder = value;
  }

  /**
   * Gets the value of the covers property.
   * 
   * {@link Integer }
   *     
   */
  public Integer getCovers() {
    return covers;
  }

  /**
   * Sets the value of the covers property.
   * 
   * {@link Integer }
   *     
   */
  public void setCovers(Integer value) {
    this.covers = value;
  }
}
