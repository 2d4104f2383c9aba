package melvefen.integration.jaxb.online.sales;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents an online payment made for a sale.
 * 
 * <p>
 * Java class for OnlinePrePayment complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OnlinePrePayment")
public class OnlinePrePayment {

    /**
     * A primitive double cannot be null, so a missing amount attribute reads as 0.0, which cannot
     * be told apart from an explicit zero, and the attribute is always written. required = true is
     * only checked when a schema is set on the unmarshaller. A binary double holds values such as
     * 0.1 inexactly, unlike the BigDecimal tip and surcharge.
     */
    @XmlAttribute(required = true, name = "amount")
    protected double amount;
    /**
     * This is required only by annotation. Without schema validation, an absent cashdrawerName
     * still unmarshals as null.
     */
    @XmlAttribute(required = true, name = "cashdrawerName")
    protected String cashdrawerName;
    @XmlAttribute(required = true, name = "paymentType")
    protected String paymentType;
    @XmlAttribute(name = "reference")
    protected String reference;
    /**
     * BigDecimal keeps the scale it was given, so 2.50 is written as 2.50, not 2.5.
     */
    @XmlAttribute(name = "tip")
    protected BigDecimal tip;
    @XmlAttribute(name = "surcharge")
    protected BigDecimal surcharge;
    /**
     * terminalId and terminalLabel, like userId and userLabel below, are set separately. Nothing
     * here keeps a label in step with its id.
     */
    @XmlAttribute(name = "terminalId")
    protected String terminalId;
    @XmlAttribute(name = "terminalLabel")
    protected String terminalLabel;
    @XmlAttribute(name = "userId")
    protected String userId;
    @XmlAttribute(name = "userLabel")
    protected String userLabel;

    /**
     * Gets the value of the amount property.
     * 
     */
    public double getAmount() {
        return amount;
    }

    /**
     * Sets the value of the amount property.
     * 
     */
    public void setAmount(double amount) {
        // Setting 0 gives the same output as never setting the amount.
        this.amount = amount;
    }

    /**
     * Gets the value of the cashdrawerName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCashdrawerName() {
        return cashdrawerName;
    }

    /**
     * Sets the value of the cashdrawerName property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCashdrawerName(String value) {
        this.cashdrawerName = value;
    }

    /**
     * Gets the value of the paymentType property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPaymentType() {
        return paymentType;
    }

    /**
     * Sets the value of the paymentType property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setPaymentType(String value) {
        this.paymentType = value;
    }

    /**
     * Gets the value of the reference property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getReference() {
        return reference;
    }

    /**
     * Sets the value of the reference property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setReference(String value) {
        this.reference = value;
    }

    /**
     * Gets the value of the tip property.
     * 
     * @return possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getTip() {
        return tip;
    }

    /**
     * Sets the value of the tip property.
     * 
     * @param value
     *            allowed object is {@link BigDecimal }
     * 
     */
    public void setTip(BigDecimal value) {
        this.tip = value;
    }

    /**
     * Gets the value of the surcharge property.
     * 
     * @return possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getSurcharge() {
        return surcharge;
    }

    /**
     * Sets the value of the surcharge property.
     * 
     * @param value
     *            allowed object is {@link BigDecimal }
     * 
     */
    public void setSurcharge(BigDecimal value) {
        this.surcharge = value;
    }

    /**
     * Gets the value of the terminalId property.
     * 
     */
    public String getTerminalId() {
        return terminalId;
    }

    /**
     * Sets the value of the terminalId property.
     * 
     */
    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getTerminalLabel() {
        return terminalLabel;
    }

    public void setTerminalLabel(String terminalLabel) {
        this.terminalLabel = terminalLabel;
    }

    /**
     * The Id of the user that performed the payment.
     */
    public String getUserId() {
        return userId;
    }

    /**
     * The Id of the user that performed the payment.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The display label of the user.
     */
    public String getUserLabel() {
        return userLabel;
    }
    
    /**
     * The display label of the user.
     */
    public void setUserLabel(String userLabel) {
        this.userLabel = userLabel;
    }

}
