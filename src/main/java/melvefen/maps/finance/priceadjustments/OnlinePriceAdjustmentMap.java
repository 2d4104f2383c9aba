/*
 * Registers the online inventory price adjustment under the discriminator ONLINE and adds one
 * column for its source.
 */
package melvefen.maps.finance.priceadjustments;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.finance.priceadjustment.inventory.OnlinePriceAdjustment;

public class OnlinePriceAdjustmentMap extends AbstractSubClassMap
{
	public OnlinePriceAdjustmentMap(InventoryPriceAdjustmentMap superClassMap) {
		super(superClassMap, "ONLINE", OnlinePriceAdjustment.class);
	}

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() 
	{
		// Builds a new array on each call. SOURCE uses the one-argument InstanceVarMapping, so no
		// column name is given here.
		return new ColumnPropertyMapping[]{
				new InstanceVarMapping(OnlinePriceAdjustment.Properties.SOURCE),
		};
	}
}
