/*
 * Price adjustment entity, stored under discriminator DAILY, that is tied to a trading day through
 * a TradingDayTrigger in its trigger list rather than through a column of its own. getTradingDay
 * reads the day back from the first such trigger. setTradingDay rebuilds the trigger list from
 * persistent triggers for that day, saving a new trigger when none is found. delete removes those
 * trading-day triggers before the inherited delete runs.
 */
package melvefen.database.finance.priceadjustment.inventory;

import au.com.melvefen.persistence.PersistenceManager;

import java.util.Iterator;
import java.util.List;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;
import melvefen.database.finance.priceadjustment.TriggeredPriceAdjustment;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.TradingDayTrigger;
import melvefen.database.misc.TradingDay;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("DAILY")
@AccessType(value = "property")
public class TradingDayAdjustment extends TriggeredPriceAdjustment {

	public static class Props extends TriggeredPriceAdjustment.Props {

	}

	public static final Props Properties = new Props();

	public TradingDayAdjustment() {
	}

	/**
	 * Adjustments built with an amount are marked automatic and not displayable; the no-argument
	 * constructor leaves both flags untouched.
	 */
	public TradingDayAdjustment(double amount, PriceAdjustmentUnit unit, PriceAdjustmentDirection direction) {
		super(amount, unit, direction);
		setAutomatic(true);
		setDisplayable(false);
	}

	@Transient
	public TradingDay getTradingDay() {
		// Other trigger kinds are skipped; the result is null when no attached trigger is a
		// TradingDayTrigger.
		Iterator it = getTriggers().iterator();
		while (it.hasNext()) {
			Object trigger = it.next();
			if (trigger instanceof TradingDayTrigger) {
				return ((TradingDayTrigger) trigger).getTradingDay();
			}
		}
		return null;
	}

	public void setTradingDay(TradingDay day) {
		if (day == null) {
			throw new NullPointerException("Cannot set trading to null for trading day adjustment");
		}
		// Every existing trigger is removed, not just trading-day ones, so any other trigger kind
		// on this adjustment is dropped.
		removeAllTriggers();
		// reuse any persistent trigger for this day; create and save one only if none exists
		boolean foundTradingDayTrigger = false;
		Iterator it = AbstractTrigger.getAllTriggers().iterator();
		while (it.hasNext()) {
			Object trigger = it.next();
			if (trigger instanceof TradingDayTrigger) {
				TradingDayTrigger tradingDayTrigger = (TradingDayTrigger) trigger;
				if (day.equals(tradingDayTrigger.getTradingDay())) {
					// A trigger listed by getAllTriggers that cannot be loaded by its ID is
					// skipped. The loop does not stop at the first match, so every loadable
					// trigger for the same day is added.
					if (PersistenceManager.getByID(tradingDayTrigger.getID(), TradingDayTrigger.class) == null) {
						continue;
					}
					addTrigger(tradingDayTrigger);
					foundTradingDayTrigger = true;
				}
			}
		}
		if (!foundTradingDayTrigger) {
			TradingDayTrigger trigger = new TradingDayTrigger(day);
			trigger.save();
			addTrigger(trigger);
		}
	}

	@Override
	@Transient
	public PriceAdjustmentType getType() {
		return PriceAdjustmentType.DAILY;
	}

	@Override
	public void delete() {
		List<AbstractTrigger> triggers = getTriggers();
		for (AbstractTrigger trig : triggers) {
			if (trig instanceof TradingDayTrigger) {
				PersistenceManager.delete(trig);
			}
		}
		super.delete();
	}
}
