package melvefen.database.stock.usage;

import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.util.Price;

import java.util.List;

/**
 * A production of a pre-prod item that holds the consume usages for its ingredients. Once
 * persisted it can only be deleted.
 */
public class PreProdProduceUsage extends AbstractWriteableStockUsage {
    public static final StockUsageType type = StockUsageType.PRE_PROD_PRODUCE; // This is the transaction type
    public static class Props extends AbstractWriteableStockUsage.Props
    {
    	public PropertiedObject.Property<PreProdConsumeUsage> CONSUMED_USAGES;
    }
    public static final Props Properties = new Props();
    
    // used to keep track of any consume usages associated with this production
    private PersistentWriteableList<PreProdConsumeUsage> consumedUsages = createWriteableList(Properties.CONSUMED_USAGES);

    public PreProdProduceUsage() {
        setUsageState("NORMAL");
    }
    protected void addConsumeUsage(PreProdConsumeUsage usage) {
      consumedUsages.add(usage);
      // Each ingredient's cost is subtracted, so the production's cost goes more negative. For
      // example, 0 minus 3.00 gives -3.00.
      setHistoricalCost(getHistoricalCost().subtract(usage.getHistoricalCost()));
    }

    public List<PreProdConsumeUsage> getConsumedUsages() {return consumedUsages.getUnmodifiable();}
   
    protected void setConsumedUsages(List<PreProdConsumeUsage> usage) {this.consumedUsages.set(usage);}

	@Override
	public void prepareForSave(SaveContext context) {
		super.prepareForSave(context);
		// An empty ingredient list is not prepared.
		if (!getConsumedUsages().isEmpty()) {
			consumedUsages.prepareForSave(context);
		}
	}
    
	/**
	 * A production usage object can only be created as a production, never
	 * edited once saved, it can only be deleted
	 * 
	 */
	@Override
	public void saveChild() {
		if (isPersistent()) {
			throw new IllegalStateException("Pre prod production usage is immutable once persisted, can only be deleted not edited");
		}
		// Need to add up the cost accounting for the ingredients used
		Price ingredientCost = Price.ZERO;
		// Recomputed from scratch on every save, replacing what addConsumeUsage built up.
		// Ingredients of 2.50 and 1.50 give -4.00.
		for (PreProdConsumeUsage ingredient : consumedUsages) {
			ingredientCost = ingredientCost.add(ingredient.getHistoricalCost());
		}
		// Since this is a production, it is a negative usage in terms of cost
		setHistoricalCost(ingredientCost.negate());
		super.saveChild();
		consumedUsages.saveChild();
	}
	
	@Override
	public void deleteChild() {
		// Ingredient usages are deleted before the production itself.
		consumedUsages.deleteChild();
		super.deleteChild();
	}
	
	@Override
	public boolean hasChildChanged() {
		return consumedUsages.hasChildChanged() || super.hasChildChanged();
	}
	

    
    @Override
	public String getLabel() {
    	String stockItem = "MISSING ITEM";
    	if (getStockItem() != null) {
    		stockItem = getStockItem().getLabel();
    	}
		// The sign is flipped for display, so a stored quantity used of -5 shows as 5.
		return stockItem + " - " + getQuantityUsed().multiply(-1.0);
	}
		
}
