/*
 * Checks that EmailBuilder splits its recipient string on semicolons. Each entry is read either as
 * address:name or in the Name <address> form, and recipients keep their order.
 */
package melvefen.integration.nudgeback;

import static org.junit.Assert.assertEquals;

import au.com.melvefen.message.Email;

import javax.mail.internet.InternetAddress;

import org.junit.Test;

public class EmailBuilderTest {

    @Test
    public void recipientsAreReadAsAddressAndNamePairsOrAsPlainAddresses() {
        Email email = new EmailBuilder("Sales", "See attached", true,
                "owner@shop.example:Owner;Carol <carol@shop.example>").build();

        InternetAddress[] to = email.getToRecipients();
        assertEquals(2, to.length);
        assertEquals("owner@shop.example", to[0].getAddress());
        assertEquals("Owner", to[0].getPersonal());
        assertEquals("carol@shop.example", to[1].getAddress());
        assertEquals("Carol", to[1].getPersonal());
    }
}
