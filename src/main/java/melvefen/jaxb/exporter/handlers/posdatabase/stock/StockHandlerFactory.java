/*
 * Static builders for the stock handlers used with the POS integration context. Handlers for
 * areas, suppliers, groups, items and stock on hand are built from the context alone. The
 * reference handlers for suppliers, areas and items also take the matching full handler, so
 * callers must build that handler first and pass it in.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.stock;

import au.com.melvefen.integration.jaxb.Handler;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosStockArea;
import au.com.melvefen.xmlintegration.system.posdatabase.PosStockAreaRef;
import au.com.melvefen.xmlintegration.system.posdatabase.PosStockItemRef;
import au.com.melvefen.xmlintegration.system.posdatabase.PosStockOnHand;
import au.com.melvefen.xmlintegration.system.posdatabase.PosSupplier;
import au.com.melvefen.xmlintegration.system.posdatabase.PosSupplierRef;

import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.StockOnHand;
import melvefen.database.stock.StockSupplier;
import melvefen.jaxb.exporter.handlers.posdatabase.PosXMLIntegrationContext;
import melvefen.jaxb.exporter.handlers.posdatabase.SimpleHandler;
import melvefen.jaxb.exporter.handlers.posdatabase.inventory.RefHandler;

public class StockHandlerFactory {

    /**
     * Areas need no custom handler class; a SimpleHandler is built from the area's MASTER_ID
     * property and the two classes.
     */
    public static Handler<StockArea, PosStockArea, ObjectFactory> createStockAreaHandler(PosXMLIntegrationContext clientXMLIntegrationContext) {
        return SimpleHandler.createHandler(StockArea.Properties.MASTER_ID, StockArea.class, PosStockArea.class, clientXMLIntegrationContext);
    }

    public static Handler<StockSupplier, PosSupplier, ObjectFactory> createStockSupplierHandler(PosXMLIntegrationContext clientXMLIntegrationContext) {
        return new StockSupplierHandler(clientXMLIntegrationContext);
    }

    /**
     * The supplier reference handler pairs StockSupplier with PosSupplierRef and receives the full
     * supplier handler along with the same context.
     */
    public static Handler<StockSupplier, PosSupplierRef, ObjectFactory> createStockSupplierRefHandler(Handler<StockSupplier, PosSupplier, ObjectFactory> stockSupplierHandler,
            PosXMLIntegrationContext clientXMLIntegrationContext) {
        return new RefHandler<>(StockSupplier.class, PosSupplierRef.class, clientXMLIntegrationContext, stockSupplierHandler);
    }

    /**
     * Posintegration specific handler.
     */
    public static StockGroupHandler createStockGroupHandler(PosXMLIntegrationContext posXMLIntegrationContext) {
        // The handler constructors are protected, and this factory, in the same package, can call
        // them.
        return new StockGroupHandler(posXMLIntegrationContext);
    }

    /**
     * Returns the concrete StockItemHandler type rather than Handler, which is the type
     * createStockItemRefHandler expects.
     */
    public static StockItemHandler createStockItemHandler(PosXMLIntegrationContext clientXMLIntegrationContext) {
        return new StockItemHandler(clientXMLIntegrationContext);
    }

    public static Handler<StockOnHand, PosStockOnHand, ObjectFactory> createStockOnHandHandler(PosXMLIntegrationContext posXMLIntegrationContext) {
        return new StockOnHandHandler(posXMLIntegrationContext);
    }

    public static Handler<StockArea, PosStockAreaRef, ObjectFactory> createStockAreaRefHandler(Handler<StockArea, PosStockArea, ObjectFactory> stockAreaHandler,
            PosXMLIntegrationContext clientXMLIntegrationContext) {
        // The area reference handler is built over the full area handler passed in, in the same
        // way as the supplier reference handler.
        return new RefHandler<>(StockArea.class, PosStockAreaRef.class, clientXMLIntegrationContext, stockAreaHandler);
    }

    public static Handler<StockItem, PosStockItemRef, ObjectFactory> createStockItemRefHandler(StockItemHandler directHandler,
            PosXMLIntegrationContext clientXMLIntegrationContext) {
        // Unlike the other reference builders, this one takes the concrete StockItemHandler rather
        // than a Handler interface.
        return new RefHandler<>(StockItem.class, PosStockItemRef.class, clientXMLIntegrationContext, directHandler);
    }
}
