package melvefen.database.sales;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import melvefen.dbconnection.DatabaseControl;

/**
 * Builds per-customer statistics in sales_customer_stats from sales data, using MySQL temporary
 * tables that are joined into the stats table by update queries.
 */
public class CustomerStatsUpdater {

	/**
	 * This method runs the queries required to update the
	 * sales_customer_stats table, then closes the connection.
	 * 
	 * @param dbc
	 *            , an active database connection.
	 * 
	 */
	public void updateAllCustomerStats(DatabaseControl dbc) throws SQLException {
		// The order matters. Stats rows must exist before the updates, which only touch existing
		// rows. The temporary tables must exist before the batch reads them, and they live only
		// for this connection's session, so all three steps must share dbc.
		addAllCustomersToStatsTable(dbc);
		addTemporaryTable(dbc);
		runUpdateQuery(dbc);
		
		// Closing the session also drops the temporary tables, so a second call on a new
		// connection can create them again. The caller's dbc cannot be reused afterwards.
		dbc.closeConnection();
		
	}

	/**
	 * This method adds any new customers to the Sales_Customers_Stats table. If
	 * there is already a customer entry, nothing will be added to that
	 * customers id.
	 * 
	 * @param dbc
	 *            , a database connection.
	 * @throws SQLException
	 */
	protected int addAllCustomersToStatsTable(DatabaseControl dbc)
			throws SQLException {

		// Only ACTIVE customers get a row. The ON DUPLICATE KEY clause sets the key to its own
		// value, so customers who already have a row are left as they are and reruns do not fail
		// on the unique key.
		String query = 		"INSERT INTO sales_customer_stats (FK_sales_customer) SELECT "
							+ "sc.ID " 
							+ "FROM sales_customer sc "
							+ "WHERE system_state = 'ACTIVE' "
							+ "ON DUPLICATE KEY UPDATE FK_sales_customer = sc.ID;";

		PreparedStatement statement = dbc.createPreparedStatement(query);

		int rowResult = statement.executeUpdate();

		return rowResult;

	}

	/**
	 * This method creates the temporary tables required to update the
	 * sales_customer_stats table.
	 * 
	 * @param dbc
	 *            , an active database connection.
	 */
	protected void addTemporaryTable(DatabaseControl dbc) throws SQLException {

		PreparedStatement statement = dbc
				.createPreparedStatement(buildTemporaryTableForFirstLastOrder());
		statement.executeUpdate();

		statement = dbc
				.createPreparedStatement(buildTemporaryTableForMostOrderedItem());
		statement.executeUpdate();

		statement = dbc
				.createPreparedStatement(buildTemporaryTableForMostOrderedSection());
		statement.executeUpdate();

		statement = dbc
				.createPreparedStatement(buildTemporaryTableForHighestGrossingItemSection());
		statement.executeUpdate();

		statement = dbc
				.createPreparedStatement(buildTemporaryTableForFrequencySpendAverage());
		statement.executeUpdate();

	}

	/**
	 * After the temporary tables are created, the queries to update them are
	 * run as a single batch.
	 * 
	 * @param dbc
	 *            , an active database connection.
	 */
	protected void runUpdateQuery(DatabaseControl dbc) throws SQLException {
		// The five updates are sent together. Each one depends on the temporary table of the same
		// name created in addTemporaryTable.
		PreparedStatement batch = dbc.createPreparedStatement("");

		batch.addBatch(updateFirstLastOrder());
		batch.addBatch(updateMostOrderedItem());
		batch.addBatch(updateMostOrderedSection());
		batch.addBatch(updateHighestGrossingItemSection());
		batch.addBatch(updateTotalFrequencySpendAverage());
		batch.executeBatch();
	}

	/**
	 * This method is used to add a new customer to the Sales_Customer_Stats
	 * table.
	 * 
	 * @param customerID
	 *            , the Id of the customer to be added.
	 * @param dbc
	 *            , an active database connection.
	 */
	protected static int addCustomerToStatsTable(final long customerID,
			DatabaseControl dbc) throws SQLException {

		int rowCount = dbc
				.createPreparedStatement(
						"INSERT INTO sales_customer_stats (FK_sales_customer) "
								+ "VALUES ("
								+ customerID
								+ ")"
								+ "ON DUPLICATE KEY UPDATE FK_sales_customer = "
								+ customerID + ";").executeUpdate();

		return rowCount;

	}

	/**
	 * This method returns the query for Updating the Sales_customer_stats table
	 * 
	 * @return String
	 */
	protected String updateFirstLastOrder() {
		// Because of the LEFT JOIN, every stats row is rewritten. A customer with no entry in
		// firsts gets NULL first and last order times rather than keeping older values.
		String statement = "UPDATE sales_customer_stats scs "
				+ "LEFT JOIN firsts "
				+ "  ON scs.FK_sales_customer = firsts.custID "
				+ "  SET scs.first_order = firsts.first_order, "
				+ "scs.last_order=firsts.last_order";
		return statement;
	}

