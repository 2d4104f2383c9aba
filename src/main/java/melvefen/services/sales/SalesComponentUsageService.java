/*
 * Consumes, on the server, the stock a sales component uses. A remote caller passes either a
 * persistent descriptor, which is resolved here, or the component itself. Both paths go through
 * the synchronized useStock, which walks the unit's stock links, then the current pluses, then the
 * current options. Each computed raw amount goes to the stock item's useStock along with one
 * lazily created PreProdManager. Usage ids returned by the stock items are collected in that
 * order. Only the component overload turns them into StockWastage objects, and only when the usage
 * equals StockWastage.WASTED.
 */
package melvefen.services.sales;

import au.com.melvefen.persistence.cache.PersistentObjDescriptor;
import au.com.melvefen.units.SalesQuantity;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.config.Quantity;
import melvefen.database.sales.AbstractSalesRemove;
import melvefen.database.sales.SalesAdd;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesOption;
import melvefen.database.sales.SalesRemoveStocked;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockLink;
import melvefen.database.stock.usage.PreProdManager;
import melvefen.database.stock.usage.PreProdManagerImpl;
import melvefen.database.stock.usage.StockUsage;
import melvefen.database.stock.usage.StockWastage;
import melvefen.database.users.User;

/**
 * Uses the stock linked to a sales component: the ingredients of its unit less the stocked
 * ingredients removed from it, the ingredients of its pluses scaled by their size, and those of
 * its options, each multiplied by the component quantity. Stock items made from ingredients are
 * produced first when there is not enough on hand.
 */
public class SalesComponentUsageService extends UnicastRemoteObject implements RemoteSalesComponentUsageService {

    /**
     * Created on first use and reused by every later call; being transient it is skipped by
     * serialisation, and getPreProdManager rebuilds it when it is null.
     */
    private transient PreProdManager preProdManager;

    public SalesComponentUsageService() throws RemoteException {
        super();
    }

    @Override
    public void useLinkedStock(PersistentObjDescriptor<SalesComponent> component, SalesQuantity componentQty, User user, String reason,
            String usage, StockArea decrementArea) throws RemoteException {
        SalesComponent comp = component.resolveObject();
        // A descriptor that no longer resolves is logged and the call returns normally, so the
        // remote caller gets no exception and no stock is used.
        if (comp == null) {
            MelveFen.LOG.error("Cannot use the stock of sales component " + component + ", it cannot be found");
            return;
        }
        useStock(comp, componentQty, user, reason, usage, decrementArea);
    }

    @Override
    public List<StockUsage> useLinkedStock(SalesComponent component, SalesQuantity componentQty, User user, String reason, String usage,
            StockArea decrementArea) throws RemoteException {
        List<Long> usageIds = useStock(component, componentQty, user, reason, usage, decrementArea);
        List<StockUsage> usages = new ArrayList<StockUsage>();
        // For any other usage string the recorded ids are dropped and the returned list stays
        // empty.
        if (StockWastage.WASTED.equals(usage)) {
            for (Long id : usageIds) {
                usages.add(new StockWastage(id));
            }
        }
        return usages;
    }

    /**
     * @return the ids of the stock usages recorded
     */
    private synchronized List<Long> useStock(SalesComponent comp, SalesQuantity componentQty, User user, String reason, String usage,
            StockArea decrementArea) throws RemoteException {
        // The lock on this service makes concurrent remote calls consume stock one component at a
        // time; the quantity becomes a plain multiplier, e.g. 3 for three units.
        double multiplier = componentQty.getValue().doubleValue();
        EventContext context = new EventContext(user);
        List<Long> usageIds = new ArrayList<Long>();

        for (StockLink link : comp.getUnit().getStockLinks()) {
            // Stocked minuses on the same stock item shrink the link amount: a link of 30 with a
            // minus of 10 uses 20 per unit, while a minus of 30 or more skips the link.
            double raw = link.getQuantity().getRawValue() - getRemovedRawQuantity(comp, link);
            if (raw > 0) {
                use(link, raw * multiplier, comp, context, reason, usage, decrementArea, usageIds);
            }
        }
        for (SalesAdd plus : comp.getCurrentPluses()) {
            // A plus with no modification size counts once; otherwise its multiplier scales the
            // amount, e.g. link 10, multiplier 2 and quantity 3 use 60.
            double size = plus.getModificationSize() == null ? 1.0 : plus.getModificationSize().getMultiplier();
            for (StockLink link : plus.getStockUsage()) {
                use(link, link.getQuantity().getRawValue() * size * multiplier, comp, context, reason, usage, decrementArea, usageIds);
            }
        }
        for (SalesOption option : comp.getCurrentOptions()) {
            for (StockLink link : option.getStockUsage()) {
                use(link, link.getQuantity().getRawValue() * multiplier, comp, context, reason, usage, decrementArea, usageIds);
            }
        }
        return usageIds;
    }

    /**
     * The raw quantity of the link's stock item taken off by the component's stocked minuses.
     */
    private static double getRemovedRawQuantity(SalesComponent comp, StockLink link) {
        double removed = 0.0;
        for (AbstractSalesRemove minus : comp.getCurrentMinuses()) {
            if (minus instanceof SalesRemoveStocked) {
                SalesRemoveStocked stocked = (SalesRemoveStocked) minus;
                // Only minuses naming the link's stock item and carrying a usage quantity count,
                // and several such minuses add up.
                if (stocked.getStockItem().equals(link.getStockItem()) && stocked.getModifiedUsageQty() != null) {
                    removed += stocked.getModifiedUsageQty().getRawValue();
                }
            }
        }
        return removed;
    }

    private void use(StockLink link, double rawAmount, SalesComponent comp, EventContext context, String reason, String usage,
            StockArea decrementArea, List<Long> usageIds) throws RemoteException {
        Quantity qty = new Quantity(link.getQuantity(), rawAmount);
        Long usageId = link.getStockItem().useStock(getPreProdManager(), decrementArea, qty, context, comp, reason, usage, null);
        // A null id adds nothing, so the list can hold fewer ids than links used.
        if (usageId != null) {
            usageIds.add(usageId);
        }
    }

    private PreProdManager getPreProdManager() throws RemoteException {
        if (preProdManager == null) {
            preProdManager = new PreProdManagerImpl();
        }
        return preProdManager;
    }
}
