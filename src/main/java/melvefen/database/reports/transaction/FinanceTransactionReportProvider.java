/*
 * Builds the landscape finance transaction report layout from a FinanceTransactionSearcher and
 * supplies its rows. The searcher is shared: it feeds the SearcherDataSourceProvider whose current
 * report list holds the row data, and it also sets the subtitle, decides whether a State column
 * appears, and controls which rows count in shift totals. getReport builds a fresh ReportBuilder
 * through getBuilder on every call. The Eftpos column and the per-shift footer sums read the
 * provider's current report list directly rather than the field map. They therefore rely on that
 * list being in the same order as the rows the report receives.
 */
package melvefen.database.reports.transaction;

import ar.com.fdvs.dj.domain.ColumnProperty;
import ar.com.fdvs.dj.domain.CustomExpression;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.constants.Font;
import ar.com.fdvs.dj.domain.constants.HorizontalAlign;
import ar.com.fdvs.dj.domain.constants.Page;
import ar.com.fdvs.dj.domain.entities.DJGroup;
import ar.com.fdvs.dj.domain.entities.DJGroupVariable;
import ar.com.fdvs.dj.domain.entities.columns.ExpressionColumn;
import ar.com.fdvs.dj.domain.entities.columns.PropertyColumn;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRRewindableDataSource;

import melvefen.database.finance.Shift;
import melvefen.database.finance.transactions.EftposTransaction;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.searchers.finance.FinanceTransactionSearcher;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.customexpressions.DateTimeExpressionBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.impl.SearcherDataSourceProvider;

public class FinanceTransactionReportProvider extends AbstractReportProvider {

	/**
	 * Source of the rows, and of the list that the custom expressions index into.
	 */
	private SearcherDataSourceProvider<FinanceTransactionSearcher> dataProvider;
	/**
	 * Read again when the layout is built and when footers are evaluated, so the filter values in
	 * force at those times decide the subtitle, the State column and the summed rows.
	 */
	private FinanceTransactionSearcher searcher;

	public FinanceTransactionReportProvider(FinanceTransactionSearcher yourSearcher) {
		this.searcher = yourSearcher;
		this.dataProvider = new SearcherDataSourceProvider<FinanceTransactionSearcher>(searcher);
	}

	@Override
	public JRRewindableDataSource getDataSource() {
		// Delegates to the data provider whose current report list the Eftpos and footer
		// expressions also read.
		return dataProvider.getDataSource();
	}

	@Override
	protected DynamicReport getReport() throws BuilderException {
		// A new builder is made on each call, so the layout reflects the searcher's filters as
		// they stand now.
		DynamicReport report = getBuilder().buildJasperReport();
		return report;
	}

