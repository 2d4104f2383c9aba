/*
 * Turns an online sale into a sales account by running it through an AccountHandler subclass built
 * inline on each call. That subclass makes its domain instance with createAccount, which picks the
 * account class from the type given at construction, and locks it to the event context's user. It
 * also reports every sale as ready to import, so the handler's own readiness checks are bypassed.
 * Any failure is logged as a warning and rethrown as an AccountHandlerException that carries the
 * exception's message.
 */
package melvefen.integration.onlinesales.validator;

import au.com.melvefen.persistence.PersistentObject;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountType;
import melvefen.database.sales.BarTabAccount;
import melvefen.database.sales.DriveThruAccount;
import melvefen.database.sales.OnlineAccount;
import melvefen.database.sales.PhoneAccount;
import melvefen.database.sales.TableAccount;
import melvefen.database.sales.TakeawayAccount;
import melvefen.database.tables.LogicalTable;
import melvefen.integration.jaxb.online.sales.MelveFenSale;
import melvefen.jaxb.exporter.handlers.online.sales.AccountHandler;
import melvefen.jaxb.exporter.handlers.online.sales.SalesXMLIntegrationContext;
import melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory.AccountHandlerException;
import melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory.OnlineOrderPrework;

import org.apache.logging.log4j.Level;

class FullStackValidator implements OnlineSaleValidator {
	private final AccountType accountType;

	public FullStackValidator(AccountType theAccountType) {
		this.accountType = theAccountType;
	}

	@Override
	public Account validate(OnlineOrderPrework prework, final SalesXMLIntegrationContext context) throws AccountHandlerException {
		// The handler is anonymous and captures context, so a fresh one is built for each validate
		// call.
		AccountHandler handler = new AccountHandler(context){
			// Over-rides to apply validations which the standard accounthandler hierarchy might not
			@Override
			protected Account createDomainInstance(MelveFenSale sale) {
				Account account = FullStackValidator.this.createAccount(context.getEventContext());
				// The account is locked before it is returned, so the handler only ever works on
				// an account already locked to the current user.
				account.lock(context.getEventContext().getUser());
				return account;
			}

			@Override
			public OnlineOrderPrework isImportReady(MelveFenSale entity, PersistentObject parent) {
				// Always reports ready, whatever the sale or parent holds.
				return new OnlineOrderPrework(entity, true);
			}
		};

		// Catches Exception broadly, so any failure inside importElement, not only
		// AccountHandlerException, ends in the wrapped rethrow below, whose prework copies the
		// original sale, account and flags.
		try {
			return handler.importElement(prework.sale, null);
		} catch (Exception e) {
			MelveFen.LOG.log(Level.WARN, "Bad Order:", e);
			throw new AccountHandlerException(new OnlineOrderPrework(prework.sale, prework.account, e.getMessage(), prework.readyToImport, prework.locked));
		}
	}

	protected Account createAccount(EventContext context) {
		Account account;
		// A null type, takeaway and quick-sale dine-in all yield a TakeawayAccount, as does any
		// type not matched below; the factory always passes null, so its validators always land
		// here.
		if (accountType==null || AccountType.takeawayType.equals(accountType) || AccountType.quickSaleDineInType.equals(accountType)) {
			account = new TakeawayAccount();
		} else if (AccountType.tableType.equals(accountType)) {
			//TODO - fix this up better - need to specify free tabes and show proper dialog
			LogicalTable anyOldTable = new LogicalTable();
			// The table is a newly constructed LogicalTable rather than one looked up, while the
			// user and terminal come from the event context.
			account = new TableAccount(context.getUser(), anyOldTable, 1, context.getTerminal());
		} else if (AccountType.barTabType.equals(accountType)) {
			account = new BarTabAccount();
		} else if (AccountType.driveThruType.equals(accountType)) {
			account = new DriveThruAccount();
		} else if (AccountType.phoneType.equals(accountType)) {
			// Phone and delivery types share PhoneAccount and differ only in the deliverable flag;
			// the online pickup and delivery types below do the same with OnlineAccount.
			account = new PhoneAccount(context);
			((PhoneAccount)account).setDeliverable(false,context);
		} else if (AccountType.deliveryType.equals(accountType)) {
			account = new PhoneAccount(context);
			((PhoneAccount)account).setDeliverable(true,context);
		} else if (AccountType.onlinePickupType.equals(accountType)) {
			account = new OnlineAccount(context);
			((OnlineAccount)account).setDeliverable(false,context);
		} else if (AccountType.onlineDeliveryType.equals(accountType)) {
			account = new OnlineAccount(context);
			((OnlineAccount)account).setDeliverable(true,context);
		} else { //catch all
			account = new TakeawayAccount();
		}
		return account;
	}

}
