/*
 * Wraps HOMenuResolver.resolveItem as an Executable that yields the downloaded InventoryItem, or
 * null, for the item ID given at construction; each execution uses a fresh resolver.
 */
package melvefen.jaxb.exporter.handlers.online.sales;

import au.com.melvefen.persistence.Executable;

import melvefen.database.inventory.InventoryItem;

public class HOMenuResolverExecutable extends Executable<InventoryItem>
{
    private final Long id;

    public HOMenuResolverExecutable(Long itemIdToGet)
    {
        this.id = itemIdToGet;
    }

    @Override
    public InventoryItem execute()
    {
        HOMenuResolver resolver = new HOMenuResolver();
        return resolver.resolveItem(id);
    }
}
