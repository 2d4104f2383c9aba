/*
 * Turns application Email and SMS objects, and store-link requests, into NudgeRequest payloads and
 * hands them to one shared NudgeBackClient. Each send stamps the request with the current RedBack
 * id as its store id and wraps it in an OMNudgeRequest. It returns the client's response
 * unchanged. A single lazily created instance owns the client, and isNudgeConfigured tells callers
 * whether the Nudge config exists and is enabled.
 */
package melvefen.integration.cloudback.nudge;

import au.com.melvefen.message.Email;
import au.com.melvefen.message.SMS;
import au.com.melvefen.util.StringUtils;
import au.com.melvefen.xmlintegration.nudgeback.NudgeMail;
import au.com.melvefen.xmlintegration.nudgeback.NudgeMailUnit;
import au.com.melvefen.xmlintegration.nudgeback.NudgeRequest;
import au.com.melvefen.xmlintegration.nudgeback.NudgeSMS;
import au.com.melvefen.xmlintegration.nudgeback.NudgeSMSUnit;

import java.util.Arrays;

import javax.mail.internet.InternetAddress;

import melvefen.database.integration.cloudback.CloudBackConfig;
import melvefen.database.integration.cloudback.CloudServerType;
import melvefen.database.misc.BusinessInfo;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.integration.cloudback.CloudBackClientFactory;
import melvefen.integration.cloudback.OMOutgoingServiceResponse;

public class NudgeManager {

	/**
	 * Obtained from the factory for the Nudge server type and cast, so the factory must return a
	 * NudgeBackClient for that type. setNudgeClient can replace it.
	 */
	private NudgeBackClient nudgeClient = (NudgeBackClient) CloudBackClientFactory
			.createCloudBackClient(CloudServerType.Nudge);

	private NudgeManager() {
	}

	static volatile private NudgeManager instance = null;

	/**
	 * Double-checked locking on the volatile field: the first check avoids locking once the
	 * instance exists. The second check inside the lock stops two racing threads from both
	 * constructing an instance.
	 */
	public static NudgeManager getInstance() {
		if (instance == null) {
			synchronized (NudgeManager.class) {
				if (instance == null)
					instance = new NudgeManager();

			}
		}
		return instance;
	}

	public OMOutgoingServiceResponse sendEmail(Email email) {

		NudgeRequest nudgeRequest = new NudgeRequest();
		long redbackId = SystemCurrentInfo.getInstance().getRedbackId();

		NudgeMail nudgeMail = new NudgeMail();
		InternetAddress[] senders = email.getSenders();
		// Only the first sender's address is sent; with no senders the from field is null.
		String from = senders != null && senders.length > 0 ? senders[0].getAddress() : null;
		nudgeMail.setFrom(from);

		NudgeMailUnit mailUnit = new NudgeMailUnit();
		mailUnit.setRecipientsTO(getAddresses(email.getToRecipients()));
		mailUnit.setRecipientsCC(getAddresses(email.getCcRecipients()));
		mailUnit.setRecipientsBCC(getAddresses(email.getBccRecipients()));
		mailUnit.setSubject(email.getSubject());
		// Text starting with <Html in any letter case is sent as HTML content, and anything else
		// as plain text.
		if (StringUtils.startsWithIgnoreCase(email.getText(), "<Html")) {
			mailUnit.setHtmlContent(email.getText());
		} else {
			mailUnit.setTextContent(email.getText());
		}

		nudgeMail.getMailUnits().add(mailUnit);
		nudgeRequest.setMail(nudgeMail);
		nudgeRequest.setStoreId(redbackId);

		OMNudgeRequest omNudgeRequest = new OMNudgeRequest.OMNudgeRequestBuilder(nudgeRequest).storeId(String.valueOf(redbackId))
				.files(Arrays.asList(email.getAttachments())).build();

		return nudgeClient.execute(omNudgeRequest);

	}

	public OMOutgoingServiceResponse sendSMS(SMS sms) {

		NudgeRequest nudgeRequest = new NudgeRequest();
		long redbackId = SystemCurrentInfo.getInstance().getRedbackId();

		NudgeSMS nudgeSMS = new NudgeSMS();
		nudgeSMS.setFrom(BusinessInfo.getInstance().getName());

		NudgeSMSUnit smsUnit = new NudgeSMSUnit();
		smsUnit.setPhoneNumber(sms.getPhoneNumber());
		smsUnit.setMessage(sms.getText());

		nudgeSMS.getSmsUnits().add(smsUnit);
		nudgeRequest.setSms(nudgeSMS);
		nudgeRequest.setStoreId(redbackId);

		OMNudgeRequest omNudgeRequest = new OMNudgeRequest.OMNudgeRequestBuilder(nudgeRequest).storeId(String.valueOf(redbackId))
				.build();
		return nudgeClient.execute(omNudgeRequest);
	}

	public OMOutgoingServiceResponse linkStore(Long storeId, boolean enable) {
		NudgeRequest nudgeRequest = new NudgeRequest();
		nudgeRequest.setStoreId(storeId);
		nudgeRequest.setPriority(enable);
		OMNudgeRequest omNudgeRequest = new OMNudgeRequest.OMNudgeRequestBuilder(nudgeRequest)
				.requestType(OMNudgeRequestType.LINK_STORE).enable(enable).build();
		return nudgeClient.execute(omNudgeRequest);
	}

	/**
	 * Joins addresses with commas and drops the trailing one, so two addresses give a@x,b@y and an
	 * empty array gives an empty string.
	 */
	private String getAddresses(InternetAddress[] internetAddresses) {

		StringBuilder sb = new StringBuilder();
		for (InternetAddress internetAddress : internetAddresses) {
			sb.append(internetAddress.getAddress()).append(",");
		}
		if (sb.length() > 0)
			sb.deleteCharAt(sb.length() - 1);

		return sb.toString();
	}

	void setNudgeClient(NudgeBackClient nudgeClient) {
		this.nudgeClient = nudgeClient;
	}

	public static boolean isNudgeConfigured() {
		CloudBackConfig nudgeConfig = CloudBackConfig.getCloudBackConfig(CloudServerType.Nudge);
		return nudgeConfig != null && nudgeConfig.isEnabled();
	}
}
