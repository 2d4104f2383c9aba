/*
 * Sends unsynced SalesUnknown records to the HumpBack posmapping endpoint, one provider at a time,
 * and marks the accepted ones as synced. performSync collects the distinct sources, then
 * syncForProvider builds an HMMapSet whose store id is the RedBack id. It resolves each record's
 * master id from the table of its type, sorts the maps into the set's lists by type and posts the
 * set as XML. Maps the server returns are dropped from the set, and the rest are marked synced by
 * type, provider and ext id. The allGood field carries the combined result across providers within
 * one performSync call.
 */
package melvefen.integration.humpy;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.StringUtils;
import au.com.melvefen.xmlintegration.humpback.mapping.HMMap;
import au.com.melvefen.xmlintegration.humpback.mapping.HMMapSet;

import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import melvefen.MelveFen;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.database.sales.unknown.SalesUnknown;
import melvefen.database.sales.unknown.SalesUnknownType;

class HumpBackMappingSyncTask implements HumpBackSyncTask {

    /**
     * Reset to true at the start of each performSync; it becomes false once any provider fails.
     */
    private boolean allGood = true;

    @Override
    public boolean needsSync() {
        // Counts records with a non-empty source, a POS id and synced false; a count of one or
        // more means a sync is needed.
        ObjectQuery query = Query.count(SalesUnknown.class).not().isStringEmpty(SalesUnknown.Properties.SOURCE).not().isNull(SalesUnknown.Properties.POS_ID).equals(SalesUnknown.Properties.SYNCED, false);
        Object[][] results = PersistenceManager.getPersistenceDelegate().executeQuery(query.toString(), new String[]{});
        int count = ((Number) results[0][0]).intValue();
        return count > 0;
    }

    @Override
    public boolean performSync() {
        allGood = true;
        List<String> providers = findUnsyncedProviders();
        for (String nextProvider : providers) {
            MelveFen.LOG.info("Synching for " + nextProvider);
            // Because && short-circuits, once one provider fails, syncForProvider is not called
            // for the remaining providers in this run.
            allGood = allGood && syncForProvider(nextProvider);
        }
        return allGood;
    }

    @Override
    public String getResult() {
        // Always null; this task reports only through performSync's return value and the log.
        return null;
    }

    private List<String> findUnsyncedProviders() {
        // Grouping by source gives one row per distinct source, and each row's value is turned
        // into text with String.valueOf.
        ObjectQuery query = Query.select(SalesUnknown.Properties.SOURCE).not().isNull(SalesUnknown.Properties.POS_ID).equals(SalesUnknown.Properties.SYNCED, false).groupBy(SalesUnknown.Properties.SOURCE);
        Object[][] result = PersistenceManager.getPersistenceDelegate().executeQuery(query.toString(), new Object[]{});
        List<String> providers = new ArrayList<>();
        for (int i = 0; i < result.length; i++) {
            providers.add(String.valueOf(result[i][0]));
        }
        return providers;
    }

    /**
     * Keeps in the list only records whose master id can be found, saving each record whose id was
     * resolved. The list is changed in place, so the caller's toSync shrinks: of three records
     * where one has no row in its type's table, two remain.
     */
    private void fillMasterIdFromThing(List<SalesUnknown> salesUnknownList) {
        List<SalesUnknown> withoutMasterIdList = new ArrayList<>();
        for (SalesUnknown unknown : salesUnknownList) {
            Long masterId = getMasterIdIfPresent(unknown);
            if (masterId != null) {
                unknown.setMasterId(masterId);
                PersistenceManager.save(unknown);
            } else {
                withoutMasterIdList.add(unknown);
            }
        }
        // Removal waits until after the loop, because removing inside the for-each would throw
        // ConcurrentModificationException.
        salesUnknownList.removeAll(withoutMasterIdList);
    }

