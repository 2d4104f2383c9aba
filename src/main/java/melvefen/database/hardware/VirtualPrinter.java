package melvefen.database.hardware;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.Auditable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.cache.LocalCacheListManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import javax.persistence.AttributeOverride;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.hardware.physical.PhysicalPrintDevice;
import melvefen.database.hardware.physical.PhysicalPrinter;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesLineItem;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "config_printer_virtual")
@AccessType("property")
@AttributeOverride(name = "label", column = @Column(name = "Name"))
public class VirtualPrinter extends PersistentDisplayableObject implements Saveable, Auditable
{

    public static class Props extends PersistentDisplayableObject.Props
    {

        public PropertiedObject.Property<PhysicalPrintDevice> PRINT_DEVICE;
        public PropertiedObject.Property<VirtualPrinter> NOTIFY_PRINTERS;
        public PropertiedObject.Property DOCKET_NUMBER;
        public PropertiedObject.Property PREP_DOCKET_GROUPING;
        public PropertiedObject.Property DOCKET_SORTING_STRATEGY;
        public PropertiedObject.Property AUTO_PRINT_PAYOFF;
        public PropertiedObject.Property PREP_DOCKET_FILE;
        public PropertiedObject.Property ITEMISED_NOTIFIERS;
        public DerivedProperty PRINTER_SUMMARY = new DerivedProperty(VirtualPrinter.class, "printerSummaries");
        public PropertiedObject.Property<DocketGrouping> DOCKET_GROUPING_PREP;
        public PropertiedObject.Property<DocketSorting> DOCKET_SORTING_PREP;
        public PropertiedObject.Property<DocketGrouping> DOCKET_GROUPING_REC;
        public PropertiedObject.Property<DocketSorting> DOCKET_SORTING_REC;
    }
    /** Strategy to sort docket line
     *
     * items
     *
     */
    public static final String SORT_SEQUENCES = "Sequences";
    public static final VirtualPrinter.Props Properties = new VirtualPrinter.Props();
    /**
     * Holds every virtual printer ordered by label. getAllPrinters reads it, and
     * clearAllPrinterCacheList empties it.
     */
    private static LocalCacheListManager<VirtualPrinter> allPrintersCacheList = new LocalCacheListManager<VirtualPrinter>(Query.createQueryList(VirtualPrinter.class, Query.select(VirtualPrinter.class).orderBy(Properties.LABEL)));
    private Reference<PhysicalPrintDevice> printDevice = createReference(Properties.PRINT_DEVICE);
    private PersistentWriteableList<VirtualPrinter> notifyPrinters = (PersistentWriteableList) createList(Properties.NOTIFY_PRINTERS);
    private int docketNumber;
    private String prepDocketGrouping = "";
    private String docketSortingStrategy = "";
    private boolean autoPrintPayoff;
    private String prepDocketFile;
    private boolean itemisedNotifiers = false;
    private Reference<DocketGrouping> docketGroupingPrep = createReference(Properties.DOCKET_GROUPING_PREP);
    private Reference<DocketSorting> docketSortingPrep = createReference(Properties.DOCKET_SORTING_PREP);
    private Reference<DocketGrouping> docketGroupingRec = createReference(Properties.DOCKET_GROUPING_REC);
    private Reference<DocketSorting> docketSortingRec = createReference(Properties.DOCKET_SORTING_REC);

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "FK_config_printer")
    public PhysicalPrintDevice getPrintDevice()
    {
        return printDevice.get();
    }

    /** Return a String representing the Receipt XML File used for a particular
     *
     * Virtual printer on a particular terminal
     * @param terminalPrintedFrom - Terminal that we wish to find the Receipt XML
     * @return String representing the relative path of the Receipt XML,
     * null if no such file is found
     */
    public String getReceiptXMLFile(Terminal terminalPrintedFrom)
    {
        // TODO this should be done through Hibernate and not SQL

        String sql = "SELECT config_receipt_printer.receipt_docket_location FROM config_receipt_printer WHERE config_receipt_printer.FK_config_printer_virtual = ? AND FK_config_terminal = ?";

        // The parameters bind in placeholder order: this printer's ID, then the terminal's ID.
        Object[][] rs = PersistenceManager.getPersistenceDelegate().executeQuery(sql, new Object[]
                {
                    getID(), terminalPrintedFrom.getID() //the second parameter is the terminalFK.
                });

        // No matching row gives null. With several rows only the first is used, and a null column
        // also comes back as null.
        if (rs.length == 0)
        {
            return null;
        }

        String docketLocation = (String) rs[0][0];  //we want the first row in the result

        return docketLocation;
    }

    /**
     * Returns the relative path of the payoff XML file for a given virtual
     * printer and terminal
     * @param terminalPrintedFrom
     * @return the relative path, or null if no such file is found
     */
    public String getPayoffXMLFile(Terminal terminalPrintedFrom)
    {
        // TODO this should be done through Hibernate and not SQL

        String sql = "SELECT config_payoff_printer.payoff_docket_location FROM config_payoff_printer WHERE config_payoff_printer.FK_config_printer_virtual = ? AND config_payoff_printer.FK_config_terminal = ?";

        // The parameters bind in the same order as in getReceiptXMLFile: printer ID, then terminal
        // ID.
        Object[][] rs = PersistenceManager.getPersistenceDelegate().executeQuery(sql, new Object[]
                {
                    getID(), terminalPrintedFrom.getID() //the second parameter is the terminalFK.
                });

        if (rs.length == 0)
        {
            return null;
        }

        String docketLocation = (String) rs[0][0];  //we want the first row in the result
        return docketLocation;
    }

    @ManyToMany
    @JoinTable(
    name = "config_printer_notify", joinColumns =
    @JoinColumn(name = "Source_Virtual_Printer",
    referencedColumnName = "ID"), inverseJoinColumns =
    @JoinColumn(name = "Notify_Virtual_Printer",
    referencedColumnName = "ID"))
    public List<VirtualPrinter> getNotifyPrinters()
    {
        // Callers get an unmodifiable view. Changes go through setNotifyPrinters, which replaces
        // the whole list.
        return notifyPrinters.getUnmodifiable();
    }

    public void setNotifyPrinters(List<VirtualPrinter> printers)
    {
        notifyPrinters.clear();
        notifyPrinters.addAll(printers);
    }

    /**
     * Gets all docket printers that need to be printed to for items of all courses
     * @param items
     * @return
     */
    public static Collection<VirtualPrinter> getDocketPrintersForItems(List items, Terminal terminal)
    {
        // A course of -1 includes items from every course.
        return getDocketPrintersForItems(items, -1, terminal);
    }

    /** Gets all the docket printers that need to be printed to for items
     *
     * @param items
     * @return a List<VirtualPrinter > of all the printers for the items
     */
    public static Collection<VirtualPrinter> getDocketPrintersForItems(List<SalesLineItem> items, int course, Terminal terminal)
    {
        // The LinkedHashSet drops a printer reached through several items and keeps the order of
        // first appearance. If item A prints to [K, B] and item B to [B, D], the result is K, B,
        // D.
        Collection<VirtualPrinter> printers = new LinkedHashSet<VirtualPrinter>(); // make sure there are no duplicate printers
        for (SalesLineItem item : items)
        {
            // Only -1 disables the course filter. Any other value, including other negatives,
            // keeps just items with exactly that course.
            if (course != -1 && item.getCourse() != course) //< -1 value means all courses to be included
            {
                continue;
            }

            Iterator p = item.getDocketPrinters(terminal).iterator();
            while (p.hasNext())
            {
                VirtualPrinter printer = (VirtualPrinter) p.next();
                printers.add(printer);
            }

        }

        return printers;
    }

    /**
     * Gets the notify printers for a list of items and printer. This will
     * only return the printers that would print items not already printable
     * through the given printer.
     * @param items
     * @param printer
     * @return
     */
    public static List getNotifyPrinters(List items, VirtualPrinter printer, Terminal terminal)
    {


        // Passing -1 considers items from every course.
        return getNotifyPrinters(items, -1, printer, terminal);


    }

    /**
     * This calculates the notifier printers for a given course.
     * A notify printer is returned if it would print items that are not
     * printable through the given printer.
     * @param items
     * @param course
     * @param printer
     * @return
     */
    public static List<VirtualPrinter> getNotifyPrinters(List items, int course, VirtualPrinter printer, Terminal terminal)
    {
        // A notify printer is returned only if it would print at least one item this printer does
        // not. Example: this printer prints {burger, chips} and a notifier prints {chips}, so it
        // is skipped; a notifier that prints {chips, soup} is kept.
        Collection notifyPrinters = printer.getNotifyPrinters();
        List<SalesItem> locallyPrintableItems = SalesItem.getItemsPrintableThrough(items, course, printer, terminal);
        List<VirtualPrinter> notifyPrintersToReturn = new ArrayList<VirtualPrinter>();

        //For each notify printer for that source printer, check the items
        //that will be printed to that printer.
        Iterator n = notifyPrinters.iterator();

        while (n.hasNext())
        {
            VirtualPrinter notifyPrinter = (VirtualPrinter) n.next();
            List<SalesItem> printableItems = SalesItem.getItemsPrintableThrough(items, course, notifyPrinter, terminal);

            // A notifier that would print no items passes containsAll on an empty list, so it is
            // never returned.
            if (!(locallyPrintableItems.containsAll(printableItems)))
            {
                notifyPrintersToReturn.add(notifyPrinter);
            }
        }
        return notifyPrintersToReturn;
    }

    /**
     * @returns the relative URL of the icon for the printer
     */
    @Override
    @Transient
    public String getIcon()
    {
        return "/melvefen/images/printer32.png";
    }

    public void setPrintDevice(PhysicalPrintDevice newPrinter)
    {
        printDevice.set(newPrinter);
    }

    @Override
    public boolean hasChanged()
    {
        return PersistenceManager.hasChanged(this);
    }

    @Override
    public void prepareForSave(final SaveContext context)
    {
    }

    @Override
    public void delete()
    {
        // for each printer summary associated with this printer
        // we need to delete the printer summary
        for (PrinterSummary summary : getPrinterSummaries())
        {
            // Summaries are deleted before the printer row so that none is left pointing at a
            // deleted printer.
            summary.delete();
        }

        PersistenceManager.delete(this);
        // The notify link rows are deleted after the printer itself.
        notifyPrinters.deleteChild();
    }

    @Override
    public void save()
    {
        // The printer row is saved first, then the notify links that refer to it.
        PersistenceManager.save(this);
        notifyPrinters.saveChild();

    }

    /**
     * Returns the current number that will be used on the docket.
     * @return
     */
    @Column(name = "docket_number")
    public int getDocketNumber()
    {
        return docketNumber;
    }

    /**
     * Increments the docket number by 1
     */
    public void incrementDocketNumber()
    {
        // This changes the number in memory only; it is stored the next time save() is called.
        docketNumber++;
    }

    /**
     * Resets the docket number for this printer
     */
    public void resetDocketNumber()
    {
        // Unlike incrementDocketNumber, the reset is saved at once, and any other unsaved changes
        // on this printer are saved with it.
        docketNumber = 0;
        save();
    }

    public static List<VirtualPrinter> getAllPrinters()
    {
        return allPrintersCacheList.getList();
    }

    public static void clearAllPrinterCacheList()
    {
        allPrintersCacheList.clearCache();
    }

    public void setPrepDocketGrouping(PrepDocketGrouping grouping)
    {
        // Stores the grouping's label, for example ITEM_NAME is stored as "ItemName". A null
        // grouping throws NullPointerException.
        prepDocketGrouping = grouping.toString();
    }

    /**
     * Indicates how kitchen docket items are to be grouped.
     * @return
     */
    @Column(name = "prep_docket_grouping")
    public String getPrepDocketGrouping()
    {
        return prepDocketGrouping;
    }

    /**
     * Indicates how kitchen docket items are to be grouped.
     * @param grouping
     */
    public void setPrepDocketGrouping(String grouping)
    {
        prepDocketGrouping = grouping;
    }

    /**
     * Provides way of changing the docket sorting strategy for a specific virtual printer.
     * @param strat
     */
    public void setDocketSortingStrategy(String strat)
    {
        this.docketSortingStrategy = strat;
    }

    /**
     * Provides way to define the strategy for ordering 
     * items in a docket.
     * @return String representing the sorting strategy.
     */
    @Column(name = "docket_sorting_strategy")
    public String getDocketSortingStrategy()
    {
        return this.docketSortingStrategy;

    }

    public static class PrepDocketGrouping
    {

        public static final PrepDocketGrouping NONE = new PrepDocketGrouping("None");
        public static final PrepDocketGrouping ITEM_NAME = new PrepDocketGrouping("ItemName");
        public static final PrepDocketGrouping COMBO_ITEM_NAME = new PrepDocketGrouping("Combo Then Item Name");
        public static final PrepDocketGrouping ITEM_NAME_IGNORE_COMBO = new PrepDocketGrouping("Item Name Ignore Combo Check");

        /**
         * Each call builds a new list in the order NONE, ITEM_NAME, COMBO_ITEM_NAME,
         * ITEM_NAME_IGNORE_COMBO, so callers may change it freely.
         */
        public static final List<String> getGroupingTypes()
        {
            List<String> types = new ArrayList<String>();
            types.add(NONE.toString());
            types.add(ITEM_NAME.toString());
            types.add(COMBO_ITEM_NAME.toString());
            types.add(ITEM_NAME_IGNORE_COMBO.toString());
            return types;
        }
        private final String label;

        private PrepDocketGrouping(String newLabel)
        {
            label = newLabel;
        }

        @Override
        public String toString()
        {
            return label;
        }
    }

    @Column(name = "auto_print_payoff")
    public boolean isAutoPrintPayoff()
    {
        return autoPrintPayoff;
    }

    public void setAutoPrintPayoff(boolean enableAutoPrintPayoff)
    {
        this.autoPrintPayoff = enableAutoPrintPayoff;
    }

    /**
     * Identifies if this virtual printer's print device is a Windows Printer.
     * @return
     */
    @Transient
    public boolean isWindowPrinter()
    {

        PhysicalPrintDevice pPrinter = this.getPrintDevice();
        // A missing device or port type counts as not a Windows printer. The match ignores case,
        // so "WINDOWS" also returns true.
        if (pPrinter != null && pPrinter.getPortType() != null)
        {
            return pPrinter.getPortType().equalsIgnoreCase("Windows");
        }
        return false;
    }

    @Column(name = "prep_docket_location")
    public String getPrepDocketFile()
    {
        return prepDocketFile;
    }

    public void setPrepDocketFile(String fileName)
    {
        this.prepDocketFile = fileName;
    }

    /** Returns a List<SalesItem> containing all the item belonging to the VirtualPrinter
     *
     * from a List<SalesItem> of possible Item items (passed in as a the varable - salesItems)
     * @param terminal - the terminal being printed to.
     * @param salesItems - a List<SalesItem> belonging to a table
     * @return
     */
    public List<SalesItem> getItemsPrintableThrough(Terminal terminal,
            List salesItems)
    {
        List<SalesItem> itemsPrintable = new ArrayList();

        Iterator it = salesItems.iterator();

        while (it.hasNext())
        {
            // Every element is cast to SalesItem, so any other type in the list throws
            // ClassCastException.
            SalesItem item = (SalesItem) it.next();

            if (item.isPrintableThrough(terminal, this))
            {
                itemsPrintable.add(item);
            }
        }
        return itemsPrintable;
    }

    /**
     * IMPL NOTE: this is a protected method since having this public leads to unexpected results.
     * The Docket number for printers will be incremented for certain events
     * They should NOT be able to be set by users
     * setter for docketNumber
     *
     * @param newDocketNumber The number we wish to set the docket number to. 
     */
    protected void setDocketNumber(int newDocketNumber)
    {
        this.docketNumber = newDocketNumber;
    }

    @Transient
    public PhysicalPrinter getWindowsPrinter()
    {
        PhysicalPrintDevice device = getPrintDevice();
        // This tests the device class, not the port type that isWindowPrinter tests, so the two
        // checks can give different answers. A null device fails instanceof and also throws.
        if (device instanceof PhysicalPrinter)
        {
            return (PhysicalPrinter) device;
        }
        else
        {
            throw new IllegalStateException("The attached printer :" + device + " is not a windows printer.");
        }
    }

    @Column(name = "itemised_notifiers")
    public boolean isItemisedNotifiers()
    {
        return itemisedNotifiers;
    }

    public void setItemisedNotifiers(boolean value)
    {
        this.itemisedNotifiers = value;
    }

    /** Returns the list of configured printer summaries for this printer.
     *
     * @return List PrinterSummary for this printer
     */
    @Transient
    public List<PrinterSummary> getPrinterSummaries()
    {
        // Every call scans all printer summaries; delete and getLogDetail both pay this cost.
        List<PrinterSummary> listPS = PrinterSummary.getAllPrinterSummaries();
        List<PrinterSummary> toReturn = new ArrayList();

        for (PrinterSummary ps : listPS)
        {
            VirtualPrinter localPrinter = ps.getVirtualPrinter();
            // Printers are matched by ID rather than by identity, so a summary holding another
            // instance of the same printer still counts.
            if (localPrinter != null && localPrinter.getID().equals(this.getID()))
            {
                toReturn.add(ps);
            }
        }

        return toReturn;
    }

    @Transient
    public DocketGrouping getDocketGroupingPrep()
    {
        return docketGroupingPrep.get();
    }

    public void setDocketGroupingPrep(DocketGrouping yourGrouping)
    {
        docketGroupingPrep.set(yourGrouping);
    }

    @Transient
    public DocketSorting getDocketSortingPrep()
    {
        return docketSortingPrep.get();
    }

    public void setDocketSortingPrep(DocketSorting value)
    {
        this.docketSortingPrep.set(value);
    }

    @Transient
    public DocketGrouping getDocketGroupingRec()
    {
        return docketGroupingRec.get();
    }

    public void setDocketGroupingRec(DocketGrouping yourGrouping)
    {
        docketGroupingRec.set(yourGrouping);
    }

    @Transient
    public DocketSorting getDocketSortingRec()
    {
        return docketSortingRec.get();
    }

    public void setDocketSortingRec(DocketSorting value)
    {
        this.docketSortingRec.set(value);
    }

    @Override
    @Transient
    public String getLogDetail()
    {
        StringBuilder sb = new StringBuilder();

        // The log detail includes the printer summaries, so building it runs the full summary
        // scan.
        sb.append("Label(").append(getLabel()).append("),")
                .append("PrintDevice(").append(getPrintDevice()).append("),")
                .append("DocketSorting(").append(getDocketSortingStrategy()).append("),")
                .append("PrepGrouping(").append(getPrepDocketGrouping()).append("),")
                .append("PrepDocketFile(").append(getPrepDocketFile()).append("),")
                .append("PrinterSummaries(").append(getPrinterSummaries()).append("),")
                .append("ItemisedNotifiers(").append(isItemisedNotifiers()).append("),")
                .append("NotifyPrinters(").append(getNotifyPrinters()).append(")");

        return sb.toString();
    }

    @Override
    @Transient
    public String getAuditName()
    {
        return "Virtual Printer";
    }
}
