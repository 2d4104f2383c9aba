/*
 * Sets masterId to ID + 10000 only for rows of the configured store that lack one; for example, ID
 * 42 gets 10042.
 */
package melvefen.jaxb.exporter.masterid;

import au.com.melvefen.persistence.PersistenceDelegate;

public class HOMasterIdGenerator extends AbstractMasterIDGenerator {
	
	private final long storeId;

	public HOMasterIdGenerator(PersistenceDelegate delegate, Long theStoreId) {
		super(delegate);	
		// A null store id becomes 0, giving "store_id = 0".
		storeId = theStoreId == null ? 0L : theStoreId.longValue();
	}	
	
	@Override
	protected String makeUpdateClause() {
		return "(ID + 10000)";
	}

	@Override
	protected String makeWhereClause() {
		return "masterId IS NULL AND store_id = " + storeId;
	}
	
	
}
