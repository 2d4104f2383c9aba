package melvefen.integration.onlinesales;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

import melvefen.database.tables.LogicalTable;
import melvefen.database.tables.PhysicalTable;
import melvefen.integration.jaxb.online.sales.MelveFenSale;
import melvefen.jaxb.exporter.handlers.online.SalesAccountIntegrator;
import melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory.OnlineOrderPostwork;

/**
 * An online table specific integrator that attempts to lock the table before it
 * proceeds with work
 *
 */
public class OnlineTableAccountIntegrator extends OnlineAccountIntegrator {
	/**
	 * Leverage a concurrent hashmap to hold locks that we'd normally use the
	 * table object to do.
	 */
	private static final Map<Long, Semaphore> tablePermitMap = new ConcurrentHashMap<>();
	
	@SuppressWarnings("rawtypes")
	@Override
	protected OnlineOrderPostwork doImport(SalesAccountIntegrator accountIntegrator, MelveFenSale sale) throws Exception {
		// No table, or a table with no physical tables, imports without any table lock.
		LogicalTable tableToOrderTo = OnlineTableUtil.getOrderTable(sale);
		// Method of last resort, call parent after critical section
		if (tableToOrderTo == null) {
			return super.doImport(accountIntegrator, sale);
		}
		List<PhysicalTable> physicalTables = tableToOrderTo.getPhysicalTables();
		if (physicalTables.isEmpty()) {
			return super.doImport(accountIntegrator, sale);
		}
		// Only the first physical table's permit guards the order.
		PhysicalTable table = physicalTables.get(0);
		// Put a semaphore on the table, it matters not if it's already
		// there
		tablePermitMap.putIfAbsent(table.getID(), new Semaphore(1));
		Semaphore semaphore = tablePermitMap.get(table.getID());
		// tryAcquire does not wait. A second import for the same table fails with
		// TableBusyException instead of blocking, and the permit is released in finally.
		if (semaphore.tryAcquire()) {
			try {
				return super.doImport(accountIntegrator, sale);
			}
			finally {
				semaphore.release();
			}
		}
		else {
			// Can't proceed
			throw new TableBusyException("Name(" + table.getName() + ") Id(" + table.getID() + ")");
		}
	}
}
