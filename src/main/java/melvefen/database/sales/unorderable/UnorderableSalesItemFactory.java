/*
 * Builds a sales item that stands for an unorderable product. It attaches a single component made
 * from the resolver's designated unorderable item unit and price level.
 */
package melvefen.database.sales.unorderable;

import melvefen.database.EventContext;
import melvefen.database.hardware.Terminal;
import melvefen.database.inventory.unorderable.UnorderableItemResolver;
import melvefen.database.sales.SalesItem;
import melvefen.database.users.User;

public class UnorderableSalesItemFactory 
{
    /**
     * Convenience overload that uses the local host terminal and the user held by the event
     * context, then delegates to the terminal/user overload.
     */
    public static SalesItem createUnorderableSalesItem(EventContext context)
    {
        Terminal terminal = Terminal.getLocalHost();
        User user = context.getUser();
        
        return createUnorderableSalesItem(terminal, user);
    }

	public static SalesItem createUnorderableSalesItem(Terminal terminal, User user) 
	{
		// A new resolver is created on each call, so the unit and price level are looked up afresh
		// every time.
		UnorderableItemResolver resolver = new UnorderableItemResolver();
        SalesItem unorderableItem = new SalesItem(terminal, user);
		unorderableItem.createComponent(resolver.getUnorderableItemUnit(), resolver.getUnorderableUnitPriceLevel());
		return unorderableItem;
	}

}
