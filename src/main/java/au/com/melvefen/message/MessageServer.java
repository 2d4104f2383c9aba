package au.com.melvefen.message;

import au.com.melvefen.MelveFenLog;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;

import melvefen.database.message.MailServer;

/**
 * Sends mail over SMTP with the settings of the MailServer row of type SMTP. One instance is
 * shared; it connects on demand and keeps the connection open between messages.
 */
public class MessageServer {
	/**
	 * The type of the MailServer row holding the SMTP settings.
	 */
	public static final String SMTP_SERVER_TYPE = "SMTP";

	private static MessageServer server;

	private Session session;
	private Transport transport;

	public static synchronized MessageServer getServer() {
		if (server == null) {
			server = new MessageServer();
		}
		return server;
	}

	private MessageServer() {
	}

	/**
	 * True when an SMTP server has been set up, that is its host is filled in.
	 */
	public boolean isSmtpServerConfigured() {
		MailServer settings = MailServer.getMailServer(SMTP_SERVER_TYPE);
		return settings != null && settings.getHost() != null && !settings.getHost().trim().isEmpty();
	}

	/**
	 * Opens the SMTP connection if it is not open yet. A failure is logged and leaves the server
	 * unconnected.
	 */
	public synchronized void connect() {
		if (isSmtpConnected()) {
			return;
		}
		MailServer settings = MailServer.getMailServer(SMTP_SERVER_TYPE);
		if (settings == null || settings.getHost() == null || settings.getHost().trim().isEmpty()) {
			MelveFenLog.LOG.warn("No SMTP server is configured, cannot connect");
			return;
		}
		try {
			session = createSession(settings);
			transport = session.getTransport("smtp");
			if (isAuthenticated(settings)) {
				transport.connect(settings.getHost(), settings.getPort(), settings.getUsername(), settings.getPasswordRaw());
			} else {
				transport.connect(settings.getHost(), settings.getPort(), null, null);
			}
		} catch (MessagingException e) {
			MelveFenLog.LOG.error("Cannot connect to the SMTP server " + settings.getHost() + ":" + settings.getPort(), e);
			transport = null;
		}
	}

	public synchronized boolean isSmtpConnected() {
		return transport != null && transport.isConnected();
	}

	public boolean isConnected() {
		return isSmtpConnected();
	}

	/**
	 * The session messages are built for; made from the current SMTP settings when there is none
	 * yet.
	 */
	public synchronized Session getSession() {
		if (session == null) {
			session = createSession(MailServer.getMailServer(SMTP_SERVER_TYPE));
		}
		return session;
	}

	/**
	 * Sends the message to all its recipients, connecting first when needed.
	 *
	 * @return false if the server cannot be reached or refuses the message
	 */
	public synchronized boolean send(Message message) {
		connect();
		if (!isSmtpConnected()) {
			MelveFenLog.LOG.error("Cannot send message, the SMTP server is not connected");
			return false;
		}
		try {
			message.saveChanges();
			transport.sendMessage(message, message.getAllRecipients());
			return true;
		} catch (MessagingException e) {
			MelveFenLog.LOG.error("Sending message failed", e);
			return false;
		}
	}

	private static boolean isAuthenticated(MailServer settings) {
		return settings.getUsername() != null && !settings.getUsername().isEmpty();
	}

	private static Session createSession(final MailServer settings) {
		Properties props = new Properties();
		if (settings == null) {
			return Session.getInstance(props);
		}
		props.put("mail.smtp.host", settings.getHost());
		props.put("mail.smtp.port", Integer.toString(settings.getPort()));
		props.put("mail.smtp.auth", Boolean.toString(isAuthenticated(settings)));
		props.put("mail.smtp.starttls.enable", Boolean.toString(settings.isTlsConnection()));
		props.put("mail.smtp.ssl.enable", Boolean.toString(settings.isSslConnection()));
		if (!isAuthenticated(settings)) {
			return Session.getInstance(props);
		}
		return Session.getInstance(props, new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(settings.getUsername(), settings.getPasswordRaw());
			}
		});
	}
}
