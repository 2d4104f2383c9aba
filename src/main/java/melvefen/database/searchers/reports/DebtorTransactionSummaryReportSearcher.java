/*
 * Builds one hand-written SQL statement listing each debtor with sales including tax, payments,
 * balance, cost and tax. Each filter adds a fragment only when it has a value. search() passes
 * that string to PersistenceManager and maps the rows to report objects, so getBaseQuery is never
 * used for the query. Date limits come from the trading-day adapter wrapping the date range
 * filter. The same date range restricts both the sale dates and the payment transaction
 * timestamps.
 */
package melvefen.database.searchers.reports;

import au.com.melvefen.oquery.Between;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.QuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.DateRangeSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.TextSearchFilter;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.group.DebtorGroup;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.reports.DebtorTransactionSummaryReport;

public class DebtorTransactionSummaryReportSearcher extends PropertySearcher<DebtorTransactionSummaryReport> {

	/**
	 * Filters on debtor sale date at TIMESTAMP precision; its column name is replaced per subquery
	 * when the SQL text is built.
	 */
	private final DateRangeSearchFilter debtorTransactionDateRangeSearch = new OptimisedDateRangeSearchFilter(DebtorSale.Properties.SALE_DATE,SQLDateType.TIMESTAMP);
	private final IRangedQuerySearchFilter<Date> tradingDayDateRangeAdapter = new TradingDayDateRangeFilterAdapter(debtorTransactionDateRangeSearch);
	/**
	 * Registered with the searcher only when getDebtorGroupSearchFilter is called;
	 * checkForWhereClause reads it directly either way.
	 */
	private final MultiOptionSearchFilter debtorGroupSearchFilter = new MultiOptionSearchFilter<DebtorGroup>(AbstractDebtor.Properties.GROUP);
	private final TextSearchFilter debtorNameSearchFilter = new TextSearchFilter(AbstractDebtor.Properties.LABEL);
	
	public DebtorTransactionSummaryReportSearcher() {

		super(DebtorTransactionSummaryReport.class);
		
		addSearchFilter(tradingDayDateRangeAdapter);
		addSearchFilter(debtorNameSearchFilter);
	}
	
	@Override
	protected ObjectQuery getBaseQuery() {
		return null;
	}
	
