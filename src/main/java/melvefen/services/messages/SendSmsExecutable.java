/*
 * Sends one prepared SMS, or the same text to a list of numbers, through either the mail server or
 * an HTTP gateway, chosen by the configured provider type. execute refuses to send when the
 * provider is email-based and the mail server is not connected, then passes to sendSMSObject or
 * sendList. Both paths share one SMS container, created lazily when the list constructor was used.
 * Each successful send is logged against the user.
 */
package melvefen.services.messages;

import au.com.melvefen.message.MessageServer;
import au.com.melvefen.message.SMS;
import au.com.melvefen.persistence.Executable;
import au.com.melvefen.util.StringUtils;

import java.util.List;

import melvefen.MelveFen;
import melvefen.database.message.SmsProvider;
import melvefen.database.users.User;

public class SendSmsExecutable extends Executable<Boolean>{
	private SMS messageContainer;
	private List<String> receivers;
	private String message;
	private MessageServer server;

	private User loggedInUser;
	/**
	 * Limits getServer to one connection attempt for the life of this object.
	 */
	private int attemptsToConnect =0;

	public SendSmsExecutable(SMS messageContainer, User user) {
		this.messageContainer = messageContainer;
		loggedInUser = user;
		attemptsToConnect =0;
	}
	public SendSmsExecutable(List<String> receivers, String message, User user)
	{
		this.receivers = receivers;
		this.message = message;
		loggedInUser = user;
		attemptsToConnect=0;
	}

	@Override
	public Boolean execute() {
		// The connection check applies only to email-based providers; HTTP providers skip it.
		if ( getProviderType().equals(SmsProvider.SMSProviderType.Email)
				&& (!getServer().isSmtpConnected())  ) {
			MelveFen.LOG.error("Will not send SMS, MessageServer is not connected...");
			return Boolean.FALSE;
		}
		if (messageContainer != null) {
			return sendSMSObject();
		}
		return sendList();
	}

	private MessageServer getServer() {
		if ( server == null )
			server = MessageServer.getServer();

		if (attemptsToConnect == 0)
		{
			if ( server != null && !server.isSmtpConnected() ) {
				try {
					server.connect();
				} finally {
					// The attempt is counted in finally, so a connect that throws still uses up
					// the single attempt, and later calls return the server without retrying.
					attemptsToConnect++;
				}
			}
		}
		return server;
	}

	private boolean sendSMSObject() {
		if (messageContainer == null) {
			MelveFen.LOG.error("The SMS Container is invalid, will not send SMS...");
			return false;
		}
		if ( StringUtils.isEmpty(getSmsObject().getPhoneNumber()) ) {
			MelveFen.LOG.error("The Phone number is empty, will not send SMS...");
			return false;
		}
		if (StringUtils.isEmpty(getSmsObject().getText())) {
			MelveFen.LOG.error("The message to send is empty, will not send SMS...");
			return false;
		}

		MelveFen.LOG.info("Sending SMS to number '"+getSmsObject().getPhoneNumber()+"' - "+getSmsObject().getText());
		boolean sent=false;
		// The provider type is read again on each send, choosing between email over the server
		// session and the HTTP gateway.
		if ( getProviderType().equals(SmsProvider.SMSProviderType.Email) )
			sent = getServer().send(getSmsObject().createMessage(getServer().getSession()));
		else
			sent = getSmsObject().sendSMSviaHTTP(true);

		if (sent) {
			MelveFen.LOG.info("SMS sent successfully to number '"+getSmsObject().getPhoneNumber()+"' - "+getSmsObject().getText());
			getSmsObject().logSend(loggedInUser);
		}
		else
			MelveFen.LOG.info("Error while sending SMS to number '"+getSmsObject().getPhoneNumber()+"' - "+getSmsObject().getText());
		return sent;
	}

	private SmsProvider.SMSProviderType getProviderType() {
		SmsProvider provider = SmsProvider.getProvider();
		return provider.getProviderType();
	}
	private boolean sendList() {
		boolean result=true;

		if (message == null || StringUtils.isEmpty(message)) {
			MelveFen.LOG.error("The message to send is empty, will not send SMS...");
			return false;
		}
		if (receivers == null || receivers.isEmpty() ) {
			MelveFen.LOG.info("No phone numbers found, not sendind SMS:"+message);
			return false;
		}
		// The single container is reused, with its number and text overwritten for each receiver.
		// Sending continues after a failure: for three numbers where the second fails, all three
		// are tried and false is returned.
		for (String number : receivers) {
			getSmsObject().setPhoneNumber(number);
			getSmsObject().setText(message);
			if (!sendSMSObject()) {
				if (result)
					result = false;
			}
		}
		return result;

	}

	private SMS getSmsObject()
	{
		if ( this.messageContainer == null ) {
			this.messageContainer = new SMS();
			SmsProvider smsProvider = SmsProvider.getProvider();
			// Email providers need the static SMS setup, with suffix, subject and sender, before a
			// message can be built.
			if ( smsProvider.getProviderType().equals(SmsProvider.SMSProviderType.Email) )
				SMS.setup(smsProvider.getEmailSuffix(),smsProvider.getSubject(),smsProvider.getSenderEmail(),smsProvider.getSenderName());
		}
		return this.messageContainer;
	}
}
