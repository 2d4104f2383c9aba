package melvefen.integration.jaxb.restaurantdiary;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RDPayment complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RDPayment")
public class RDPayment implements Serializable {

  /**
   * All payment values are optional attributes in wrapper types and are left out when null. Amount
   * is a binary double, so adding amounts can carry rounding, e.g. 0.1 + 0.2 gives
   * 0.30000000000000004.
   */
  @XmlAttribute(name = "Amount")
  protected Double amount;
  /**
   * ProcessedOn stays as text and is not parsed here.
   */
  @XmlAttribute(name = "ProcessedOn")
  protected String processedOn;
  @XmlAttribute(name = "PaymentMethod")
  protected String paymentMethod;
  @XmlAttribute(name = "IsProcessed")
  protected Boolean isProcessed;
  @XmlAttribute(name = "ProcessedBy")
  protected Long processedBy;

  /**
   * Gets the value of the amount property.
   * 
   * {@link Double }
   *     
   */
  public Double getAmount() {
    return amount;
  }

  /**
   * Sets the value of the amount property.
   * 
   * {@link Double }
   *     
   */
  public void setAmount(Double value) {
    this.amount = value;
  }

  /**
   * Gets the value of the processedOn property.
   * 
   * {@link String }
   *     
   */
  public String getProcessedOn() {
    return processedOn;
  }

  /**
   * Sets the value of the processedOn property.
   * 
   * {@link String }
   *     
   */
  public void setProcessedOn(String value) {
    this.processedOn = value;
  }

  /**
   * Gets the value of the paymentMethod property.
   * 
   * {@link String }
   *     
   */
  public String getPaymentMethod() {
    return paymentMethod;
  }

  /**
   * Sets the value of the paymentMethod property.
   * 
   * {@link String }
   *     
   */
  public void setPaymentMethod(String value) {
    this.paymentMethod = value;
  }

  /**
   * Gets the value of the isProcessed property.
   * 
   * {@link Boolean }
   *     
   */
  public Boolean isIsProcessed() {
    // Returns null, not false, when IsProcessed was absent; unboxing it directly throws
    // NullPointerException.
    return isProcessed;
  }

  /**
   * Sets the value of the isProcessed property.
   * 
   * {@link Boolean }
   *     
   */
  public void setIsProcessed(Boolean value) {
    this.isProcessed = value;
  }

  /**
   * Gets the value of the processedBy property.
   * 
   * {@link Long }
   *     
   */
  public Long getProcessedBy() {
    return processedBy;
  }

  /**
   * Sets the value of the processedBy property.
   * 
   * {@link Long }
   *     
   */
  public void setProcessedBy(Long value) {
    this.processedBy = value;
  }
}
