/*
 * Holds fixed SQL text for reading active stock invoices by invoice date, creation date or invoice
 * number, plus nested report classes whose static blocks build cost-summing queries with
 * SelectQuery. Each report class starts from one base query and derives three variants: a grand
 * total, a total grouped per stock area, and a total limited to one area. The integer constants in
 * each report class are column positions in the result rows.
 */
package melvefen.database.queries.stock;

import au.com.melvefen.sql.queries.SelectQuery;

import melvefen.database.misc.SystemProperty;

public class StockInvoiceQueries {

    public static final String GET_ALL_ACTIVE = "SELECT stock_invoice.* FROM stock_invoice "
            + "WHERE stock_invoice.system_state = 'ACTIVE' "
            + "ORDER BY CreationDate ";
    /**
     * Filters on the invoice's own Date column, unlike GET_FOR_CREATION_DATES; the first parameter
     * is the lower bound and the second the upper, and both are inclusive.
     */
    public static final String GET_FOR_DATES = "SELECT stock_invoice.* FROM stock_invoice "
            + "WHERE stock_invoice.system_state = 'ACTIVE' "
            + "AND Date >= ? "
            + "AND Date <= ? "
            + "ORDER BY Date ";
    /**
     * Query to get all invoices created between (inc) 2 dates;
     */
    public static final String GET_FOR_CREATION_DATES = "SELECT stock_invoice.* FROM stock_invoice "
            + "WHERE stock_invoice.system_state = 'ACTIVE' "
            + "AND CreationDate >= ? "
            + "AND CreationDate <= ? "
            + "ORDER BY CreationDate ";
    
    /**
     * If several active invoices share a number, LIMIT 1 returns only one, and with no ORDER BY
     * which one is not fixed.
     */
    public static final String GET_FOR_INVOICE_NUMBER = "SELECT stock_invoice.* FROM stock_invoice "
            + "WHERE stock_invoice.system_state = 'ACTIVE' "
            + "AND InvoiceNumber = ? "
            + "LIMIT 1 ";

    public final static class Reports {

        public final static class GetInvoiceCost {
            
            /**
             * Column 0 is Value and column 1 is ValueExTax; column 2, the area ID, exists only in
             * QUERY_PER_AREA rows.
             */
            public static final int INVOICE_VALUE = 0;
            public static final int INVOICE_VALUE_EX_TAX = 1;
            public static final int AREA_ID = 2;

            public static final String QUERY;
            public static final String QUERY_PER_AREA;
            public static final String QUERY_FOR_AREA;

            static {
                SelectQuery baseQuery = new SelectQuery();
                
                baseQuery.addSelectValue("SUM(stock_invoice_entry.PricePaid) AS Value");
                // Entries flagged tax_included are multiplied by the base tax factor and others
                // are taken as they are; with factor f, entries of 110 (included) and 50 (not)
                // give ValueExTax 110*f + 50. The factor is read once, at class initialisation,
                // and written into the SQL as a literal, so later changes to it are not reflected.
                baseQuery.addSelectValue("SUM(IF(stock_invoice_entry.tax_included, stock_invoice_entry.PricePaid * "
                        + SystemProperty.getInstance().getBaseTaxFactor() + ", stock_invoice_entry.PricePaid)) AS ValueExTax");
                
                baseQuery.addFromTable("stock_invoice");
                baseQuery.addFromTable("stock_invoice_entry");
                baseQuery.addFromTable("stock_area");
                
                // links
                baseQuery.addWhere("stock_invoice_entry.FK_stock_invoice = stock_invoice.ID");
                baseQuery.addWhere("stock_invoice.FK_stock_area = stock_area.ID");

                // Restrictions
                baseQuery.addWhere("stock_invoice.system_state = 'ACTIVE'");
                baseQuery.addWhere("stock_invoice_entry.system_state = 'ACTIVE'");
                
                baseQuery.addWhere("stock_invoice.CreationDate >= ? ");
                baseQuery.addWhere("stock_invoice.CreationDate <= ? ");
                
                // Purchase orders are left out of the totals; under SQL null rules, invoices whose
                // invoice_type is NULL are left out too, since NOT(NULL = ...) is not true.
                baseQuery.addWhere("NOT(stock_invoice.invoice_type = 'Purchase Order')");

                // Final Query
                SelectQuery standardQuery = new SelectQuery(baseQuery);
                QUERY = standardQuery.getSQL();

                // Grouping turns the single total into one row per area that has matching entries,
                // ordered by area name; areas with none produce no row.
                SelectQuery queryPerArea = new SelectQuery(baseQuery);
                queryPerArea.addSelectValue("stock_area.ID");
                
                queryPerArea.addGroupBy("stock_area.ID");
                queryPerArea.addOrderBy("stock_area.Name");
                QUERY_PER_AREA = queryPerArea.getSQL();

                SelectQuery queryForArea = new SelectQuery(baseQuery);
                // This placeholder is added after the two date conditions, so the area ID is the
                // third parameter provided SelectQuery emits conditions in the order they were
                // added.
                queryForArea.addWhere("stock_area.ID = ?");
                QUERY_FOR_AREA = queryForArea.getSQL();
            }
        }
        
