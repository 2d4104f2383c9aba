/*
 * Maps sales account dockets as a docket subclass tagged SALES_ACCOUNT, and offers a static query
 * that fetches the prep dockets of one account.
 */
package melvefen.maps.docket;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import java.util.List;

import melvefen.database.docket.AbstractDocket;
import melvefen.database.docket.SalesAccountDocket;
import melvefen.database.hardware.physical.kts.KTSDocketState;
import melvefen.database.sales.Account;

public class SalesAccountDocketMap extends AbstractSubClassMap {

	/**
	 * Selects SalesAccountDocket objects whose docket type is the string PREP and whose sales
	 * account is the given one, ordered by original printer so dockets for the same virtual
	 * printer come out together; the query is built as a string and handed to PersistenceManager
	 * with null as the last argument.
	 */
	public static List<SalesAccountDocket> getDocketsForAccount(Account account){
		String query = Query.select(SalesAccountDocket.class).equals(AbstractDocket.Properties.DOCKET_TYPE, "PREP")
						.equals(SalesAccountDocket.Properties.SALES_ACCOUNT, account).orderBy(AbstractDocket.Properties.ORIGINAL_PRINTER).toString();
		return PersistenceManager.<SalesAccountDocket>getObjectList(SalesAccountDocket.class, query, null);
	}
	
	public SalesAccountDocketMap(AbstractDocketMap superMap) {
		super(superMap, AbstractDocket.DocketClassType.SALES_ACCOUNT, SalesAccountDocket.class);
	}

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		
		// Each of these three mappings passes system_docket, the table of the super map, as an
		// extra argument, unlike the sibling subclass maps; a fresh array is built on every call
		// rather than kept in a field.
		ColumnPropertyMapping[] localMappings = new ColumnPropertyMapping[]{
			new ReferenceMapping(SalesAccountDocket.Properties.SALES_ACCOUNT, "FK_sales_account", new FKReference(Account.class), "system_docket"),
			new InstanceVarMapping(SalesAccountDocket.Properties.ACCOUNT_NAME, "account_name", "system_docket"),
			new EnumMapping(SalesAccountDocket.Properties.INITIAL_STATE, "initial_state", "system_docket", false, KTSDocketState.getRegister())
		};
		
		return localMappings;
	}

}
