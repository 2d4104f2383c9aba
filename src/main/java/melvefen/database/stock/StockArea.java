/*
 * Represents a named stock location that is deleted by marking it rather than by removing its row,
 * and that carries a GL account plus one GL link per stock-movement GL type. On the first save of
 * an ACTIVE area, the area is stored first. Links are then built from the accounting
 * configuration's default codes, the remote database is asked to add live stock entries for the
 * new id, and finally the links are saved. Deleting marks the area DELETED, saves it, and moves
 * its terminals to the first remaining active area by name. Both lookups return ACTIVE rows only.
 */
package melvefen.database.stock;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.Price;

import java.rmi.RemoteException;
import java.util.List;

import melvefen.database.Data;
import melvefen.database.hardware.Terminal;
import melvefen.database.integration.accounting.settings.BaseAccountingConfiguration;
import melvefen.database.integration.accounting.settings.GLAccount;
import melvefen.reports.accounting.GLType;

import stockmate.database.interfaces.stock.StockAreaI;

public class StockArea extends PersistentDisplayableObject implements Saveable, StockAreaI, ExportableObject {

    /**
     * Property descriptors that createReference and createWriteableList use to bind the fields
     * below to their stored columns.
     */
    public static class Props extends PersistentDisplayableObject.Props {
        public PropertiedObject.Property<String> SYSTEM_STATE;
        public PropertiedObject.Property<GLAccount> GL_CODE;
        public PropertiedObject.Property SCANDATA_EXPORTED;
        public PropertiedObject.Property SCANDATA_CONSOLIDATED;
        public PropertiedObject.Property<Long> MASTER_ID;
        public PropertiedObject.Property<StockAreaGlLink> GL_LINKS;
    }

    public static final Props Properties = new Props();

    private boolean scandataExported = false;
    private boolean scandataConsolidated = false;
    /**
     * The account is held as a Reference, so it is read with get() and written with its own
     * saveChild before the area is saved.
     */
    private Reference<GLAccount> glCode = createReference(Properties.GL_CODE);
    private PersistentWriteableList<StockAreaGlLink> glLinks = createWriteableList(Properties.GL_LINKS);
    private String systemState;
    /**
     * Marked transient, so Java serialization skips these two fields.
     */
    private transient StockTake statsStockTakeStart = null;
    private transient StockTake statsStockTakeEnd = null;
    private Price adjust = null;
    private Price transfers = null;
    private Price wastage = null;
    private Price purchases = null;
    private Long masterId;

    /**
     * A new area starts ACTIVE, and that state is what lets its first save create GL links and
     * live stock entries.
     */
    public StockArea() {
        setSystemState("ACTIVE");
    }

    /**
     * The name is the displayable label, so getName, setName and toString all read or write one
     * value.
     */
    public String getName() {
        return getLabel();
    }

    public void setName(final String name) {
        setLabel(name);
    }

    /**
     * The area is saved as DELETED before the active areas are queried, so it cannot be picked as
     * its own replacement. If no active area remains, its terminals keep their current link.
     */
    public void delete() {
        setSystemState("DELETED");
        PersistenceManager.save(this);

        // Move terminals linked to this area onto the first remaining active area
        final List terminals = Terminal.getTerminalsLinkedToArea(StockArea.this);
        // The list is ordered by Name, so index 0 is the active area whose name sorts first.
        final List stockAreas = getStockAreas();
        if (stockAreas.size() > 0) {
            final StockArea defaultStockArea = (StockArea) stockAreas.get(0);
            for (int i = 0; i < terminals.size(); i++) {
                final Terminal t = (Terminal) terminals.get(i);
                t.setStockArea(defaultStockArea);
                t.save();
            }
        }
    }

