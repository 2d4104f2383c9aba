/*
 * Holds SQL that counts how many units were sold to a customer at a price level on a trading day,
 * with a variant that leaves out one account. It also builds trigger lookups: object queries for
 * active triggers of one subclass, and a raw SelectQuery that lists top-level triggers.
 * getAllTriggersOfType runs its query through PersistenceManager; the other methods return their
 * queries for the caller to run.
 */
package melvefen.database.queries.inventory;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.sql.SQL;
import au.com.melvefen.sql.queries.Literal;
import au.com.melvefen.sql.queries.Operator;
import au.com.melvefen.sql.queries.SQLColumn;
import au.com.melvefen.sql.queries.SelectQuery;

import java.util.List;

import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.AccountTypeTrigger;
import melvefen.database.inventory.triggers.DefaultTrigger;
import melvefen.database.inventory.triggers.UserTrigger;
import melvefen.database.queries.DomainQueries;
import melvefen.database.users.PermissionGroup;

public class TriggerQueries implements DomainQueries {

	/**
	 * The parameters are bound as customer, price level, trading day. When no row matches, SQL's
	 * SUM gives NULL, not 0.
	 */
	public static final String GET_USES_OF_LEVEL = "SELECT SUM(sales_item_quantity.quantity) AS num_components " +
			"FROM sales_item, sales_component, sales_item_quantity WHERE sales_component.FK_sales_item = sales_item.ID " +
			"AND sales_item_quantity.FK_sales_item = sales_item.ID " +
			"AND sales_item.FK_sales_customer = ? " +
			"AND sales_component.FK_inventory_price_level = ? " +
			"AND sales_item_quantity.FK_finance_trading_day = ? ";

	/**
	 * The parameters are the same as in GET_USES_OF_LEVEL, with the account to leave out bound as
	 * the fourth one.
	 */
	public static final String GET_USES_OF_LEVEL_EXCLUDING_ACCOUNT = "SELECT SUM(sales_item_quantity.quantity) AS num_components " +
			"FROM sales_item, sales_component, sales_item_quantity WHERE sales_component.FK_sales_item = sales_item.ID " +
			"AND sales_item_quantity.FK_sales_item = sales_item.ID " +
			"AND sales_item.FK_sales_customer = ? " +
			"AND sales_component.FK_inventory_price_level = ? " +
			"AND sales_item_quantity.FK_finance_trading_day = ? " +
			"AND NOT (sales_item.FK_sales_account = ?)";

	public static <T extends AbstractTrigger> List<T> getAllTriggersOfType(Class<T> triggerType) {
		// active and instanceOf together keep only active rows of the requested trigger subclass.
		ObjectQuery query = Query.select(triggerType).active(triggerType).instanceOf(triggerType);
		return PersistenceManager.getObjectList(triggerType, query.toString());
	}

	/**
	 * Returns only top-level triggers, meaning those with no parent. It drops DELETED rows and the
	 * trading-day type. The filter checks that system_state is not DELETED rather than that it is
	 * active.
	 */
	public static final SelectQuery getAllTriggersExcluding(){
		SelectQuery query = SQL.createQuery("inventory_trigger");
		query.addSelectValue("ID");
		query.addSelectValue("Name");
		query.addSelectValue("Type");

		query.addWhere(new SQLColumn("inventory_trigger", "FK_parent_trigger"), Operator.IS_NULL);
		query.addWhere(new SQLColumn("inventory_trigger", "system_state"), Operator.NOT_EQUALS, Literal.getAddQuotes("DELETED"));
		query.addWhere(new SQLColumn("inventory_trigger", "Type"), Operator.NOT_EQUALS, Literal.getAddQuotes(AbstractTrigger.Types.TRADING_DAY_TYPE.toString()));

		return query;
	}

	public static ObjectQuery getUserTriggerForPermissionGp(int permissionGroupId){
		// The int ID is concatenated into a raw WHERE fragment. With limit(1), one matching active
		// user trigger is returned.
		return Query.select(UserTrigger.class).active(UserTrigger.class).instanceOf(UserTrigger.class).whereFunction(" FK_config_permission_group = " + permissionGroupId).limit(1);
	}

	public static ObjectQuery getUserTriggerWithPermissionLevel(int permissionLevel) {
		// Joins to the permission group through PERMISSION_GROUP. The group must be active and
		// have the given level.
		return Query.select(UserTrigger.class).active(UserTrigger.class).instanceOf(UserTrigger.class).linkUsing(UserTrigger.Properties.PERMISSION_GROUP, PermissionGroup.Properties.ID).equals(PermissionGroup.Properties.LEVEL, permissionLevel).active(PermissionGroup.class).limit(1);
	}

	public static ObjectQuery getDefaultTriggerWithLabelAndType(String Label) {
		// Filters on the label only, and the trigger type is fixed by DefaultTrigger.class. The
		// same pattern is used below for AccountTypeTrigger.
		return Query.select(DefaultTrigger.class).active(DefaultTrigger.class).instanceOf(DefaultTrigger.class).equals(DefaultTrigger.Properties.LABEL, Label).limit(1);
	}

	public static ObjectQuery getAccountTypeTriggerWithLabelAndType(String Label) {
		return Query.select(AccountTypeTrigger.class).active(AccountTypeTrigger.class).instanceOf(AccountTypeTrigger.class).equals(AccountTypeTrigger.Properties.LABEL, Label).limit(1);
	}
}
