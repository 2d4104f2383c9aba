/*
 * Builds the day part summary sub-report from the compiler's columns minus the user column,
 * grouped on its first column. Unlike the main contest builder, it always adds a report-level SUM
 * for each numeric column and adds no group footers. The only totals are therefore report-wide.
 */
package melvefen.database.reports.contest;

import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.GroupBuilder;
import ar.com.fdvs.dj.domain.constants.GroupLayout;
import ar.com.fdvs.dj.domain.constants.HorizontalAlign;
import ar.com.fdvs.dj.domain.entities.columns.SimpleColumn;

import java.math.BigDecimal;
import java.util.List;

import melvefen.database.reports.contest.compiler.ContestAggregateReportCompiler;

public class ContestDayPartSummaryReportBuilder extends AbstractContestReportBuilder {
	
	public ContestDayPartSummaryReportBuilder(ContestAggregateReportCompiler compiler) {
		super(compiler);
	}

	@Override
	void addGroups(SimpleColumn groupByColumn, List<SimpleColumn> columnsToSum) {
		GroupSpec groupSpec = new GroupSpec(groupByColumn);
		groupSpec.setLayout(GroupLayout.DEFAULT);
		GroupBuilder groupBuilder = new GroupBuilder();
		
		groupBuilder.setGroupLayout(groupSpec.getLayout());
		groupBuilder.setCriteriaColumn(groupByColumn); // group column
		
		// The returned style is set bold and right aligned before it is passed to every footer
		// calculation below.
		Style totalStyle = getStyles().getFooterVariableStyle();
		totalStyle.getFont().setBold(true);
		totalStyle.setHorizontalAlign(HorizontalAlign.RIGHT);
		
		for(SimpleColumn column : columnsToSum) {
			addFooterCalculation(column, BigDecimal.class, DJCalculation.SUM, totalStyle);
		}
		
		// The grouped column takes the group's column style for both cells and header, and gets a
		// fixed width of 125.
		groupByColumn.setStyle(groupSpec.getGroupedColumnStyle());
		groupByColumn.setHeaderStyle(groupSpec.getGroupedColumnStyle());
		groupByColumn.setWidth(125);
		
		getReportBuilder().addGroup(groupBuilder.build());
	}
	
	@Override
	List<String> getColumnNames() {
		// Uses the compiler's column list without the user column, so the first, grouping column
		// comes from the remaining columns.
		return reportCompiler.getColumnNamesWithoutUser();
	}
	
}
