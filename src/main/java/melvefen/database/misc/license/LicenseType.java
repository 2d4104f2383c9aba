/*
 * Lists the licensable features, and each constant carries the display description that toString
 * returns. License key data is built from the constant names in declaration order, with only
 * positive values included. Renaming or reordering constants that hold values can therefore change
 * the generated keys. getRegister gives name-based lookup through PersistentEnumeration.
 */
package melvefen.database.misc.license;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum LicenseType
{
	ServermateEnabled("ServerMate enabled"),

	NumWaitermateTerminals("WaiterMate (per Terminal)"),

	StockControlEnabled("Stock control enabled (Site)"),

	NumHomeDelivery("Home Delivery (per Terminal)"),

	ReservationIntegrationEnabled("Reservations Integration enabled (Site)"),

	RMSIntegrationEnabled("RMS Interface enabled (Site)"),

	MYOBIntegrationEnabled("MYOB Interface enabled (Site)"),

	MelwaysMapsEnabled("Melways / Sydways Maps enabled (Site)"),

	LiquorfileIntegrationEnabled("Liquorfile Integration enabled (Site)"),

	EftposIntegrationEnabled("Eftpos Integration (Site)"),

	NumTouchPrepExpress("TouchPrepXpress (per terminal)"),

	NumCustomerDisplay("Customer Display (per terminal)"),

	OnlineOrderingIntegrationEnabled("Online Ordering Integration enabled (Site)"),

	CustomerLoyaltyEnabled("Customer Loyalty enabled (Site)"),

	StockControlMultipleAreasEnabled("Stock Control Multiple Active Areas (Site)"),

	CouponsIntegrationEnabled("Coupons Integration (Site)"),

	WRCustomerSales("Web Resource Customer Sales"), WRTimesheet("Web Resource Timesheet"),

	WRUser("Web Resource Users"), WRSalesByTime("Web Resource Sales By Time"),

	WROnlineOrder("Web Resource Online Order"), WRIntegratedPayment("Web Resource Integrated Payment"),

	WRPayAtTable("Web Resource Pay At Table"), WRReporting("Web Resource Reporting"), WRBarTabs("Web Resource Bar Tabs");

	private final String description;

	/**
	 * Filled lazily on the first getRegister call, not when the class loads.
	 */
	private static Map<String, LicenseType> register;

	private LicenseType(String desc) {
		this.description = desc;
	}

	public String getDescription() {
		return description;
	}

	public static final Map<String, LicenseType> getRegister() {
		if (register == null) {
			register = PersistentEnumeration.buildRegister(LicenseType.values());
		}
		return register;
	}

	@Override
	public String toString() {
		return getDescription();
	}

}
