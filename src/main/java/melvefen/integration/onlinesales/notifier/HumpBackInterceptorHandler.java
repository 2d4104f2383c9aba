/*
 * Tracks stock quantities per inventory unit and tells HumpBack when units go in or out of stock.
 * At construction, prime() fills stockCountMap from active units. stockCountChanged compares the
 * old and new quantity of a stock count and queues an OnlineUpdate with an availability flag when
 * the quantity crosses zero. The base class merges these into updateMap and a timer calls doSend.
 * doSend posts one HMAvailable batch of units that share a flag and removes only those on success,
 * so units with the other flag go in the next loop pass. The system's online integration ID
 * strategy decides whether a unit's master ID or its own ID is sent.
 */
package melvefen.integration.onlinesales.notifier;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.Pair;
import au.com.melvefen.util.StringUtils;
import au.com.melvefen.xmlintegration.humpback.available.HMAvailable;

import com.sun.jersey.api.client.ClientResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.database.integration.cloudback.CloudBackConfig;
import melvefen.database.integration.cloudback.CloudServerType;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.enums.OnlineIntegrationIDStrategy;
import melvefen.database.stock.StockCount;
import melvefen.jaxb.exporter.XMLHelper;

/**
 * This class receives persistobject snapshots and queues them up. Once a bunch of changes have been detected
 * it spawns a timer proc that sends them all upstream.
 *
 */
public class HumpBackInterceptorHandler extends OnlineInterceptorHandler {

	// the path to the humpback webservice
	private static final String HUMPY_WEB_PATH = "pos/online/v1/";
	/**
	 * Appended after the redback id to form the availability endpoint.
	 */
	private static final String AVAILABLE = "/available";

	HumpBackInterceptorHandler() {
		super(CloudBackConfig.getCloudBackConfig(CloudServerType.HumpBack));
		prime();
	}

	/**
	 * Units with no ID under the chosen strategy, or with no stock count, are left out. Entries
	 * are keyed by stock count ID, not unit ID.
	 */
	private void prime() {
		OnlineIntegrationIDStrategy strategy = SystemProperty.getInstance().getOnlineIntegrationIdStrategy();
		for(InventoryItemUnit unit : PersistenceManager.getObjectList(InventoryItemUnit.class, Query.select(InventoryItemUnit.class)
				.active(InventoryItemUnit.class).toString() )) {
			Long idToPut;
			if (OnlineIntegrationIDStrategy.MASTER_ID.equals(strategy)) {
				idToPut = unit.getMasterId();
			} else {
				idToPut = unit.getID();
			}
			if(idToPut!=null){
				StockCount count = PropertiedObject.PropsHelper.getPropertyValue(unit,InventoryItemUnit.Properties.STOCK_COUNT);
				if(count != null)
					stockCountMap.put(count.getID(), new Pair<>(count.getQuantity(), idToPut));
			}
		}
	}
	
	/**
	 * Map from stock count ID to the stock quantity and the unit ID.
	 */
	private final Map<Long, Pair<SalesQuantity, Long>> stockCountMap = new HashMap<>();

