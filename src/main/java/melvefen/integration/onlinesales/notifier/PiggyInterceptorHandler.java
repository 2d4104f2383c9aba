/*
 * Sends finance transactions to PiggyBack as non-room payments or refunds along two paths that
 * share sendPayment. transactionChanged queues saved transactions, and doSend sends the active
 * ones when the base class calls it. Separately, a single-thread scheduler runs
 * ResendFailedPaymentsTask at minute 59, second 59 of each hour to send that day's transactions
 * that still have no PiggyBack payment time. sendPayment skips any transaction that already has
 * that time and sets it on a 2xx reply, so once one path succeeds the other does not post it
 * again. Both paths do nothing unless isEnabled finds the EnablePostPayments property set to true.
 */
package melvefen.integration.onlinesales.notifier;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.piggy.PiggyRequestBuilder;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.JSONUtil;
import au.com.melvefen.xmlintegration.piggy.GuestSuggestion;
import au.com.melvefen.xmlintegration.piggy.PaymentInfo;
import au.com.melvefen.xmlintegration.piggy.PiggyRequest;
import au.com.melvefen.xmlintegration.piggy.PiggyResponse;

import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import melvefen.MelveFen;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.integration.cloudback.CloudBackConfig;
import melvefen.database.integration.cloudback.CloudBackProperty;
import melvefen.database.integration.cloudback.CloudServerType;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.database.misc.SystemProperty;
import melvefen.integration.piggy.PiggyResult;
import melvefen.integration.piggy.PiggyWebResourceHelper;

public class PiggyInterceptorHandler extends OnlineInterceptorHandler
{
	private static final String PAYMENT_PATH = "integrator/v1/sendNonRoomPayment";
	private static final String REFUND_PATH = "integrator/v1/refundNonRoomPayment";

	private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

	/**
	 * Time of the next scheduled resend; the resend query also uses it to pick the day to search.
	 * The accessors are synchronized because the scheduler thread writes it, and they hand out
	 * copies so no caller shares the stored Date.
	 */
	private Date nextResentDT;
	public synchronized Date getNextResentDT()
	{
		return nextResentDT != null ? new Date(nextResentDT.getTime()) : null;
	}
	public synchronized void setNextResentDT(Date nextResentDT)
	{
		this.nextResentDT = nextResentDT != null ? new Date(nextResentDT.getTime()) : null;
	}

	PiggyInterceptorHandler()
	{
		super(CloudBackConfig.getCloudBackConfig(CloudServerType.PiggyBack));
		setNextResentDT(getNextResendTime());
		// The first delay runs to the next xx:59:59 slot; created at 10:15:00, the task first runs
		// after 44 minutes 59 seconds.
		long initResendTime = getNextResentDT().getTime() - System.currentTimeMillis();
		scheduler.schedule(new ResendFailedPaymentsTask(), initResendTime, TimeUnit.MILLISECONDS);
	}

	private static Date getNextResendTime()
	{
		Calendar now = Calendar.getInstance();
		Calendar nextExecution = (Calendar)now.clone();

		// set nextExecution to the 59th minutes of the current hour, 59th second of the minute, and 0 millisecond of the second
		nextExecution.set(Calendar.MINUTE, 59);
		nextExecution.set(Calendar.SECOND, 59);
		nextExecution.set(Calendar.MILLISECOND, 0);

		// At 10:59:59.500 the slot 10:59:59.000 has passed, so 11:59:59 is returned; a time
		// exactly on the slot keeps it.
		if (now.after(nextExecution))	// already past, move on to the next hour
		{
			nextExecution.add(Calendar.HOUR_OF_DAY, 1);
		}
		return nextExecution.getTime();
	}

	class ResendFailedPaymentsTask implements Runnable
	{

		@Override
		public void run()
		{
			// Returning here also skips the rescheduling below, so once disabled the hourly cycle
			// ends and only starts again when a new handler is constructed.
			if (!isEnabled())
				return;
			MelveFen.LOG.info("ResendFailedPayments executed at: " + new Date());
			// The query runs before the next slot is stored, so it searches the day of the slot
			// that has just fired.
			List<FinanceTransaction> transactions = getUnsentPiggyNonRoomPayments();
			setNextResentDT(getNextResendTime());
			long nextResendTime = getNextResendTime().getTime() - System.currentTimeMillis();
			// Rescheduling comes before the sends, so an exception thrown while sending does not
			// stop the hourly cycle.
			scheduler.schedule(new ResendFailedPaymentsTask(), nextResendTime, TimeUnit.MILLISECONDS);
			for (FinanceTransaction transaction : transactions)
			{
				sendPayment(transaction);
			}
		}
	}


