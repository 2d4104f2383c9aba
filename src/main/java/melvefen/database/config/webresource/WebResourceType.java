/*
 * Lists each kind of web service the server can host. Every constant carries a default URL
 * context, a class path string and a license type, which is null for some constants. WebResource
 * uses the default context when its own context is blank, and it queries resources by this type.
 * All three fields are final, so each constant's values are fixed.
 */
package melvefen.database.config.webresource;

import melvefen.database.misc.license.LicenseType;

public enum WebResourceType
{
    /**
     * A null license type is returned unchanged by getLicenseType, so callers get null for this
     * constant and for every other one given null.
     */
    Ping("ping", "servermate.servlets.ping", null),
    CustomerSales("customers", "melvefen.webresource.customers", LicenseType.WRCustomerSales),
    Timesheets("timesheet", "melvefen.webresource.finance.timesheet", LicenseType.WRTimesheet),
    SalesByTime("salesbytime", "melvefen.webresource.sales", LicenseType.WRSalesByTime),
    TPXDocketStatus("tpx", "melvefen.webresource.tpx", null),
    TyroPayAtTable("tyromobile", "melvefen.webresource.tyromobile", null),
    KioskSettings("kiosk", "melvefen.webresource.kiosk", null),
    Users("users", "melvefen.webresource.users", LicenseType.WRUser),
    WebPayment("webpayment", "melvefen.webresource.webpayment", null),
    Log("logit", "melvefen.webresource.logit", null),
    /**
     * OnlineOrder, Menu and Printing share one license type, so a single license value covers
     * several resource types.
     */
    OnlineOrder("onlineorder", "melvefen.webresource.online", LicenseType.WROnlineOrder),
    Menu("menu", "melvefen.webresource.menu", LicenseType.WROnlineOrder),
    OnlinePayments("integratedpayment", "melvefen.webresource.payments", LicenseType.WRIntegratedPayment),
    oolioPayAtTable("payattable", "servermate.servlets.payattable", LicenseType.WRPayAtTable),
    Reporting("reports", "servermate.servlets.reporting", LicenseType.WRReporting),
    BarTabs("bartabs", "melvefen.webresource.bartabs", LicenseType.WRBarTabs),
    Accounting("accounting", "melvefen.webresource.accounting", null),
    Printing("printing", "melvefen.webresource.printing", LicenseType.WROnlineOrder),
    VersionDiff("version", "melvefen.webresource.versiondiff", null),
    DriverTracking("drivertracking", "melvefen.webresource.drivertracking", null),
    ReportMaker("reportmaker", "melvefen.webresource.reports", null),
    Invoice("invoices", "melvefen.webresource.invoice", null),
    Email("email", "melvefen.webresource.email", null),
    DiamondBack("diamondback", "melvefen.webresource.diamondback", null),
    HumpBack("humpback", "melvefen.webresource.humpback", null),
    PiggyBack("piggyback", "melvefen.webresource.piggy", null),
    Sync("sync", "melvefen.webresource.sync", null),
    oolioAdyenTxn("adyentxn", "melvefen.webresource.adyen", null),
    ;

    private final String defaultContext;
    private final String path;
    private final LicenseType licenseType;


    private WebResourceType( String context, String classPath, LicenseType license )
    {
        this.defaultContext = context;
        this.path = classPath;
        this.licenseType = license;
    }

    public String getDefaultContext()
    {
        return this.defaultContext;
    }

    public String getClassPath() {
        return this.path;
    }

    public LicenseType getLicenseType()
    {
        return licenseType;
    }
}
