/*
 * Builds a JavaMail MimeMessage from senders, reply-to and recipient addresses, subject, text and
 * attached files that callers collect first through the adders and setters. The adders that take
 * strings log and drop an address they cannot build instead of throwing. createMessage then copies
 * these lists into a message for the given session, choosing a single-part text body or a
 * multipart body with attachments. Any failure while building the message is logged, not thrown.
 */
package au.com.melvefen.message;

import au.com.melvefen.MelveFenLog;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * An e-mail to be sent through the MessageServer or Nudge: senders, recipients, subject, text and
 * attached files. Text starting with "<html" in any letter case is sent as HTML.
 */
public class Email {
	/**
	 * No caller adds copy or blind copy recipients, so those lists are always empty.
	 */
	private static final InternetAddress[] NO_ADDRESSES = new InternetAddress[0];

	private final List<InternetAddress> senders = new ArrayList<InternetAddress>();
	private final List<InternetAddress> replyTo = new ArrayList<InternetAddress>();
	private final List<InternetAddress> toRecipients = new ArrayList<InternetAddress>();
	private final List<File> attachments = new ArrayList<File>();
	private String subject;
	private String text;

	/**
     * Creates and returns a new Message for the specified session.
	 * @param session Session to be created for
     */
	public Message createMessage(Session session) {
		// A null session is rejected before any message is built.
		if (session == null) {
			final String s = "session cannot be null!";
			throw new IllegalArgumentException(s);
		}
		MimeMessage message = new MimeMessage(session);
		try {
			message.addFrom(senders.toArray(new InternetAddress[senders.size()]));
			// Reply-To is set only when some were added, so otherwise the message carries no
			// Reply-To of its own.
			if (!replyTo.isEmpty()) {
				message.setReplyTo(replyTo.toArray(new InternetAddress[replyTo.size()]));
			}
			message.setRecipients(Message.RecipientType.TO, getToRecipients());
			message.setRecipients(Message.RecipientType.CC, getCcRecipients());
			message.setRecipients(Message.RecipientType.BCC, getBccRecipients());
			message.setSubject(subject);
			// A null text is sent as an empty body rather than failing.
			String theText = text == null ? "" : text;
			// For example, "<HTML><body>Hi</body>" gives the html subtype and "Hello" gives plain.
			String subType = isHtml() ? "html" : "plain";
			if (attachments.isEmpty()) {
				// A null charset leaves JavaMail to pick one for the text.
				message.setText(theText, null, subType);
			} else {
				// The text is always the first part, followed by one part per file in the order
				// the files were added.
				Multipart multipart = new MimeMultipart();
				MimeBodyPart textPart = new MimeBodyPart();
				textPart.setText(theText, null, subType);
				multipart.addBodyPart(textPart);
				for (File attachment : attachments) {
					MimeBodyPart filePart = new MimeBodyPart();
					// attachFile reads the file, so a missing or unreadable file raises
					// IOException, which the catch below handles.
					filePart.attachFile(attachment);
					multipart.addBodyPart(filePart);
				}
				message.setContent(multipart);
			}
		} catch (MessagingException | IOException e) {
			// The message is still returned, holding whatever was set before the failure.
			final String s = "Setup of message failed";
			MelveFenLog.LOG.error(s, e);
		}
		return message;
	}

	private boolean isHtml() {
		// This compares the first five characters ignoring case, so text shorter than five
		// characters is never HTML.
		return text != null && text.regionMatches(true, 0, "<html", 0, 5);
	}

	public void addSender(InternetAddress address) {
		senders.add(address);
	}

	/**
	 * An address that cannot be built is logged and left out.
	 */
	public void addSender(String address, String name) {
		InternetAddress internetAddress = toAddress(address, name);
		if (internetAddress != null) {
			senders.add(internetAddress);
		}
	}

	public InternetAddress[] getSenders() {
		return senders.toArray(new InternetAddress[senders.size()]);
	}

	public void addReplyTo(String address, String name) {
		InternetAddress internetAddress = toAddress(address, name);
		if (internetAddress != null) {
			replyTo.add(internetAddress);
		}
	}

	public void addToRecipient(InternetAddress address) {
		toRecipients.add(address);
	}

	public void addToRecipient(String address) {
		try {
			// Parsed without the validate step that toAddress runs; a parse failure is logged and
			// the address is left out.
			toRecipients.add(new InternetAddress(address));
		} catch (AddressException e) {
			MelveFenLog.LOG.error("Invalid recipient address " + address, e);
		}
	}

	public void addToRecipient(String address, String name) {
		InternetAddress internetAddress = toAddress(address, name);
		if (internetAddress != null) {
			toRecipients.add(internetAddress);
		}
	}

	/**
	 * Each call returns a new array, so changing it leaves the stored list as it is.
	 */
	public InternetAddress[] getToRecipients() {
		return toRecipients.toArray(new InternetAddress[toRecipients.size()]);
	}

	public InternetAddress[] getCcRecipients() {
		return NO_ADDRESSES;
	}

	public InternetAddress[] getBccRecipients() {
		return NO_ADDRESSES;
	}

	public void addAttachment(File file) {
		attachments.add(file);
	}

	public File[] getAttachments() {
		return attachments.toArray(new File[attachments.size()]);
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String theSubject) {
		this.subject = theSubject;
	}

	public String getText() {
		return text;
	}

	public void setText(String theText) {
		this.text = theText;
	}

	/**
	 * The constructor encodes the display name and validate checks the address syntax. Either
	 * failure is logged and gives null, which every caller skips.
	 */
	private static InternetAddress toAddress(String address, String name) {
		try {
			InternetAddress internetAddress = new InternetAddress(address, name);
			internetAddress.validate();
			return internetAddress;
		} catch (UnsupportedEncodingException | AddressException e) {
			MelveFenLog.LOG.error("Invalid e-mail address " + address, e);
			return null;
		}
	}
}