	/**
	 * This method returns the query which will create the temporary table to be
	 * used by updateFirstLastOrder
	 * 
	 * @return String
	 */
	private String buildTemporaryTableForFirstLastOrder() {

		// Runs a query that gets the earliest and latest orders from each
		// customer
		String statement = "CREATE TEMPORARY TABLE firsts"
				+ "(custID bigint(20),"
				+ "first_order timestamp,"
				+ "last_order timestamp, INDEX customer_idx(custID) ) "
				+ " select si.fk_sales_customer custID, "
				+ " min(siq.creation_time) first_order, "
				+ "max(siq.creation_time) last_order "
				+ " from sales_item si "
				+ "  join sales_item_quantity siq on siq.fk_sales_item=si.id "
				+ "  where si.fk_sales_customer is not null  "
				+ " group by si.fk_sales_customer ;";
		// Unlike the other temporary tables, firsts is not limited to the last year, so
		// first_order is the earliest order ever recorded.
		return statement;
	}

	/**
	 * This method returns the query to update the most ordered item by each
	 * customer in the Sales_Customer_Stats table
	 * 
	 * @return String
	 */
	protected String updateMostOrderedItem() {

		String statement = "update sales_customer_stats scs "
				+ "left join  max_item "
				+ " on scs.fk_sales_customer=max_item.custID "
				+ " set scs.most_ordered_item=max_item.item_name; ";
		return statement;

	}

	/**
	 * This method returns the query which will create the temp table to be used
	 * by updateMostOrderedItem
	 * 
	 * @return String
	 */
	private String buildTemporaryTableForMostOrderedItem() {

		// Gets the most ordered item by each customer (IF THERE IS A TIE IT
		// WILL USE THE FIRST)
		String statement = "CREATE TEMPORARY TABLE max_item(custID int,item_name varchar(100),item_count decimal(20,8), INDEX customer_idx(custID) ) "
				+ "select imm.custID custID, imm.item_name item_name , max(item_count) item_count "
				+ " from  (select si.fk_sales_customer custID, ii.name 'item_name', count(*) 'item_count'"
				+ " from sales_item si "
				+ " join sales_component sc on si.fk_sales_component=sc.id "
				+ " join sales_item_quantity siq on siq.fk_sales_item=si.id "
				+ " join inventory_item ii on sc.fk_inventory_item=ii.id "
				+ " where "
				+ "    si.fk_sales_customer is not null "
				+ "    and siq.creation_time >=DATE_SUB(NOW(), INTERVAL 1 YEAR) "
				+ " group by si.fk_sales_customer, ii.name "
				+ " order by si.fk_sales_customer, item_count desc, ii.name) imm "
				+ " group by imm.custID ;";
		// item_count counts sales_item_quantity rows per customer and item name within the last
		// year. It is not the summed quantity.
		return statement;

	}

	/**
	 * This method returns the query for updating the Sales_Customer_Stats table
	 * with the most ordered section of each customer
	 * 
	 * @return String
	 */
	protected String updateMostOrderedSection() {

		String statement = "update sales_customer_stats scs "
				+ "left join  max_section "
				+ "    on scs.fk_sales_customer=max_section.custID "
				+ " set scs.most_ordered_section=max_section.section_name; ";
		return statement;
	}

	/**
	 * This method returns the query which will create the temporary table to
	 * update the section of most ordered item for each customer.
	 * 
	 * @return String
	 */
	private String buildTemporaryTableForMostOrderedSection() {

		// creates a temporary table just like the one from most ordered item,
		// but with the section name in place of the item name
		String statement = "CREATE TEMPORARY TABLE max_section(custID int,section_name varchar(100),section_count decimal(20,8), INDEX customer_idx(custID) ) "
				+ "select igm.custID custID, igm.section_name section_name, max(section_count) section_count "
				+ " from "
				+ " (select si.fk_sales_customer custID, ig.name 'section_name', count(*) 'section_count'"
				+ "     from sales_item si "
				+ "    join sales_component sc on si.fk_sales_component=sc.id "
				+ "    join sales_item_quantity siq on siq.fk_sales_item=si.id "
				+ "    join inventory_item ii on sc.fk_inventory_item=ii.id "
				+ "    join inventory_group ig on ii.fk_inventory_group=ig.id "
				+ " where "
				+ "    si.fk_sales_customer is not null "
				+ "  and siq.creation_time >=DATE_SUB(NOW(), INTERVAL 1 YEAR) "
				+ " group by si.fk_sales_customer, ig.name "
				+ " order by si.fk_sales_customer,  section_count desc, ig.name)igm "
				+ "  group by igm.custID ; ";
		// Same shape as max_item, but grouped by inventory group name, so items from one section
		// add up. For example, 3 rows of one item plus 2 of another item in the same group give a
		// section_count of 5.
		return statement;
	}