	@Override
	boolean isEnabled()
	{
		// The PiggyBack configuration is reloaded on every call to check that it exists and to
		// read EnablePostPayments, while the enabled check uses the configuration held since
		// construction.
		CloudBackConfig config = CloudBackConfig.getCloudBackConfig(CloudServerType.PiggyBack);
		if (config == null)
			return false;
		if(!cloudConfig.isEnabled())
			return false;
		CloudBackProperty enablePostPaymentsProp = null;
		for(CloudBackProperty cloudBackProperty : config.getCloudProperties())
		{
			if("EnablePostPayments".equals(cloudBackProperty.getKey()))
			{
				enablePostPaymentsProp = cloudBackProperty;
				break;
			}
		}
		if(enablePostPaymentsProp != null)
		{
			try{
				// parseBoolean gives true only for the text true in any letter case; any other
				// value, like a missing property, leaves the handler disabled.
				return Boolean.parseBoolean(enablePostPaymentsProp.getValue());
			}
			catch(Exception ex)
			{
				return false;
			}
		}
		return false;
	}

	public void transactionChanged(PersistentObjectSnapshot snapshot)
	{
		if (!isEnabled())
			return;
		Long id = (Long) snapshot.getID();
		if (id != null)	// ensure is saved (not just instantiated)
		{
			OnlineUpdate update = new OnlineUpdate();
			update.id = id;
			update.clazz = FinanceTransaction.class;
			updateGateway.putIntoQueue(update);
		}
	}

	@Override
	protected boolean doSend() throws Exception
	{
		if (!isEnabled())
			return true;
		List<OnlineUpdate> updates = new ArrayList<OnlineUpdate>();
		for (OnlineUpdate update : updateMap.values())
		{
			if (FinanceTransaction.class.equals(update.clazz))	// Finance Transactions
			{
				FinanceTransaction transaction = (FinanceTransaction) PersistenceManager.getByID(update.id, FinanceTransaction.class);
				if (transaction != null)
				{
					if (transaction.isActive())   // send only active transactions
					{
						// The outcome of the send is not checked; a failed send is still removed
						// from the map and is only retried by the hourly task when its creation
						// day matches that task's day.
						sendPayment(transaction);
					}
					// Inactive transactions are still collected here, so they leave updateMap
					// without being sent.
					updates.add(update);
				}
			}
		}
		// Entries whose transaction cannot be loaded stay in the map unless nothing at all was
		// collected, in which case the map is cleared.
		if (updates.isEmpty())
		{
			updateMap.clear();
			return true;
		}
		for (OnlineUpdate nextUpdate : updates)
		{
			updateMap.remove(nextUpdate);
		}
		return true;
	}

	private List<FinanceTransaction> getUnsentPiggyNonRoomPayments()
	{
		// The search window is the whole calendar day of the next resend time, from its midnight
		// up to but not including the following midnight, limited to transactions without a
		// PiggyBack payment time.
		Date midnight = DateTimeUtils.getStartOfDay(getNextResentDT()); // Create a new day with midnight time
		Date nextMidnight = DateTimeUtils.addTime(midnight, Calendar.DATE, 1);
		ObjectQuery query = Query.select(FinanceTransaction.class)
				.greaterThanOrEqual(FinanceTransaction.Properties.CREATION_TIME, midnight, SQLDateType.DATE)
				.lessThan(FinanceTransaction.Properties.CREATION_TIME, nextMidnight, SQLDateType.DATE)
				.isNull(FinanceTransaction.Properties.PIGGY_PAYMENT_TIME);
		MelveFen.LOG.info("Query for getting Unsent Non-Room Piggy Payments query = " + query.copy());
		List<FinanceTransaction> unsentPiggyPayments = (List<FinanceTransaction>) PersistenceManager.getObjectList(FinanceTransaction.class, query.toString(), null);
		MelveFen.LOG.info("There is/are " +unsentPiggyPayments.size()+ " unsent Piggy Non Room Payment(s)");
		return unsentPiggyPayments;
	}

