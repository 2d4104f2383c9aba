package melvefen.integration.jaxb.restaurantdiary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RDSegment complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RDSegment", propOrder = {
  "timeScopes",
  "areas",
  "services",
  "tables"
})
public class RDSegment implements Serializable {

  // propOrder writes TimeScopes, Areas, Services, then Tables, keyed by these field names rather
  // than the XML names. Each list is a flat run of repeated elements with no wrapper.
  @XmlElement(name = "TimeScopes")
  protected List<RDTimeScope> timeScopes;
  @XmlElement(name = "Areas")
  protected List<RDArea> areas;
  @XmlElement(name = "Services")
  protected List<RDService> services;
  @XmlElement(name = "Tables")
  protected List<RDTable> tables;
  // SegmentId is a primitive long, so it is always written, as 0 if never set. required affects
  // only a generated schema, not this field.
  @XmlAttribute(name = "SegmentId", required = true)
  protected long segmentId;
  // Name is an optional attribute and is omitted when null.
  @XmlAttribute(name = "Name")
  protected String name;

  /**
   * Gets the value of the timeScopes property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the timeScopes property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getTimeScopes().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link RDTimeScope }
   * 
   * 
   */
  public List<RDTimeScope> getTimeScopes() {
    // All four list getters create their list on first call, so the field stays null until then.
    // Null and empty both marshal to nothing.
    if (timeScopes == null) {
      timeScopes = new ArrayList<RDTimeScope>();
    }
    // Callers fill the segment by adding to the returned live list; there are no list setters.
    return this.timeScopes;
  }

  /**
   * Gets the value of the areas property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the areas property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getAreas().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link RDArea }
   * 
   * 
   */
  public List<RDArea> getAreas() {
    // Same lazy creation as getTimeScopes.
    if (areas == null) {
      areas = new ArrayList<RDArea>();
    }
    return this.areas;
  }

  /**
   * Gets the value of the services property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the services property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getServices().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link RDService }
   * 
   * 
   */
  public List<RDService> getServices() {
    if (services == null) {
      services = new ArrayList<RDService>();
    }
    return this.services;
  }

  /**
   * Gets the value of the tables property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the tables property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getTables().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link RDTable }
   * 
   * 
   */
  public List<RDTable> getTables() {
    if (tables == null) {
      tables = new ArrayList<RDTable>();
    }
    return this.tables;
  }

  /**
   * Gets the value of the segmentId property.
   * 
   */
  public long getSegmentId() {
    return segmentId;
  }

  /**
   * Sets the value of the segmentId property.
   * 
   */
  public void setSegmentId(long value) {
    this.segmentId = value;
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
