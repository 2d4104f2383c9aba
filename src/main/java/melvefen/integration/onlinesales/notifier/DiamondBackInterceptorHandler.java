/*
 * Watches Account changes and posts each changed account as JSON to the DiamondBack sales
 * endpoint. accountChanged drops user-locked updates and snapshots identical to the last one seen
 * for that account, then queues an OnlineUpdate on the inherited gateway. The base class merges
 * queued updates into updateMap, and a timer later calls doSend while holding the map lock. doSend
 * drains updateMap, sends each account through sendSale and puts failed ones back with a higher
 * attempt count until RETRY is reached. idModCountMap is shared by accountChanged and doSend, and
 * doSend empties it once it holds more than 1000 entries.
 */
package melvefen.integration.onlinesales.notifier;

import au.com.diamondback.xmlintegration.sales.DiamondSale;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.synchronisation.PersistenceOperation;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.sun.jersey.api.client.ClientResponse;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.database.integration.cloudback.CloudBackConfig;
import melvefen.database.integration.cloudback.CloudServerType;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountState;
import melvefen.integration.salesexport.DiamondSaleTranslator;

import org.apache.logging.log4j.Level;

/**
 * Class to watch for online changes and to sync them to DiamondBack 
 */
public class DiamondBackInterceptorHandler extends OnlineInterceptorHandler {

	private static final String SNAKEY_WEB_PATH = "sales/v1/general/";
	private static final String SALES = "/update";
	private DiamondSaleTranslator translator;
	private static final String ALL = "all";
	private String rbId;
	/**
	 * True sends every account; false sends only accounts whose translated sale has a booking id.
	 * It is read from the "send_accounts" property and stays true when there is no config.
	 */
	private boolean allAccounts = true;
	
	/**
	 * Last seen mod state of an Account, used to drop duplicate snapshots
	 */
	private class DBSalesMod {
		private long modCount; 
		private Date modDate; 
		private AccountState state;
		private Price total;
		/**
		 * Other fields are compared only when the mod counts are equal, so a stored count of 4
		 * against an incoming 5 returns false at once and the snapshot is queued.
		 */
		public boolean matches(long count, Date date, AccountState accountState, Price price) {
			if(modCount == count)
				return modDate.equals(date) && state == accountState && total == price;
			else
				return false;
		}
		public void set(long count, Date date, AccountState accountState, Price price) {
			modCount = count;
			modDate = date;
			state = accountState;
			total = price;
		}
	}

	/**
	 * Keyed by account ID, it holds the last state queued for each account. After doSend clears
	 * it, the next snapshot of any account is queued again even if unchanged.
	 */
	private Map<Long, DBSalesMod> idModCountMap = new HashMap<>();
	/**
	 * A failed update is put back into updateMap while its attempt count is below this, so a send
	 * that keeps failing stops once attempt reaches 10.
	 */
	private static final int RETRY = 10;

	public DiamondBackInterceptorHandler() {
		super(CloudBackConfig.getCloudBackConfig(CloudServerType.DiamondBack));
		translator = new DiamondSaleTranslator();
		
		// Read once at construction and placed in the endpoint path by sendSale.
		rbId = String.valueOf(SystemCurrentInfo.getInstance().getRedbackId());
		if(cloudConfig != null) {
			allAccounts = ALL.equals(cloudConfig.getCloudPropertyValue("send_accounts"));
		}
	}
	