	public String getSQLString(){
		// Each sales component is scaled by the share of the account the debtor sale covers. For
		// example, with an account total of 100, a debtor sale of 40 and a component of 50, the
		// component contributes 20. COALESCE turns debtors with no sales or no payments into zero,
		// so the balance is sales minus payments. The outer WHERE drops debtors that have neither.
		return "SELECT debtor.ID\n"
		+ "	,debtor.NAME AS NAME" + "\n"
		+ "	,debtor.FK_debtor_group AS debtor_group" + "\n"
		+ "	,COALESCE(salesResults.sales_inc_tax, 0.0) AS sales_inc_tax" + "\n"
		+ "	,COALESCE(paymentResults.payments, 0.0) AS payments" + "\n"
		+ "	,(COALESCE(salesResults.sales_inc_tax, 0.0) - COALESCE(paymentResults.payments, 0.0)) AS balance" + "\n"
		+ "	,COALESCE(salesResults.cost_total, 0.0) AS cost_total" + "\n"
		+ "	,COALESCE(salesResults.tax, 0.0) AS tax" + "\n"
		+ "FROM debtor" + "\n"
		+ "LEFT JOIN (" + "\n"
		+ "	SELECT debtor_sale.FK_Debtor AS debtorID" + "\n"
		+ "		,SUM(debtor_sale.total) AS sales_inc_tax" + "\n"
		+ "		,SUM(salesAccTotal.COGS) AS cost_total" + "\n"
		+ "		,SUM(salesAccTotal.tax) AS tax" + "\n"
		+ "	FROM debtor_sale" + "\n"
		+ "		,(" + "\n"
		+ "			SELECT innerSalesAcc.fk_sales_account AS fk_sales_account" +"\n"
		+ "				,SUM(total) AS total" + "\n"
		+ "				,SUM(tax) AS tax" + "\n"
		+ "				,SUM(COGS) AS COGS" + "\n"
		+ "			FROM (" + "\n"
		+ "				SELECT sales_item.FK_sales_account AS fk_sales_account" + "\n"
		+ "					,SUM(sales_component.saved_total_price * (debtor_sale.total / sales_account.saved_total)) AS total" + "\n"
		+ "					,SUM(sales_component.saved_total_tax * (debtor_sale.total / sales_account.saved_total)) AS tax" + "\n"
		+ "					,SUM(sales_component.saved_total_cost * (debtor_sale.total / sales_account.saved_total)) AS COGS" + "\n"
		+ "				FROM debtor_sale" + "\n"
		+ "				INNER JOIN sales_account" + " ON debtor_sale.fk_sales_account = sales_account.ID" + "\n"
		+ "				INNER JOIN sales_item" + " ON sales_item.fk_sales_account = sales_account.ID" + "\n"
		+ "				INNER JOIN sales_component" + " ON sales_component.FK_sales_item = sales_item.ID" + "\n"
		+ checkForWhereClause(true, Arrays.asList(debtorTransactionDateRangeSearch),
				"sale_date","debtor_sale")
		+ "\n"
		+ "				GROUP BY sales_item.ID" + "\n"
		+ "				) AS innerSalesAcc" + "\n"
		+ "			GROUP BY innerSalesAcc.fk_sales_account" + "\n"
		+ "			) AS salesAccTotal" + "\n"
		+ "	WHERE debtor_sale.FK_sales_account = salesAccTotal.fk_sales_account" + "\n"
		+ "	GROUP BY debtor_sale.FK_Debtor" + "\n"
		+ "	) AS salesResults ON salesResults.debtorID = debtor.ID" + "\n"
		+ "LEFT JOIN (" + "\n"
		+ "	SELECT debtor_payment.FK_Debtor AS debtorID" + "\n"
		+ "		,SUM(debtor_payment.amount) AS payments" + "\n"
		+ "	FROM debtor_payment, finance_transaction" + "\n"
		+ "	WHERE debtor_payment.FK_finance_transaction = finance_transaction.ID" + "\n"
		+  checkForWhereClause(false,
				Arrays.asList(debtorTransactionDateRangeSearch),
				"timestamp", "finance_transaction")
		+ "\n"
		+ "	GROUP BY debtor_payment.FK_Debtor" + "\n"
		+ "	) AS paymentResults ON paymentResults.debtorID = debtor.ID" + "\n"
		+ "WHERE (" + "\n"
		+ "		salesResults.sales_inc_tax IS NOT NULL" + "\n"
		+ "		OR paymentResults.payments IS NOT NULL" + "\n"
		+ "		)" + "\n"
		+  checkForWhereClause(false,
				Arrays.asList(debtorNameSearchFilter,debtorGroupSearchFilter),
				"","")
		+ "\n"
		+ "ORDER BY debtor_group, NAME";
	}
	/* builds a WHERE (or AND) clause from the given filters
	 * returns an empty string if none of them has a search value
	 */
	private String checkForWhereClause(boolean checkToAddWhereClause, List<QuerySearchFilter> asList, String dateRangeColumn, String dateRangeTable) {
		// Returns nothing when no filter in the given list has a value, so no dangling WHERE or
		// AND is emitted. The innermost sales subquery passes true because it has no WHERE yet;
		// the payments subquery and the outer query already have one, so they continue with AND.
		if(!checkForActiveFilters(asList)){
			return "";
		}else{
		StringBuilder sb = new StringBuilder();
		sb.append(checkToAddWhereClause ? "WHERE " : "AND " );
		// add date range sub clause
		if (debtorTransactionDateRangeSearch.hasSearchValue()&& asList.contains(debtorTransactionDateRangeSearch)) {
			appendDateRangeCondition(sb, dateRangeColumn, dateRangeTable);
		}
		// add multi selects sub clause
		if(debtorGroupSearchFilter.hasSearchValue()&& asList.contains(debtorGroupSearchFilter)) {
			appendMultiSelectDebtorGroupCondition(sb);
		}
		
		//add the text feild sub clause
		if(debtorNameSearchFilter.hasSearchValue()&& asList.contains(debtorNameSearchFilter)) {
			appendNameSearchCondition(sb);
		}
		// Every appended condition ends with " AND\n", five characters, so this strips the last
		// one. For example, "WHERE debtor.name LIKE '%x%' AND\n" becomes "WHERE debtor.name LIKE
		// '%x%'".
		sb.delete(sb.length()-5,sb.length());
		String toReturn = sb.toString();
		return toReturn;
		}
	}
	/* returns true if a filter contains an active search value
	 */
	private boolean checkForActiveFilters(List<QuerySearchFilter> asList) {
		// True as soon as any listed filter has a search value; an empty list gives false.
		boolean checkToBuild = false;
		for(QuerySearchFilter searchFilter : asList){
				checkToBuild |= searchFilter.hasSearchValue();
			}
		return checkToBuild;
	}

