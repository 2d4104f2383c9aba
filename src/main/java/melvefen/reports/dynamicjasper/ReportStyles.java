/*
 * The six DynamicJasper styles a report layout asks for, one getter for each part of the report.
 */
package melvefen.reports.dynamicjasper;

import ar.com.fdvs.dj.domain.Style;

public interface ReportStyles {

	Style getColumnHeaderStyle();

	Style getColumnDetailStyle();

	Style getTitleStyle();

	Style getSubtitleStyle();

	Style getGroupedDetailStyle();

	Style getFooterVariableStyle();

}
