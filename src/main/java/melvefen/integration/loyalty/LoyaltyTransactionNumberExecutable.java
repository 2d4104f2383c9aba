/*
 * Runs on the server connection to hand out the next loyalty transaction number, which numbers
 * each IGT request.
 */
package melvefen.integration.loyalty;

import au.com.melvefen.persistence.Executable;

import melvefen.database.integration.LoyaltyIntegrationConfig;

public class LoyaltyTransactionNumberExecutable extends Executable<Integer>{

	@Override
	public Integer execute() {
		
		return LoyaltyIntegrationConfig.getInstance().getNextTransactionNumber();
		
	}

}
