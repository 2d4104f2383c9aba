/*
 * Serves as the base for the contest sub-report builders. The constructor sets an A4 landscape
 * page, small rotated column headers and a grand total. initReport turns the column names into
 * report columns: Staff and Day Part become left-aligned String columns, and every other column
 * becomes a right-aligned BigDecimal column collected for summing. Subclasses supply the grouping
 * and totals on the first column, and may change the column names.
 */
package melvefen.database.reports.contest;

import ar.com.fdvs.dj.domain.ColumnProperty;
import ar.com.fdvs.dj.domain.constants.HorizontalAlign;
import ar.com.fdvs.dj.domain.constants.Page;
import ar.com.fdvs.dj.domain.constants.Rotation;
import ar.com.fdvs.dj.domain.entities.columns.SimpleColumn;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import melvefen.database.reports.contest.compiler.ContestAggregateReportCompiler;
import melvefen.reports.dynamicjasper.ReportBuilder;

abstract class AbstractContestReportBuilder extends ReportBuilder {
	
	final ContestAggregateReportCompiler reportCompiler;
	
	AbstractContestReportBuilder(ContestAggregateReportCompiler compiler) {
		reportCompiler = compiler;
		
		setReportFormat(TemplateFormat.A4Landscape);
		getReportBuilder().setPageSizeAndOrientation(Page.Page_A4_Landscape());
		
		getStyles().getColumnHeaderStyle().getFont().setFontSize(8);
		getStyles().getColumnHeaderStyle().setRotation(Rotation.RIGHT);
		getReportBuilder().setHeaderHeight(50);
		getReportBuilder().setPrintBackgroundOnOddRows(false);
		
		setUseGrandTotal(true);
	}
	
	public void initReport() {
		List<SimpleColumn> columnsToSum = new ArrayList<SimpleColumn>();
		
		for(String name : getColumnNames()) {
			SimpleColumn column = new SimpleColumn();
			
			ColumnProperty prop;
			// The match ignores case, so a column named 'staff' or 'DAY PART' is also treated as a
			// grouping column.
			if(isGroupingColumn(name)) {
				prop = new ColumnProperty(name, String.class);
				column.getStyle().setHorizontalAlign(HorizontalAlign.LEFT);
			}
			else {
				prop = new ColumnProperty(name, BigDecimal.class);
				column.getStyle().setHorizontalAlign(HorizontalAlign.RIGHT);
			}
			column.setColumnProperty(prop);
			
			column.setName(name);
			column.setTitle(name);
			
			column.getStyle().getFont().setFontSize(8);
			column.setHeaderStyle(getStyles().getColumnHeaderStyle());
			
			getReportBuilder().addColumn(column);
			getReportBuilder().setUseFullPageWidth(true);
			
			if(!isGroupingColumn(name)) {
				columnsToSum.add(column);
			}
		}
		
		// The first column added becomes the group-by column; if getColumn(0) yields null,
		// addGroups is skipped and no groups or footer totals are added.
		@SuppressWarnings("unchecked")
		SimpleColumn jasperCol = (SimpleColumn) getReportBuilder().getColumn(0);
		
		if(jasperCol != null) {
			addGroups(jasperCol, columnsToSum);
		}
	}
	
	private boolean isGroupingColumn(final String name) {
		return name.equalsIgnoreCase(ContestReportConstants.HEADER_COLUMN_STAFF) || name.equalsIgnoreCase(ContestReportConstants.HEADER_COLUMN_DAYPART);
	}
	
	abstract void addGroups(SimpleColumn groupByColumn, List<SimpleColumn> columnsToSum);
	
	/**
	 * Subclasses may override this to report a different column set.
	 */
	List<String> getColumnNames() {
		return reportCompiler.getColumnNames();
	}
	
}
