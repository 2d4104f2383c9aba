/*
 * Builds customer lookups in two forms: ObjectQuery builders for email and name, and raw SQL
 * strings with ? placeholders for callers to bind. Most lookups, both the builders and the SQL,
 * are limited to customers whose system state is ACTIVE; the name query and getByExtWebId add no
 * such filter. The export queries return flat rows for a customer listing, one with spending fixed
 * at 0 and one computing it from sales. getByExtWebId runs its query straight away and returns the
 * customer, instead of handing back the query.
 */
package melvefen.database.queries.sales;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.sql.SQL;

import melvefen.database.queries.DomainQueries;
import melvefen.database.sales.Customer;

public class CustomerQueries implements DomainQueries {

    /**
     * Returns the query rather than results, so callers can add conditions or run it themselves.
     */
    public static final ObjectQuery getByEmail(final String email) {
        return Query.select(Customer.class).active(Customer.class).equals(Customer.Properties.E_MAIL, email);
    }

    /**
     * Each name part given becomes a LIKE condition. If firstName is null, only the surname is
     * used; if only surname is null, only the first name. If both are null, the first branch runs
     * with a null surname.
     */
    public static ObjectQuery getByName(final String firstName, final String surname) {
        if (firstName == null) {
            return Query.select(Customer.class).
                    wherePropertyLike(Customer.Properties.LAST_NAME, surname);
        } else if (surname == null) {
            return Query.select(Customer.class).
                    wherePropertyLike(Customer.Properties.FIRST_NAME, firstName);
        } else {
            return Query.select(Customer.class).
                    wherePropertyLike(Customer.Properties.FIRST_NAME, firstName).
                    wherePropertyLike(Customer.Properties.LAST_NAME, surname);
        }
    }

    /**
     * Bind the reservation ID; the join condition between the two tables comes from SQL.join.
     */
    public static final String GET_RESERVATION_CUSTOMER = "SELECT sales_customer.* "
            + "FROM sales_customer, sales_reservation "
            + " WHERE " + SQL.join("sales_reservation", "sales_customer")
            + " AND sales_customer.system_state = 'ACTIVE' "
            + "AND sales_reservation.ID = ? ";

    public static final String GET_CUSTOMER_BY_CARD = "SELECT sales_customer.* "
            + "FROM sales_customer "
            + "WHERE sales_customer.system_state = 'ACTIVE' "
            + "AND card_id = ?";

    /**
     * Bind the sales item ID to get the active customer that item is linked to.
     */
    public static final String GET_SALES_ITEM_CUSTOMER = "SELECT\tsales_customer.* "
            + "FROM sales_item, sales_customer "
            + " WHERE " + SQL.join("sales_item", "sales_customer")
            + " AND sales_customer.system_state = 'ACTIVE' "
            + "AND sales_item.ID = ?";

    public static final String SEARCH_CUSTOMER_ALL_CUSTOMER = "SELECT sales_customer.* "
            + "FROM sales_customer "
            + "WHERE system_state = 'ACTIVE' "
            + "ORDER BY primary_phone, secondary_phone LIMIT 100";
    
    /**
     * Both placeholders are matched, one against the primary phone and one against the secondary,
     * so callers usually bind the same pattern twice; at most 100 rows come back.
     */
    public static final String SEARCH_CUSTOMER_BY_PHONE = "SELECT sales_customer.* "
            + "FROM sales_customer "
            + "WHERE (primary_phone LIKE ? OR secondary_phone LIKE ?) "
            + "AND system_state = 'ACTIVE' "
            + "ORDER BY primary_phone, secondary_phone LIMIT 100";
    
    /**
     * Matches the ID with LIKE and returns at most 20 rows, in ID order.
     */
    public static final String SEARCH_CUSTOMER_BY_ID = "SELECT sales_customer.* "
            + "FROM sales_customer WHERE ID LIKE ? "
            + "AND system_state = 'ACTIVE' ORDER BY ID LIMIT 20";


    @Deprecated
    public static final String GET_ALL_CUSTOMERS = "SELECT sales_customer.* "
            + "FROM sales_customer "
            + "WHERE system_state = 'ACTIVE' "
            + "ORDER BY last_name, first_name ";
    
    /**
     * Spending is a constant 0 here, and the birth date is split into day, month and year columns.
     * The LEFT JOINs keep customers who have no group or no points row; those columns come back
     * null.
     */
    public static final String GET_ALL_CUSTOMERS_FOR_EXPORT = "SELECT 0 AS Spending, "
            + "config_customer_group.Name, "
            + "sales_customer.title, "
            + "sales_customer.first_name, "
            + "sales_customer.last_name, "
            + "sales_customer.occupation, "
            + "sales_customer.company, "
            + "sales_customer.primary_phone, "
            + "sales_customer.secondary_phone, "
            + "sales_customer.email, "
            + "DAYOFMONTH(sales_customer.dob) AS Dob_Day, "
            + "MONTH(sales_customer.dob) AS Dob_Month, "
            + "YEAR(sales_customer.dob) AS Dob_Year, "
            + "sales_customer.house_number, "
            + "sales_customer.street_name, "
            + "sales_customer.street_type, "
            + "sales_customer.suburb, "
            + "sales_customer.postcode, "
            + "sales_customer.state, "
            + "sales_customer.street_directory_ref, "
            + "sales_customer_points.total_points, "
            + "sales_customer.card_id, "
            + "sales_customer.comments, "
            + "sales_customer.ID "
            + "FROM sales_customer "
            + "\tLEFT JOIN config_customer_group "
            + "\t\tON sales_customer.FK_config_customer_group = config_customer_group.ID  "
            + "LEFT JOIN sales_customer_points ON sales_customer_points.fk_sales_customer = sales_customer.id "
            + "WHERE sales_customer.system_state = 'ACTIVE' "
            + "ORDER BY sales_customer.last_name, "
            + "\tsales_customer.first_name, "
            + "\tsales_customer.ID ";
    
    /**
     * Inner joins keep only customers linked to at least one sales item; spending is the sum of
     * unit price times quantity, grouped by customer ID.
     */
    public static final String GET_CUSTOMERS_WITH_SPENDINGS_FOR_EXPORT = "SELECT sales_customer.ID, "
            + "SUM(sales_component.unit_price * sales_item_quantity.Quantity) AS Spending, "
            + "sales_customer.last_name, "
            + "sales_customer.first_name "
            + "FROM sales_customer, "
            + "sales_item, "
            + "sales_component, "
            + "sales_item_quantity "
            + "WHERE sales_item.FK_sales_customer = sales_customer.ID "
            + "AND sales_item_quantity.FK_sales_item = sales_item.ID AND sales_component.FK_sales_item = sales_item.ID "
            + "AND sales_customer.system_state = 'ACTIVE' "
            + "GROUP BY sales_customer.ID "
            + "ORDER BY sales_customer.last_name, "
            + "sales_customer.first_name, "
            + "sales_customer.ID ";
    
    /**
     * The row limit is the bound parameter; rows are sorted by first name, then last name.
     */
    public static final String GET_SOME_CUSTOMERS = "SELECT sales_customer.* "
            + "FROM sales_customer "
            + "WHERE system_state = 'ACTIVE' "
            + "ORDER BY sales_customer.first_name, sales_customer.last_name LIMIT ?";

    public static Customer getByExtWebId(final String extWebId) {
        final ObjectQuery query = Query.select(Customer.class).equals(Customer.Properties.EXT_WEB_ID, extWebId);
        return PersistenceManager.getObject(Customer.class, query.toString());
    }
}
