/*
 * Decides whether a sales line item can be upgraded into a combo, and lists the combos it could
 * join. A single shared instance builds, when constructed, a cached list of active combos flagged
 * upgradeable and ordered by sequence. Both query methods walk that list and test each combo that
 * is active in the given trigger context for a group that matches the item.
 */
package melvefen.services.sales;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.cache.LocalCacheListManager;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.inventory.combos.InventoryComboGroup;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.sales.SalesLineItem;

public final class UpgradeableComboHelper
{
    /**
     * Created eagerly at class load, so the cache is set up before the first getInstance call
     * returns.
     */
    private static final UpgradeableComboHelper instance = new UpgradeableComboHelper();
    
    private LocalCacheListManager<InventoryCombo> comboCache;

    public static final UpgradeableComboHelper getInstance()
    {
        return instance;
    }

    private UpgradeableComboHelper()
    {
        initialiseCache();
    }

    private void initialiseCache()
    {
        ObjectQuery query = Query.select(InventoryCombo.class)
                .equals(InventoryCombo.Properties.UPGRADEABLE, "'1'", true)
                .active(InventoryCombo.class)
                .orderBy(InventoryCombo.Properties.SEQUENCE);

        // The cache manager is created once and read on every call; each call fetches the current
        // list from it.
        comboCache = new LocalCacheListManager<InventoryCombo>(PersistenceManager.getComponentFactory()
                .createQueryList(InventoryCombo.class, query));
    }
    
    public final boolean isUpgradeable(TriggerActivationContext context, SalesLineItem item)
    {
        // A null context returns false before the item is touched, so item may also be null in
        // that case.
        if (context == null)
        {
            return false;
        }
        
        //If the account isn't open we can't be upgradeable
        if (! item.getAccount().isOpen())
        {
            return false;
        }
        
        //If the line item doesn't have any points to upgrade from, it is not upgradeable
        if (! item.hasLoyaltyPointsAvailable())
        {
            return false;
        }
        
        // The combo scan runs only for open accounts with loyalty points available; the first
        // matching group of any active combo ends the search with true.
        List<InventoryCombo> allUpgrades = comboCache.getList();

        for (InventoryCombo nextCombo : allUpgrades)
        {
            if (nextCombo.isActive(context))
            {
                for (InventoryComboGroup nextGroup : nextCombo.getGroups())
                {
                    if (nextGroup.isMatchedItem(item))
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Unlike isUpgradeable, this method has no context, account or points checks, so it can list
     * combos for an item that isUpgradeable rejects.
     */
    public final List<InventoryCombo> getPotentialCombos(TriggerActivationContext context, SalesLineItem item)
    {
        List<InventoryCombo> allUpgrades = comboCache.getList();
        List<InventoryCombo> applicable  = new ArrayList<InventoryCombo>();

        for (InventoryCombo nextCombo : allUpgrades)
        {
            if (nextCombo.isActive(context))
            {
                for (InventoryComboGroup nextGroup : nextCombo.getGroups())
                {
                    if (nextGroup.isMatchedItem(item))
                    {
                        applicable.add(nextCombo);
                        // Leaves the group loop after the first match, so a combo with several
                        // matching groups is added only once. The cache's sequence order is kept:
                        // active matching combos at sequence 1 and 3 give a list in that order.
                        break;
                    }
                }
            }
        }
        
        // Always a new list, empty rather than null when nothing matches.
        return applicable;
    }
}
