/*
 * Receives customer category snapshots from a message topic, checks whether a category with the
 * snapshot's master id already exists locally, and passes the snapshot with that isNew flag to
 * CustomerCategoryUpdateProcessor. The listener builds one processor and reuses it for every
 * message.
 */
package melvefen.hom.synchronisation.customer;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.synchronisation.SynchronisationSnapshot;

import javax.jms.Message;
import javax.jms.MessageListener;

import melvefen.MelveFen;
import melvefen.database.sales.CustomerCategory;

import org.apache.activemq.command.ActiveMQObjectMessage;

public class CustomerCategoryMessageListener implements MessageListener {
    private final CustomerCategoryUpdateProcessor processor;

    public CustomerCategoryMessageListener() {
        processor = new CustomerCategoryUpdateProcessor();
    }


    @Override
    public void onMessage(Message msg) {
        // Messages of any other type are ignored.
        if (msg instanceof ActiveMQObjectMessage) {
            try {
                SynchronisationSnapshot snapshot = (SynchronisationSnapshot) ((ActiveMQObjectMessage) msg).getObject();
                Number masterId = (Number) snapshot.get("masterId");
                // isNew is true only when no category has this master id; this query has no active
                // filter, so an inactive match also counts as existing.
                boolean isNew = (PersistenceManager.getObject(CustomerCategory.class, Query.select(CustomerCategory.class).equals(CustomerCategory.Properties.MASTER_ID,Long.toString(masterId.longValue())).toString())==null);
                processor.processCustomerCategory(snapshot, isNew);
            } catch (Exception ex) {
                MelveFen.LOG.warn("Could not update customer category:", ex);
            }
        }
    }
}
