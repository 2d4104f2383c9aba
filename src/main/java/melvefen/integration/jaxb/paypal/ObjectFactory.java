package melvefen.integration.jaxb.paypal;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the
 * melvefen.integration.jaxb.paypal package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content.  
 * The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type 
 * definitions, element declarations and model groups.  Factory methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: melvefen.integration.jaxb.paypal
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link PayPalMerchantInfo }
     * 
     */
    public PayPalMerchantInfo createPayPalMerchantInfo() {
        // A JAXBContext built from this package name finds its classes through these create
        // methods. Other bound classes, such as PayPalHolder or PayPalPaymentAmount, are reached
        // only when a listed class refers to them.
        return new PayPalMerchantInfo();
    }

    /**
     * Create an instance of {@link PayPalInvoice }
     * 
     */
    public PayPalInvoice createPayPalInvoice() {
        // Each call returns a new, empty instance. Nothing is shared or cached between calls.
        return new PayPalInvoice();
    }

    /**
     * Create an instance of {@link PayPalPayment }
     * 
     */
    public PayPalPayment createPayPalPayment() {
        return new PayPalPayment();
    }

    /**
     * Create an instance of {@link PayPalTab }
     * 
     */
    public PayPalTab createPayPalTab() {
        return new PayPalTab();
    }

    /**
     * Create an instance of {@link PayPalAddress }
     * 
     */
    public PayPalAddress createPayPalAddress() {
        return new PayPalAddress();
    }

    /**
     * Create an instance of {@link PayPalStatus }
     * 
     */
    public PayPalStatus createPayPalStatus() {
        return new PayPalStatus();
    }

    /**
     * Create an instance of {@link PayPalPaymentResponse }
     * 
     */
    public PayPalPaymentResponse createPayPalPaymentResponse() {
        return new PayPalPaymentResponse();
    }

    /**
     * Create an instance of {@link PayPalLocation }
     * 
     */
    public PayPalLocation createPayPalLocation() {
        return new PayPalLocation();
    }

    /**
     * Create an instance of {@link PayPalItem }
     * 
     */
    public PayPalItem createPayPalItem() {
        // No @XmlElementDecl methods exist here, so this factory declares none of these types as a
        // global element.
        return new PayPalItem();
    }

}
