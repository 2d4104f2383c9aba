/*
 * Queues customers to be refreshed from the loyalty authority and announces each successful
 * refresh through the customerUpdated signal. The single shared instance is handed to a static
 * Gateway as both its processor and its notifier, and the gateway's service starts when the class
 * loads. Null customers are never queued, and a failed outcome emits nothing.
 */
package melvefen.database.sales;

import au.com.melvefen.gateway.Gateway;
import au.com.melvefen.gateway.GatewayNotifier;
import au.com.melvefen.gateway.GatewayProcessor;

import melvefen.database.sales.loyalty.LoyaltyPointAdministrator;
import melvefen.signals.Signal;
import melvefen.signals.Signals;

public class CustomerUpdateManager implements GatewayProcessor<Customer>,
		GatewayNotifier<Customer> {

	public final Signal<Customer, ?, ?, ?, ?> customerUpdated = Signals
			.<Customer> createSignal(Customer.class, "customer");

	private static CustomerUpdateManager manager = new CustomerUpdateManager();
	/**
	 * manager must be declared above this field so it is already built when passed in here;
	 * swapping the two lines would hand the gateway null.
	 */
	private static Gateway<Customer> customerUpdateGateway = new Gateway<Customer>(
			manager, manager);

	static {
		customerUpdateGateway.startService();
	}

	public static CustomerUpdateManager getInstance() {
		return manager;
	}

	public void addCustomerToUpdate(Customer toUpdate) {
		if(toUpdate != null) {
			customerUpdateGateway.putIntoQueue(toUpdate);
		}
	}

	@Override
	public void notifyProcess(Customer processedValue, boolean processSuccessful) {
		if (processSuccessful) {
			customerUpdated.emit(processedValue);
		}
	}

	@Override
	public boolean processIncoming(Customer toProcess) {
		if (toProcess == null) {
			return false;
		}
		LoyaltyPointAdministrator.getInstance()
				.updateCustomerInfoFromAuthority(toProcess);
		return true;
	}

	protected Gateway<Customer> getGateway() {
		return customerUpdateGateway;
	}

}
