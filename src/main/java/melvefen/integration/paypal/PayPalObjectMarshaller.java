/*
 * Reads PayPal list replies, which arrive wrapped in a PayPalHolder, and returns the holder's
 * locations or tabs depending on the requested element class; any other class yields an empty
 * list.
 */
package melvefen.integration.paypal;

import java.util.ArrayList;
import java.util.List;

import melvefen.MelveFen;
import melvefen.integration.jaxb.paypal.PayPalHolder;
import melvefen.integration.jaxb.paypal.PayPalLocation;
import melvefen.integration.jaxb.paypal.PayPalTab;
import melvefen.misc.ObjectMarshaller;

public class PayPalObjectMarshaller extends ObjectMarshaller {

    @Override
    public <T> List<T> unmarshalList(String value, Class valueClass) {
        initMapper();
        // Null or empty input gives null, while a parse failure gives an empty list.
        if (value == null || value.isEmpty()) {
            MelveFen.LOG.error("Cannot unmarshal empty string");
            return null;
        }
        List<T> unmarshalled = new ArrayList<>();
        try {
            // The whole text is always read as a holder; valueClass only picks which list to
            // return.
            Object toReturn = mapper.readValue(value.getBytes(), PayPalHolder.class);
            if (valueClass.equals(PayPalLocation.class)) {
                unmarshalled = (List<T>) ((PayPalHolder) toReturn).getLocations();
            } else if (valueClass.equals(PayPalTab.class)) {
                unmarshalled = (List<T>) ((PayPalHolder) toReturn).getTabs();
            }
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot read in List of Object of type " + valueClass, ex);
        }
        return unmarshalled;
    }
}