	/**
	 * Populate and return the PaymentInfo object from given FinanceTransaction object
	 * @param transaction Finance Transaction object
	 * @return PaymentInfo PiggyBack Payment object
	 */
	private PaymentInfo getPiggyPayment(FinanceTransaction transaction)
	{
		FinanceUnit subType = transaction.getSubType();
		PaymentInfo piggyPayment = new PaymentInfo();
		if (transaction.getAccount() != null)
			piggyPayment.setAccountId(transaction.getAccount().getID());
		piggyPayment.setAmount(transaction.getPaidTotal().toBigDecimal());
		piggyPayment.setPaymentTime(transaction.getCreationTime().getTime());
		piggyPayment.setPaymentType(transaction.getType());
		piggyPayment.setSubType(subType.getLabel());
		piggyPayment.setTip(transaction.getTip().toBigDecimal());
		return piggyPayment;
	}

	public void sendPayment(FinanceTransaction transaction)
	{
		// A transaction that already has a PiggyBack payment time was sent before, so both the
		// queue path and the hourly task stop here.
		if (transaction.getPiggyPaymentTime() != null)
		{
			return;
		}
		// The request's account is the configured cash account, while the payment itself carries
		// the transaction's own account id when it has one.
		Long cashAccountId = SystemProperty.getInstance().getRmsCashAccountId();
		PaymentInfo payment = getPiggyPayment(transaction);
		PiggyRequestBuilder piggyRequestBuilder = new PiggyRequestBuilder();
		piggyRequestBuilder.setStoreId(SystemCurrentInfo.getInstance().getRedbackId());
		piggyRequestBuilder.setNonRoomAccountPayment(payment);
		piggyRequestBuilder.setAccountId(cashAccountId);
		PiggyRequest piggyRequest = piggyRequestBuilder.buildSendNonRoomPayment();
		PiggyWebResourceHelper webResourceHelper = new PiggyWebResourceHelper();
		try
		{
			String paymentType = "Payment";
			String path = PAYMENT_PATH;
			// Only a negative amount uses the refund path; for example, -12.50 is sent as a refund
			// and 0 as a payment.
			if ((payment.getAmount()).compareTo(BigDecimal.ZERO) < 0)
			{
				path = REFUND_PATH;
				paymentType = "Refund";
			}
			WebResource.Builder resource = webResourceHelper.setupResource(path);
			ClientResponse clientResponse = resource.entity(piggyRequest).post(ClientResponse.class);
			MelveFen.LOG.info("Send " + paymentType+ " To PiggyBack:\n" + JSONUtil.toJson(piggyRequest));
			// Without a response, or with a non-2xx status below, no payment time is recorded, so
			// the hourly task can pick the transaction up again while the day still matches.
			if (clientResponse == null)
			{
				MelveFen.LOG.error("Cannot Send Non Room Sales to Piggy");
				return;
			}
			if(clientResponse.getStatus()/100 == 2)
			{
				PiggyResult piggyResult = new PiggyResult(ClientResponse.Status.OK.getStatusCode(), ClientResponse.Status.OK.getReasonPhrase(), clientResponse.getEntity(PiggyResponse.class), null);
				// Setting the payment time before saving marks the transaction as sent; only the
				// first guest suggestion's external transaction id is stored.
				transaction.setPiggyPaymentTime(new Date());
				List<GuestSuggestion> piggyResponseDetails = piggyResult.getPiggyResponse().getGuestSuggestions();
				if(piggyResponseDetails != null && piggyResponseDetails.size() > 0) {
					GuestSuggestion piggyResponseDetail = piggyResponseDetails.get(0);
					transaction.setExtTransactionId(piggyResponseDetail.getExtTxnId());
				}
				transaction.saveChild();
			}
			else
				MelveFen.LOG.warn("Problem Sending Non Room Payment to Piggy: " + clientResponse.getStatus() + " " + clientResponse.getEntity(String.class));
		}
		catch(Exception ex)
		{
			MelveFen.LOG.warn("Problem Sending Non Room Payment to Piggy.", ex);
		}
	}
}
