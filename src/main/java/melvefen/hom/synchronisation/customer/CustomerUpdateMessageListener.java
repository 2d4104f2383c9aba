/*
 * Passes each customer snapshot from a message topic to CustomerUpdateProcessor, always with the
 * isNew flag set to false. The protected constructor lets a different processor be supplied.
 */
package melvefen.hom.synchronisation.customer;

import au.com.melvefen.persistence.synchronisation.SynchronisationSnapshot;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;

import melvefen.MelveFen;

import org.apache.activemq.command.ActiveMQObjectMessage;

public class CustomerUpdateMessageListener implements MessageListener{
    private final CustomerUpdateProcessor processor;

    public CustomerUpdateMessageListener() {
        this(new CustomerUpdateProcessor());
    }

    protected CustomerUpdateMessageListener(CustomerUpdateProcessor yourProcessor) {
        this.processor=yourProcessor;
    }

    @Override
    public void onMessage(Message msg) {
        // Messages of any other type are skipped.
        if (msg instanceof ActiveMQObjectMessage) {
            try {
                SynchronisationSnapshot snapshot = (SynchronisationSnapshot) ((ActiveMQObjectMessage) msg).getObject();
                processor.processCustomerSnapshot(snapshot,false);
            } catch (JMSException ex) {
                MelveFen.LOG.warn("Could not update customer:", ex);
            }
        }
    }

}