    private Long getMasterIdIfPresent(SalesUnknown unknown) {
        // An id that is already set is returned without a query.
        if (unknown.getMasterId() != null) {
            return unknown.getMasterId();
        }
        StringBuilder sb = new StringBuilder();
        // The table name comes from the record's type, and the record's POS id is bound as the
        // only parameter.
        sb.append("select masterId from ").append(unknown.getType().getTableName()).append(" where ID = ?");

        Object[][] masterIdArr = PersistenceManager.getPersistenceDelegate().executeQuery(sb.toString(), new Object[]{unknown.getPosId()});
        // No matching row gives null, and the caller then drops the record.
        if (masterIdArr == null || masterIdArr.length == 0) {
            return null;
        }
        return (Long) masterIdArr[0][0];

    }

    private boolean syncForProvider(String provider) {
        HMMapSet mapSet = new HMMapSet();
        mapSet.setProvider(provider);
        mapSet.setStoreId(getStoreId());
        // getStoreId gives null for a RedBack id of 0; then nothing is sent and this provider
        // counts as failed.
        if (mapSet.getStoreId() == null) {
            MelveFen.LOG.warn("Cannot find the StoreId, will not attempt to sync");
            return false;
        }

        // Grouping by ext id and type aims at one record per pair. markAsSynced later updates
        // every row matching type, source and ext id, duplicates included.
        ObjectQuery query = Query.select(SalesUnknown.class).not().isNull(SalesUnknown.Properties.POS_ID).not().isStringEmpty(SalesUnknown.Properties.POS_ID).equals(SalesUnknown.Properties.SYNCED, false).equals(SalesUnknown.Properties.SOURCE, provider).groupBy(SalesUnknown.Properties.EXT_ID).groupBy(SalesUnknown.Properties.TYPE);
        List<SalesUnknown> toSync = PersistenceManager.getObjectList(SalesUnknown.class, query.toString());
        // No records for this provider counts as success.
        if (toSync.isEmpty()) {
            MelveFen.LOG.info("No sales unknowns to be synchronised for :" + provider);
            return true;
        }

        // drop the unknowns whose master id cannot be resolved
        fillMasterIdFromThing(toSync);
        if (toSync.isEmpty()) {
            MelveFen.LOG.info("No sales unknowns to be synchronised since there are no items with masterIds to be synced :" + provider);
            return true;
        }

        // Each map goes into the list for its type. A type outside these five is added to no list,
        // so it is never sent or marked synced.
        for (SalesUnknown nextUnknown : toSync) {
            HMMap map = createMap(nextUnknown);

            if (SalesUnknownType.Add.equals(nextUnknown.getType())) {
                mapSet.getPlusses().add(map);
            } else if (SalesUnknownType.Combo.equals(nextUnknown.getType())) {
                mapSet.getCombos().add(map);
            } else if (SalesUnknownType.Option.equals(nextUnknown.getType())) {
                mapSet.getOptions().add(map);
            } else if (SalesUnknownType.Remove.equals(nextUnknown.getType())) {
                mapSet.getMinuses().add(map);
            } else if (SalesUnknownType.ItemUnit.equals(nextUnknown.getType())) {
                mapSet.getUnits().add(map);
            }
        }
        return sendMapSet(mapSet);
    }

    private Long getStoreId() {
        long value = SystemCurrentInfo.getInstance().getRedbackId();
        // Zero means no RedBack id is set, and it is returned as null.
        return value != 0l ? value : null;
    }

    private HMMap createMap(SalesUnknown nextUnknown) {
        HMMap map = new HMMap();
        if (!StringUtils.isEmpty(nextUnknown.getExtId())) {
            // A leading minus sign is stripped, so an ext id of -42 is sent as 42; an empty ext id
            // leaves the map's ext id unset.
            map.setExtId(nextUnknown.getExtId().startsWith("-") ? nextUnknown.getExtId().substring(1) : nextUnknown.getExtId());
        }

        // The POS id sent is the resolved master id, not the record's own POS id.
        map.setPosId(nextUnknown.getMasterId());
        return map;
    }