        /**
         * Totals admin and freight charges less discounts from the invoice rows alone; with no
         * entry join, each invoice counts once.
         */
        public final static class GetInvoiceExtraCosts {
            
            /**
             * Value and ValueExTax are at 0 and 1; area ID and name, at 2 and 3, appear only in
             * QUERY_PER_AREA.
             */
            public static final int EXTRA_VALUE = 0;
            public static final int EXTRA_VALUE_EX_TAX = 1;
            public static final int AREA_ID = 2;
            public static final int AREA_NAME = 3;

            public static final String QUERY;
            public static final String QUERY_PER_AREA;
            public static final String QUERY_FOR_AREA;

            static {
                // The base tax factor is applied to the whole sum, so the result may be
                // inaccurate if some of the AdminCost, FreightCost or Discount are not taxable.
                SelectQuery baseQuery = new SelectQuery();

                baseQuery.addSelectValue("SUM(AdminCost + FreightCost - Discount) AS Value");
                // Example: admin 10, freight 20 and discount 5 give Value 25 and ValueExTax 25
                // times the factor, with no check of any tax_included flag.
                baseQuery.addSelectValue("SUM(AdminCost + FreightCost - Discount) * " + SystemProperty.getInstance().getBaseTaxFactor() + " AS ValueExTax");
                
                baseQuery.addFromTable("stock_invoice");
                baseQuery.addFromTable("stock_area");
                
                baseQuery.addWhere("stock_invoice.FK_stock_area = stock_area.ID");
                
                baseQuery.addWhere("stock_invoice.CreationDate >= ? ");
                baseQuery.addWhere("stock_invoice.CreationDate <= ? ");

                baseQuery.addWhere("stock_invoice.system_state = 'ACTIVE'");
                
                baseQuery.addWhere("NOT(stock_invoice.invoice_type = 'Purchase Order')");

                // Final Query
                SelectQuery standardQuery = new SelectQuery(baseQuery);
                QUERY = standardQuery.getSQL();

                SelectQuery queryPerArea = new SelectQuery(baseQuery);
                
                queryPerArea.addSelectValue("stock_area.ID");
                queryPerArea.addSelectValue("stock_area.Name");
                
                queryPerArea.addGroupBy("stock_area.ID");
                queryPerArea.addOrderBy("stock_area.Name");
                QUERY_PER_AREA = queryPerArea.getSQL();

                SelectQuery queryForArea = new SelectQuery(baseQuery);
                queryForArea.addWhere("stock_area.ID = ?");
                QUERY_FOR_AREA = queryForArea.getSQL();
            }
        }
    }
}
