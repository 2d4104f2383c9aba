/*
 * Turns a list of item summaries into shelf-label print rows, each with an HTML-escaped name, a
 * formatted price and a font size. Four optional ShelfLabel report properties set the font name,
 * the font size, whether the item size is shown and the logo file. Any property that is missing
 * falls back to a built-in default. All of the work happens in the constructor, so the rows and
 * the logo, font and margin parameters are all set by the time it returns.
 */
package melvefen.reports.labels;

import au.com.melvefen.reports.PrintData;
import au.com.melvefen.reports.PrintDataReport;
import au.com.melvefen.util.StringUtils;
import au.com.melvefen.util.image.IconLoader;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

import melvefen.database.config.report.ReportGroup;
import melvefen.database.config.report.ReportProperty;
import melvefen.database.inventory.ItemSummary;
import melvefen.database.misc.BusinessInfo;
import melvefen.database.misc.SystemProperty;

import org.apache.commons.lang.StringEscapeUtils;

public class ShelfLabelsReport extends PrintDataReport {

    /**
     * Font name used when the FontName property is absent or yields no value.
     */
    private static final String DEFAULT_FONT = "Arial";
    private static final int DEFAULT_SIZE = 14;
    /**
     * Width limit for a label name, measured in the base font by getFontSize; any name wider than
     * this gets a smaller font.
     */
    private static final int MAX_WIDTH = 135;

    public ShelfLabelsReport(List<ItemSummary> itemSummaries, String reportFileName) {
        super(reportFileName, "Shelf Label Reports Path");

        ReportProperty fontSizeProp = ReportProperty.find(ReportGroup.ShelfLabel, ShelfLabelProperty.FontSize.name());
        ReportProperty fontNameProp = ReportProperty.find(ReportGroup.ShelfLabel, ShelfLabelProperty.FontName.name());
        ReportProperty includeSizeProp = ReportProperty.find(ReportGroup.ShelfLabel, ShelfLabelProperty.IncludeSize.name());
        ReportProperty logoFileProp = ReportProperty.find(ReportGroup.ShelfLabel, ShelfLabelProperty.LogoFile.name());
        
        // Each setting falls back twice: once when the property row is not found, and again
        // through the default passed to the getter.
        boolean incSize = includeSizeProp == null ? true : includeSizeProp.getBooleanValue(Boolean.TRUE);
        String fontName = fontNameProp == null ? DEFAULT_FONT : fontNameProp.getStringValue(DEFAULT_FONT);
        int fontSize = fontSizeProp == null ? DEFAULT_SIZE : fontSizeProp.getIntValue(DEFAULT_SIZE);
        ImageIcon logo = getLogo(logoFileProp == null ? null : logoFileProp.getStringValue(null));
        
        Font baseFont = new Font(fontName, Font.PLAIN, fontSize);
        List<ItemSummaryPrintData> printData = new ArrayList<>(itemSummaries.size());
        
        for (ItemSummary summary : itemSummaries) {
            String name = summary.getName();
            
            // The size label goes on its own line after a CRLF, so a name "Milk" with size "2L"
            // becomes "Milk\r\n2L".
            if (incSize) {
                name += "\r\n" + summary.getSize().getLabel();
            }
            
            // Only the first argument is escaped. The font size is measured on the bare item name,
            // so the appended size line never affects it.
            printData.add(new ItemSummaryPrintData(
                    StringEscapeUtils.escapeHtml(name), 
                    getPrice(summary),
                    getFontSize(summary.getName(), baseFont)));
        }
        
        setPrintData(printData);
        addReportParam("logo", logo);
        addReportParam("fontName", fontName);
        addReportParam("baseFontSize", fontSize);
        // The top margin is fixed at 24 and is not read from any property.
        addReportParam("topMargin", 24);
    }
    
    /**
     * Reduces the size by at most one step of two points. With a base size of 14, a name measuring
     * 150 wide gets 12, and one measuring 100 keeps 14. A null transform in the FontRenderContext
     * means the identity transform, so width is in font units.
     */
    private int getFontSize(String name, Font baseFont) {
        double width = baseFont.getStringBounds(name, new FontRenderContext(null, false, false)).getWidth();
        
        if (width > MAX_WIDTH) {
            return baseFont.getSize() - 2;
        }
        
        return baseFont.getSize();
    }
    
    private String getPrice(ItemSummary summary) {
        // Uses the ex-tax price when the system is set to ex-tax, otherwise the tax-inclusive
        // price. Both are formatted with the default locale's currency format.
        return NumberFormat.getCurrencyInstance().format(!SystemProperty.getInstance().isExTax() ? summary.getPrice().doubleValue() : summary.getPriceExTax().doubleValue());
    }
    
    /**
     * Looks for a logo in three places, in this order: the property path when it is non-empty,
     * then the business label logo when it is non-null and non-empty, then a bundled image.
     */
    private ImageIcon getLogo(String logoDir) {
        if (!StringUtils.isEmpty(logoDir)) {
            return IconLoader.get(logoDir);
        }
        
        BusinessInfo info = BusinessInfo.getInstance();
        if (info.getLabelLogo() != null && !info.getLabelLogo().equalsIgnoreCase("")) {
            return IconLoader.get(info.getLabelLogo());
        } else {
            return IconLoader.get("/melvefen/images/critical.gif");
        }
    }
    
    /**
     * One row per label. The constructor is private, so only the enclosing report creates these
     * rows.
     */
    public static class ItemSummaryPrintData implements PrintData {
        private final String name;
        private final int fontSize;
        private final String itemPrice;
        
        private ItemSummaryPrintData(String name, String price, int fontSize) {
            super();
            this.name = name;
            this.itemPrice = price;
            this.fontSize = fontSize;
        }

        public String getName() {
            return name;
        }
        
        public String getPrice() {
            return itemPrice;
        }

        public int getFontSize() {
            return fontSize;
        }
    }
    
    /**
     * Constant names are used through name() as the property keys, so renaming a constant changes
     * which property is looked up.
     */
    private enum ShelfLabelProperty {
        FontSize,
        FontName,
        IncludeSize,
        LogoFile;
    }
}
