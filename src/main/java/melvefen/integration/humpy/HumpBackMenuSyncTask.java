/*
 * Uploads inventory objects that have no master id to the HumpBack sync/masterId endpoint and
 * saves the objects the server returns. performSync works through inventoryClasses in list order
 * and loads each class's objects with a null masterId, keeping only active ones when the class has
 * a systemState property. Each object is serialized to XML with short references and posted on its
 * own. A 2xx reply is parsed by PosMasterIdIO into persistent objects, which are saved. SB gathers
 * error text over one performSync run and is logged when the run ends.
 */
package melvefen.integration.humpy;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.serialization.ShortReferenceStrategy;

import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.ws.rs.core.MediaType;

import melvefen.MelveFen;
import melvefen.database.inventory.InventoryAdd;
import melvefen.database.inventory.InventoryAddGroup;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemPortion;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryOption;
import melvefen.database.inventory.InventoryOptionGroup;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.inventory.InventoryRemove;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.UnitPriceLevel;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.inventory.combos.InventoryComboGroup;
import melvefen.database.inventory.combos.InventoryComboGroupItemUnitLink;
import melvefen.database.inventory.combos.InventoryComboGroupSectionLink;
import melvefen.database.io.PersistentObjectIO;
import melvefen.database.io.PosMasterIdIO;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.enums.OnlineIntegrationIDStrategy;

public class HumpBackMenuSyncTask implements HumpBackSyncTask {

    /**
     * The list order sets the order in which performSync uploads the classes.
     */
    public static final List<? extends Class> inventoryClasses = Collections.unmodifiableList(Arrays.asList(InventoryCategory.class, InventoryItemPortion.class, InventoryItemSize.class, PriceLevel.class, InventoryOptionGroup.class, InventoryOption.class, InventoryAddGroup.class, InventoryAdd.class, InventoryProfile.class, InventoryGroup.class, InventoryItem.class, InventoryItemUnit.class, InventoryRemove.class, UnitPriceLevel.class, InventoryCombo.class, InventoryComboGroup.class, InventoryComboGroupItemUnitLink.class, InventoryComboGroupSectionLink.class));
    private static final String END_POINT = "sync/masterId";
    /**
     * Never reassigned, so getResult always returns No result.
     */
    private String result = "No result";
    /**
     * Created anew at the start of each performSync, before any send; sendToHumpy and
     * processResponse append to it.
     */
    private StringBuilder SB;

    @Override
    public boolean needsSync() {
        // Both a RedBack id above zero and the MASTER_ID strategy are required; otherwise nothing
        // is uploaded.
        if (SystemCurrentInfo.getInstance().getRedbackId() <= 0) {
            MelveFen.LOG.warn("Cannot sync with Humpback! No RedBack ID is set! RedBackId: " + SystemCurrentInfo.getInstance().getRedbackId());
            return false;
        }
        if (!OnlineIntegrationIDStrategy.MASTER_ID.equals(SystemProperty.getInstance().getOnlineIntegrationIdStrategy())) {
            MelveFen.LOG.warn("Cannot sync with Humpback! Online Integration ID Strategy is NOT set as MASTER_ID!");
            return false;
        }
        return true;
    }

    @Override
    public boolean performSync() {
        SB = new StringBuilder();
        for (Class nextClass : inventoryClasses) {
            doSyncForClass(nextClass);
        }
        MelveFen.LOG.info("Result of Sync:\r\n" + SB.toString());
        // Returns true even when sends fail; failures show only in the log and in SB.
        return true;
    }
    
    private void doSyncForClass(Class nextClass) {
        ObjectQuery query = Query.select(nextClass).whereFunction("masterId IS NULL");
        // The active filter is added only for classes that have a systemState property; other
        // classes are queried without it.
        if (PropertiedObject.PropsHelper.getProperties(nextClass).hasProperty("systemState")) {
            query.active(nextClass);
        }
        List<PersistentObjectI> objs = PersistenceManager.getObjectList(nextClass, query.toString());
        MelveFen.LOG.info("Doing humpback sync for " + objs.size() + " " + nextClass.getSimpleName());

        long tally = 0;
        for (PersistentObjectI obj : objs) {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            // A new serializer is made for each object, so reference state is never shared between
            // objects.
            PersistentObjectIO io = new PersistentObjectIO(false);
            io.setReferenceStrategy(new ShortReferenceStrategy(io));
            String output = null;
            try {
                io.writeOut(obj, bout);
                bout.flush();
                bout.close();
                // Bytes become text with the platform default charset. tally sums the character
                // counts for the average logged after the loop.
                output = new String(bout.toByteArray());
                tally += output.length();
            } catch (Exception ex) {
                MelveFen.LOG.error("Cannot convert object " + obj, ex);
            }

            // A failed conversion leaves output null, and the object is skipped for this run.
            if (output != null && !output.isEmpty()) {
                sendToHumpy(output);
            }
        }
        if (objs.size() > 0) {
            // Integer division: 1000 characters over 3 objects logs 333.
            MelveFen.LOG.info("Average size:" + (tally / objs.size()));
        }
    }

    private void sendToHumpy(String xml) {
        // Each post builds the resource again, so the config and the RedBack id are read anew.
        WebResource resource = HumpBackIntegration.getHumpySyncWebResource(END_POINT);
        
        ClientResponse response = resource.accept(MediaType.APPLICATION_XML).type(MediaType.APPLICATION_XML).post(ClientResponse.class, xml);
        // A non-2xx response has its body read, logged and appended to SB; a null response adds a
        // fixed message instead.
        if (response != null && response.getStatus() / 100 == 2) {
            String entity = response.getEntity(String.class);
            processResponse(entity);
        } else if (response == null) {
            MelveFen.LOG.warn("Error while synching with Humpback " + xml + "\r\nNo Response");
            SB.append("Error, no response");
        } else {
            String entity = response.getEntity(String.class);
            MelveFen.LOG.warn("Error while synching with Humpback " + xml + "\r\n" + entity);
            SB.append("Error ").append(entity);
        }
    }

    private void processResponse(String response) {
        MelveFen.LOG.info("Response:" + response);
        List<? extends PersistentObject> list = null;
        try {
            // If parsing fails, list stays null and nothing from this response is saved.
            list = (List) new PosMasterIdIO().readIn(new ByteArrayInputStream(response.getBytes()));
        } catch (Exception ex) {
            MelveFen.LOG.error("Fail to resolve humpy response", ex);
            SB.append("Fail to resolve humpback response.\r\n");
        }
        if (list != null) {
            for (PersistentObject obj : list) {
                // Objects that are neither Saveable nor SaveableChild are skipped.
                if (obj instanceof Saveable) {
                    ((Saveable) obj).save();
                } else if (obj instanceof SaveableChild) {
                    ((SaveableChild) obj).saveChild();
                }
            }
        }
    }

    @Override
    public String getResult() {
        return result;
    }
}