	@Override
	public ReportBuilder getBuilder() throws BuilderException {
		ReportBuilder builder = new ReportBuilder();
		builder.getReportBuilder().setPageSizeAndOrientation(Page.Page_A4_Landscape());
		builder.setTitle("Finance Transaction Report");
		String subtitle = makeSubtitle();
		builder.setSubtitle(subtitle);
		builder.addMinimalistBusinessDetails();

		// Detail splitting is set again to false further down, and that later value is the one the
		// report keeps.
		builder.getReportBuilder().setAllowDetailSplit(true);
		builder.getReportBuilder().setHeaderHeight(20);
		builder.getStyles().getColumnHeaderStyle().getFont().setFontSize(6);
		builder.getStyles().getColumnDetailStyle().getFont().setFontSize(6);
		builder.getStyles().getColumnDetailStyle().setHorizontalAlign(HorizontalAlign.RIGHT);
		builder.getReportBuilder().setAllowDetailSplit(false);

		builder.getStyles().getFooterVariableStyle().setFont(Font.ARIAL_SMALL_BOLD);
		// The grand total row is labelled Total and uses the same bold footer style as the group
		// totals.
		builder.setUseGrandTotal(true);
		builder.getReportBuilder().setGrandTotalLegend("Total");
		builder.getReportBuilder().setGrandTotalLegendStyle(builder.getStyles().getFooterVariableStyle());

		builder.addReportColumn(FinanceTransaction.Properties.SHIFT, null);

		// The Date formatter is registered before the creation-time column is added.
		DateTimeExpressionBuilder dateExpression = new DateTimeExpressionBuilder(DateTimeUtils.getDateTimeFormat());
		builder.getCustomExpressionRegister().put(Date.class, dateExpression);
		builder.addReportColumn(FinanceTransaction.Properties.CREATION_TIME, null);
		// The State column is added whenever the state filter value is anything other than ACTIVE,
		// including null.
		if (!"ACTIVE".equals(searcher.getSystemStateFilter().getSearchValue())) {
			builder.addReportColumn(FinanceTransaction.Properties.SYSTEM_STATE, "State", null);
			builder.getPropertyColumn(FinanceTransaction.Properties.SYSTEM_STATE).setWidth(30);
		}

		builder.addReportColumn(FinanceTransaction.Properties.ID, "Txn ID", null);
		builder.addReportColumn(FinanceTransaction.Properties.CASH_DRAWER, null);


		// Looks up the row's transaction by the report row counter to show its eftpos label
		CustomExpression eftposExpression = new CustomExpression() {
			@Override
			public Object evaluate(Map fields, Map variables, Map parameters) {
				// REPORT_COUNT is the JasperReports 1-based count of rows processed so far, so row
				// 3 reads list element 2.
				FinanceTransaction txn = (FinanceTransaction) dataProvider.getCurrentReportList().get((Integer) variables.get("REPORT_COUNT") - 1);
				// Non-eftpos transactions show an empty cell; eftpos transactions without a
				// virtual eftpos show None.
				if (txn instanceof EftposTransaction) {
					if (((EftposTransaction)txn).getVirtualEftpos() != null) {
						return ((EftposTransaction)txn).getVirtualEftpos().getLabel();
					} else {
						return "None";
					}
				} else {
					return "";
				}
			}

			@Override
			public String getClassName() {
				return String.class.getName();
			}
		};


		ExpressionColumn eftposCol = new ExpressionColumn();
		eftposCol.setStyle(builder.getStyles().getColumnDetailStyle());
		eftposCol.setExpression(eftposExpression);
		eftposCol.setTitle("Eftpos");
		eftposCol.setBlankWhenNull(Boolean.TRUE);
		eftposCol.setWidth(40);
		ColumnProperty colProp = new ColumnProperty();
		eftposCol.setColumnProperty(colProp);

		// The column is added straight to the underlying report builder, so it sits between Cash
		// Drawer and Unit by call order.
		builder.getReportBuilder().addColumn(eftposCol);


		builder.addReportColumn(FinanceTransaction.Properties.SUB_TYPE, "Unit", null);
		builder.addReportColumn(FinanceTransaction.Properties.TRIMMED_REF, "Ref", null);
		builder.addReportColumn(FinanceTransaction.Properties.PAID_EX_SURCH_EX_TIP, "Paid Ex Surch Ex Tip", null);
		builder.addReportColumn(FinanceTransaction.Properties.SURCHARGE, "Surch", null);
		builder.addReportColumn(FinanceTransaction.Properties.TIP, null);
		builder.addReportColumn(FinanceTransaction.Properties.CASH_OUT, null);
		builder.addReportColumn(FinanceTransaction.Properties.PAID_EX_SURCH_INC_TIP, "Paid Inc Tip", null);
		builder.addReportColumn(FinanceTransaction.Properties.PAID, "Paid Inc Surch", null);

		builder.addReportColumn(FinanceTransaction.Properties.PAID_TOTAL, "Txn Total", null);

		// The empty list gives the shift group no built-in calculations; its totals come only from
		// the footer variables added below.
		List<ReportBuilder.PropertyCalculation> calcs = new ArrayList<ReportBuilder.PropertyCalculation>();
		DJGroup group = builder.addGroupBy(FinanceTransaction.Properties.SHIFT, calcs);

		// Each column gets its own ActiveOnlySummator because each instance keeps its own shift
		// cursor. A shared instance would advance once per column rather than once per group.
		group.addFooterVariable(new DJGroupVariable(builder.getPropertyColumn(FinanceTransaction.Properties.PAID_TOTAL), new ActiveOnlySummator(FinanceTransaction.Properties.PAID_TOTAL)));
		group.addFooterVariable(new DJGroupVariable(builder.getPropertyColumn(FinanceTransaction.Properties.PAID_EX_SURCH_INC_TIP), new ActiveOnlySummator(FinanceTransaction.Properties.PAID_EX_SURCH_INC_TIP)));
		group.addFooterVariable(new DJGroupVariable(builder.getPropertyColumn(FinanceTransaction.Properties.PAID_EX_SURCH_EX_TIP), new ActiveOnlySummator(FinanceTransaction.Properties.PAID_EX_SURCH_EX_TIP)));
		group.addFooterVariable(new DJGroupVariable(builder.getPropertyColumn(FinanceTransaction.Properties.PAID), new ActiveOnlySummator(FinanceTransaction.Properties.PAID)));
		group.addFooterVariable(new DJGroupVariable(builder.getPropertyColumn(FinanceTransaction.Properties.SURCHARGE), new ActiveOnlySummator(FinanceTransaction.Properties.SURCHARGE)));
		group.addFooterVariable(new DJGroupVariable(builder.getPropertyColumn(FinanceTransaction.Properties.CASH_OUT), new ActiveOnlySummator(FinanceTransaction.Properties.CASH_OUT)));
		group.addFooterVariable(new DJGroupVariable(builder.getPropertyColumn(FinanceTransaction.Properties.TIP), new ActiveOnlySummator(FinanceTransaction.Properties.TIP)));

		// This width also applies to the ID and Ref columns, not only to price columns.
		Integer PRICE_WIDTH = 30;
		PropertyColumn col = builder.getPropertyColumn(FinanceTransaction.Properties.ID);
		col.setWidth(PRICE_WIDTH);
		col = builder.getPropertyColumn(FinanceTransaction.Properties.CREATION_TIME);
		col.setWidth(40);
		col = builder.getPropertyColumn(FinanceTransaction.Properties.TRIMMED_REF);
		col.setWidth(PRICE_WIDTH);
		col = builder.getPropertyColumn(FinanceTransaction.Properties.CASH_OUT);
		col.setWidth(PRICE_WIDTH);
		col = builder.getPropertyColumn(FinanceTransaction.Properties.SURCHARGE);
		col.setWidth(PRICE_WIDTH);
		col = builder.getPropertyColumn(FinanceTransaction.Properties.PAID);
		col.setWidth(PRICE_WIDTH);
		col = builder.getPropertyColumn(FinanceTransaction.Properties.TIP);
		col.setWidth(PRICE_WIDTH);
		col = builder.getPropertyColumn(FinanceTransaction.Properties.PAID_TOTAL);
		col.setWidth(PRICE_WIDTH);
		col = builder.getPropertyColumn(FinanceTransaction.Properties.PAID_EX_SURCH_EX_TIP);
		col.setWidth(PRICE_WIDTH);
		col = builder.getPropertyColumn(FinanceTransaction.Properties.PAID_EX_SURCH_INC_TIP);
		col.setWidth(PRICE_WIDTH);
		// The shift header is reprinted on each page, so a long shift stays labelled.
		group.setReprintHeaderOnEachPage(Boolean.TRUE);
		group.setHeaderHeight(18);
		return builder;
	}

