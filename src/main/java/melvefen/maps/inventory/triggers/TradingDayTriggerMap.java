/*
 * Maps trading-day triggers beneath the parent map, storing the linked TradingDay as the
 * FK_trading_day foreign key through a cached reference.
 */
package melvefen.maps.inventory.triggers;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.triggers.TradingDayTrigger;
import melvefen.database.misc.TradingDay;

public class TradingDayTriggerMap extends AbstractSubClassMap {
	
    private ColumnPropertyMapping[] maps = {
    		new ReferenceMapping(TradingDayTrigger.Properties.TRADING_DAY, "FK_trading_day", new CachedFKReference(TradingDay.class)),
	};

    /**
     * Takes an AbstractTriggerMap rather than the AbstractSuperClassMap the other trigger maps
     * accept, so only that map type can be passed in. AbstractTriggerMap resolves from this same
     * package, which is why no import is needed for it.
     */
    public TradingDayTriggerMap(AbstractTriggerMap superClassMap) {
        super(superClassMap, TradingDayTrigger.TYPE, TradingDayTrigger.class);
    }

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings() {
        return maps;
    }
}
