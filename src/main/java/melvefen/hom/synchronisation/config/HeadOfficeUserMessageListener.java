/*
 * Turns head office user snapshots arriving over JMS into local users. onMessage reads the
 * snapshot and the comma-separated ACTIVE_STORES property. The user is found by head office ID or
 * newly created, and six whitelisted plain properties are copied over. The user is then given the
 * Administrator group and its head office ID, marked active only if this store is listed, and
 * saved.
 */
package melvefen.hom.synchronisation.config;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.synchronisation.SynchronisationSnapshot;
import au.com.melvefen.util.StringUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;

import melvefen.MelveFen;
import melvefen.database.misc.StoreGroup;
import melvefen.database.users.PermissionGroup;
import melvefen.database.users.User;

import org.apache.activemq.command.ActiveMQObjectMessage;

public class HeadOfficeUserMessageListener implements MessageListener {

    private final static String STORES = "ACTIVE_STORES";
    /**
     * Whitelist of user properties copied from the snapshot; all other properties keep their local
     * values.
     */
    private final Set<PropertiedObject.Property> include = new HashSet<PropertiedObject.Property>();

    public HeadOfficeUserMessageListener() {
        include.add(User.Properties.CARD_ID);
        include.add(User.Properties.FIRST_NAME);
        include.add(User.Properties.LAST_NAME);
        include.add(User.Properties.PASSWORD);
        include.add(User.Properties.PIN);
        include.add(User.Properties.SYSTEM_STATE);
    }

    @Override
    public void onMessage(Message msg) {
        // Only JMSException is caught below, so a message of another type fails this cast and
        // escapes onMessage.
        ActiveMQObjectMessage message = (ActiveMQObjectMessage) msg;
        try {
            SynchronisationSnapshot snapshot = (SynchronisationSnapshot) message.getObject();
            String stores = message.getStringProperty(STORES);
            processHeadOfficeUser(snapshot, stores);
        } catch (JMSException ex) {
            // The message is logged and dropped; no user is created or changed.
            MelveFen.LOG.info("Cannot read in headOfficeUser message, will not activate.", ex);
        }
    }

    private void processHeadOfficeUser(SynchronisationSnapshot snappy, String stores) {
        boolean isActive = false;
        List<String> strings = StringUtils.splitToList(stores, ",");
        // Entries are compared as whole strings with this store's ID text: for store 7, the list
        // "3,7,12" activates the user and "3,17" does not.
        isActive = strings.contains(StoreGroup.getInstance().getStoreId().toString());
        User user = createOrGetUser(snappy);
        MelveFen.LOG.info("Processing incoming HeadOffice User :" + user.getName());
        // Every processed user is put in the Administrator group, replacing any group it had
        // locally.
        PermissionGroup admin = PermissionGroup.getPermissionGroupForName("Administrator");
        user.setPermissionGroup(admin);
        user.setHoId((Long) snappy.get(User.Properties.ID.getName()));
        user.setActive(isActive);
        user.save();
    }

    private User createOrGetUser(SynchronisationSnapshot snappy) {
        Long id = (Long) snappy.get(User.Properties.ID.getName());
        // Local users are matched on their stored head office ID, so a first message for an ID
        // creates a new user and later ones update it.
        ObjectQuery query = Query.select(User.class).equals(User.Properties.HO_ID, id);
        User user = PersistenceManager.getObject(User.class, query.toString(), null);
        if (user == null) {
            user = new User();
        }
        populateUser(user, snappy);
        return user;
    }

    private void populateUser(User user, SynchronisationSnapshot snappy) {
        for (PropertiedObject.Property prop : User.Properties) {
            // Reference and list properties are skipped even if whitelisted. A property that fails
            // to set is logged and the remaining properties are still copied.
            if (!prop.isReference() && !prop.isList() && include.contains(prop)) {
                try {
                    PropertiedObject.PropsHelper.setPropertyValue(user, prop, snappy.get(prop.getName()));
                } catch (Exception ex) {
                    MelveFen.LOG.info("Cannot set HeadOffice User property " + prop.getLabel(), ex);
                }
            }
        }
    }
}
