/*
 * Sends a text message either as an email or as an HTTP request to a configured SMS provider. For
 * email, setup() must first fill the static suffix, subject and sender, and createMessage() then
 * addresses a MimeMessage to the phone number followed by that suffix. For HTTP, the provider URL
 * is split at its first '%'. The part before it is the endpoint; the part after it is a template
 * whose placeholders become key=value pairs written as the request body. logSend() records a
 * timestamped copy of the number and text in the database.
 */
package au.com.melvefen.message;

import au.com.melvefen.MelveFenLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import melvefen.MelveFen;
import melvefen.database.Data;
import melvefen.database.message.SmsProvider;
import melvefen.database.users.User;

public class SMS {

	/**
	 * Tokens that getPlaceHolderValues substitutes, in this order. Each is passed to replaceAll as
	 * a regular expression, and none contains a regex metacharacter, so each matches literally.
	 */
	List<String> placeholderParams = Arrays.asList("%0n", "%0m", "%1", "%2", "%3", "%4", "%5");
	private String phoneNumber, text;
	/**
	 * Shared by every instance and written only by setup(); createMessage refuses to run until
	 * isSetup() sees all three set.
	 */
	private static String EMAIL_SUFFIX, SUBJECT;
	private static InternetAddress SENDER_ADDRESS;
	private String lastHTTPError = "";
	
	/**
     * Creates and returns a new Message for the specified session.
	 * @param session Session to be created for
     */
	public Message createMessage(Session session) {
		if (!isSetup()) {
			final String s = "setup() must be called before creating Messages!";
			throw new IllegalStateException(s);
		}
		
		if (session == null) {
			final String s = "session cannot be null!";
			throw new IllegalArgumentException(s);
		}
		
		Message message = new MimeMessage(session);
		
		try {
			InternetAddress address = new InternetAddress(this.phoneNumber + EMAIL_SUFFIX);
			
			message.setRecipient(Message.RecipientType.TO, address);
			message.setSubject(SUBJECT);	// Set the default subject
			message.setFrom(SENDER_ADDRESS);
			message.setText(this.text);
			
		} catch(Exception e) {
			final String s = "Setup of message failed";
			MelveFenLog.LOG.error(s, e);
		}
		
		return message;
	}
	
	public String getPhoneNumber() {
		return this.phoneNumber;
	}
	
	public void setPhoneNumber(String thePhoneNumber) {
		this.phoneNumber = thePhoneNumber;
	}
	
	public String getText() {
		return this.text;
	}
	
	public void setText(String theText) {
		this.text = theText;
	}
	
	public void logSend() {
		logSend(null);
	}
	
	/**
	 * sender may be null, as the no-argument overload passes; a RemoteException from the database
	 * call goes to Data.handleException and is not rethrown.
	 */
	public void logSend(User sender) {
		String timestamp = "";
		
		Calendar cal = Calendar.getInstance();
		// Each field is zero-padded to at least two digits, so month 3 becomes "03" and the result
		// reads year, month, day, hour, minute, second, fourteen characters for a four-digit year.
		timestamp += pad(cal.get(Calendar.YEAR));
		timestamp += pad(cal.get(Calendar.MONTH) + 1);		// Months begin counting from 0
		timestamp += pad(cal.get(Calendar.DAY_OF_MONTH));
		timestamp += pad(cal.get(Calendar.HOUR_OF_DAY));
		timestamp += pad(cal.get(Calendar.MINUTE));
		timestamp += pad(cal.get(Calendar.SECOND));
		
		try {
			Data.database.logSmsSend(timestamp, this.phoneNumber, this.text, sender);
		} catch (RemoteException e) {
			Data.handleException(e);
		}
     }
	
	/**
	 * Initialise this class by setting up the variables needed to do sending.
     */
	public static void setup(String emailSuffix, String subject, String senderEmail, String senderName) {
		// The suffix is normalised to begin with '@', so "x.y" and "@x.y" both store "@x.y".
		if (emailSuffix.startsWith("@")) {
			EMAIL_SUFFIX = emailSuffix;
		} else {
			EMAIL_SUFFIX = "@" + emailSuffix;
		}
		
		SUBJECT = subject;
		
		// If the sender address cannot be encoded, the error is logged and SENDER_ADDRESS keeps
		// its previous value, which is null on a first call, so isSetup() stays false.
		try {
			SENDER_ADDRESS = new InternetAddress(senderEmail, senderName);
		} catch (UnsupportedEncodingException e) {
			final String s = "Error setting up sender's address";
			MelveFenLog.LOG.error(s, e);
		}
	}
	
	public static boolean isSetup() {
		return (EMAIL_SUFFIX != null) && (SUBJECT != null) && (SENDER_ADDRESS != null);
	}
	
	/**
	 * Only values below 10 get a leading zero: 7 gives "07", while 12 or a year stay unchanged.
	 */
	private String pad(int i) {
		if (i < 10) {
			return "0" + String.valueOf(i);
		} else {
			return String.valueOf(i);
		}
	}
		
