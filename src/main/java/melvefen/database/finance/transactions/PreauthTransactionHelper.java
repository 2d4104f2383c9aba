/*
 * Works on groups of preauths that share an identifier. It can total the group by adding TOPUP
 * amounts to a given preauth's amount, or it can mark every active member of the group inactive
 * and save each one. It is used through one lazily created shared instance.
 */
package melvefen.database.finance.transactions;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;

import java.util.List;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.PreauthType;

public class PreauthTransactionHelper {

	private static PreauthTransactionHelper helper;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static PreauthTransactionHelper getInstance() {

		if (helper == null) {
			helper = new PreauthTransactionHelper();
		}

		return helper;
	}

	/**
	 * Starts from t's own amount and loads the active rows with the same identifier, filtered by
	 * the negated ALLOCATION condition. It then adds the amount of each TOPUP row only. Example: t
	 * holds 50 and two TOPUP rows hold 20 and 10, giving 80. Rows of other types add nothing.
	 */
	public Price getTotalPreAuth(PreauthTransaction t) {
		Price verify = t.getAmount();

		List<PreauthTransaction> txnList = PersistenceManager
				.getObjectList(
						PreauthTransaction.class,
						Query.select(PreauthTransaction.class)
								.equals(PreauthTransaction.Properties.IDENTIFIER,
										t.getIdentifier())
								.not()
								.equals(PreauthTransaction.Properties.TYPE,
										PreauthType.ALLOCATION)
								.equals(PreauthTransaction.Properties.SYSTEM_STATE,
										SystemState.ACTIVE_STATE).toString());

		for (PreauthTransaction p : txnList) {
			if (p.getType().equals(PreauthType.TOPUP)) {
				verify = verify.add(p.getAmount());
			}
		}

		return verify;
	}
	
	/**
	 * Uses the same selection as getTotalPreAuth. Each row is saved one at a time, so if an error
	 * happens partway through, the rows already saved stay inactive.
	 */
	public void setAllTxnsAsInactive(PreauthTransaction t) {
		
		List<PreauthTransaction> txnList = PersistenceManager
				.getObjectList(
						PreauthTransaction.class,
						Query.select(PreauthTransaction.class)
								.equals(PreauthTransaction.Properties.IDENTIFIER,
										t.getIdentifier())
								.not()
								.equals(PreauthTransaction.Properties.TYPE,
										PreauthType.ALLOCATION)
								.equals(PreauthTransaction.Properties.SYSTEM_STATE,
										SystemState.ACTIVE_STATE).toString());

		for (PreauthTransaction p : txnList) {
			p.setSystemState(SystemState.INACTIVE_STATE);
			p.save();
		}
	}

}