	@Override boolean isEnabled() {
		return super.isEnabled();
	}
	
	
	public void accountChanged(final PersistentObjectSnapshot snapshot, final PersistenceOperation operation) {
		if(isEnabled()) {
			// An UPDATE carrying a USER value is skipped before the dedup record is read or
			// changed.
			if (PersistenceOperation.UPDATE.equals(operation) && snapshot.get(Account.Properties.USER) != null) {
				MelveFen.LOG.log(Level.INFO, "DB Ignoring - user locked " + snapshot.getID());
				return;
			}
			Long id = snapshot.getID();
			if(id != null) {
				Long mod = (Long)snapshot.get(PersistentObject.Properties.MOD_COUNT);
				// A missing mod count becomes 0 and a missing mod date becomes the epoch, so
				// matches() always gets a non-null date to compare.
				long modCount = mod == null ? 0 : mod.longValue();
				AccountState state = (AccountState)snapshot.get(Account.Properties.ACCOUNT_STATE);
				Date modDate = snapshot.get(Account.Properties.MOD_DATE_TIME) == null ? new Date(0) : (Date)snapshot.get(Account.Properties.MOD_DATE_TIME);
				Price total = (Price)snapshot.get(Account.Properties.SAVED_TOTAL);
				DBSalesMod existingSales = idModCountMap.get(id);
				if(existingSales != null) {
					if(existingSales.matches(modCount, modDate, state, total)) {
						MelveFen.LOG.log(Level.INFO, "DB Dropping " + snapshot.getID() + " " + snapshot.get(Account.Properties.SAVED_TOTAL));
						return;
					}
				} else {
					// The first snapshot for an account creates its record; it is filled below
					// before queueing, so the next identical snapshot is dropped.
					existingSales = new DBSalesMod();
					idModCountMap.put(id, existingSales);
				}
				existingSales.set(modCount, modDate, state, total);
				OnlineUpdate update = new OnlineUpdate();
				update.id = id;
				update.clazz = Account.class;
				if(updateGateway.putIntoQueue(update))
					MelveFen.LOG.info("DB Adding " + update.id + " " + snapshot.get(Account.Properties.SAVED_TOTAL) + " queue size " + updateGateway.getIncomingQueue().size());
				else
					MelveFen.LOG.log(Level.WARN, "DiamondBack Snapshot NOT added " + update.id);
			}
		}
	}
	
	@Override protected boolean doSend() {
		MelveFen.LOG.log(Level.INFO, "Sending updates: " + updateMap.size());
		// Copying and then clearing means retries put back during this loop are not sent again in
		// the same pass. The return value is true only when nothing was put back.
		List<OnlineUpdate> toSend = new ArrayList<>(updateMap.values());
		updateMap.clear();
		for(OnlineUpdate update : toSend) {
			boolean result = false;
			try {
				result =  sendSale(update);
			} catch (Exception ex) {
				MelveFen.LOG.log(Level.WARN, "Problem while sending diamondback update:", ex);
			}
			if(!result) {
				if(update.attempt < RETRY) {
					MelveFen.LOG.warn("Couldn't send data, not marked as sent, retrying");
					update.attempt++;
					updateMap.put(update, update);
				} else {
					MelveFen.LOG.warn("Couldn't send data after " + RETRY + " attempts, not marked as sent, giving up");
				}
			}
		}
		
		
		if(idModCountMap.size() > 1000)
			idModCountMap.clear();
		MelveFen.LOG.log(Level.INFO, "DB Update sent, size is now: " + updateMap.size());

		
		//return sent success
		return updateMap.isEmpty();
	}

	/**
	 * A true result means "nothing more to do": a null id, a deleted account and an account
	 * filtered out for lacking a booking id all count as sent.
	 */
	private boolean sendSale(OnlineUpdate update) {
		if (update.id == null) {
			return true;
		}
		
		Account account = PersistenceManager.getByID(update.id, Account.class);
		if (account == null) {
			return true;
		}
		DiamondSale sale = translator.translateAccount(account);	
		
		if(!allAccounts && StringUtils.isEmpty(sale.getBookingId())) {
			return true;
		}
		
		String url = StringUtils.ensureEndsWith(cloudConfig.getWebConfig().getUrl(), "/");
		url = url + SNAKEY_WEB_PATH  + rbId + SALES;
		String entity = null;
		ObjectMapper mapper = new ObjectMapper();
		// Keeps single-element lists as JSON arrays rather than bare values.
		mapper.configure(SerializationFeature.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED, false);
		try {
			StringWriter writer = new StringWriter();
			mapper.writeValue(writer, sale);
			writer.flush();
			entity = writer.toString();
		} catch (Exception ex) {
			MelveFen.LOG.log(Level.ERROR, "Couldn't export diamondback sale:", ex);
		}
		MelveFen.LOG.info("Sending diamondback account " + update.id);
		boolean skipIt = false;
		if(skipIt) {
			MelveFen.LOG.info("Skipping DiamondBack Send");
			return true;
		}
		ClientResponse response = postResource(url, entity);
		// Integer division maps every status from 200 to 299 to 2, so 204 counts as success.
		if (response.getStatus() / 100 == 2) {
			MelveFen.LOG.info("Sent " + update.id);
			return true;
		}
		else {
			MelveFen.LOG.warn("Problem uploading Accounts to DiamondBack:" + response.getStatus() + " " + 
					response.getEntity(String.class));
			// Among failures only 404 returns true, so it is not retried. Any other status, such
			// as 500, returns false and goes back to doSend for a retry.
			boolean tryAgain = response.getStatus() == 404;
			return tryAgain;
		}
	}
	
}