	/**
	 * This method returns the query used to update the highest grossing item
	 * and its section for each customer.
	 * 
	 * @return String
	 */
	protected String updateHighestGrossingItemSection() {

		String statement = "update sales_customer_stats scs "
				+ " left join  high_gross_items_per_customer "
				+ "    on scs.fk_sales_customer=high_gross_items_per_customer.custID "
				+ " set scs.highest_grossing_item=high_gross_items_per_customer.item_name, scs.highest_grossing_section=high_gross_items_per_customer.Section; ";
		return statement;
	}

	/**
	 * This method returns the query used to create the temp table for the most
	 * grossing item
	 * 
	 * @return String
	 */
	private String buildTemporaryTableForHighestGrossingItemSection() {
		// totals every item each customer ordered in the last year, then keeps
		// the highest total per customer

		String statement = "CREATE TEMPORARY TABLE high_gross_items_per_customer(custID int,item_name varchar(100),Section varchar(100), max_gross_amount decimal(20,8), INDEX customer_idx(custID) ) "
				+

				"select all_items_total_per_customer.custID custID, all_items_total_per_customer.item_name item_name, all_items_total_per_customer.Section Section, "
				+ " max(all_items_total_per_customer.item_total) max_gross_amount "
				+ " from "
				+ " (select si.fk_sales_customer custID, ii.name 'item_name', ig.name 'Section', sum(sc.unit_price * siq.quantity) 'item_total' "
				+ " from sales_item si "
				+ " join sales_component sc on si.fk_sales_component=sc.id "
				+ " join sales_item_quantity siq on siq.fk_sales_item=si.id "
				+ " join inventory_item ii on sc.fk_inventory_item=ii.id "
				+ " join inventory_group ig on ii.fk_inventory_group=ig.id "
				+ " where si.fk_sales_customer is not null  "

				+ " and siq.creation_time >=DATE_SUB(NOW(), INTERVAL 1 YEAR) "
				+ " group by si.fk_sales_customer, sc.fk_inventory_item "
				+ " order by si.fk_sales_customer, item_total desc) all_items_total_per_customer "
				+ " group by all_items_total_per_customer.custID; ";
		// Totals are grouped by inventory item id, not by name, and each total is unit_price times
		// quantity summed. For example, 3 at 4.50 plus 2 at 4.50 give 22.50.
		return statement;

	}

	/**
	 * This method returns the query used to update the frequency, total spend,
	 * average spend and total orders by going through the total number of
	 * orders, and having the per day frequency this interval translates too.
	 * (one year)
	 * 
	 * @return String
	 */
	protected String updateTotalFrequencySpendAverage() {
		String statement = "update sales_customer_stats scs "
				+ " left join  total_average "
				+ " on scs.fk_sales_customer=total_average.custID "
				+ " set scs.total_orders = total_average.total_orders, "
				+ "scs.order_frequency=total_average.order_frequency, "
				+ "scs.total_spend=total_average.total_spend, "
				+ "scs.average_spend=total_average.average_spend ";
		// Customers with no orders in the last year get NULL in all four columns through the LEFT
		// JOIN.
		return statement;
	}

	/**
	 * This method returns the query for creating the temp table used for
	 * calculating frequency, total spend, total number of orders and the
	 * average spend for each customer in the time period of one year.
	 * 
	 * @return String
	 */
	private String buildTemporaryTableForFrequencySpendAverage() {
		String statement = "CREATE TEMPORARY TABLE total_average(custID int,order_frequency varchar(100),total_orders decimal(20,8), average_spend decimal(20,8),total_spend decimal(20,8), INDEX customer_idx(custID) ) "
				+ "select total_per_account.custID 'custID', CONCAT(' Every ', ROUND(365/count(*),1), ' day(s)') 'order_frequency', count(*) 'total_orders', format(round(sum(total_per_account.total_spend)/count(*),2),2) 'average_spend',  "
				+ " sum(total_per_account.total_spend) 'total_spend'"
				+ " from "
				+ " (select si.fk_sales_customer custID, round(sum(sc.unit_price * siq.quantity), 2) total_spend "
				+ " from sales_item si "
				+ " join sales_component sc on si.fk_sales_component=sc.id "
				+ " join sales_item_quantity siq on siq.fk_sales_item=si.id "
				+ " where fk_sales_customer is not null and siq.creation_time>=date_sub(now(), INTERVAL 1 YEAR) "
				+ " group by si.fk_sales_customer, si.fk_sales_account) total_per_account "
				+ " group by total_per_account.custID ;";
		// The inner query groups by customer and account, so each account counts as one order. The
		// frequency is 365 divided by the order count; 12 orders give " Every 30.4 day(s)". Every
		// group has at least one row, so the division never divides by zero.
		return statement;
	}

}