	/**
	 * When a stock count is changed we receive a persistent object snapshot. It is used here to track stock
	 * quantities.
	 * @param snapshot changed value.
	 */
	public void stockCountChanged(PersistentObjectSnapshot snapshot) {
		SalesQuantity oldQty = null;

		SalesQuantity newQty = (SalesQuantity)snapshot.get(StockCount.Properties.QUANTITY);

		// A stock count seen for the first time is looked up through its unit. It is dropped if
		// there is no unit or no usable ID, and oldQty stays null.
		if(!stockCountMap.containsKey(snapshot.getID())) {
			InventoryItemUnit unit = PersistenceManager.getObject(InventoryItemUnit.class, Query.select(InventoryItemUnit.class)
					.equals(InventoryItemUnit.Properties.STOCK_COUNT, snapshot.getID()).toString());
			if (unit == null) return;
			Long unitId;
			if (OnlineIntegrationIDStrategy.MASTER_ID == SystemProperty.getInstance().getOnlineIntegrationIdStrategy()) {
				unitId = unit.getMasterId();
			} else {
				unitId = unit.getID();
			}

			if (unitId == null) return;

			stockCountMap.put(snapshot.getID(), new Pair<>(newQty, unitId));
		} else {

			oldQty = stockCountMap.get(snapshot.getID()).key;
		}
		// The stored quantity is updated before the crossing test, so the next snapshot compares
		// against this one.
		stockCountMap.get(snapshot.getID()).key = newQty;

		Boolean makeAvailable = null;
		// Old 0 to new 3 gives true and old 2 to new 0 gives false. Old 2 to new 5 leaves null, so
		// nothing is queued. A null new quantity counts as available, and a first sighting (null
		// old) at or below zero counts as a drop to unavailable.
		if(oldQty != null && oldQty.lessThanOrEquals(SalesQuantity.ZERO) &&
				(newQty == null || newQty.greaterThan(SalesQuantity.ZERO))) {
			makeAvailable = true;
		} else if ((oldQty == null || oldQty.greaterThan(SalesQuantity.ZERO)) &&
				(newQty != null && newQty.lessThanOrEquals(SalesQuantity.ZERO))) {
			makeAvailable = false;
		}
		if(makeAvailable != null) {
			OnlineUpdate update = new OnlineUpdate();
			update.clazz = InventoryItemUnit.class;
			update.id = stockCountMap.get(snapshot.getID()).value;
			update.available = makeAvailable;
			updateGateway.putIntoQueue(update);
		}
	}

	@Override protected boolean doSend() {
		HMAvailable toSend = null;
		List<OnlineUpdate> updates = null;
		for(OnlineUpdate update : updateMap.values()) {
			if(InventoryItemUnit.class.equals(update.clazz)) {
				// The first unit update fixes the batch flag. Updates with the other flag stay in
				// updateMap for a later pass.
				if(toSend == null) {
					toSend = new HMAvailable();
					toSend.setAvailable(update.available);
					updates = new ArrayList<>();
				}
				if(toSend.isAvailable() == update.available) {
					updates.add(update);
					toSend.getUnitIds().add(update.id.toString());
				}
			}
		}

		// Returning true with no unit updates lets the base loop stop.
		if(toSend == null) return true;
		// An out-of-stock batch carries a window from now until the end of today.
		if(!toSend.isAvailable()) {
			toSend.setStarting(XMLHelper.getDateType(new Date()));
			toSend.setEnding(XMLHelper.getDateType(DateTimeUtils.getEndOfDay(new Date())));
		}

		String url = StringUtils.ensureEndsWith(cloudConfig.getWebConfig().getUrl(), "/");
		url = url + HUMPY_WEB_PATH  + SystemCurrentInfo.getInstance().getRedbackId() + AVAILABLE;
		MelveFen.LOG.info("Sending stock count to " + url);
		ClientResponse response = postResource(url, toSend);
		// Removing only the batched updates leaves the other flag's updates, so the base loop sees
		// a non-empty map and sends again.
		if (response.getStatus() / 100 == 2) {
			//remove changes as sent
			for(OnlineUpdate update : updates) {
	            updateMap.remove(update);
			}
			return true;
        }
        else {
            MelveFen.LOG.warn("Problem uploading stock counts to Oorby:" + response.getStatus() + " " +
                response.getEntity(String.class));
            // False makes the base class schedule a new attempt after 20 seconds.
            return false;
        }
        
	}

	/**
	 * Uses the unit's own ID whatever the ID strategy is.
	 */
	void setStockCount(StockCount theCount, InventoryItemUnit theUnit) {
		stockCountMap.put(theCount.getID(), new Pair<>(theCount.getQuantity(), theUnit.getID()));
	}


}
