/*
 * Maps customer category triggers as a subclass of the trigger super map, storing a reference to
 * one customer category.
 */
package melvefen.maps.inventory.triggers;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.triggers.CustomerCategoryTrigger;
import melvefen.database.sales.CustomerCategory;

public class CustomerCategoryTriggerMap extends AbstractSubClassMap
{

    /**
     * The category is stored as a foreign key in FK_sales_customer_category and resolved to a
     * CustomerCategory through a cached foreign-key reference.
     */
    private ColumnPropertyMapping[] colPropMap = new ColumnPropertyMapping[] { new ReferenceMapping(
            CustomerCategoryTrigger.Properties.CUSTOMER_CATEGORY, "FK_sales_customer_category", new CachedFKReference(
                    CustomerCategory.class)) };

    public CustomerCategoryTriggerMap(AbstractSuperClassMap superClassMap)
    {
        // The type constant passed here is how rows of this kind are marked in the shared trigger
        // table.
        super(superClassMap, CustomerCategoryTrigger.TYPE, CustomerCategoryTrigger.class);
    }

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings()
    {
        return colPropMap;
    }
}
