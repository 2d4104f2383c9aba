/*
 * A variant of the default style with a lighter header: left- and bottom-aligned bold Arial with
 * only a thin bottom rule. It adds 10 of padding under the subtitle and 20 under footer variables.
 * Group rows get a larger bold font with 2 of padding below. The title and data rows keep the
 * parent's styles.
 */
package melvefen.reports.dynamicjasper;

import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.StyleBuilder;
import ar.com.fdvs.dj.domain.constants.Border;
import ar.com.fdvs.dj.domain.constants.Font;
import ar.com.fdvs.dj.domain.constants.HorizontalAlign;
import ar.com.fdvs.dj.domain.constants.Transparency;
import ar.com.fdvs.dj.domain.constants.VerticalAlign;

import java.awt.Color;

public class MelveFenOmorphosReportStyle extends MelveFenDefaultReportStyle {

	@Override
	protected Style constructSubtitleStyle() {
		Style style = super.constructSubtitleStyle();
		style.setPaddingBottom(10);
		return style;
	}

	@Override
	protected Style constructColumnHeaderStyle() {
		Style headerStyle = new Style();
		headerStyle.setFont(Font.ARIAL_MEDIUM_BOLD);
		headerStyle.setBorderBottom(Border.THIN);
		headerStyle.setBackgroundColor(Color.LIGHT_GRAY);
		headerStyle.setTransparency(Transparency.TRANSPARENT);
		headerStyle.setHorizontalAlign(HorizontalAlign.LEFT);
		headerStyle.setVerticalAlign(VerticalAlign.BOTTOM);
		return headerStyle;
	}

	@Override
	protected Style constructFooterVariableStyle() {
		// The footer style is built fresh with a StyleBuilder rather than from the parent's footer
		// style, so the parent's non-bold ARIAL_MEDIUM font is not carried over.
		return new StyleBuilder(false)
			.setFont(Font.ARIAL_MEDIUM_BOLD)
			.setHorizontalAlign(HorizontalAlign.LEFT)
			.setVerticalAlign(VerticalAlign.TOP)
			.setPaddingBottom(20)
			.build();
	}

	@Override
	protected Style constructGroupedDetailStyle() {
		Style grpDetailStyle = super.constructGroupedDetailStyle();
		// This replaces the parent's medium bold font but keeps its top alignment.
		grpDetailStyle.setFont(Font.ARIAL_BIG_BOLD);
		grpDetailStyle.setPaddingBottom(2);
		return grpDetailStyle;
	}

}
