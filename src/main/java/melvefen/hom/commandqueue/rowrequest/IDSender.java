/*
 * Reports the ids of a resynchronised object group to the head-office verification web service.
 * getStringToSend groups the ids by runtime class into one text value, and sendOffIds posts it
 * from a new thread together with the store's credentials and the root object's class and id.
 */
package melvefen.hom.commandqueue.rowrequest;

import au.com.melvefen.persistence.PersistentObject;

import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.jersey.api.client.WebResource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.database.misc.HOConfig;
import melvefen.database.misc.StoreGroup;
import melvefen.integration.webservice.RestHelper;

class IDSender<T extends PersistentObject> {

    /**
     * Relative path that is appended directly to the configured server location.
     */
    public static final String ID_VERIFICATION = "synchronize/verification/verifyIDs";
    private T rootObject;
    private List<PersistentObject> objects;

    IDSender(T theRoot, List<PersistentObject> allObjects) {
        this.rootObject = theRoot;
        this.objects = allObjects;
    }

    //Break this into a thread so that it can do it without blocking anything.
    void sendOffIds() {
        Runnable worker = new Runnable() {

            @Override
            public void run() {
                // Both steps run on the worker thread, so the caller returns before the string is
                // built or posted.
                String toSend = getStringToSend();
                sendList(toSend);
            }
        };

        new Thread(worker).start();
    }

    /**
     * Builds one entry per runtime class, in the order each class is first seen. For example,
     * objects [Shift 5, Account 7, Shift 9] give "…Shift=5 9 ;\n…Account=7 ;\n", using canonical
     * class names.
     */
    String getStringToSend() {
        Map<Class, List<Long>> clazzMap = new LinkedHashMap<Class, List<Long>>();
        for (PersistentObject obj : objects) {
            Class clazz = obj.getClass();

            if (!clazzMap.containsKey(obj.getClass())) {
                clazzMap.put(clazz, new ArrayList<Long>());
            }
            clazzMap.get(clazz).add(obj.getID());
        }

        StringBuilder SB = new StringBuilder();
        for (Class clazz : clazzMap.keySet()) {
            insertIds(SB, clazz, clazzMap.get(clazz));
        }

        return SB.toString();
    }

    private void insertIds(StringBuilder SB, Class clazz, List<Long> ids) {
        // Each id is followed by a space, including the last one, before the closing ";\n".
        SB.append(clazz.getCanonicalName()).append("=");

        for (Long nextId : ids) {
            SB.append(nextId.longValue()).append(" ");
        }
        
        SB.append(";\n");
    }

    private void sendList(String idValues) {
        RestHelper helper = new RestHelper();
        // No separator is added, so the server location has to end where this path can follow.
        WebResource resource = helper.getResource(HOConfig.getInstance().getServerLocation() + ID_VERIFICATION);
        // Basic auth uses the store name as the user and the store id as the password.
        resource = helper.addBasicAuth(resource, StoreGroup.getInstance().getStoreName(), StoreGroup.getInstance().getStoreId().toString());
        resource = helper.addParameter(resource, "storeId", StoreGroup.getInstance().getStoreId().toString());
        resource = helper.addParameter(resource, "rootGroupClazz", String.valueOf(rootObject.getClass().getCanonicalName()));
        resource = helper.addParameter(resource, "rootGroupId", String.valueOf(rootObject.getID()));
        resource = helper.addParameter(resource, "allIDs", idValues);
        
        MelveFen.LOG.info("Sending back IDs for root object:" + rootObject.getID());
        
        try {
            // Only UniformInterfaceException is caught; any other runtime failure ends the worker
            // thread.
            resource.post();
        } catch (UniformInterfaceException ex) {
            MelveFen.LOG.warn("Could not contact webservice for tradingday verification:", ex);
        }
    }

}
