/*
 * Turns JMS object messages carrying a SynchronisationSnapshot into local persistent objects and
 * saves them through PersistenceSyncReceiver. onMessage rebuilds the object with a lazily created
 * PosPersistentObjectCreator. When no object with that ID and class is stored yet, it wraps the
 * object's snapshot in a SyncPersistentObjectSnapshot. It then saves the snapshot and passes the
 * returned ID to postHandle. postHandle gives a trigger-activated object that has no triggers the
 * default trigger, if one exists, and saves it again. Read and save failures are logged, not
 * rethrown.
 */
package melvefen.hom.synchronisation.general;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.persistence.SyncPersistentObjectSnapshot;
import au.com.melvefen.persistence.synchronisation.PersistenceSyncReceiver;
import au.com.melvefen.persistence.synchronisation.PosPersistentObjectCreator;
import au.com.melvefen.persistence.synchronisation.SynchronisationSnapshot;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;

import melvefen.MelveFen;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.DefaultTrigger;
import melvefen.database.inventory.triggers.activation.TriggerActivated;
import melvefen.hom.synchronisation.LocalIdTranslator;

import org.apache.activemq.command.ActiveMQObjectMessage;

public class HeadOfficeObjectMessageListener implements MessageListener {

    /**
     * Built on the first message and kept for this listener's lifetime, so later messages reuse
     * the same creator and id translator.
     */
    private PosPersistentObjectCreator creator;

    @Override
    public void onMessage(Message jmsMessage) {
        if (creator == null) {
            creator = new PosPersistentObjectCreator(new LocalIdTranslator());
        }
        // The cast sits outside the try block, so a message that is not an ActiveMQObjectMessage
        // throws ClassCastException out of onMessage rather than being logged below.
        ActiveMQObjectMessage message = (ActiveMQObjectMessage) jmsMessage;
        try {
            SynchronisationSnapshot snapshot = (SynchronisationSnapshot) message.getObject();
            PersistentObject obj = creator.createFromSnapShotContent(snapshot);
            PersistentObjectSnapshot snappy = obj.getSnapshot();
            // Objects not yet stored locally are saved through a sync snapshot
            if (PersistenceManager.getByID(obj.getID(), obj.getClass()) == null) {
                snappy = new SyncPersistentObjectSnapshot<>(snappy);
            }
            // The ID returned by the save, not obj.getID(), is what postHandle uses to reload the
            // stored object.
            long id = PersistenceSyncReceiver.getInstance().saveOrUpdate(snappy);
            postHandle(id, snappy);
        } catch (JMSException ex) {
            // A JMS read failure is logged at info level and the message is dropped; failures
            // while creating or saving the object go to the warn branch below.
            MelveFen.LOG.info("Cannot read in headOfficeUser message, will not activate.", ex);
        } catch (Exception ex) {
            MelveFen.LOG.warn("Cannot create or save object from snapshot", ex);
        }
    }
    
    private void postHandle(long id, PersistentObjectSnapshot snappy) {
        // The test uses the snapshot's declared type, so only types implementing TriggerActivated
        // are reloaded at all.
        if (TriggerActivated.class.isAssignableFrom(snappy.getObjectType())) {
            PersistentObject po = PersistenceManager.getByID(id, snappy.getObjectType());
            
            // Only an object with no triggers gets the default, so repeated updates of the same
            // object do not add it a second time.
            if (po != null && ((TriggerActivated) po).getTriggers().isEmpty()) {
                DefaultTrigger trigger = AbstractTrigger.getDefaultTriggerIfExists();
                
                if (trigger != null) {
                    ((TriggerActivated) po).addTrigger(trigger);
                    
                    // SaveableChild is checked first, so an object implementing both is saved with
                    // saveChild; an object that is neither keeps the new trigger in memory only.
                    if (po instanceof SaveableChild) {
                        ((SaveableChild) po).saveChild();
                    }
                    else if (po instanceof Saveable) {
                        ((Saveable) po).save();
                    }                
                }                
            }
        }
    }
}
