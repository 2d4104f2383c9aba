/*
 * Assembles an Email from a subject, body, optional fixed no-reply sender, recipients and file
 * attachments. The constructor parses a recipient string into key/value pairs. The with/add
 * methods change the stored values and return the same builder for chaining. build copies whatever
 * is held at that moment into a new Email, so it can be called again after further changes.
 */
package melvefen.integration.nudgeback;

import au.com.melvefen.message.Email;
import au.com.melvefen.util.Pair;
import au.com.melvefen.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.InternetAddress;

import melvefen.MelveFen;

public class EmailBuilder 
{
    private static final String NO_REPLY_SENDER_EMAIL = "noreply@company.example";

    private static final String NO_REPLY_SENDER_NAME = "No Reply";

    private String subject;

    private String body;

    private boolean noReply;

    private final List<Pair<String, String>> recipients;

    private final List<File> attachments;

    public EmailBuilder(String subject,
                         String body,
                         boolean noReply,
                         String recipients)
    {
        this.subject = subject;
        this.body = body;
        this.noReply = noReply;
        // The recipient string is passed to StringUtils.splitToPairs with ':' and ';' as
        // separators; addRecipients parses the same way and appends to this list.
        this.recipients = convertToRecipients(recipients);
        this.attachments = new ArrayList<>();
    }

    public Email build()
    {
        Email email = new Email();
        
        email.setSubject(subject);
        email.setText(body);
        // When noReply is false, no sender is added here at all.
        if (noReply)
        {
            email.addSender(NO_REPLY_SENDER_EMAIL, NO_REPLY_SENDER_NAME);
        }

        for (Pair<String, String> recipient : recipients)
        {
            try
            {
                // A non-empty key with a null value is an address with no display name, so it goes
                // through InternetAddress; every other pair, including one with an empty key, uses
                // the two-argument form.
                if (!StringUtils.isEmpty(recipient.key) && recipient.value == null)
                {
                    email.addToRecipient(new InternetAddress(recipient.key));
                }
                else
                    email.addToRecipient(recipient.key, recipient.value);
            }
            catch (Exception ex)
            {
                // Failures are caught per recipient, so one bad address is logged and skipped
                // while the remaining recipients and the attachments are still added.
                MelveFen.LOG.error("Could not add sender to email", ex);
            }
        }

        for(File attachment : attachments)
            email.addAttachment(attachment);

        return email;
    }

    public EmailBuilder withSubject(String subject)
    {
        this.subject = subject;
        return this;
    }

    public EmailBuilder withBody(String body)
    {
        this.body = body;
        return this;
    }

    public EmailBuilder isNoReply(boolean noReply)
    {
        this.noReply = noReply;
        return this;
    }

    public EmailBuilder addRecipient(String recipient)
    {
        this.recipients.add(convertToRecipient(recipient));
        return this;
    }

    public EmailBuilder addRecipients(String recipients)
    {
        this.recipients.addAll(convertToRecipients(recipients));
        return this;
    }

    public EmailBuilder addAttachment(File file)
    {
        this.attachments.add(file);
        return this;
    }

    public EmailBuilder addAttachments(List<File> files)
    {
        this.attachments.addAll(files);
        return this;
    }

    private Pair<String, String> convertToRecipient(String mailTo)
    {
        return StringUtils.splitToPair(mailTo, ":");
    }

    private List<Pair<String, String>> convertToRecipients(String mailTo)
    {
        return StringUtils.splitToPairs(mailTo, ":", ";");
    }
}
