/*
 * Builds a plain-text diagnostic report covering the business, licensing, dockets, devices, system
 * and terminal properties, and recent version history. Most public getters read one value from a
 * singleton such as BusinessInfo or Config, or count the results of a query. getInfoString creates
 * a fresh instance and joins seven section builders in a fixed order. Each section opens with
 * blank lines, a title and a dashed rule, and writes CRLF-separated lines with tab-separated
 * values. Terminal property values are turned into text by reflection, using getLabel or getName
 * where the value's class has one. The class keeps no state of its own.
 */
package melvefen.database.misc;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.configuration.Config;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.IPAddressUtils;
import au.com.melvefen.util.MACAddress;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.hardware.physical.Camera;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.hardware.physical.Device;
import melvefen.database.hardware.physical.PhysicalPrinter;
import melvefen.database.hardware.physical.PoleDisplay;
import melvefen.database.hardware.physical.ProximityReader;
import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.database.hardware.physical.callerid.CallerIDUnit;
import melvefen.database.misc.license.LicenseType;
import melvefen.database.misc.license.PersistentLicenseManager;
import melvefen.database.queries.hardware.TerminalQueries;
import melvefen.database.stock.StockControlProperty;

public class MelveFenInfo
{

    // version
    public String getVersion()
    {
        return MelveFen.VERSION;
    }

    // business number
    public String getABN()
    {
        return BusinessInfo.getInstance().getAbn();
    }

    // name
    public String getBusinessName()
    {
        return BusinessInfo.getInstance().getName();
    }

    // phone
    public String getBusinessPhone()
    {
        return BusinessInfo.getInstance().getPhone();
    }

    // location
    public String getBusinessLocation()
    {
        return BusinessInfo.getInstance().getLocation();
    }

    // line 1
    public String getBusinessAddressLine1()
    {
        return BusinessInfo.getInstance().getAddress1();
    }

    // line 2
    public String getBusinessAddressLine2()
    {
        return BusinessInfo.getInstance().getAddress2();
    }

    // datamate level (database revision)
    public int getDatamateLevel()
    {
        // Comes from MelveFen.REQUIRED_DATABASE_VERSION() rather than from a query against the
        // database.
        return MelveFen.REQUIRED_DATABASE_VERSION();
    }

    // database name
    public String getDatabaseName()
    {
        return Config.getStringValue("database_name");
    }

