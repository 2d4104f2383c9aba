/*
 * Sets masterId to ID + 10000 on every row whose masterId is null, with no store filter; for
 * example, ID 7 gets 10007.
 */
package melvefen.jaxb.exporter.masterid;

import au.com.melvefen.persistence.PersistenceDelegate;

public class POSMasterIDGenerator extends AbstractMasterIDGenerator {
	
	public POSMasterIDGenerator(PersistenceDelegate delegate) {
		super(delegate);		
	}

	@Override
	protected String makeUpdateClause() {
		return "(ID + 10000)";
	}

	@Override
	protected String makeWhereClause() {
		return " masterId IS NULL";
	}

}