	private SmsProvider getSmsProviderSettings() {
		SmsProvider provider = SmsProvider.getProvider();
		return provider;
	}
	
	public boolean sendSMSviaHTTP(boolean checkResult) {
		boolean result = true;		
		try {
		    SmsProvider settings = getSmsProviderSettings();
		    // HTTP sending needs a non-empty URL and a provider type other than Email; otherwise
		    // it logs and returns false without opening a connection.
		    if ( settings == null || settings.getUrl().equals("") || settings.getProviderType() == null || settings.getProviderType().equals(SmsProvider.SMSProviderType.Email)) {
	        	MelveFen.LOG.error("Error in the sms provider settings... check table 'config_sms_provider'!");
	        	return false;
		    } 
        	
		    URL url = new URL(getBaseURL(settings.getUrl()));
			URLConnection conn = url.openConnection();
			// Enabling output lets the connection carry a request body, which for an HTTP URL
			// makes the request a POST holding the placeholder string.
			conn.setDoOutput(true);
			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
			// The body is the URL text from its first '%' onward, with each placeholder replaced
			// by a key=value pair; the phone number is first rewritten with the provider prefix.
			wr.write(getPlaceHolderValues(getPlaceHolderSequence(settings.getUrl()), settings, getValidatedPhoneNumber(phoneNumber), text));
			wr.flush();

			// Get the response
			BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			while ((line = rd.readLine()) != null) {
				MelveFen.LOG.info("SMS over HTTP - Server answer: " + line);
			}
			wr.close();
			rd.close();
			
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	
	/**
	 * For "A?%0n&%1" this returns "A?" and getPlaceHolderSequence returns "%0n&%1"; a URL without
	 * '%' is used whole and yields an empty body.
	 */
	private String getBaseURL(String baseURL) {
		if (baseURL.contains("%")) {
			int cut = baseURL.indexOf("%");
			return baseURL.substring(0, cut);
		}
		return baseURL;
	}

	private String getPlaceHolderSequence(String baseURL) {
		if (baseURL.contains("%")) {
			int cut = baseURL.indexOf("%");
			return baseURL.substring(cut);
		}
		return "";
	}
	
	private String getPlaceHolderValues(String placeholders, SmsProvider settings, String number, String message) {
		String toReturn = placeholders;
		for (String current : placeholderParams) {
			// quoteReplacement stops '$' and '\' in a value, such as the message text, from being
			// read by replaceAll as group references.
			toReturn = toReturn.replaceAll(current, Matcher.quoteReplacement(getValueFor(current, settings, number, message)));
		}
		return toReturn;
	}
	
	/**
	 * With number key "to", %0n becomes "to=" plus the number, and %0m pairs the message key with
	 * the text; %1 to %5 pair that slot's configured key and value, inserted as they are.
	 */
	private String getValueFor(String placeholder, SmsProvider settings, String number, String message) {
		if (placeholder.equals("%0n")) {
			return settings.getPlaceholderNumberKey() + "=" + number;
		} else if (placeholder.equals("%0m")) {
			return settings.getPlaceholderMessageKey() + "=" + message;
		} else if (placeholder.equals("%1")) {
			return settings.getPlaceholder1Key() + "=" + settings.getPlaceholder1Value();
		} else if (placeholder.equals("%2")) {
			return settings.getPlaceholder2Key() + "=" + settings.getPlaceholder2Value();
		} else if (placeholder.equals("%3")) {
			return settings.getPlaceholder3Key() + "=" + settings.getPlaceholder3Value();
		} else if (placeholder.equals("%4")) {
			return settings.getPlaceholder4Key() + "=" + settings.getPlaceholder4Value();
		} else if (placeholder.equals("%5")) {
			return settings.getPlaceholder5Key() + "=" + settings.getPlaceholder5Value();
		} else {
			return "";
		}
	}
	
	/**
	 * Only 0 and 11 count as valid; every other code gives false.
	 */
	protected boolean isResultValid(int result) {
		switch (result) {
			case 0:
			case 11:
				return true;
			default:
				return false;
		}
	}
	
	public String getLastHTTPErrorMessage() {
		return lastHTTPError;
	}
	
	/**
	 * Prepends the configured prefix (e.g. a country code) to the phone number.
	 * A leading 0 of the given number is dropped when a prefix is configured.
	 * @param 		phoneNr - The plain phone number.
	 * @return -	The prefixed phone number, or the unchanged number if no prefix is configured.
	 */
	public String getValidatedPhoneNumber(String phoneNr) {
		String prefix = getSmsProviderSettings().getPrefixValidated();
		if (!prefix.equals("")) {		
			String numberToReturn = prefix;
			// With prefix "44", "0712" becomes "44712"; only a '0' in the first position is
			// dropped, so "7012" becomes "447012".
			for (int i=0; i < phoneNr.length(); i++) {
				char digit = phoneNr.charAt(i);
				if (i > 0 || digit != '0') {	// drop a leading '0'
					numberToReturn += digit;
				}
			}
			return numberToReturn;
		}
		return phoneNr;
	}
	

}