	private String makeSubtitle() {
		StringBuilder SB = new StringBuilder();
		// The order of these calls sets the order of the filter descriptions in the subtitle.
		getHelper().appendRangeSearchFilter(SB, "Date", searcher.getTradingDayFilter(), getHelper().getDateFormat());
		getHelper().appendCollection(SB, "Terminals", searcher.getTerminalFilter().getSelectedOptions());
		getHelper().appendCollection(SB, "Sales Location", searcher.getSalesLocationFilter().getSelectedOptions());
		getHelper().appendCollection(SB, "Users", searcher.getUserFilter().getSelectedOptions());
		getHelper().appendCollection(SB, "Eftpos", searcher.getEftposFilter().getSelectedOptions());
		getHelper().appendSearchFilter(SB, "State", searcher.getSystemStateFilter());
		getHelper().appendSearchFilter(SB, "Account Type", searcher.getAccountTypeFilter());
		getHelper().appendSearchFilter(SB, "Shift", searcher.getShiftFilter());
		getHelper().appendSearchFilter(SB, "Source", searcher.getSourceFilter());
		getHelper().appendSearchFilter(SB, "Reference", searcher.getReferenceFilter());
		getHelper().appendSearchFilter(SB, "Type", searcher.getTypeFilter());
		getHelper().appendSearchFilter(SB, "Unit", searcher.getUnitFilter());
		getHelper().appendSearchFilter(SB, "Cashdrawer", searcher.getCashdrawerFilter());
		return SB.toString();
	}

