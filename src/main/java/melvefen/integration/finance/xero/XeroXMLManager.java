package melvefen.integration.finance.xero;

import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.stream.StreamSource;

import melvefen.integration.jaxb.xero.ArrayOfContact;
import melvefen.integration.jaxb.xero.ArrayOfInvoice;
import melvefen.integration.jaxb.xero.ObjectFactory;
import melvefen.integration.jaxb.xero.ResponseType;

/**
 * Converts Xero request bodies to XML and Xero responses from XML. Requests are written under
 * their collection element (Invoices, Contacts); responses arrive wrapped in a Response element.
 * Binding failures are thrown as IllegalStateException.
 */
public class XeroXMLManager {

    private static JAXBContext context;

    private static synchronized JAXBContext getContext() throws JAXBException {
        if (context == null) {
            context = JAXBContext.newInstance(ObjectFactory.class);
        }
        return context;
    }

    public static String convertArrayOfInvoicesToXml(ArrayOfInvoice invoices) {
        return toXml(new ObjectFactory().createInvoices(invoices));
    }

    public static String convertArrayOfContactsToXml(ArrayOfContact contacts) {
        return toXml(new ObjectFactory().createContacts(contacts));
    }

    /**
     * The invoices of a Response document, or null when it has none.
     */
    public static ArrayOfInvoice convertXMLToArrayOfInvoices(InputStream input) {
        return readResponse(input).getInvoices();
    }

    /**
     * The contacts of a Response document, or null when it has none.
     */
    public static ArrayOfContact convertXMLToArrayOfContacts(InputStream input) {
        return readResponse(input).getContacts();
    }

    private static String toXml(JAXBElement<?> element) {
        try {
            Marshaller marshaller = getContext().createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            StringWriter writer = new StringWriter();
            marshaller.marshal(element, writer);
            return writer.toString();
        } catch (JAXBException ex) {
            throw new IllegalStateException("Could not write Xero " + element.getName().getLocalPart() + " as XML", ex);
        }
    }

    private static ResponseType readResponse(InputStream input) {
        try {
            Unmarshaller unmarshaller = getContext().createUnmarshaller();
            return unmarshaller.unmarshal(new StreamSource(input), ResponseType.class).getValue();
        } catch (JAXBException ex) {
            throw new IllegalStateException("Could not read the Xero response", ex);
        }
    }
}
