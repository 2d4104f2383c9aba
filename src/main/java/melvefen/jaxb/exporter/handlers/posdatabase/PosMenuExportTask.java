/*
 * Background task that gathers menu, stock and configuration objects into a
 * PosXMLIntegrationContext and exports them through PosXMLIntegrator, either to a named file or to
 * a supplied stream. The setters must be called before the task runs. Fields left null are passed
 * on as they are, except stock data and items, which are skipped when null. Several object types,
 * such as customer categories, shifts, sizes, portions, printer groups and triggers, are fetched
 * by static lookups. Profiles, groups, price levels, discounts and combos come from the caller.
 * Progress is reported in two steps: after the context is filled and after the export.
 */
package melvefen.jaxb.exporter.handlers.posdatabase;

import au.com.melvefen.guicore.task.AbstractTask;
import au.com.melvefen.persistence.PersistenceManager;

import java.io.File;
import java.io.OutputStream;
import java.util.Collection;

import javax.swing.JOptionPane;

import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.hardware.PrinterGroup;
import melvefen.database.inventory.InventoryAddGroup;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemPortion;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryOptionGroup;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.inventory.ModificationSize;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.misc.ConfigShift;
import melvefen.database.sales.CustomerCategory;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockGroup;
import melvefen.database.stock.StockSupplier;

public class PosMenuExportTask extends AbstractTask {

    /**
     * Complete unless setExportMode is called.
     */
    private ExportMode exportMode = ExportMode.Complete;
    /**
     * This field also switches stock export on and off: when it is null, stock areas, top-level
     * stock groups and suppliers are all left out, even if suppliers were set.
     */
    private Collection<StockArea> stockAreas;
    private Collection<StockSupplier> stockSuppliers;
    private Collection<InventoryProfile> profiles;
    private Collection<InventoryGroup> groups;
    private Collection<PriceLevel> priceLevels;
    private Collection<InventoryPriceAdjustment> discounts;
    private Collection<InventoryCombo> combos;
    private Collection<InventoryItem> items;
    private String filename;
    private OutputStream output;

    @Override
    public String getName() {
        return "Pos Menu Export Task";
    }

    @Override
    protected void performTask() throws Exception {
        // A new integrator is built on each run with the current persistence delegate.
        PosXMLIntegrator integrator = new PosXMLIntegrator(null, PersistenceManager.getPersistenceDelegate());

        // When pre-export work reports failure, the user sees a dialog about master ID generation.
        if (!integrator.doPreExportWork()) {
            JOptionPane.showMessageDialog(null, "Could not generate master IDs, check the logs for more information", "Error", JOptionPane.ERROR_MESSAGE);
        }

        PosXMLIntegrationContext context = integrator.getIntegrationContext();
        context.addObjects(CustomerCategory.class, CustomerCategory.getAllCategories());
        context.addObjects(ConfigShift.class, ConfigShift.getAllConfigShifts());

        if (stockAreas != null) {
            context.addObjects(StockArea.class, stockAreas);
            // Stock groups are not caller-supplied; the top-level groups are fetched only when
            // stock areas are selected.
            context.addObjects(StockGroup.class, StockGroup.getTopLevelStockGroups());
            context.addObjects(StockSupplier.class, stockSuppliers);
        }

        context.addObjects(InventoryProfile.class, profiles);
        context.addObjects(InventoryCategory.class, InventoryCategory.getAllCategories());
        context.addObjects(InventoryGroup.class, groups);
        context.addObjects(InventoryItemSize.class, InventoryItemSize.getAllSizes());
        context.addObjects(InventoryItemPortion.class, InventoryItemPortion.getAllPortions());
        context.addObjects(PrinterGroup.class, PrinterGroup.getPrinterGroups());
        context.addObjects(PriceLevel.class, priceLevels);
        context.addObjects(AbstractTrigger.class, AbstractTrigger.getAllTriggers());
        context.addObjects(ModificationSize.class, ModificationSize.getAll());
        context.addObjects(InventoryAddGroup.class, InventoryAddGroup.getAllAddGroups());
        context.addObjects(InventoryOptionGroup.class, InventoryOptionGroup.getOptionGroups());
        context.addObjects(InventoryPriceAdjustment.class, discounts);
        context.addObjects(InventoryCombo.class, combos);
        // Unlike the other caller-supplied collections, items are added only when set.
        if (items != null) {
            context.addObjects(InventoryItem.class, items);
        }

        // The mode is set after all objects are added and before the export reads the context.
        context.setExportMode(exportMode);
        // First of the two sub-tasks declared by getTotalSubTasks.
        emitProgress();

        // A file name takes precedence; the stream is used only when no file name is set, and this
        // task closes it after writing.
        if (filename != null) {
            File file = new File(filename);
            integrator.export(file);
        } else {
            integrator.export(integrator.getIntegrationContext(), output);
            output.close();
        }

        emitProgress();
    }

    @Override
    protected int getTotalSubTasks() {
        return 2;
    }

    /**
     * Leave unset, or set to null, to keep stock areas, stock groups and suppliers out of the
     * export.
     */
    public void setStockAreas(Collection<StockArea> selectedStockAreas) {
        this.stockAreas = selectedStockAreas;
    }

    public void setStockSuppliers(Collection<StockSupplier> selectedSuppliers) {
        this.stockSuppliers = selectedSuppliers;
    }

    public void setProfiles(Collection<InventoryProfile> profiles) {
        this.profiles = profiles;
    }

    public void setPriceLevels(Collection<PriceLevel> priceLevels) {
        this.priceLevels = priceLevels;
    }

    public void setDiscounts(Collection<InventoryPriceAdjustment> discounts) {
        this.discounts = discounts;
    }

    public void setMenuGroups(Collection<InventoryGroup> groups) {
        this.groups = groups;
    }

    public void setItems(Collection<InventoryItem> items) {
        this.items = items;
    }

    public void setCombos(Collection<InventoryCombo> combos) {
        this.combos = combos;
    }

    public void setExportMode(ExportMode selectedExportMode) {
        this.exportMode = selectedExportMode;
    }

    public void setFileName(String fileName) {
        this.filename = fileName;
    }

    /**
     * Used only when no file name is set, and closed by performTask.
     */
    public void setOutputStream(OutputStream out) {
        this.output = out;
    }
}
