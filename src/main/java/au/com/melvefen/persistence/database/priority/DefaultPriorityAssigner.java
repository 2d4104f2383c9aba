/*
 * Assigns synchronisation snapshots a priority from their object type's class name. The
 * constructor fills one map keyed by both class names and package names. A lookup for an unlisted
 * class falls back to its immediate package and caches the result, and anything still unmatched
 * gets DEFAULT_PRIORITY.
 */
package au.com.melvefen.persistence.database.priority;

import au.com.melvefen.persistence.synchronisation.SynchronisationSnapshot;

import java.util.HashMap;
import java.util.Map;

import melvefen.database.delivery.DeliveryZone;
import melvefen.database.departments.Payrate;
import melvefen.database.feedback.FeedbackAnswer;
import melvefen.database.finance.Shift;
import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.tax.TaxCode;
import melvefen.database.finance.timesheet.FinanceTimesheet;
import melvefen.database.finance.transactions.CashTransaction;
import melvefen.database.gui.GuiConfig;
import melvefen.database.hardware.Terminal;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.inventory.coupon.InventoryCoupon;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.misc.Course;
import melvefen.database.misc.TradingDay;
import melvefen.database.sales.Account;
import melvefen.database.tables.PhysicalTable;
import melvefen.database.upsell.UpsellItem;
import melvefen.database.users.User;

public class DefaultPriorityAssigner implements SnapshotPriorityAssigner
{
	/**
	 * Keys are fully qualified class or package names; after an unmatched lookup is cached, a key
	 * may map to null.
	 */
	private final Map<String, Integer> priorityArchive = new HashMap<>();

	public DefaultPriorityAssigner()
	{
		// the priority computations
		prioritise(9, User.class, Terminal.class);
		prioritise(8, Payrate.class, TaxCode.class, PhysicalTable.class);
		prioritise(7, InventoryItem.class, AbstractTrigger.class, InventoryCoupon.class, InventoryCombo.class, TradingDay.class);
		prioritise(6, InventoryPriceAdjustment.class, AbstractDebtor.class);
		prioritise(5, Course.class, Shift.class, CashTransaction.class);
		prioritise(3, FeedbackAnswer.class, DeliveryZone.class, Account.class);
		prioritise(2, FinanceTimesheet.class, GuiConfig.class);
		prioritise(1, UpsellItem.class);
	}

	/**
	 * A class key always takes the given value, but a package key keeps the first value written.
	 * Because the constructor calls run from 9 down, a package holds its highest listed priority:
	 * melvefen.database.misc gets 7 from TradingDay, not 5 from Course.
	 */
	private void prioritise(int value, Class... clazzes)
	{
		Integer priority = value;
		for(Class clazz : clazzes)
		{
			priorityArchive.put(clazz.getName(), priority);

			if(!priorityArchive.containsKey(clazz.getPackage().getName()))
			{
				priorityArchive.put(clazz.getPackage().getName(), priority);
			}
		}
	}

	@Override
	public int assignPriority(SynchronisationSnapshot toCast)
	{
		Integer priority = findPriority(toCast);
		return priority == null ? DEFAULT_PRIORITY : priority;
	}

	protected Integer findPriority(SynchronisationSnapshot toCast)
	{
		String className = toCast.getObjectType();
		// Only the immediate package is tried, never a parent: an unlisted type in
		// melvefen.database.finance.timesheet gets 2, while one in melvefen.database.finance gets
		// 5 from Shift. Names without a dot are not cached and give null.
		if(!priorityArchive.containsKey(className) && className.contains("."))
		{
			// fall back to the class's package and cache the result in our map for later
			String thePackage = className.substring(0, className.lastIndexOf("."));
			// E.g. unlisted "melvefen.database.users.Foo" inherits 9 from
			// "melvefen.database.users". A null lookup is cached too, which stops later retries,
			// and assignPriority turns it into the default.
			priorityArchive.put(className, priorityArchive.get(thePackage));
		}

		return priorityArchive.get(className);
	}
}
