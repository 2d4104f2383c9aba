/*
 * Builds combo box rows from the menu item summaries of one profile and price level, optionally
 * narrowed to one inventory group, and then adds stock items that none of those menu items use.
 * The constructor validates its arguments and calls refresh, which rebuilds resultList in place.
 * getResultList returns a read-only view of that same list, so later refreshes show through it.
 */
package melvefen.integration.menuitem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.inventory.ItemSummary;
import melvefen.database.inventory.ItemSummaryQueries;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.queries.stock.StockItemQueries;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockGroup;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.usagelink.StockInventoryUsageLink;

/**
 * This builds a list of the menu and stock items for later use (combo box), using the given profile, price level
 * and StockArea
 *
 */
public class MenuStockItemSummaryManager
{
	private final InventoryProfile profile;
	private final PriceLevel priceLevel;
	private final StockArea stockArea;
	private final InventoryGroup inventoryGroup;
	/**
	 * Menu rows come first, in query order, followed by the unlinked stock rows; 500 is only the
	 * initial capacity.
	 */
	private final List resultList = new ArrayList(500);

	/**
	 * group may be null, which means all groups; the other three arguments are required and are
	 * checked in the order given.
	 */
	public MenuStockItemSummaryManager( final InventoryProfile profile, final PriceLevel priceLevel,
			final StockArea stockArea, InventoryGroup group )
	{
		if ( profile == null )
		{
			throw new NullPointerException( "Cannot extract the item with a null profile" );
		} else if ( priceLevel == null )
		{
			throw new NullPointerException( "Cannot extract the item with a null price level" );
		} else if ( stockArea == null )
		{
			throw new NullPointerException( "Cannot extract the stock item with a null stock area" );
		}

		this.profile = profile;
		this.priceLevel = priceLevel;
		this.stockArea = stockArea;
		this.inventoryGroup = group;

		refresh();
	}

	public List getResultList()
	{
		return Collections.unmodifiableList(resultList );
	}

	public void refresh()
	{
		this.resultList.clear();
		final ItemSummaryQueries queries = new ItemSummaryQueries();
		final List menuList;
		if ( inventoryGroup != null )
		{
			menuList = queries.getSummaries(profile, priceLevel, inventoryGroup );
		} else
		{
			menuList = queries.getSummaries(profile, priceLevel );
		}
		// Collects every stock item linked to a listed menu item, so that those items can be
		// removed from the unlinked set later.
		final Set stockSet = new HashSet(250);

		for ( Iterator it = menuList.iterator(); it.hasNext(); )
		{
			final ItemSummary item = (ItemSummary) it.next();
			final List usages = item.getStockUsage();

			// Every menu item gets at least one entry, even without any stock usage
			Iterator usageIt = usages.iterator();
			// The do-while adds one row per usage link, or a single bare menu row when there are
			// no links. For example, 2 links give 2 linked rows and 0 links give 1 menu-only row.
			do
			{
				MenuStockItemSummary instance = new MenuStockItemSummary(item);
				StockInventoryUsageLink usage = null;
				if ( usageIt.hasNext() )
				{
					usage = (StockInventoryUsageLink) usageIt.next();
					// The usage quantity must be non-null here, because the summary is already set
					// and setStockItem would throw otherwise.
					instance.setStockItem( usage.getStockItem(), usage.getQuantity(), stockArea );
					stockSet.add(usage.getStockItem() );
				}
				resultList.add(instance);
			} while ( usageIt.hasNext() );
		}
		List unlinked = null;
		if ( inventoryGroup != null )
		{
			// The stock group is matched by the inventory group's label; if no stock group
			// matches, no unlinked rows are added.
			final StockGroup stockGroup = StockGroup.getStockGroupForName(inventoryGroup.getLabel() );
			if ( stockGroup != null )
			{
				unlinked = StockItemQueries.getStockItemsForGroup( stockGroup );
			}
		} else
		{
			unlinked = StockItemQueries.getStockItemsStockableIn(stockArea );
		}
		if ( unlinked != null && unlinked.size() > 0 )
		{
			// We have unlinked items found here, so we remove all of the refs that we found
			// from above, so that the results are correct.
			unlinked.removeAll(stockSet );
			for ( Iterator unlinkedIt = unlinked.iterator(); unlinkedIt.hasNext(); )
			{
				StockItem item = (StockItem) unlinkedIt.next();

				final MenuStockItemSummary instance = new MenuStockItemSummary(item, stockArea );
				resultList.add(instance);
			}
		}
	}
}
