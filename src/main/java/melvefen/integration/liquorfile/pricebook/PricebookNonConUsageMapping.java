/*
 * Turns each StockInventoryUsageLink into one row of the pricebook CSV, and
 * PricebookManager.exportLiquorfileIds passes an instance to CSVExporter. initMapping creates the
 * export template and ties each of its fields to one of this class's public getters, named as a
 * string. Each getter takes one link and returns that column's text. The ignore flag, fixed at
 * construction, blanks the Liquorfile column for every row.
 */
package melvefen.integration.liquorfile.pricebook;

import au.com.melvefen.util.Price;

import java.util.List;

import melvefen.database.stock.usagelink.StockInventoryUsageLink;
import melvefen.integration.exportmapping.ExportTemplate;
import melvefen.integration.exportmapping.SimpleMapping;

/**
 * Converts a <code>StockInventoryUsageLink</code>
 * into a Pricebook export compatible line-entry.
 * 
 */
public class PricebookNonConUsageMapping
    extends SimpleMapping
{
    /**
     * Set once from the constructor; when true, getLiquorfileId writes an empty cell for every
     * row, so the exported file carries no Liquorfile numbers.
     */
    private boolean ignoreLFID;
    
    public PricebookNonConUsageMapping( java.util.List newBusinessObjects, boolean ignoreLiquorfileIds )
    {
        super( newBusinessObjects, true );
        ignoreLFID = ignoreLiquorfileIds;
    }
    
    /**
     * Created in initMapping and returned by getTemplate, so it stays null until initMapping has
     * run.
     */
    private PricebookNonConUsageExportTemplate exportTemplate;
    
    @Override
    protected void initMapping()
    {
        super.initMapping();
        
        exportTemplate = new PricebookNonConUsageExportTemplate();
        
        // Each accessor names a method of this class by string, so these getters must keep exactly
        // these names and stay public.
        addMapping( exportTemplate.uniqueId, createAccessor("getUniqueId"));
        addMapping( exportTemplate.stockItem, createAccessor("getStockItem"));
        addMapping( exportTemplate.groupId, createAccessor("getGroupId"));
        addMapping( exportTemplate.groupDesc, createAccessor("getGroupDesc"));
        addMapping( exportTemplate.invItemUnit, createAccessor("getInvUnit"));
        addMapping( exportTemplate.barcode, createAccessor("getBarcode"));
        addMapping( exportTemplate.usage, createAccessor("getUsage"));
        addMapping( exportTemplate.quantity, createAccessor("getUnitQuantity"));
        addMapping( exportTemplate.cost, createAccessor("getCost"));
        addMapping( exportTemplate.liquorfileId, createAccessor("getLiquorfileId") );
        
    }

    @Override
    protected Class getBusinessObjectClass() 
    {
        return StockInventoryUsageLink.class;
    }

    @Override
    protected ExportTemplate getTemplate() 
    {
        return exportTemplate;
    }
    
    public String getUniqueId( StockInventoryUsageLink usageLink )
    {
        return usageLink.getID().toString();
    }
    
    public String getStockItem(StockInventoryUsageLink usageLink)
    {
        return usageLink.getStockItem().getLabel();
    }
    
    public String getGroupDesc(StockInventoryUsageLink usageLink)
    {
        return usageLink.getStockItem().getStockGroup().getLabelFull();
    }
    
    public String getGroupId(StockInventoryUsageLink usageLink)
    {
        return usageLink.getStockItem().getStockGroup().getID().toString();
    }
    
    public String getInvUnit(StockInventoryUsageLink usageLink)
    {
        return usageLink.getInventoryItemUnit().getLabel();
    }
    
    public String getUsage(StockInventoryUsageLink usageLink)
    {
        // The usage rate is written in Double form; for example, a quantity of 0.5 gives "0.5" and
        // a quantity of 1 gives "1.0".
        double _quantity = usageLink.getQuantity().doubleValue();
        return Double.toString(_quantity);
    }
    
    public String getUnitQuantity(StockInventoryUsageLink usageLink)
    {
        // The link is not consulted here, so every row gets a unit size of "1.0".
        double _quantity = 1;
        
        if(_quantity==0.0){
            return "";
        }
        return Double.toString(_quantity);
    }
    
    public String getBarcode(StockInventoryUsageLink usageLink)
    {
        String toReturn = "";
        
        List barcodes = usageLink.getInventoryItemUnit().getBarcodes();
        // Only the first barcode is exported; a unit with a null or empty barcode list gets an
        // empty cell.
        if( barcodes != null && barcodes.size() > 0 )
        {
            toReturn = barcodes.get(0).toString();
        }
        return toReturn;
    }
    
    public String getCost(StockInventoryUsageLink usageLink)
    {
        Price cost = usageLink.getInventoryItemUnit().getIngredientCostExTax();
        
        // A unit with no ingredient cost gets an empty cell rather than a number.
        if(cost != null){
            return cost.toString(false);
        }
        return "";
    }
    
    public String getLiquorfileId(StockInventoryUsageLink usageLink)
    {
        // Both blank cases give "" rather than null; on re-import a blank Liquorfile cell parses
        // to a null ID, which clears that link's ID.
        String toReturn = null;
        /* If we want to reset the LFIDs, ignore them */
        if( !ignoreLFID )
        {
            /* See if it is null */
            if( usageLink.getLiquorfileId() != null )
            {
                toReturn = usageLink.getLiquorfileId().toString();
            } else
                  {
                    /* Empty value */
                    toReturn = "";
                  }
        } else
              {
                toReturn = "";
              }
        
        return toReturn;
    }
}
