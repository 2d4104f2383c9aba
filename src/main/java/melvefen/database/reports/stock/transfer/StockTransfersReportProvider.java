/*
 * Turns stock transfer search results into a Jasper data source and a matching DynamicJasper
 * layout. getDataSource runs the searcher and picks seven values out of each result row by
 * position. It replaces nulls with 0.0, renders the quantity in the item's measure unit and the
 * value as Price text, and wraps the grid in a table model named by
 * StockTransfersReportQuery.displayColumns. getBuilder titles the report, puts the date range and
 * filters in the subtitle, and declares one column per display label, so both methods must keep
 * using the same labels.
 */
package melvefen.database.reports.stock.transfer;

import ar.com.fdvs.dj.domain.ColumnProperty;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.entities.columns.SimpleColumn;

import au.com.melvefen.persistence.ArrayObject;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;

import java.util.Date;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;

import melvefen.database.config.MeasureUnitContainer;
import melvefen.database.config.Quantity;
import melvefen.database.searchers.stock.transfer.StockTransfersSearcher;
import melvefen.reports.dynamicjasper.MelveFenMinimalistStyle;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;

public class StockTransfersReportProvider extends AbstractReportProvider
{
	private StockTransfersSearcher searcher;
	/**
	 * Positions in each result row to copy, in display-column order. They follow the select order
	 * of StockTransfersReportQuery.doQuery: 1 item name, 3 quantity, 4 usage date, 5 and 6 the
	 * from and to area names, 7 reason and 9 the negated cost. Position 2, the display unit link,
	 * is read separately for the quantity conversion.
	 */
	private static final int[] colIndex = { 1, 3, 4, 5, 6, 7, 9 };

	public StockTransfersReportProvider(StockTransfersSearcher searcher)
	{
		this.searcher = searcher;
	}

	@Override
	public JRRewindableDataSource getDataSource()
	{
		List<ArrayObject> values = searcher.search();
		// Sized by displayColumns, which must have as many entries as colIndex (seven), or the
		// copy loop runs past the row or leaves empty cells.
		Object[][] data = new Object[values.size()][StockTransfersReportQuery.displayColumns.length];

		for (int i = 0; i < values.size(); i++)
		{
			Object[] thing = values.get(i).getArray();
			for (int j = 0; j < colIndex.length; j++)
			{
				data[i][j] = thing[colIndex[j]];
				if (data[i][j] == null)
				{
					// Nulls become 0.0 before the conversions below, so the quantity and value
					// branches never see null.
					data[i][j] = 0.0;
				}

				// quantity is shown in the item's display measure unit
				if (j == 1)
				{
					MeasureUnitContainer unitContainer = null;
					// The row's display measure unit ID selects the unit container that Quantity
					// uses to format the raw amount; the cell then holds the formatted text rather
					// than a number.
					Long measureStringLink = (Long) thing[2];
					unitContainer = PersistenceManager.getByID(measureStringLink, MeasureUnitContainer.class);
					Quantity retval = null;
					Number num = (Number) data[i][j];
					retval = new Quantity(unitContainer, num.doubleValue(), true);
					data[i][j] = retval.toString();

				}
				if (j == 6)
				{
					Number num = (Number) data[i][j];
					// The value column, the negated historical cost from the query, is stored as
					// Price text.
					data[i][j] = new Price(num != null ? num.doubleValue() : 0d, 0.0).toString();
				}
			}
		}

		// Model column names are the display labels, which getBuilder also uses as field names, so
		// JRTableModelDataSource can match each report field to a model column by name.
		DefaultTableModel model = new DefaultTableModel(data, StockTransfersReportQuery.displayColumns);
		JRTableModelDataSource source = new JRTableModelDataSource(model);
		return source;

	}

	@Override
	protected DynamicReport getReport() throws BuilderException
	{

		return getBuilder().buildJasperReport();
	}

	@Override
	public ReportBuilder getBuilder() throws BuilderException
	{
		ReportBuilder builder = new ReportBuilder(new MelveFenMinimalistStyle());
		builder.setTitle("Stock Transfer");
		// The subtitle starts with the range's start and end joined by " to "; the area and user
		// filters are then handed to the helper under their labels.
		StringBuilder subtitle = new StringBuilder(searcher.getDateRangeFilter().getStart() + " to "
				+ searcher.getDateRangeFilter().getEnd());

		getHelper().appendSearchFilter(subtitle, "Area From", searcher.getStockAreaFromFilter());
		getHelper().appendSearchFilter(subtitle, "Area To", searcher.getStockAreaToFilter());
		getHelper().appendSearchFilter(subtitle, "User", searcher.getUserSearchFilter());

		builder.setSubtitle(subtitle.toString());

		for (int i = 0; i < StockTransfersReportQuery.displayColumns.length; i++)
		{
			SimpleColumn column = new SimpleColumn();
			column.setName(StockTransfersReportQuery.displayColumns[i]);
			column.setTitle(StockTransfersReportQuery.displayColumns[i]);
			ColumnProperty prop;
			// Column 2, "Date", is declared as a Date. Every other column is declared as String,
			// including Quantity and Value, which getDataSource has already turned into text.
			if (i == 2)
			{
				prop = new ColumnProperty(StockTransfersReportQuery.displayColumns[i], Date.class);
			}
			else
			{
				prop = new ColumnProperty(StockTransfersReportQuery.displayColumns[i], String.class);
			}
			column.setColumnProperty(prop);
			builder.getReportBuilder().addColumn(column);
		}
		return builder;
	}

	@Override
	protected String getAdditionalFooterText()
	{

		return null;
	}

}
