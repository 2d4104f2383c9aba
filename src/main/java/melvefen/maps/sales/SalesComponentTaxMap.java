/*
 * Maps the sales_component_tax table, where each row holds a tax value linked to a sales component
 * and a tax code. SalesComponentMap's TAXES list reads these rows back through the SALES_COMPONENT
 * reference declared here.
 */
package melvefen.maps.sales;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.finance.tax.TaxCode;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesComponentTax;

public class SalesComponentTaxMap extends AbstractQueryableColumnClassMap {

    /**
     * Static and shared by all instances. The value column uses 0.0 as its third argument, like
     * the tax columns in SalesComponentMap, and neither reference calls collapseOnSerialize.
     */
    private final static ColumnPropertyMapping[] cols = {
            new IDMapping(),

            new PriceMapping(SalesComponentTax.Properties.VALUE, "value", 0.0),

            new ReferenceMapping(SalesComponentTax.Properties.SALES_COMPONENT, "fk_sales_component", new CachedFKReference(SalesComponent.class)),
            new ReferenceMapping(SalesComponentTax.Properties.TAX_CODE, "fk_system_tax_code", new CachedFKReference(TaxCode.class)),
    };

    public SalesComponentTaxMap() {
        super("sales_component_tax", SalesComponentTax.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return cols;
    }
}
