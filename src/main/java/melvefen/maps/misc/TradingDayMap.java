/*
 * Maps TradingDay to finance_trading_day: an ID, an opening day and time, and a closing day and
 * time. SystemCurrentInfoMap points at these rows through its FK_finance_trading_day column.
 */
package melvefen.maps.misc;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimeMapping;

import melvefen.database.misc.TradingDay;

public class TradingDayMap extends AbstractQueryableColumnClassMap
{
	public TradingDayMap() 
    {
		super("finance_trading_day",TradingDay.class);
	}
	
    /**
     * The day and close_day columns use the general instance-variable mapping, while the two time
     * columns use TimeMapping, so the date and time halves of each moment are converted by
     * different mapping kinds.
     */
    private final ColumnPropertyMapping mappings[] =
      {
		    new IDMapping(),
		    new InstanceVarMapping(TradingDay.Properties.DATE, "day"),
			new TimeMapping(TradingDay.Properties.TIME, "time"),
		    new InstanceVarMapping(TradingDay.Properties.CLOSE_DATE, "close_day"),
		    new TimeMapping(TradingDay.Properties.CLOSE_TIME, "close_time")
      };

	@Override
	public ColumnPropertyMapping[] getRawMappings() 
	{
		return mappings;
	}	
}
