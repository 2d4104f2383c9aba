/*
 * JAXB registry for the integrated payment result: it hands out plain instances and wraps an
 * existing instance as a namespaced IntegratedPaymentResult element.
 */
package melvefen.integration.jaxb.integratedpayment;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * This QName's namespace matches the package-info namespace, so the wrapped element and the
     * declared element agree.
     */
    private final static QName _IntegratedPaymentResult_QNAME =
            new QName("http://www.melvefen.com.au/xmlintegration/public/integratedpayment", "IntegratedPaymentResult");
   
    public ObjectFactory() {
    }

    public IntegratedPaymentResult createIntegratedPaymentResult() {
        return new IntegratedPaymentResult();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link IntegratedPaymentResult }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://www.melvefen.com.au/xmlintegration/public/integratedpayment", name = "IntegratedPaymentResult")
    public JAXBElement<IntegratedPaymentResult> createIntegratedPaymentResult(IntegratedPaymentResult value) {
        // The null scope marks the element as global rather than local to an enclosing type.
        return new JAXBElement<IntegratedPaymentResult>(_IntegratedPaymentResult_QNAME, IntegratedPaymentResult.class, null, value);
    }
}
