/*
 * Background task that asks the loyalty administrator to resynchronise one customer's points and,
 * on success, saves that customer's point record; on failure it queues an error dialog. Nothing
 * happens when loyalty is disabled or no customer is known.
 */
package melvefen.integration.loyalty;

import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.guicore.task.AbstractTask;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import javax.swing.SwingUtilities;

import melvefen.database.misc.CustomerCard;
import melvefen.database.misc.SystemProperty;
import melvefen.database.sales.Customer;
import melvefen.database.sales.loyalty.LoyaltyPointAdministrator;

public class LoyaltyResyncTask extends AbstractTask {

	private final GuiHandler handler;
	private final Customer customer;

	public LoyaltyResyncTask(GuiHandler guiHandler, Customer theCustomer) {
		this.handler = guiHandler;
		this.customer = theCustomer;
	}

	/**
	 * Resolves the customer by matching the card's id against active customers only. getName and
	 * performTask both tolerate a null customer, so a card with no match yields a task that does
	 * nothing.
	 */
	public LoyaltyResyncTask(GuiHandler guiHandler, CustomerCard theCard) {
		this(guiHandler, PersistenceManager.getObject(Customer.class,
				Query.select(Customer.class).active(Customer.class)
						.equals(Customer.Properties.CARD_ID, theCard.getCardId()).toString()));
	}
	
	
	@Override
	public String getName() {
		return (customer != null) ? "Resync Loyalty Points for " + customer.getName() + "..."
				: "Resync Loyalty Points for customer...";
	}

	@Override
	protected void performTask() throws Exception {
		// The loyalty setting is read when the task runs, not when it is built, so toggling it in
		// between takes effect.
		if (SystemProperty.getInstance().isLoyaltyEnabled() && (customer != null)) {

			boolean success = LoyaltyPointAdministrator.getInstance().resynchPointsForCustomer(customer);
			if (success) {
				// Points are persisted only after a successful resync, so a failed attempt leaves
				// the stored values untouched.
				customer.getCustomerPoints().save();
			} else {
				displayErrorDialog();
			}
		}
	}

	@Override
	protected int getTotalSubTasks() {
		// this task does not occur in discrete subtasks
		return 0;
	}

	private void displayErrorDialog() {
		// The dialog is posted with invokeLater so it runs on the Swing event thread, whichever
		// thread executes the task.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				handler.displayOkDialog("Customer points for " + customer.getName()
						+ " could not be synchronised. The points shown may not be up-to-date, please try again later.",
						"Cannot Synchronise Customer Points!");
			}
		});
	}

}
