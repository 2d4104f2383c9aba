package melvefen.integration.jaxb.clippbartabs;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the melvefen.integration.jaxb.clippbartabs
 * package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package:
     * melvefen.integration.jaxb.clippbartabs
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Discount }
     *
     */
    public Discount createDiscount() {
        // Every class in the package has a factory method here, so a JAXBContext built from the
        // package or this factory knows all of them. This factory declares no @XmlElementDecl:
        // root element names come only from @XmlRootElement on the classes.
        return new Discount();
    }

    /**
     * Create an instance of {@link Item }
     *
     */
    public Item createItem() {
        return new Item();
    }

    /**
     * Create an instance of {@link ReceiptData }
     *
     */
    public ReceiptData createReceiptData() {
        return new ReceiptData();
    }

    /**
     * Create an instance of {@link CloseTabResponse }
     *
     */
    public CloseTabResponse createCloseTabResponse() {
        return new CloseTabResponse();
    }

    /**
     * Create an instance of {@link ErrorResponse }
     *
     */
    public ErrorResponse createErrorResponse() {
        // A plain ErrorResponse carries only ErrorCode and ErrorDescription. Use the subclasses
        // for the payment and close-tab results.
        return new ErrorResponse();
    }

    /**
     * Create an instance of {@link MessagesResponse }
     *
     */
    public MessagesResponse createMessagesResponse() {
        return new MessagesResponse();
    }

    /**
     * Create an instance of {@link Sundry }
     *
     */
    public Sundry createSundry() {
        return new Sundry();
    }

    /**
     * Create an instance of {@link Payment }
     *
     */
    public Payment createPayment() {
        return new Payment();
    }

    /**
     * Create an instance of {@link BarTabPaymentResponse }
     *
     */
    public BarTabPaymentResponse createBarTabPaymentResponse() {
        return new BarTabPaymentResponse();
    }

    /**
     * Create an instance of {@link Message }
     *
     */
    public Message createMessage() {
        return new Message();
    }

    /**
     * Create an instance of {@link Data }
     *
     */
    public Data createData() {
        return new Data();
    }

}
