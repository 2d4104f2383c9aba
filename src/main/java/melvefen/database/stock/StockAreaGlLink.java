/*
 * Child record that ties a stock area to a GL account for one GL type. StockArea creates these
 * links and saves them through its list. When a link is saved, the account it refers to is saved
 * before the link itself.
 */
package melvefen.database.stock;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import melvefen.database.integration.accounting.settings.GLAccount;
import melvefen.reports.accounting.GLType;

public class StockAreaGlLink extends PersistentObject implements SaveableChild {

    public static class Props extends PersistentObject.Props {
        public PropertiedObject.Property<StockArea> STOCK_AREA;
        public PropertiedObject.Property<GLAccount> GL_ACCOUNT;
        public PropertiedObject.Property<GLType> GL_TYPE;
    }

    public static final Props Properties = new Props();

    private Reference<StockArea> stockArea = createReference(Properties.STOCK_AREA);
    private Reference<GLAccount> glAccount = createReference(Properties.GL_ACCOUNT);
    /**
     * Defaults to COGS. The no-arg constructor leaves that value in place, and setGlType keeps the
     * current value when given null.
     */
    private GLType glType = GLType.COGS;

    /**
     * Skips the checks in the other constructor, which leaves the area unset and the type at COGS.
     */
    @Deprecated
    public StockAreaGlLink() {
    }

    /**
     * The area and the type must be non-null. The account may be null, for example when the
     * configuration has no code for the type.
     */
    public StockAreaGlLink(StockArea area, GLAccount gl, GLType type) {
        if(area == null) {
            throw new IllegalArgumentException("StockArea cannot be null!");
        }
        if(type == null) {
            throw new IllegalArgumentException("GL Type cannot be null");
        }

        setStockArea(area);
        setGlAccount(gl);
        setGlType(type);
    }

    public GLType getGlType() {
        return glType;
    }

    /**
     * Ignores null, so once a type is set it can never become null.
     */
    public void setGlType(GLType value) {
        if(value != null) {
            this.glType = value;
        }
    }

    public void prepareForSave(SaveContext context) {
    }

    public void saveChild() {
        // Saves the referenced account first so that the link is stored against an account that
        // already exists.
        if (glAccount != null) {
            glAccount.saveChild();
        }
        PersistenceManager.saveChild(this);
    }

    public void deleteChild() {
        PersistenceManager.deleteChild(this);
    }

    public boolean hasChildChanged() {
        return PersistenceManager.hasChildChanged(this);
    }

    public StockArea getStockArea() {
        return stockArea.get();
    }

    public void setStockArea(StockArea stockArea) {
        this.stockArea.set(stockArea);
    }

    public GLAccount getGlAccount() {
        return glAccount.get();
    }

    public void setGlAccount(GLAccount glAccount) {
        this.glAccount.set(glAccount);
    }
}