    public void save() {
        // Read before the save, so it records whether the area was already stored before this
        // call.
        boolean firstSave = !isPersistent();
        if (glCode != null) {
            glCode.saveChild();
        }
        // The area is stored before the first-save block runs, so intID() and the new links refer
        // to a stored area.
        PersistenceManager.save(this);
        // Runs only on the first save of an ACTIVE area, so links and live stock entries are
        // created once. Later saves and deleted areas skip this block.
        if (getSystemState().equals("ACTIVE") && firstSave) {
            createGlLinks();
            try {
                Data.database.addLiveStockEntriesForNewStockArea(intID());
            } catch (RemoteException e) {
                // A remote failure goes to Data.handleException and the save carries on, so the
                // links below are still saved.
                Data.handleException(e);
            }

        }
        // Runs last so it also stores any links that createGlLinks just added.
        if (glLinks != null) {
            glLinks.saveChild();
        }
    }

    /**
     * Adds one link per entry in stockMovementGlTypes, each using the configuration's GL code for
     * that type. For example, a map holding three types adds three links.
     */
    private void createGlLinks() {
        for (GLType glType : GLType.stockMovementGlTypes.values()) {
            final StockAreaGlLink glLink = new StockAreaGlLink(this, BaseAccountingConfiguration.getInstance().getGLCodeForType(glType), glType);
            glLinks.add(glLink);
        }
    }

    public void prepareForSave(SaveContext context) {
    }

    public boolean hasChanged() {
        return PersistenceManager.hasChanged(this);
    }

    /**
     * Deleted areas are excluded, and the rows are sorted by Name.
     */
    public static List<StockArea> getStockAreas() {
        return Query.createQueryList(StockArea.class,
                "SELECT * FROM stock_area WHERE system_state = 'ACTIVE' " +
                        "ORDER BY Name ");

    }

    /**
     * The name is a bound parameter. LIMIT 1 makes sure that a single active area is returned even
     * if several share the name.
     */
    public static StockArea getStockArea(final String name) {
        final Object[] params = {
                name
        };
        final StockArea obj = PersistenceManager.getObject(StockArea.class, "SELECT * FROM stock_area WHERE Name = ? AND system_state = 'ACTIVE' LIMIT 1 ", params);
        return obj;
    }

    /**
     * A RemoteException is reported and then treated as "no areas".
     */
    public static boolean stockAreasExist() {
        try {
            return Data.database.stockAreasExist();
        } catch (RemoteException e) {
            Data.handleException(e);
            return false;
        }
    }

    @Override
    public String toString() {
        return getLabel();
    }


    public GLAccount getGlCode() {
        return glCode.get();
    }

    public void setGlCode(GLAccount glCode) {
        this.glCode.set(glCode);
    }

    public boolean isScandataExported() {
        return scandataExported;
    }

    public void setScandataExported(boolean value) {
        scandataExported = value;
    }

    public boolean isScandataConsolidated() {
        return scandataConsolidated;
    }

    public void setScandataConsolidated(boolean value) {
        scandataConsolidated = value;
    }

    protected void setSystemState(String systemState) {
        this.systemState = systemState;
    }

    public String getSystemState() {
        return systemState;
    }

    public Long getMasterId() {
        return masterId;
    }

    public void setMasterId(Long id) {
        this.masterId = id;
    }

    /**
     * Returns a read-only view. Changes go through setGLAccountByType or setGlLinks.
     */
    public List<StockAreaGlLink> getGlLinks() {
        return glLinks.getUnmodifiable();
    }

    protected void setGlLinks(List<StockAreaGlLink> values) {
        this.glLinks.set(values);
    }

    /**
     * Updates only the first link with a matching type. If there is none, nothing changes. The
     * change is held in memory until save() stores glLinks.
     */
    public void setGLAccountByType(GLAccount glAccount, GLType type) {
        for (StockAreaGlLink glLink: glLinks) {
            if (glLink.getGlType().equals(type)) {
                glLink.setGlAccount(glAccount);
                break;
            }
        }
    }

    /**
     * Returns the account of the first link with a matching type, or null when the area has no
     * link for that type.
     */
    public GLAccount getGLAccountByType(GLType type) {
        for (StockAreaGlLink glLink: glLinks) {
            if (glLink.getGlType().equals(type)) {
                return glLink.getGlAccount();
            }
        }
        return null;
    }

}
