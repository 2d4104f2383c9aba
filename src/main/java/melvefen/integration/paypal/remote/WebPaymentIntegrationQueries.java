/*
 * Looks up the active web payment integration of type PayPal, through a static helper that callers
 * use without making an instance.
 */
package melvefen.integration.paypal.remote;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import melvefen.database.integration.webpayment.WebPaymentIntegration;
import melvefen.database.integration.webpayment.WebPaymentType;

public class WebPaymentIntegrationQueries {
    // returns paypal integrator that is active
    public static WebPaymentIntegration getPayPalIntegration() {
        // Builds the select as a query string, filtering on the PayPal type and the active
        // condition, and hands it to getObject to load one matching object.
        return PersistenceManager.getObject(WebPaymentIntegration.class,
                Query.select(WebPaymentIntegration.class)
                        .equals(WebPaymentIntegration.Properties.TYPE, WebPaymentType.PayPal)
                        .active(WebPaymentIntegration.class)
                        .toString()
        );
    }

}
