/*
 * A compact variant of the default style, with 5-point text and no top or bottom borders in both
 * the header and the data rows. The data style is built from scratch with right alignment and 1 of
 * padding above and below. The header starts from the parent's black, centred bold header and only
 * shrinks its size, padding and borders.
 */
package melvefen.reports.dynamicjasper;

import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.constants.Border;
import ar.com.fdvs.dj.domain.constants.HorizontalAlign;
import ar.com.fdvs.dj.domain.constants.VerticalAlign;

public class MelveFenMinimalistStyle extends MelveFenDefaultReportStyle {

	@Override
	protected Style constructColumnDetailStyle() {
		// Style used for rows in the report. (the data)
		Style detailStyle = new Style();
		detailStyle.setOverridesExistingStyle(true);
		detailStyle.getFont().setFontSize(5);
		detailStyle.getFont().setFontName("Arial");
		detailStyle.setVerticalAlign(VerticalAlign.TOP);
		// Right alignment applies to every data column, including text columns.
		detailStyle.setHorizontalAlign(HorizontalAlign.RIGHT);

		detailStyle.setPaddingTop(1);
		detailStyle.setPaddingBottom(1);

		detailStyle.setBorderTop(Border.NO_BORDER);
		detailStyle.setBorderBottom(Border.NO_BORDER);
		return detailStyle;
	}

	@Override
	protected Style constructColumnHeaderStyle() {
		Style headerStyle = super.constructColumnHeaderStyle();
		headerStyle.getFont().setFontSize(5);
		headerStyle.setPaddingTop(0);
		headerStyle.setPaddingBottom(0);

		headerStyle.setBorderTop(Border.NO_BORDER);
		headerStyle.setBorderBottom(Border.NO_BORDER);
		return headerStyle;
	}

}
