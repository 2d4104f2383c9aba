package melvefen.database.reports.dailysummary;

import melvefen.database.config.report.ReportGroup;
import melvefen.database.config.report.ReportProperty;

public class DailySalesSummaryReportProperties {

    /**
     * These names are the keys looked up in the DailySummary report group, so changing one reads a
     * different stored property.
     */
    private static final String BREAKOUT_CATEGORY = "Breakout Category";
    private static final String BREAKOUT_ACCOUNT_TYPE = "Breakout Account Type";
    private static final String ADJUSTMENTS_EX = "Adjustments Ex";
    private static final String SALES_EX_BEFORE_ADJUSTMENTS = "Sales Ex Tax Before Adjustments";
    private static final String SHOW_ADJUSTMENTS_INC_AND_TAX = "Show Adjustments Inc and Tax";
    private static final String EXCLUDE_CATEGORY_FROM_DOLLAR_PER_HEAD = "Exclude Category From Dollar per Head";
    private static final String SHOW_NET_SALES = "Show Net Sales";
    private static final String DOLLAR_PER_HEAD_BEFORE_ADJUSTMENTS = "Dollar Per Head Before Adjustments";

   /**
    * Return the list of {@link CostCategory}s to use to break out the
    * Sales Ex column. Default to returning empty String if the property doesn't exist
    */
     public static String getBreakoutCategory() {
         return getBreakoutCategoryReportProp().getStringValue("");
     }

     public static ReportProperty getBreakoutCategoryReportProp(){
        return ReportProperty.find(ReportGroup.DailySummary, BREAKOUT_CATEGORY);
     }

    /**
    * Return the list of {@link AccountType}s to use to break out the
    * Sales Ex column. Default to returning empty String if the property doesn't exist
    */
    public static String getBreakoutAccountType() {
        return getBreakoutTypeReportProp().getStringValue("");
    }

    public static ReportProperty getBreakoutTypeReportProp(){
       return ReportProperty.find(ReportGroup.DailySummary, BREAKOUT_ACCOUNT_TYPE);
    }


    /**
    * Return the list of {@link CostCategory}s to exclude from the calculation
    * of Dollars per Head. Default to returning
    * empty String if the property doesn't exist
    */
    public static String getExcludeCategoryDollarPerHead() {
        return getExcludeCategoryDollarPerHeadProp().getStringValue("");
    }

    public static ReportProperty getExcludeCategoryDollarPerHeadProp(){
       return ReportProperty.find(ReportGroup.DailySummary, EXCLUDE_CATEGORY_FROM_DOLLAR_PER_HEAD);
    }


    /**
    * Return boolean flag to show net sales row
    * Default to False if property doesn't exist
    */
    public static boolean isShowNetSales(){
        return getShowNetSalesReportProp().getBooleanValue(Boolean.FALSE);
    }

    public static ReportProperty getShowNetSalesReportProp(){
        return ReportProperty.find(ReportGroup.DailySummary, SHOW_NET_SALES);
    }

    /**
    * Return boolean flag to show discounts and surcharges as exclusive
    * Default to False if property doesn't exist
    */
    public static boolean isAdjustmentsEx() {
        return getAdjustmentsExReportProp().getBooleanValue(Boolean.FALSE);
    }

    public static ReportProperty getAdjustmentsExReportProp(){
        return ReportProperty.find(ReportGroup.DailySummary, ADJUSTMENTS_EX);
    }


    /**
    * Return boolean flag to show sales ex tax before adjustments
    * Default to False if property doesn't exist
    */
    public static boolean isSalesExBeforeAdjustments() {
        return getSalesExBeforeAdjustments().getBooleanValue(Boolean.FALSE);
    }

    public static ReportProperty getSalesExBeforeAdjustments(){
        return ReportProperty.find(ReportGroup.DailySummary, SALES_EX_BEFORE_ADJUSTMENTS);
    }

    /**
    * Return boolean flag to show adjustments inc and tax
    * Default to False if property doesn't exist
    */
    public static boolean isShowAdjustmentsIncAndTax() {
        return getShowAdjustmentsIncAndTax().getBooleanValue(Boolean.FALSE);
    }

    public static ReportProperty getShowAdjustmentsIncAndTax(){
        return ReportProperty.find(ReportGroup.DailySummary, SHOW_ADJUSTMENTS_INC_AND_TAX);
    }


    /**
     * Defaults to false when the property does not exist.
     */
    public static boolean isDollarPerHeaBeforeAdjustment(){
        return getDollarPerHeadBeforeAdjustment().getBooleanValue(Boolean.FALSE);
    }

    public static ReportProperty getDollarPerHeadBeforeAdjustment(){
        return ReportProperty.find(ReportGroup.DailySummary, DOLLAR_PER_HEAD_BEFORE_ADJUSTMENTS);
    }

}
