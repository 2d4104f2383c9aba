/*
 * Builds a javax.mail message from an Email and inspects it without sending anything. The first
 * test checks the recipients, the subject and a two-part multipart body whose second part is the
 * attachment. The second checks that text given as an HTML document gets an HTML content type.
 */
package au.com.melvefen.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.junit.Test;

public class EmailTest {

    /**
     * A session with no properties is enough, because the messages are only created and read back,
     * never transported.
     */
    private static final Session SESSION = Session.getInstance(new Properties());

    @Test
    public void buildsAMessageWithItsRecipientsAndAttachments() throws Exception {
        File attachment = File.createTempFile("report", ".csv");
        attachment.deleteOnExit();
        Files.write(attachment.toPath(), "a,b\n".getBytes("UTF-8"));

        Email email = new Email();
        email.addSender("reports@shop.example", "Reports");
        email.addToRecipient("owner@shop.example", "Owner");
        // The malformed address must not reach the message; the count of one TO recipient below
        // depends on it being dropped.
        email.addToRecipient("not an address");
        email.setSubject("Sales");
        email.setText("See attached");
        email.addAttachment(attachment);

        MimeMessage message = (MimeMessage) email.createMessage(SESSION);
        // saveChanges makes JavaMail update headers such as Content-Type from the content, so the
        // content type can be read afterwards.
        message.saveChanges();
        assertEquals(1, message.getRecipients(Message.RecipientType.TO).length);
        assertEquals("Sales", message.getSubject());
        Multipart parts = (Multipart) message.getContent();
        // The text body is part 0 and the file is part 1.
        assertEquals(2, parts.getCount());
        assertEquals(attachment.getName(), parts.getBodyPart(1).getFileName());
    }

    @Test
    public void sendsHtmlTextAsHtml() throws Exception {
        Email email = new Email();
        email.setText("<HTML><body>hi</body></HTML>");
        MimeMessage message = (MimeMessage) email.createMessage(SESSION);
        message.saveChanges();
        assertTrue(message.getContentType().startsWith("text/html"));
    }
}
