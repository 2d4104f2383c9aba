/*
 * Posts store notifications to the head office REST service. A lazily created shared instance
 * holds one RestHelper and a one-permit semaphore, which callers wait on for up to five seconds
 * before posting. Each call builds the store-specific URL from HOConfig and StoreGroup, sends a
 * form-encoded body, and reports success only for a 2xx status.
 */
package melvefen.hom.commandqueue.webresource;

import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.representation.Form;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import melvefen.MelveFen;
import melvefen.database.misc.HOConfig;
import melvefen.database.misc.StoreGroup;
import melvefen.integration.webservice.RestHelper;

import org.apache.logging.log4j.Level;

/**
 * Handles communications with HeadOfficeMate RESTful web service.
 */
public class HOWebNotifier {

    public final static String MENU_CAT = "Menu";
    
    /**
     * Both timeouts are in milliseconds. The value 5000 gives five seconds to connect, five to
     * read and five to wait for the semaphore.
     */
    private static final Integer CONNECT_TIMEOUT = 5000;
    private static final Integer TIMEOUT = 5000;   
    private static final String NOTIFICATIONS = "synchronize/notification/pos/";
    
    private RestHelper restHelper;    
    private Semaphore latch = new Semaphore(1);
    private static HOWebNotifier instance;
    
    private HOWebNotifier() {
        this.restHelper = new RestHelper();
    }

    /**
     * @return An instance of the head office web notifier.
     */
    public static HOWebNotifier getInstance() {
        // The instance is created on the first call, and later calls return the same object with
        // its semaphore.
        if (instance == null) {
            instance = new HOWebNotifier();
        }
        return instance;
    }

    /**
     * Posts a notification for this store to head office.
     *
     * @param category optional notification category
     * @param what the notification
     * @param extra optional extra information
     * @return true if head office answered with a 2xx status
     */
    public boolean notifyHeadOffice(String category, String what, String extra) {
        try {
            latch.tryAcquire(1, TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ex) {
            MelveFen.LOG.log(Level.WARN, "Interrupted while waiting for HO Notification Latch", ex);
        }
        try {
            String url = HOConfig.getInstance().getServerLocation();
            if (!url.endsWith("/")) {
                url += "/";
            }
            url += NOTIFICATIONS + StoreGroup.getInstance().getStoreId().toString();
            
            WebResource resource = restHelper.getResource(url, CONNECT_TIMEOUT, TIMEOUT);
            resource = restHelper.addBasicAuth(resource, StoreGroup.getInstance().getStoreId().toString(), StoreGroup.getInstance().getStoreName());
            // The notification text is always sent, while extra and category are added only when
            // they are non-null.
            Form form = new Form();
            form.add("notification", what);
            if (extra != null ) {
                form.add("extra", extra);
            }
            if (category != null ) {
                form.add("category", category);
            }
            ClientResponse response = resource 
                    .type( "application/x-www-form-urlencoded")
                    .accept("text/plain")
                    .post(ClientResponse.class, form );
            
            String entity = response.getEntity(String.class);
            
            // Integer division groups statuses by their hundreds digit. 204/100 is 2 and counts as
            // success, while 302/100 is 3 and returns false.
            if (response != null && response.getStatus() / 100 == 2) {
                MelveFen.LOG.log(Level.WARN, "Uploaded notification to head office " + response.getStatus() + " " + entity);
            } else {
                MelveFen.LOG.log(Level.WARN, "Cannot upload notification to " + url + " status:" + response.getStatus() + " cause:" + entity);
                return false;
            }
        } catch (Exception ex) {
            MelveFen.LOG.log(Level.WARN, "Cannot upload notification", ex);
            return false;
        } finally {
            latch.release();
        }
        return true;
    }       
}
