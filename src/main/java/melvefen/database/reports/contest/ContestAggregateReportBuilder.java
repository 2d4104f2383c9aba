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

public class ContestAggregateReportBuilder extends AbstractContestReportBuilder {
	
	public ContestAggregateReportBuilder(ContestAggregateReportCompiler compiler) {
		super(compiler);
	}
	
	/**
	 * Generate grouping at the main report level on the given column; group footers are added when the contest is grouped by DayPart
	 * @param groupByColumn
	 * @param columnsToSum
	 */
	@Override
	void addGroups(SimpleColumn groupByColumn, List<SimpleColumn> columnsToSum) {
		GroupSpec groupSpec = new GroupSpec(groupByColumn);
		groupSpec.setLayout(GroupLayout.DEFAULT);
		GroupBuilder groupBuilder = new GroupBuilder();
		
		groupBuilder.setGroupLayout(groupSpec.getLayout());
		groupBuilder.setCriteriaColumn(groupByColumn); // group column
		
		// The footer style is made bold and right-aligned before any footer uses it.
		Style totalStyle = getStyles().getFooterVariableStyle();
		totalStyle.getFont().setBold(true);
		totalStyle.setHorizontalAlign(HorizontalAlign.RIGHT);
		
		// When grouped by day part, each summed column gets both a grand total and a subtotal in
		// the group footer. Otherwise it gets only the grand total.
		if(reportCompiler.isGroupedByDayPart()) {
			for(SimpleColumn column : columnsToSum) {
				// summary at the main report level
				addFooterCalculation(column, BigDecimal.class, DJCalculation.SUM, totalStyle);
				// group level
				groupBuilder.addFooterVariable(column, DJCalculation.SUM, totalStyle);
			}
		}
		else { // simply summarize the totals at the main report level
			for(SimpleColumn column : columnsToSum) {	
				addFooterCalculation(column, BigDecimal.class, DJCalculation.SUM, totalStyle);
			}
		}
		
		// The grouping column takes the group style and a fixed width of 125.
		groupByColumn.setStyle(groupSpec.getGroupedColumnStyle());
		groupByColumn.setHeaderStyle(groupSpec.getGroupedColumnStyle());
		groupByColumn.setWidth(125);	
		// The group is always added, so rows stay grouped by the first column even without group
		// footers.
		getReportBuilder().addGroup(groupBuilder.build());
		
	}
	
}
