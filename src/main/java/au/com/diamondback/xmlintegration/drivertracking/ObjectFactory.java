package au.com.diamondback.xmlintegration.drivertracking;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * in the au.com.diamondback.xmlintegration.drivertracking package.
 *
 */
@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link DiamondDelivery }
     *
     */
    public DiamondDelivery createDiamondDelivery() {
        return new DiamondDelivery();
    }

    /**
     * Create an instance of {@link DiamondContact }
     *
     */
    public DiamondContact createDiamondContact() {
        return new DiamondContact();
    }

    /**
     * Create an instance of {@link DiamondAddress }
     *
     */
    public DiamondAddress createDiamondAddress() {
        return new DiamondAddress();
    }

}