    private boolean isResponseSuccessful(ClientResponse response) {
        // Any 2xx status counts as success; a null response counts as failure.
        if (response == null || response.getStatus() / 100 != 2) {
            return false;
        }
        return true;
    }

    private boolean sendMapSet(HMMapSet set) {

        WebResource resource = HumpBackIntegration.getHumpySyncWebResource("posmapping");
        
        // Posts the whole set as XML and reads an HMMapSet back on success.
        ClientResponse response = resource.type(MediaType.APPLICATION_XML).accept(MediaType.APPLICATION_XML).post(ClientResponse.class, set);

        if (response != null && isResponseSuccessful(response)) {
            // The returned set lists the maps the server could not use. Removing them from the
            // sent set keeps their records unsynced, so they are sent again on a later run.
            HMMapSet responseSet = response.getEntity(HMMapSet.class);
            for (HMMap badCombo : responseSet.getCombos()) {
                removeFrom(SalesUnknownType.Combo, set.getCombos(), badCombo);
            }

            for (HMMap badUnit : responseSet.getUnits()) {
                removeFrom(SalesUnknownType.ItemUnit, set.getUnits(), badUnit);
            }

            for (HMMap badAdd : responseSet.getPlusses()) {
                removeFrom(SalesUnknownType.Add, set.getPlusses(), badAdd);
            }

            for (HMMap badRemove : responseSet.getMinuses()) {
                removeFrom(SalesUnknownType.Remove, set.getMinuses(), badRemove);
            }

            for (HMMap badOption : responseSet.getOptions()) {
                removeFrom(SalesUnknownType.Option, set.getOptions(), badOption);
            }
            // Only the maps left after the removals are marked synced.
            markAllAsSynced(set);
            return true;
        }
        // Only a 400 response has its body logged; any other failure just returns false.
        if (response != null && response.getStatus() == Response.Status.BAD_REQUEST.getStatusCode()) {
            MelveFen.LOG.error("Did not get a response from HumpBack Webservice on:" + response.getEntity(String.class));
        }
        return false;
    }

    private void removeFrom(SalesUnknownType type, List<HMMap> things, HMMap badThing) {
        HMMap toRemove = null;
        for (HMMap map : things) {
            // Matches by ext id within the list of one type and removes only the first match; a
            // returned map with no match changes nothing.
            if (map.getExtId().equals(badThing.getExtId())) {
                toRemove = map;
                break;
            }
        }
        if (toRemove != null) {
            things.remove(toRemove);
            MelveFen.LOG.info("Cannot sync resolved unknown :" + type + " pos_id=" + badThing.getPosId() + " ext_id=" + badThing.getExtId());
        }
    }

    /**
     * The provider set on the map set in syncForProvider is used for every update.
     */
    private void markAllAsSynced(HMMapSet set) {
        String provider = set.getProvider();
        for (HMMap map : set.getCombos()) {
            markAsSynced(SalesUnknownType.Combo, provider, map);
        }

        for (HMMap map : set.getUnits()) {
            markAsSynced(SalesUnknownType.ItemUnit, provider, map);
        }

        for (HMMap map : set.getOptions()) {
            markAsSynced(SalesUnknownType.Option, provider, map);
        }

        for (HMMap map : set.getPlusses()) {
            markAsSynced(SalesUnknownType.Add, provider, map);
        }

        for (HMMap map : set.getMinuses()) {
            markAsSynced(SalesUnknownType.Remove, provider, map);
        }
    }

    private void markAsSynced(SalesUnknownType type, String provider, HMMap map) {
        // Updates every row with this type name, source and ext id, not only the record that was
        // sent.
        String query = "UPDATE sales_unknown SET synced = true WHERE type = ? AND source = ? AND ext_id = ?";
        PersistenceManager.getPersistenceDelegate().executeUpdate(query, new Object[]{type.name(), provider, map.getExtId()});
    }
}
