/*
 * Maps the configured OnlineIntegrationIDStrategy value to a strategy instance bound to the given
 * persistence delegate.
 */
package melvefen.jaxb.exporter.handlers.online.idstrategy;

import au.com.melvefen.persistence.PersistenceDelegate;

import melvefen.database.misc.enums.OnlineIntegrationIDStrategy;

public class IntegrationIDStrategyFactory {
	public static IntegrationIDStrategy getStrategy( OnlineIntegrationIDStrategy strategyEnum,
			PersistenceDelegate delegate ){
		if( strategyEnum.equals( OnlineIntegrationIDStrategy.POS_DB ) ){
			return new POSDBStrategy(delegate);
		}else if( strategyEnum.equals( OnlineIntegrationIDStrategy.MASTER_ID ) ){
			return new MasterIDStrategy( delegate );
		}
		
		// Every enum value other than the two handled above ends here, and a null strategyEnum
		// fails earlier with a NullPointerException at the first equals call.
		throw new IllegalArgumentException("Unknown strategy : "+strategyEnum);
	}
}
