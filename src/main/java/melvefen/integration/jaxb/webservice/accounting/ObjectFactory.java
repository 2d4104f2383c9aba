/*
 * Registers the accounting export types of this package with JAXB. Each method returns a new
 * instance with its fields at their defaults, so callers fill it in after creation.
 */
package melvefen.integration.jaxb.webservice.accounting;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB uses this registry to find the package's types when a context is built from the package
 * name.
 */
@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public AccountExportList createAccountExportList() {
        return new AccountExportList();
    }

    public ShiftLineItem createShiftLineItem() {
        return new ShiftLineItem();
    }

    public StockMovement createStockMovement() {
        return new StockMovement();
    }

    public Supplier createSupplier() {
        return new Supplier();
    }

    public StockOrder createStockOrder() {
        return new StockOrder();
    }

    public StockReport createStockReport() {
        return new StockReport();
    }

    public StockOrderItem createStockOrderItem() {
        return new StockOrderItem();
    }

    public GlLineItem createGlLineItem() {
        return new GlLineItem();
    }
}