	/**
	 * No additional footer text is supplied for this report.
	 */
	@Override protected String getAdditionalFooterText() {
		return null;
	}

	// Sums a price property over the current shift group, advancing to the next shift on each call
	class ActiveOnlySummator implements CustomExpression {
		/**
		 * Resolved on each row and cast to Price; the constructor accepts only Price-typed
		 * properties.
		 */
		private PropertiedObject.Property prop;
		/**
		 * Shift of the group being totalled; it is null until the first evaluation.
		 */
		private Shift shift;
		/**
		 * List position where the current shift was reached by the last advance; it is 0 for the
		 * first group.
		 */
		private int index = 0;
		public ActiveOnlySummator(PropertiedObject.Property<Price> prop) {
			this.prop = prop;
		}

		@Override
		public Object evaluate(Map fields, Map variables, Map parameters) {
			// Each call after the first moves to the next shift. The summator therefore must be
			// evaluated once per shift group, in list order, with each shift's rows contiguous.
			if (shift != null) {
				// Scans forward from index+1 for the first row whose shift is a different object
				// (identity check) and stops there. For shifts A,A,B,C, the second call lands on B
				// at index 2 and the third on C at index 3. Later calls find nothing and repeat C.
				for (int i = index + 1; i < dataProvider.getCurrentReportList().size(); i ++) {
					if (shift != ((FinanceTransaction) dataProvider.getCurrentReportList().get(i)).getShift()) {
						shift = ((FinanceTransaction) dataProvider.getCurrentReportList().get(i)).getShift();
						index = i;
						break;
					}
				}
			} else {
				// The first call takes the shift of list element 0, so the list must not be empty
				// at that point.
				shift = ((FinanceTransaction) dataProvider.getCurrentReportList().get(0)).getShift();
			}

			Price value = Price.ZERO_DOLLAR;
			// With no state filter value, every row of the shift is summed. With any value set,
			// only rows whose system state is ACTIVE are summed, whatever that value is.
			String state = (String) searcher.getSystemStateFilter().getSearchValue();
			for (Object txn :  dataProvider.getCurrentReportList()) {
				// Matching here uses equals, while advancing uses identity, so each group is
				// summed over the whole list rather than only its contiguous block.
				if (shift.equals(((FinanceTransaction)txn).getShift()) &&
						(state == null || "ACTIVE".equals(((FinanceTransaction)txn).getSystemState()))) {
					value = value.add((Price)prop.resolveValue(txn));
				}
			}
			// Returned as the Price's text, matching the String class name declared below.
			return value.toString();
		}

		@Override
		public String getClassName() {
			return String.class.getName();
		}
	}



}