	private void appendDateRangeCondition(StringBuilder sb, String dateRangeColumn, String dateRangeTable) {
		//append datefilter string
		sb.append(new Between(tradingDayDateRangeAdapter.getProperty(), ObjectQuery.convertToSQLType(getTradingDayStartDateTime(), debtorTransactionDateRangeSearch.getDateType()), ObjectQuery.convertToSQLType(getTradingDayEndDateTime(), debtorTransactionDateRangeSearch.getDateType()))
		{
			protected String getColumn() {
				return dateRangeColumn;
			}
			protected String getTable() {return dateRangeTable;
			}
		}.toString()
			);
		sb.append(" AND\n");
	}
	
	private Date getTradingDayStartDateTime() {

		return tradingDayDateRangeAdapter.getStart();
	}
	
	private Date getTradingDayEndDateTime() {
		
		// A missing end date makes the range run up to the current time.
		Date toReturn = tradingDayDateRangeAdapter.getEnd();
		if(toReturn == null)
			toReturn = new Date();
		return toReturn;
	}
	
	private void appendMultiSelectDebtorGroupCondition(StringBuilder sb) {
		//check if the multi select has more than one value 
		if(debtorGroupSearchFilter.getSelectedCount() > 1){
			// create 'where IN' clause
			sb.append("debtor").append(".").append("FK_debtor_group").append(" ");
			sb.append("IN").append(" ");
			//get ID's of deb groups in list
			Iterator it = getIDValues(debtorGroupSearchFilter.getSelectedOptions()).iterator();
			sb.append("(").append(it.next());
			//append the remaining ids
			while(it.hasNext()) {
				sb.append(",").append(it.next());
			}
			//close the list
			sb.append(")");
		} else {// else create = clause
			sb.append("debtor").append(".").append("FK_debtor_group").append(" ");
			sb.append("=").append(" ").append(getIDValues(debtorGroupSearchFilter.getSelectedOptions()).get(0));
		}
		sb.append(" AND\n");
	}

	private void appendNameSearchCondition(StringBuilder sb) {
		// escape backslashes and quotes so the value stays inside the literal
		String escapedName = String.valueOf(debtorNameSearchFilter.getSearchValue()).replace("\\", "\\\\").replace("'", "''");
		// Matches the name anywhere within the debtor name by wrapping the escaped value in %
		// wildcards.
		sb.append("debtor").append(".").append("name").append(" ").append("LIKE").append(" ").append("'%")
		.append(escapedName).append("%'");
		sb.append(" AND\n");
	}
	
	private List<Long> getIDValues(List selectedOptions) {
		
		List<Long> toReturn = new ArrayList<Long>();
		for(Object obj : selectedOptions) {
			
			if(obj instanceof PersistentObject) {
				
				toReturn.add(((PersistentObject)obj).getID());
			}
		}
		
		return toReturn;
	}

	@Override
	public List<DebtorTransactionSummaryReport> search() {
		// Runs the built SQL with no parameters, so every filter value is already embedded in the
		// string.
		return PersistenceManager.getObjectList(getPersistentClass(), getSQLString(), null);
	}
	
	@FilterConfig(name = "Date Range", dataType=Date.class, dateType=SQLDateType.DATE, plural = FilterConfig.Plural.Ranged, nullAllowed = false, priority = true, sequence = 1)
	public DateRangeSearchFilter getDebtorTransactionDateRangeSearch() {
		
		return debtorTransactionDateRangeSearch;
	}
	
	public IRangedQuerySearchFilter<Date> getTradingDayDateRangeAdapter() {
		
		return tradingDayDateRangeAdapter;
	}
	
	@FilterConfig(name = "Debtor Group", dataType=DebtorGroup.class, plural = FilterConfig.Plural.Multiple, nullAllowed = true, priority = true, sequence = 3)
	public MultiOptionSearchFilter getDebtorGroupSearchFilter() {
		
		// Adds the group filter to the searcher's filters each time this getter is called.
		addSearchFilter(debtorGroupSearchFilter);
		return debtorGroupSearchFilter;
	}
	
	@FilterConfig(name = "Debtor Name Like", dataType=String.class, plural = FilterConfig.Plural.Single, nullAllowed = true, priority = true, sequence = 2)
	public TextSearchFilter getDebtorNameSearchFilter() {
		
		return debtorNameSearchFilter;
	}
}
