/*
 * Holds the outcome of a PreauthRequest: the eftpos status, an explicit error text, and the
 * FinanceUnit recorded as the card type. All fields are final and are set once in the constructor.
 */
package melvefen.integration.eftpos.manager;

import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.eftpos.EftposStatus;

public class PreauthResult {
	private final PreauthRequest request;

	private final EftposStatus eftposStatus;
	
	private final String explicitError;
	
	private final FinanceUnit cardType;

	public PreauthResult(PreauthRequest request, EftposStatus status, String explicitError, FinanceUnit unit) {
		this.request = request;
		this.eftposStatus = status;
		this.explicitError = explicitError;
		this.cardType = unit;
	}
	
	public PreauthRequest getRequest() {
		return request;
	}

	public EftposStatus getEftposStatus() {
		return eftposStatus;
	}

	public String getExplicitError() {
		return explicitError;
	}
	
	public FinanceUnit getCardType() {
		return cardType;
	}
}
