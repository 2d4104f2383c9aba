/*
 * Connects swiped customer cards to bar tabs and customers. Each constructor call reads the
 * internal "Customer Card" barcode prefix into a static field, and replaceCardMarker strips that
 * prefix from raw input before card ids are looked up. Bar tab methods find the open tab for a
 * card, create one, optionally asking through the GuiHandler for a name, or move an account's
 * items onto it.
 */
package melvefen.database.sales;

import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.StringUtils;

import melvefen.database.EventContext;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.integration.BarcodePrefix;
import melvefen.database.misc.CustomerCard;
import melvefen.database.misc.SystemProperty;
import melvefen.gui.SaveAccount;

public class CustomerCardHelper {

	private GuiHandler handler;
	
	private static String CUSTOMER_CARD = "Customer Card";
	
	/**
	 * Static, so each constructor call that finds a nonempty prefix overwrites it for all
	 * instances; it stays null until then and is never reset.
	 */
	private static String customerCardPrefix = null;
	
	public CustomerCardHelper() {
		this(null);
	}
	
	public CustomerCardHelper(GuiHandler handler) {
		this.handler=handler;
		BarcodePrefix prefix = PersistenceManager.getObject(
				BarcodePrefix.class,
				Query.select(BarcodePrefix.class)
				.equals(BarcodePrefix.Properties.INTERNAL, true)
				.equals(BarcodePrefix.Properties.NAME, CUSTOMER_CARD).toString());
		if(prefix!=null&&!prefix.getPrefix().isEmpty()){
			customerCardPrefix = prefix.getPrefix();
		}
	}
	
	public BarTabAccount getBarTabForCard(CustomerCard card) {
		// A null card, or one whose system state isn't active, gives null without running the
		// query.
		if (card == null || !SystemState.ACTIVE_STATE.equals(card.getSystemState())){
			return null;
		}
		ObjectQuery query = Query.select(BarTabAccount.class).equals(
				BarTabAccount.Properties.ACCOUNT_STATE, AccountState.OPEN)
				.equals(BarTabAccount.Properties.CARD_ID, card.getCardId());
		return PersistenceManager.getObject(BarTabAccount.class, query.toString(), null);
	}

	public boolean isValidCardId(String input) {
		// The length check uses the trimmed input but the marker test reads the untrimmed first
		// character, so a lone marker character is rejected.
		return input != null && input.trim().length() > 1	
				&& StringUtils.isSwipeCardMarker(input.charAt(0));
	}

	public CustomerCard getCardByCardId(String input) {

		ObjectQuery query = Query.select(CustomerCard.class).equals(
				CustomerCard.Properties.CARD_ID, replaceCardMarker(input));
		return PersistenceManager.getObject(CustomerCard.class, query.toString(), null);
	}

	public Customer getCustomerByCard(String input) {

		return PersistenceManager
				.getObject(
						Customer.class,
						"SELECT "
								+ "sales_customer.* "
								+ "FROM sales_customer WHERE sales_customer.system_state = 'ACTIVE' AND card_id = ?",
						new Object[] { replaceCardMarker(input) });
	}

	public String replaceCardMarker(String value) {
		
		// The check also passes when the prefix is absent, since indexOf then returns -1;
		// replaceFirst treats the prefix as a regular expression and removes its first match. With
		// prefix "CC", input ";CC123" gives index 1 and the result ";123".
		if(value!=null 
				&&customerCardPrefix!=null
				&&value.indexOf(customerCardPrefix)<=1){
			
			return value.replaceFirst(customerCardPrefix, "");
		}
		return value;
	}

	public BarTabAccount createBarTabForCard(CustomerCard card, EventContext context) {

		BarTabAccount barTab = createBarTabForCardNoSave(card, context);

		barTab.lock(context.getUser());
		barTab.save();
		barTab.unlock();

		return barTab;
	}

	public BarTabAccount createBarTabForCardNoSave(CustomerCard card, EventContext context) {

		BarTabAccount barTab =
				new BarTabAccount(context.getUser(), context.getTerminal(), getNeatString(card));

		barTab.setCardId(card.getCardId());
		Customer theCustomer = Customer.getCustomerByCard(card.getCardId());
		if (theCustomer!=null) {
			barTab.setCustomer(theCustomer);
		}

		// When the name prompt is enabled the helper must have been built with a GuiHandler; a
		// null or blank entry falls back to the neat string.
		if (SystemProperty.getInstance().isPromptNameBartab()) {
			String input = handler.getStringInput("Name:", "");
			// Check that they want a name,
			if (input != null && !input.trim().isEmpty()) {
				barTab.setTabName(input);
			}
			// If not make it a neat string.
			else {
				barTab.setTabName(getNeatString(card));
			}
		}
		return barTab;
	}

	public boolean transferToBarTab(CustomerCard card, Account account, EventContext context,SaveAccount saveAccount) {
		
		BarTabAccount barTab = getBarTabForCard(card);
		// With no open tab for the card, a new one is created and saved, then given the source
		// account's customer.
		if(barTab==null){
			barTab = createBarTabForCard(card, context);
			barTab.setCustomer(account.getCustomer(), context);
		}

		// If the lock cannot be taken, false is returned and nothing moves. Unpaid items go
		// through saveAndTransferToBarTabAccount, then all source items are marked printed before
		// performTransfer moves them.
		if (barTab.lock(context.getUser())) {
			saveAccount.saveAndTransferToBarTabAccount(barTab, account, account.getItemHelper().getUnpaidItems(), context, false);
			for (SalesLineItem item : account.getAllItems()) {
				item.markPrinted();
			}
			saveAccount.performTransfer(account, barTab, account.getAllItems(), context);
			return true;
		}
		return false;
	}

	public String getNeatString(CustomerCard card) {

		return getNeatString(card.getCardId());
	}

	public String getNeatString(String value) {

		// Drops the first character and prefixes "#": ";4521" becomes "#4521".
		return "#" + value.substring(1);
	}

	public CustomerCard makeCard(String cardId) {

		if (!isValidCardId(cardId)) {
			return null;
		}

		CustomerCard card = getCardByCardId(cardId);

		// A valid card id with no stored card is saved as a new CustomerCard, so later swipes of
		// it find that row.
		if (card == null) {
			card = new CustomerCard(cardId);
			card.save();
		}
		return card;
	}

	public BarTabAccount createOrGetBarTab(CustomerCard card, EventContext context) {

		BarTabAccount account = getBarTabForCard(card);
		if (account == null) {
			// Unlike createBarTabForCard, a tab created here is not saved; the caller must save
			// it.
			account = createBarTabForCardNoSave(card, context);
		}
		return account;
	}

}
