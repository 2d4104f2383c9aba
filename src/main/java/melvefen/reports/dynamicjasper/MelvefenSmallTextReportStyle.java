/*
 * Same as the default style, except that data rows use 6-point Arial.
 */
package melvefen.reports.dynamicjasper;

import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.constants.Font;
import ar.com.fdvs.dj.domain.constants.VerticalAlign;

public class MelvefenSmallTextReportStyle extends MelveFenDefaultReportStyle {

	@Override
	protected Style constructColumnDetailStyle() {
		// Style used for rows in the report. (the data)
		Style detailStyle = new Style();
		// The size change is made on a clone, so the shared ARIAL_SMALL constant keeps its own
		// size for the other styles that use it.
		Font font = (Font)Font.ARIAL_SMALL.clone();
		font.setFontSize(6);
		detailStyle.setFont(font);
		detailStyle.setVerticalAlign(VerticalAlign.TOP);
		return detailStyle;
	}

}
