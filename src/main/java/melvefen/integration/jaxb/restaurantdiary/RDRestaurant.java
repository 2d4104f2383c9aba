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
 * <p>Java class for RDRestaurant complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RDRestaurant", propOrder = {
  "segments",
  "interests",
  "specialRequests"
})
public class RDRestaurant implements Serializable {

  // propOrder writes Segments, then Interests, then SpecialRequests, keyed by these Java field
  // names, so renaming a field means changing propOrder too. Each list item becomes a repeated
  // element with no wrapper around the group.
  @XmlElement(name = "Segments")
  protected List<RDSegment> segments;
  @XmlElement(name = "Interests")
  protected List<RDInterest> interests;
  @XmlElement(name = "SpecialRequests")
  protected List<RDSpecialRequest> specialRequests;
  // Name, TimeZone and IsTrafficLightReasonRequired are attributes; null leaves the attribute out.
  @XmlAttribute(name = "Name")
  protected String name;
  // TimeZone is kept as plain text; this class neither parses nor checks it.
  @XmlAttribute(name = "TimeZone")
  protected String timeZone;
  @XmlAttribute(name = "IsTrafficLightReasonRequired")
  protected Boolean isTrafficLightReasonRequired;

  /**
   * Gets the value of the segments property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the segments property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getSegments().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link RDSegment }
   * 
   * 
   */
  public List<RDSegment> getSegments() {
    // Created on first access, so an untouched list is null in the field. Null and empty both
    // marshal to no Segments elements.
    if (segments == null) {
      segments = new ArrayList<RDSegment>();
    }
    // The live list is returned, and adding to it is the only way to fill it, as there is no
    // setter.
    return this.segments;
  }

  /**
   * Gets the value of the interests property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the interests property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getInterests().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link RDInterest }
   * 
   * 
   */
  public List<RDInterest> getInterests() {
    if (interests == null) {
      interests = new ArrayList<RDInterest>();
    }
    return this.interests;
  }

  /**
   * Gets the value of the specialRequests property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the specialRequests property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getSpecialRequests().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link RDSpecialRequest }
   * 
   * 
   */
  public List<RDSpecialRequest> getSpecialRequests() {
    if (specialRequests == null) {
      specialRequests = new ArrayList<RDSpecialRequest>();
    }
    return this.specialRequests;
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
   * Gets the value of the timeZone property.
   * 
   * {@link String }
   *     
   */
  public String getTimeZone() {
    return timeZone;
  }

  /**
   * Sets the value of the timeZone property.
   * 
   * {@link String }
   *     
   */
  public void setTimeZone(String value) {
    this.timeZone = value;
  }

  /**
   * Gets the value of the isTrafficLightReasonRequired property.
   * 
   * {@link Boolean }
   *     
   */
  public Boolean isIsTrafficLightReasonRequired() {
    // May be null when the attribute was absent; check before unboxing.
    return isTrafficLightReasonRequired;
  }

  /**
   * Sets the value of the isTrafficLightReasonRequired property.
   * 
   * {@link Boolean }
   *     
   */
  public void setIsTrafficLightReasonRequired(Boolean value) {
    this.isTrafficLightReasonRequired = value;
  }
}