    // local IP
    public String getLocalIPAddress()
    {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException ex) {
            // On failure this logs a warning and returns an empty string. getSystemSummary treats
            // the empty string as the signal to leave out the Local IP line.
            MelveFen.LOG.warn("Could not get local host to resolve local IP address", ex);
            return "";
        }
    }

    // mac addresses ( sometimes multiple )
    public Iterator getMacAddresses()
    {
        // The iterator is raw, and its elements become text only through toString in
        // getMacAddressesCommaSeperated.
        Iterator macAddressIt = MACAddress.getMacAddress().iterator();
        return macAddressIt;
    }

    /**
     * Entries whose text begins with "000000" are skipped. Two addresses X and Y give "X , Y", and
     * an empty iterator gives an empty string.
     */
    public String getMacAddressesCommaSeperated()
    {
        StringBuilder retVal = new StringBuilder("");
        Iterator macAddressIt = getMacAddresses();
        while (macAddressIt.hasNext()) {
            String macAddressString = macAddressIt.next().toString();
            if (macAddressString.startsWith("000000")) {
                continue;
            }
            retVal.append(macAddressString);
            if (macAddressIt.hasNext()) {
                retVal.append(" , ");
            }
        }
        return retVal.toString();
    }

    // number of devices using waitermate
    public int getNumWaitermateTerminals()
    {
        return Terminal.getAllWaiterMateTerminals().size();
    }

    // are they using delivery
    public int getNumHomeDeliver()
    {
        // Counts the entries returned by getTerminalModesWithDelivery, so the figure is a number
        // of terminal modes.
        return TerminalQueries.getTerminalModesWithDelivery().size();
    }

    public boolean isStockControlEnabled() {
        return StockControlProperty.getInstance().isStockControlEnabled();
    }

    public List<SystemVersionHistory> getVersionHistory()  {
        // The query is built as a string and ordered by FIRST_USED descending, so index 0 is the
        // most recently first-used version.
        return PersistenceManager.getObjectList(SystemVersionHistory.class,
                Query.select(SystemVersionHistory.class)
                        .orderByDesc(
                                SystemVersionHistory.Properties.FIRST_USED).toString());
    }

    /**
     * Each section already begins with its own blank lines, so the sections are appended with no
     * separators, in this order.
     */
    public static String getInfoString()
    {
        MelveFenInfo info = new MelveFenInfo();
        StringBuilder builder = new StringBuilder();
        builder.append(info.getSystemSummary());
        builder.append(info.getLicensingDetails());
        builder.append(info.getDocketDetails());
        builder.append(info.getDeviceDetails());
        builder.append(info.getSystemProperties());
        builder.append(info.getTerminalConfigurations());
        builder.append(info.getVersionHistoryInfo());

        return builder.toString();
    }

    protected String getSystemSummary()
    {
        StringBuilder SB = new StringBuilder("\r\n\r\nSystem Summary\r\n----------------");

        SB.append("\r\nVersion:\t");
        SB.append(getVersion());
        SB.append("\r\nBusiness:\t");
        SB.append(getBusinessName());
        // The heading for the business number comes from getBusinessNumberType, so the label
        // follows the configured type instead of a fixed word.
        SB.append("\r\n" + BusinessInfo.getInstance().getBusinessNumberType() + ":\t");
        SB.append(getABN());
        SB.append("\r\nLocation:\t");
        SB.append(getBusinessLocation());
        SB.append("\r\nAddress:\t");
        SB.append(getBusinessAddressLine1());
        SB.append("\r\n\t");
        SB.append(getBusinessAddressLine2());
        SB.append("\r\nPhone:\t");
        SB.append(getBusinessPhone());

        SB.append("\r\n\r\n# Waitermate :\t");
        SB.append(getNumWaitermateTerminals());

        SB.append("\r\nStore Id:\t");
        // getStoreId returns a Long, which resolves to append(Object), so a null id is written as
        // "null".
        SB.append(getStoreId());

        SB.append("\r\nUpdatemate Id:\t");
        SB.append(getUpdatemateId());

        SB.append("\r\n# Delivery :\t");
        SB.append(getNumHomeDeliver());

        SB.append("\r\nStock Ctrl Enabled :\t");
        SB.append(isStockControlEnabled());

        SB.append("\r\nLiquorfile Enabled :\t");
        SB.append(SystemProperty.getInstance().isLiquorfileEnabled());

        SB.append("\r\nProperty Management Enabled :\t");
        SB.append(SystemProperty.getInstance().isPropertyManagementIntegrationEnabled());

        SB.append("\r\n\r\nDB Level:\t");
        SB.append(getDatamateLevel());

        SB.append("\r\nDB Name :\t");
        SB.append(getDatabaseName());

        SB.append("\r\n\r\nMAC :\t");
        SB.append(getMacAddressesCommaSeperated());

        String ipAddr = getLocalIPAddress();
        // An empty string means the local host lookup failed, and in that case the Local IP line
        // is omitted entirely.
        if (!ipAddr.equals("")) {
            SB.append("\r\nLocal IP :\t");
            SB.append(getLocalIPAddress());
        }

        SB.append("\r\nExternal IP :\t");
        SB.append(IPAddressUtils.getIPAddress());

        SB.append("\r\n\r\nDate :\t");
        // The current time is written through Date.toString, which uses the JVM default time zone.
        SB.append(new Date());
        SB.append("\r\n");

        return SB.toString();
    }

    /**
     * Store Id is read from SystemCurrentInfo's getRedbackId value.
     */
    private Long getStoreId() {
        return SystemCurrentInfo.getInstance().getRedbackId();
    }

    private Long getUpdatemateId() {
        return SystemCurrentInfo.getInstance().getUpdatemateId();
    }

    private String getLicensingDetails()
    {
        PersistentLicenseManager license = PersistentLicenseManager.getInstance();
        StringBuilder SB = new StringBuilder("\r\n\r\nLicensing\r\n----------------");
        // Writes one line per LicenseType constant, in declaration order, with the value held by
        // PersistentLicenseManager for that type.
        for (LicenseType type : LicenseType.values()) {
            SB.append("\r\n").append(type.getDescription()).append(" :\t").append(license.getLicenseValue(type));
        }
        return SB.toString();
    }

    private String getDeviceDetails()
    {
        StringBuilder SB = new StringBuilder("\r\n\r\nDevices\r\n----------------");

        SB.append("\r\n\r\nTerminals\r\n----------------");
        // Terminal rows are built inline with IP, label and type. Printers, drawers, readers,
        // caller ID units, cameras and pole displays go through appendDevice, with extra columns
        // added after it for printers and drawers.
        List<Terminal> terminals = Terminal.getAllTerminals();
        for (Terminal terminal : terminals) {
            SB.append("\r\n");
            SB.append(terminal.getIPAddress());
            SB.append("\t");
            SB.append(terminal.getLabel());
            SB.append("\t");
            SB.append(terminal.getTerminalType());
        }

        SB.append("\r\n\r\nPrinters\r\n----------------");
        List<PhysicalPrinter> printers = PhysicalPrinter.getAllPrinters();
        for (PhysicalPrinter printer : printers) {
            appendDevice(SB, printer);
            SB.append("\t");
            SB.append(printer.getEncoding());
        }

        SB.append("\r\n\r\nCashDrawers\r\n----------------");
        // Only cash drawers and, further down, Eftpos terminals are filtered with active(...). The
        // other device queries select every row.
        List<CashDrawer> drawers = PersistenceManager.getObjectList(CashDrawer.class, Query.select(CashDrawer.class).active(CashDrawer.class).toString());
        for (CashDrawer drawer : drawers) {
            appendDevice(SB, drawer);
            SB.append("\t");
            SB.append(drawer.getKickerType());
        }

        SB.append("\r\n\r\nProximity Readers\r\n----------------");
        List<ProximityReader> readers = PersistenceManager.getObjectList(ProximityReader.class, Query.select(ProximityReader.class).toString());
        for (ProximityReader reader : readers) {
            appendDevice(SB, reader);
        }

        SB.append("\r\n\r\nCaller ID Units\r\n----------------");
        List<CallerIDUnit> callerUnits = PersistenceManager.getObjectList(CallerIDUnit.class, Query.select(CallerIDUnit.class).toString());
        for (CallerIDUnit unit : callerUnits) {
            appendDevice(SB, unit);
        }

        SB.append("\r\n\r\nCamera\r\n----------------");
        List<Camera> cameras = PersistenceManager.getObjectList(Camera.class, Query.select(Camera.class).toString());
        for (Camera camera : cameras) {
            appendDevice(SB, camera);
        }

        SB.append("\r\n\r\nPole Displays\r\n----------------");
        List<PoleDisplay> poles = PersistenceManager.getObjectList(PoleDisplay.class, Query.select(PoleDisplay.class).toString());
        for (PoleDisplay pole : poles) {
            appendDevice(SB, pole);
        }

        SB.append("\r\n\r\nEftpos Terminals\r\n----------------");
        List<VirtualEftpos> eftposes = PersistenceManager.getObjectList(VirtualEftpos.class, Query.select(VirtualEftpos.class).active(VirtualEftpos.class).toString());
        for (VirtualEftpos vEft : eftposes) {
            // Eftpos rows are written inline with label, IP, port and file swap directory, and
            // each row ends with a trailing tab.
            SB.append("\r\n");
            SB.append(vEft.getLabel());
            SB.append("\t");
            SB.append(vEft.getIpAddress());
            SB.append("\t");
            SB.append(vEft.getPort());
            SB.append("\t");
            SB.append(vEft.getFileSwapDirectory());
            SB.append("\t");
        }

        return SB.toString();
    }

    private String getDocketDetails()
    {
        // Docket locations come from SystemProperty. After them, a line is added for each virtual
        // printer that has its own prep docket file.
        SystemProperty instance = SystemProperty.getInstance();
        StringBuilder SB = new StringBuilder("\r\n\r\nDockets\r\n----------------");

        SB.append("\r\nPrep Docket :\t");
        SB.append(instance.getPrepDocketLocation());
        SB.append("\r\nReceipt Docket :\t");
        SB.append(instance.getReceiptDocketLocation());
        SB.append("\r\nDebtor Docket :\t");
        SB.append(instance.getDebtorDocketLocation());
        SB.append("\r\nReservations Docket :\t");
        SB.append(instance.getReservationsDocketLocation());
        SB.append("\r\nSales Docket :\t");
        SB.append(instance.getSalesDocketLocation());
        SB.append("\r\nSkims Docket :\t");
        SB.append(instance.getSkimsDocketLocation());
        SB.append("\r\nTakings Docket :\t");
        SB.append(instance.getTakingsDocketLocation());

        List<VirtualPrinter> vPrinters = VirtualPrinter.getAllPrinters();
        for (VirtualPrinter vPrinter : vPrinters) {
            String prep = vPrinter.getPrepDocketFile();
            // Null and whitespace-only values are both skipped. For example, "  " trims to length
            // 0 and produces no line.
            if (prep != null && prep.trim().length() > 0) {
                SB.append("\r\nVirtual Printer - ");
                SB.append(vPrinter.getLabel());
                SB.append(" :\tPrep Docket : ");
                SB.append(prep);
            }
        }

        return SB.toString();
    }

    /**
     * Appends a new line with six tab-separated columns: label, host label, port, port speed, port
     * type and flow control. A null host is written as "Host=null" so the later columns keep their
     * position.
     */
    private void appendDevice(StringBuilder SB, Device device)
    {
        SB.append("\r\n");
        SB.append(device.getLabel());
        SB.append("\t");
        if (device.getHost() != null) {
            SB.append(device.getHost().getLabel());
        } else {
            SB.append("Host=null");
        }
        SB.append("\t");
        SB.append(device.getPort());
        SB.append("\t");
        SB.append(device.getPortSpeed());
        SB.append("\t");
        SB.append(device.getPortType());
        SB.append("\t");
        SB.append(device.getFlowControl());
    }

    private String getSystemProperties()
    {

        StringBuilder SB = new StringBuilder("\r\n\r\nSystem Properties\r\n----------------");

        // Walks every property registered in SystemProperty.Properties and writes its name and its
        // current value from the singleton.
        Iterator<PropertiedObject.Property> it = SystemProperty.Properties.iterator();
        SystemProperty instance = SystemProperty.getInstance();

        while (it.hasNext()) {
            PropertiedObject.Property nextProperty = it.next();

            // keep passwords out of the report
            if (nextProperty.getLabel().endsWith("Password")) {
                continue;
            }

            SB.append("\r\n");
            SB.append(nextProperty.getName());
            SB.append(" :\t");

            // The cast selects append(Object), so the value's toString is used and null is written
            // as "null".
            SB.append((Object) instance.getPropertyValue(nextProperty));
        }

        return SB.toString();

    }

    private String getTerminalConfigurations()
    {
        StringBuilder SB = new StringBuilder("\r\n\r\nTerminal Properties\r\n----------------");
        // For each terminal, every property in Terminal.Properties is written. List values are
        // joined by stringifyList and all other values go through stringify.
        List<Terminal> terminals = Terminal.getAllTerminals();

        for (Terminal terminal : terminals) {
            Iterator<PropertiedObject.Property> it = null;
            SB.append("\r\n\r\nTerminal ");
            SB.append(terminal.getLabel());
            // A fresh iterator is taken for each terminal because the previous one is exhausted
            // after the inner loop.
            it = Terminal.Properties.iterator();

            while (it.hasNext()) {
                PropertiedObject.Property nextProperty = it.next();

                SB.append("\r\n");
                SB.append(nextProperty.getName());
                SB.append(" :\t");

                Object value = terminal.getPropertyValue(nextProperty);
                if (value instanceof List) {
                    stringifyList(SB, (List)value);
                } else {
                    stringify(SB, value);
                }
            }
        }

        return SB.toString();

    }

    private String getVersionHistoryInfo() {
        List<SystemVersionHistory> history = getVersionHistory();
        StringBuilder builder = new StringBuilder("\r\n\r\nVersion History\r\n----------------");
        // Caps the output at five entries. With 8 history rows subList(0, 5) gives the five
        // newest, because getVersionHistory sorts newest first; with 3 rows all three are shown.
        int maxIndex = history.size() > 5 ? 5 : history.size();
        for (SystemVersionHistory version : history.subList(0, maxIndex)) {
            builder.append("\r\n");
            builder.append(version.toString());
        }
        return builder.toString();
    }

    /**
     * Only PersistentObject values are rendered through getLabel or getName. If that call throws,
     * the error is logged and the code falls through to String.valueOf. Every other value,
     * including null, goes straight to String.valueOf.
     */
    private void stringify(StringBuilder SB, Object value)
    {
        if (value instanceof PersistentObject) {
            Method labelMethod = getLabelMethod(value);
            if (labelMethod != null) {
                try {
                    SB.append(String.valueOf(labelMethod.invoke(value)));
                    // Returning here prevents the String.valueOf fallback from also being appended
                    // after the label.
                    return;
                } catch (Exception ex) {
                    MelveFenLog.LOG.error("Error invoking labelMethod on object:" + value.getClass(), ex);
                }
            }
        }
        SB.append(String.valueOf(value));
    }

    /**
     * An empty list appends nothing, so the line ends right after " :\t". The label method is
     * looked up once from the first element and reused for every element. Any element whose
     * invocation throws is logged and written with String.valueOf instead. A null first element
     * gives no method, so the plain String.valueOf loop is used.
     */
    private void stringifyList(StringBuilder SB, List toStringify)
    {
        if (toStringify.isEmpty()) {
            return;
        }
        Method labelMethod = getLabelMethod(toStringify.get(0));
        if (labelMethod != null) {
            for (Iterator it = toStringify.iterator(); it.hasNext();) {
                Object next = it.next();
                String label = null;
                try {
                    label = String.valueOf(labelMethod.invoke(next));
                } catch (Exception ex) {
                    MelveFenLog.LOG.error("Method access invalid:" + labelMethod.getName() + " for " + next.getClass(), ex);
                    label = String.valueOf(next);
                }
                SB.append(label);
                if (it.hasNext()) {
                    SB.append(", ");
                }
            }
        } else {
            for (Iterator it = toStringify.iterator(); it.hasNext();) {
                Object next = it.next();
                SB.append(String.valueOf(next));
                if (it.hasNext()) {
                    SB.append(", ");
                }
            }
        }

    }

    // getLabel() if present, otherwise getName(), otherwise null
    private Method getLabelMethod(Object value)
    {
        if (value == null) {
            return null;
        }
        Class clazz = value.getClass();
        Method labelMethod = null;
        try {
            // Class.getMethod finds only public methods, including inherited ones, so a non-public
            // getLabel is not found and getName is tried next.
            labelMethod = clazz.getMethod("getLabel");
        } catch (NoSuchMethodException ex) {
            try {
                labelMethod = clazz.getMethod("getName");
            } catch (NoSuchMethodException ex2) {
                labelMethod = null;
            }
        }
        return labelMethod;
    }
}
