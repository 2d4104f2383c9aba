/*
 * Result of a payment or cancel call. Jackson fills it from the service's JSON through the
 * @JsonProperty fields, or code builds it directly with the seven-argument constructor. The
 * originating request is not part of the JSON; OnlinePaymentIntegrator attaches it after parsing.
 * The class is Serializable so it can be returned over RMI.
 */
package melvefen.integration.onlinepayment;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.math.BigDecimal;

@SuppressWarnings("serial")
public class OnlinePaymentResponse implements Serializable
{

	/**
	 * Skipped by Jackson and filled only through the constructor or setRequest.
	 */
	@JsonIgnore
	private OnlinePaymentRequest request;

	/**
	 * Stays false when the JSON has no "success" field, so requestCancel then reports failure.
	 */
	@JsonProperty("success")
	private boolean success;
	@JsonProperty("reason")
	private String reason;
	@JsonProperty("txnReference")
	private String txnReference;
	@JsonProperty("amount")
	private BigDecimal amount;
	@JsonProperty("tip")
	private BigDecimal tip;
	@JsonProperty("cashout")
	private BigDecimal cashout;
	@JsonProperty("surcharge")
	private BigDecimal surcharge;
	@JsonProperty("source")
	private String source;
	@JsonProperty("unit")
	private String unit;

	/**
	 * Jackson's readValue needs this no-argument constructor to create the object before setting
	 * the fields.
	 */
	public OnlinePaymentResponse()
	{}

	/**
	 * tip, cashout and surcharge are left null by this constructor.
	 */
	public OnlinePaymentResponse(OnlinePaymentRequest request, boolean success, 
			BigDecimal amount, String source, String txnReference, String reason, String unit)
	{
		this.request = request;
		this.success = success;
		this.amount = amount;
		this.source = source;
		this.txnReference = txnReference;
		this.reason = reason;
		this.unit = unit;
	}

	public OnlinePaymentRequest getRequest()
	{
		return request;
	}

	public boolean isSuccess()
	{
		return success;
	}

	public BigDecimal getAmount()
	{
		return amount;
	}

	public String getTxnReference()
	{
		return txnReference;
	}

	public String getReason()
	{
		return reason;
	}

	public void setRequest(OnlinePaymentRequest theRequest)
	{
		this.request = theRequest;
	}

	public String getSource()
	{
		return source;
	}

	public BigDecimal getTip()
	{
		return tip;
	}

	public BigDecimal getCashout()
	{
		return cashout;
	}

	public BigDecimal getSurcharge()
	{
		return surcharge;
	}

	public String getUnit()
	{
		return unit;
	}
}
