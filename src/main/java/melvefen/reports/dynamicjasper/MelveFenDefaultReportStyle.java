/*
 * Builds the default DynamicJasper styles for column headers, data rows, title, subtitle, group
 * rows and footer variables. Each style is built once per instance by a protected construct method
 * called from a field initializer, and each getter hands back that same object. Subclasses change
 * one part of the look by overriding its construct method and can start from the parent's result
 * through super.
 */
package melvefen.reports.dynamicjasper;

import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.constants.Border;
import ar.com.fdvs.dj.domain.constants.Font;
import ar.com.fdvs.dj.domain.constants.HorizontalAlign;
import ar.com.fdvs.dj.domain.constants.Transparency;
import ar.com.fdvs.dj.domain.constants.VerticalAlign;

import java.awt.Color;

public class MelveFenDefaultReportStyle implements ReportStyles {

	/**
	 * These initializers run during this class's construction, before any subclass fields are set,
	 * so an overriding construct method must not read fields of its own subclass.
	 */
	private final Style columnDetailStyle = constructColumnDetailStyle();
	private final Style columnHeaderStyle = constructColumnHeaderStyle();
	private final Style titleStyle = constructTitleStyle();
	private final Style subtitleStyle = constructSubtitleStyle();
	private final Style groupedDetailStyle = constructGroupedDetailStyle();
	private final Style footerVariableStyle = constructFooterVariableStyle();

	protected Style constructColumnDetailStyle() {
		// Style used for rows in the report. (the data)
		Style detailStyle = new Style();
		detailStyle.setFont(Font.ARIAL_SMALL);
		detailStyle.setVerticalAlign(VerticalAlign.TOP);
		return detailStyle;
	}

	protected Style constructGroupedDetailStyle() {
		Style grpDetailStyle = new Style();
		grpDetailStyle.setFont(Font.ARIAL_MEDIUM_BOLD);
		grpDetailStyle.setVerticalAlign(VerticalAlign.TOP);
		return grpDetailStyle;
	}

	protected Style constructColumnHeaderStyle() {
		Style headerStyle = new Style();
		headerStyle.setFont(Font.ARIAL_MEDIUM_BOLD);

		// The thick top border and thin bottom rule frame the header band.
		headerStyle.setBorderTop(Border.PEN_2_POINT);
		headerStyle.setBorderBottom(Border.THIN);

		// The black background is only painted because transparency is set to OPAQUE on the next
		// line, and the white text keeps the labels readable on it.
		headerStyle.setBackgroundColor(Color.black);
		headerStyle.setTransparency(Transparency.OPAQUE);
		headerStyle.setTextColor(Color.white);
		headerStyle.setHorizontalAlign(HorizontalAlign.CENTER);
		headerStyle.setVerticalAlign(VerticalAlign.MIDDLE);
		return headerStyle;
	}

	protected Style constructSubtitleStyle() {
		Style subTitleStyle = new Style();
		// The subtitle uses 8-point Verdana, not bold, in grey, set below the 18-point bold title.
		subTitleStyle.setFont(new Font(8, "Verdana", false));
		subTitleStyle.setVerticalAlign(VerticalAlign.TOP);
		subTitleStyle.setTextColor(Color.GRAY);
		return subTitleStyle;
	}

	protected Style constructTitleStyle() {
		Style tmpTitleStyle = new Style();
		tmpTitleStyle.setFont(new Font(18, "Verdana", true));
		tmpTitleStyle.setVerticalAlign(VerticalAlign.TOP);
		return tmpTitleStyle;
	}

	protected Style constructFooterVariableStyle() {
		Style style = new Style();
		style.setFont(Font.ARIAL_MEDIUM);
		style.setVerticalAlign(VerticalAlign.TOP);
		return style;
	}

	/* (non-Javadoc)
	 * @see melvefen.reports.dynamicjasper.ReportStyles#getColumnDetailStyle()
	 */
	@Override
	public Style getColumnDetailStyle() {
		// Every getter returns the same Style object on each call, so changing a returned style
		// changes it for every later use of this instance.
		return columnDetailStyle;
	}

	/* (non-Javadoc)
	 * @see melvefen.reports.dynamicjasper.ReportStyles#getColumnHeaderStyle()
	 */
	@Override
	public Style getColumnHeaderStyle() {
		return columnHeaderStyle;
	}

	/* (non-Javadoc)
	 * @see melvefen.reports.dynamicjasper.ReportStyles#getSubtitleStyle()
	 */
	@Override
	public Style getSubtitleStyle() {
		return subtitleStyle;
	}

	/* (non-Javadoc)
	 * @see melvefen.reports.dynamicjasper.ReportStyles#getTitleStyle()
	 */
	@Override
	public Style getTitleStyle() {
		return titleStyle;
	}

	/* (non-Javadoc)
	 * @see melvefen.reports.dynamicjasper.ReportStyles#getGroupedDetailStyle()
	 */
	@Override
	public Style getGroupedDetailStyle() {
		return groupedDetailStyle;
	}

	/* (non-Javadoc)
	 * @see melvefen.reports.dynamicjasper.ReportStyles#getFooterVariableStyle()
	 */
	@Override
	public Style getFooterVariableStyle() {
		return footerVariableStyle;
	}

}
