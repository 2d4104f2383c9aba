/*
 * Builds the business header subreport that the other reports attach. It fills the company name,
 * ABN and address from the BusinessInfo singleton, using an empty string for a null address. The
 * phone is added only when it is non-empty. The logo is added only when it loads.
 */
package melvefen.reports.printing;

import au.com.melvefen.reports.PrintDataReport;
import au.com.melvefen.util.StringUtils;
import au.com.melvefen.util.image.IconLoader;
import au.com.melvefen.util.image.ImageHelper;

import java.awt.Color;
import java.awt.Image;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.database.misc.BusinessInfo;

public class HeaderSubReport extends PrintDataReport {

    public static final String FILE_NAME = "/melvefen/reports/printing/PrintHeaderSubreport.jrxml";

    public HeaderSubReport() {
        super(FILE_NAME, "Header Sub Report Path");
        BusinessInfo info = BusinessInfo.getInstance();
        addReportParam("companyName", info.getName());
        addReportParam("abn", info.getAbn());
        addReportParam("address", info.getAddressString() != null ? info.getAddressString() : "");
        if(info.getPhone() != null && !info.getPhone().equalsIgnoreCase("")) {
            addReportParam("phone", info.getPhone());
        }
        Image logo = getLogo();
        if (logo != null) {
            addReportParam("logo", logo);
        }
    }

    /**
     * Returns null when the logo path is empty or the icon is not found; a missing icon is logged
     * as a warning. Otherwise the image's transparency is replaced with white.
     */
    public Image getLogo() {
        BusinessInfo info = BusinessInfo.getInstance();
        String logoPath = info.getLogo();
        if (StringUtils.isEmpty(logoPath)) {
            return null;
        }
        Image image;
        try {
            image = IconLoader.getImage(logoPath);
            image = (Image) new ImageHelper().removeAlpha(image, Color.WHITE);
            return image;
        } catch (IconLoader.IconNotFoundException e) {
            MelveFen.LOG.warn("Could not find icon : " + logoPath, e);
        }
        return null;
    }

    /**
     * Exposes the parameters collected in the constructor.
     */
    public Map<String, ?> getParamsMap() {
        return super.getReportParams();
    }
}
