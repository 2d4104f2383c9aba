/*
 * Keeps one process-wide table that maps each supported LicenseType to a license option. Each
 * option's key is that type's description, and its default is either a Boolean flag or an Integer
 * count. The table is filled once, in the constructor, and afterwards is only read; getInstance
 * hands out the shared instance built at class load. Looking up a type with no entry throws an
 * exception rather than returning null, so every LicenseType a caller asks for needs a line in
 * createDefaultLicenses.
 */
package melvefen.database.misc.licenseoption;

import java.util.HashMap;
import java.util.Map;

import melvefen.database.misc.license.LicenseType;

public class MelveFenPosLicenseOptionRegister
{
    /**
     * The raw option type lets one map hold both Boolean and Integer options. Callers learn the
     * value class from getType, not from a generic parameter.
     */
    private Map<LicenseType, MelveFenPosLicenseOption> licenseMap;
    
    /**
     * Built eagerly during class initialization, so the table exists before getInstance first
     * returns.
     */
    private static final MelveFenPosLicenseOptionRegister instance = new MelveFenPosLicenseOptionRegister();
    public static MelveFenPosLicenseOptionRegister getInstance()
    {
        return instance;
    }
    
    /**
     * Package-private rather than private, so code in this package can still build a separate
     * register with its own fresh table.
     */
    MelveFenPosLicenseOptionRegister()
    {
        createDefaultLicenses();
    }
    
    private void createDefaultLicenses()
    {
        // A new HashMap replaces any earlier table. Each put below uses a distinct key, so no
        // entry overwrites another.
        licenseMap = new HashMap<LicenseType, MelveFenPosLicenseOption>();
        // On/off features default to Boolean.FALSE, so the option's type is Boolean.class.
        licenseMap.put(LicenseType.ServermateEnabled, new AbstractMelveFenPosLicenseOption(LicenseType.ServermateEnabled.getDescription(), Boolean.FALSE));
        // Counted features pass 0, which autoboxes to Integer, so their type is Integer.class and
        // their default count is zero.
        licenseMap.put(LicenseType.NumWaitermateTerminals, new AbstractMelveFenPosLicenseOption(LicenseType.NumWaitermateTerminals.getDescription(), 0));
        licenseMap.put(LicenseType.StockControlEnabled, new AbstractMelveFenPosLicenseOption(LicenseType.StockControlEnabled.getDescription(), Boolean.FALSE));
        licenseMap.put(LicenseType.NumHomeDelivery, new AbstractMelveFenPosLicenseOption(LicenseType.NumHomeDelivery.getDescription(), 0));
        licenseMap.put(LicenseType.ReservationIntegrationEnabled, new AbstractMelveFenPosLicenseOption(LicenseType.ReservationIntegrationEnabled.getDescription(), Boolean.FALSE));
        licenseMap.put(LicenseType.RMSIntegrationEnabled, new AbstractMelveFenPosLicenseOption(LicenseType.RMSIntegrationEnabled.getDescription(), Boolean.FALSE));
        licenseMap.put(LicenseType.MYOBIntegrationEnabled, new AbstractMelveFenPosLicenseOption(LicenseType.MYOBIntegrationEnabled.getDescription(), Boolean.FALSE));
        licenseMap.put(LicenseType.MelwaysMapsEnabled, new AbstractMelveFenPosLicenseOption(LicenseType.MelwaysMapsEnabled.getDescription(), Boolean.FALSE));
        licenseMap.put(LicenseType.LiquorfileIntegrationEnabled, new AbstractMelveFenPosLicenseOption(LicenseType.LiquorfileIntegrationEnabled.getDescription(), Boolean.FALSE));
        licenseMap.put(LicenseType.EftposIntegrationEnabled, new AbstractMelveFenPosLicenseOption(LicenseType.EftposIntegrationEnabled.getDescription(), Boolean.FALSE));
        licenseMap.put(LicenseType.NumTouchPrepExpress, new AbstractMelveFenPosLicenseOption(LicenseType.NumTouchPrepExpress.getDescription(), 0));
        licenseMap.put(LicenseType.NumCustomerDisplay, new AbstractMelveFenPosLicenseOption(LicenseType.NumCustomerDisplay.getDescription(), 0));
        licenseMap.put(LicenseType.OnlineOrderingIntegrationEnabled, new AbstractMelveFenPosLicenseOption(LicenseType.OnlineOrderingIntegrationEnabled.getDescription(), Boolean.FALSE));
        licenseMap.put(LicenseType.CustomerLoyaltyEnabled, new AbstractMelveFenPosLicenseOption(LicenseType.CustomerLoyaltyEnabled.getDescription(), Boolean.FALSE));
        licenseMap.put(LicenseType.StockControlMultipleAreasEnabled, new AbstractMelveFenPosLicenseOption(LicenseType.StockControlMultipleAreasEnabled.getDescription(), Boolean.FALSE));
        licenseMap.put(LicenseType.CouponsIntegrationEnabled, new AbstractMelveFenPosLicenseOption(LicenseType.CouponsIntegrationEnabled.getDescription(), Boolean.FALSE));
        // From here on the entries default to Boolean.TRUE instead of FALSE, so these features
        // start out enabled.
        licenseMap.put(LicenseType.WRCustomerSales, new AbstractMelveFenPosLicenseOption(LicenseType.WRCustomerSales.getDescription(), Boolean.TRUE));
        licenseMap.put(LicenseType.WRIntegratedPayment, new AbstractMelveFenPosLicenseOption(LicenseType.WRIntegratedPayment.getDescription(), Boolean.TRUE));
        licenseMap.put(LicenseType.WROnlineOrder, new AbstractMelveFenPosLicenseOption(LicenseType.WROnlineOrder.getDescription(), Boolean.TRUE));
        licenseMap.put(LicenseType.WRPayAtTable, new AbstractMelveFenPosLicenseOption(LicenseType.WRPayAtTable.getDescription(), Boolean.TRUE));
        licenseMap.put(LicenseType.WRReporting, new AbstractMelveFenPosLicenseOption(LicenseType.WRReporting.getDescription(), Boolean.TRUE));
        licenseMap.put(LicenseType.WRSalesByTime, new AbstractMelveFenPosLicenseOption(LicenseType.WRSalesByTime.getDescription(), Boolean.TRUE));
        licenseMap.put(LicenseType.WRTimesheet, new AbstractMelveFenPosLicenseOption(LicenseType.WRTimesheet.getDescription(), Boolean.TRUE));
        licenseMap.put(LicenseType.WRUser, new AbstractMelveFenPosLicenseOption(LicenseType.WRUser.getDescription(), Boolean.TRUE));
        licenseMap.put(LicenseType.WRBarTabs, new AbstractMelveFenPosLicenseOption(LicenseType.WRBarTabs.getDescription(), Boolean.TRUE));
    }
    
    public MelveFenPosLicenseOption getMelveFenPosLicenseOption(LicenseType toObtainLicenseOptionsFor)
    {
        // HashMap.get returns null both for an unregistered type and for a null argument, so both
        // cases reach the exception below. For example, a LicenseType missing from
        // createDefaultLicenses throws an IllegalStateException that names it.
        MelveFenPosLicenseOption toReturn = licenseMap.get(toObtainLicenseOptionsFor);
        if (toReturn == null)
        {
            throw new IllegalStateException("LicenseType " + toObtainLicenseOptionsFor + " has no known MelveFenPosLicenseOption!");
        }
        return toReturn;
    }
}
