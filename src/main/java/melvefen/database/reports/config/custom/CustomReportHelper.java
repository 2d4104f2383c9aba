/*
 * Style utilities for the report builder. adjustFont does nothing if either argument is null.
 * Otherwise it applies bold, italic and point size, and it sets the font family or text colour
 * only when present. copyStyle returns a clone, or a new default Style if cloning is refused.
 */
package melvefen.database.reports.config.custom;

import ar.com.fdvs.dj.domain.Style;

import melvefen.database.gui.FontAttributes;

class CustomReportHelper {

    static void adjustFont(Style style, FontAttributes attributes) {
        if (attributes != null && style != null) {
            style.getFont().setBold(attributes.isBold());
            style.getFont().setItalic(attributes.isItalic());
            style.getFont().setFontSize(attributes.getPointSize());
            if (attributes.getFontFamily() != null && !attributes.getFontFamily().isEmpty()) {
                style.getFont().setFontName(attributes.getFontFamily());
            }
            if (attributes.getColour() != null) style.setTextColor(attributes.getColour());
        }
    }

    static Style copyStyle(Style oldStyle) {
        try {
            return (Style) oldStyle.clone();
        } catch (CloneNotSupportedException e) {
            return new Style();
        }

    }
}
