/*
 * Serializable description of one payment app taken from the service's app listing. It also
 * carries the amount to charge and a random request id. OnlinePaymentIntegrator uses it to build
 * payment and cancel URLs and to post its token. The four required flags record what the listing
 * JSON marked as required.
 */
package melvefen.integration.onlinepayment;

import au.com.melvefen.util.Price;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings("serial")
public class OnlinePaymentRequest implements Serializable
{
	private final String appId;
	private final String label;
	private final String icon;
	private final String providerLabel;
	private final Long providerId;
	private final String requestId;
	private final String token;
	private final boolean paymentIdRequired;
	private final boolean authCodeRequired;
	private final boolean expiryDateRequired;
	private final boolean issueDateRequired;

	/**
	 * The only mutable field. It must be set before requestPayment, which returns null when it is
	 * null or zero.
	 */
	private Price amount;

	public OnlinePaymentRequest(String appId,
			String label,
			String icon,
			String providerLabel,
			Long providerId,
			String token,
			boolean requiresPaymentId,
			boolean requiresAuthCode,
			boolean requiresExpiryDate,
			boolean requiresIssueDate)
	{
		this.appId = appId;
		this.label = label;
		this.icon = icon;
		this.providerLabel = providerLabel;
		this.providerId = providerId;
		// Each object gets a fresh random UUID. The payment and cancel calls for the same object
		// therefore share one id, while every new app listing produces new ids.
		this.requestId = UUID.randomUUID().toString();
		this.token = token;
		this.paymentIdRequired = requiresPaymentId;
		this.authCodeRequired = requiresAuthCode;
		this.expiryDateRequired = requiresExpiryDate;
		this.issueDateRequired = requiresIssueDate;
	}

	public String getAppId()
	{
		return appId;
	}

	public String getLabel()
	{
		return label;
	}

	public String getIcon()
	{
		return icon;
	}

	public String getProviderLabel()
	{
		return providerLabel;
	}

	/**
	 * getProviderLinkId and getProviderId return the same field.
	 */
	public Long getProviderLinkId()
	{
		return providerId;
	}

	public Long getProviderId()
	{
		return providerId;
	}

	public boolean isPaymentIdRequired()
	{
		return paymentIdRequired;
	}

	public boolean isAuthCodeRequired()
	{
		return authCodeRequired;
	}

	public boolean isExpiryDateRequired()
	{
		return expiryDateRequired;
	}

	public boolean isIssueDateRequired()
	{
		return issueDateRequired;
	}

	public String getRequestId()
	{
		return requestId;
	}

	public String getToken()
	{
		return token;
	}

	public Price getAmount()
	{
		return amount;
	}

	public void setAmount(Price value)
	{
		this.amount = value;
	}

	@Override
	public String toString()
	{
		// Combines the app label and the provider label for display, for example "Label -
		// Provider".
		return label + " - " + providerLabel;
	}
}
