/*
 * A persisted trigger tied to one TradingDay, active exactly when the activation context carries
 * an equal trading day. A static lookup finds the active trigger stored for a given day.
 */
package melvefen.database.inventory.triggers;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.misc.TradingDay;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("TradingDayTrigger")
@AccessType("property")
public class TradingDayTrigger extends AbstractTrigger
{
    public static final Types TYPE = Types.TRADING_DAY_TYPE;

    public TradingDayTrigger()
    {
        super(TYPE);
    }

    public static TradingDayTrigger getTradingDayTrigger(TradingDay day)
    {
        // Looks up the active trigger whose TRADING_DAY column holds the day's ID. day must be
        // non-null, because its ID is read here.
        return PersistenceManager.getObject(TradingDayTrigger.class,Query.select(TradingDayTrigger.class).active(TradingDayTrigger.class).equals(Properties.TRADING_DAY,day.getID()).toString(),
        null);
    }

    public TradingDayTrigger(TradingDay day)
    {
        this();
        // The label is the day's label with " trigger" appended.
        setLabel(day.getLabel() + " trigger");
        setTradingDay(day);
    }

	public static final Props Properties =  new Props();
	public static class Props extends AbstractTrigger.Props{
		public PropertiedObject.Property<TradingDay> TRADING_DAY;
	}
	private final Reference<TradingDay> tradingDay = createReference(Properties.TRADING_DAY);

    @Override
	protected boolean active(TriggerActivationContext context)
    {
        // The context must supply a trading day; equality is decided by TradingDay.equals.
        return context.getTradingDay().equals(getTradingDay());
    }

    @ManyToOne
    @JoinColumn(name = "FK_trading_day")
    public TradingDay getTradingDay()
    {
        return tradingDay.get();
    }

    public void setTradingDay(TradingDay day)
    {
        tradingDay.set(day);
    }
}
