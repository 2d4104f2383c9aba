package au.com.melvefen.xmlintegration.omni;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface 
 * generated in the au.com.melvefen.xmlintegration.omni package. 
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _OmniBackRequirements_QNAME = new QName("http://www.melvefen.com.au/xmlintegration/omni", "OmniBackRequirements");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes
     * for package: au.com.melvefen.xmlintegration.omni
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link OmniBackRequirements}
     * 
     */
    public OmniBackRequirements createOmniBackRequirements() {
        return new OmniBackRequirements();
    }

    /**
     * Create an instance of {@link OmniBackRequirement }
     * 
     */
    public OmniBackRequirement createOmniBackRequirement() {
        return new OmniBackRequirement();
    }

    /**
     * Create an instance of {@link OmniBackRequirementsType }
     * 
     */
    public OmniBackRequirementsType createOmniBackRequirementsType() {
        return new OmniBackRequirementsType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link OmniBackRequirements }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.melvefen.com.au/xmlintegration/omni", name = "OmniBackRequirements")
    public JAXBElement<OmniBackRequirements> createOmniBackRequirements(OmniBackRequirements value) {
        // A null scope marks this as a global element, so the value can be marshalled as a root
        // OmniBackRequirements element even without its @XmlRootElement.
        return new JAXBElement<OmniBackRequirements>(_OmniBackRequirements_QNAME, OmniBackRequirements.class, null, value);
    }

}
