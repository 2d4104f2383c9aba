/*
 * Queues saved accounts that carry a source and posts their statuses to the Oorby update endpoint
 * as one batch when the base class calls doSend. accountChanged feeds updateGateway, while doSend
 * reads the pending entries in updateMap and keeps only accounts whose source equals the first
 * source it finds. It then builds an OnlineOrderResult with one status entry per account, posts
 * it, and decides by the HTTP status whether the batch leaves updateMap.
 */
package melvefen.integration.onlinesales.notifier;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.util.StringUtils;

import com.sun.jersey.api.client.ClientResponse;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.integration.cloudback.CloudBackConfig;
import melvefen.database.integration.cloudback.CloudServerType;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.database.sales.Account;
import melvefen.integration.jaxb.online.order.OnlineOrderResult;
import melvefen.integration.jaxb.online.status.OnlineOrderStatusEntry;
import melvefen.integration.jaxb.online.status.OnlineOrderStatusList;
import melvefen.jaxb.exporter.XMLHelper;
import melvefen.webresource.online.AccountStatusHelper;
import melvefen.webresource.online.OnlineOrderResultCode;

public class OorbyInterceptorHandler extends OnlineInterceptorHandler
{
	private static final String OORBY_WEB_PATH = "melvefen/v1/update/";
	private static final String STATUS_PATH = "/status";

	private AccountStatusHelper helper = new AccountStatusHelper();

	OorbyInterceptorHandler()
	{
		super(CloudBackConfig.getCloudBackConfig(CloudServerType.Oorby));
	}

	public void accountChanged(PersistentObjectSnapshot snapshot)
	{
		if (isEnabled())
		{
			Long id = (Long)snapshot.getID();
			if (id != null)	// ensure is saved (not just instantiated)
			{
				// Accounts with an empty or null source are never queued.
				if (!StringUtils.isEmpty((String)snapshot.get(Account.Properties.SOURCE)))
				{
					OnlineUpdate update = new OnlineUpdate();
					update.id = id;
					update.clazz = Account.class;
					updateGateway.putIntoQueue(update);
				}
			}
		}
	}

	@Override
	protected boolean doSend() throws Exception
	{
		// A batch carries one source: the first loaded account's source wins, and accounts with
		// other sources stay in updateMap for a later call. For example, A(web), B(app) and C(web)
		// in that order sends A and C and leaves B.
		String source = null;
		List<OnlineUpdate> updates = new ArrayList<OnlineUpdate>();
		for (OnlineUpdate update : updateMap.values())
		{
			if (Account.class.equals(update.clazz))	// Account
			{
				Account account = (Account)PersistenceManager.getByID(update.id, Account.class);
				if (account != null)
				{
					if (source == null)
						source = account.getSource();
					if (source != null && source.equals(account.getSource()))
					{
						updates.add(update);
						update.account = account;
					}
				}
			}
		}
		// With nothing to send, the whole map is cleared, which also discards entries whose
		// account could not be loaded; when something is sent, such entries stay in the map.
		if (updates.isEmpty())
		{
			updateMap.clear();
			return true;
		}

		OnlineOrderResult toSend = new OnlineOrderResult();
		toSend.setResultCode(BigInteger.valueOf(OnlineOrderResultCode.SUCCESS.getCode()));
		toSend.setResultDesc(OnlineOrderResultCode.SUCCESS.name());
		OnlineOrderStatusList statusList = new OnlineOrderStatusList();
		statusList.setOrderSource(source);
		toSend.setStatusList(statusList);
		for (OnlineUpdate nextUpdate : updates)
		{
			OnlineOrderStatusEntry entry = helper.getStatus(nextUpdate.id, source);	// create it
			// The creation time is set on the entry before doStatus fills in the account's status.
			entry.setCreationDatetime(XMLHelper.getDateType(nextUpdate.account.getCreationDateTime()));
			helper.doStatus(nextUpdate.account, entry);
			statusList.getOnlineOrderStatus().add(entry);
		}

		String url = StringUtils.ensureEndsWith(cloudConfig.getWebConfig().getUrl(), "/");
		// For a base URL "X", the result is "X/melvefen/v1/update/{redbackId}/status".
		url = url + OORBY_WEB_PATH + SystemCurrentInfo.getInstance().getRedbackId() + STATUS_PATH;
		MelveFen.LOG.info("Sending account status to " + url);
		ClientResponse response = postResource(url, toSend);
		// Any status from 200 to 299 counts as success, and only the sent entries are removed.
		if (response.getStatus()/100 == 2)	// success
		{
			for (OnlineUpdate update : updates)
				updateMap.remove(update);
			return true;
		}
		else
		{
			MelveFen.LOG.warn("Problem uploading Accounts to Oorby:" + response.getStatus() + " " + response.getEntity(String.class));
			// After a two-second pause, a 4xx status keeps the batch in updateMap and returns
			// true, while any other failing status drops the batch and returns false.
			boolean tryAgain = response.getStatus()/100 == 4;	// retry on 4xx
			Thread.sleep(2000);	// 2 sec
			if (!tryAgain)
				for (OnlineUpdate update : updates)
					updateMap.remove(update);
			return tryAgain;
		}
	}
}
