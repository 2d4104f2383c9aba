/*
 * Singleton that shares one notification bus for report parameters and builds a Swing table model
 * from a compiler's header and freshly compiled rows. canRunReport is true only when at least one
 * day part is configured.
 */
package melvefen.database.reports.sales.bydaypart;

import au.com.melvefen.notify.NotificationBus;

import javax.swing.table.TableModel;

import melvefen.database.misc.DayPart;
import melvefen.reports.impl.GenericBiListTableModel;

public enum SalesByDayPartReportHelper
{

	INSTANCE;

	private final NotificationBus<SalesByDayPartReportParams> bus = new NotificationBus<SalesByDayPartReportParams>();

	public NotificationBus<SalesByDayPartReportParams> getBus()
	{
		return bus;
	}

	public TableModel createTableModel(SalesByDayPartReportCompiler compiler)
	{
		return new GenericBiListTableModel<Object>(compiler.getColumns(), compiler.compile());
	}

	public boolean canRunReport()
	{
		return !DayPart.getAllDayParts(true).isEmpty();
	}
}
