/*
 * Renders a compiled custom report as CSV text, with one block per series. Each block is a header
 * line of column names followed by one line per row. Only visible columns whose label matches a
 * column name in the compiler's master table model are written, in sequenced order. Each keeps its
 * model index and an optional formatter, which picks a number or date pattern from the first
 * non-null value it sees. Number formats print NaN as "?" through the shared symbols.
 */
package melvefen.database.reports.config.custom.compiler;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.TableModel;

import melvefen.database.reports.config.custom.CustomReportSeries;
import melvefen.database.reports.config.custom.column.CustomReportColumn;

public class CustomReportCSV
{

  private static DecimalFormatSymbols decimalFormatSymbols = null;

  public String convertToCSV(CustomReportCompiler compiler)
  {
    // The mapping is built once against the master model, and its indices are then reused to read
    // every series model.
    List<ColumnCSVMap> columnsMaps = mapColumns(compiler.getReport().getSequencedColumns(),compiler.getMasterTableModel());
    StringWriter sWriter = new StringWriter();
    CSVWriter writer = new CSVWriter(sWriter);
    for (CustomReportSeries series : compiler.getReport().getSeries())
    {
      final TableModel model = compiler.getData(series);
      int actualCols = columnsMaps.size();
      // One array serves the header and every row. Each fill is written by writeNext before the
      // next overwrites it.
      String[] values = new String[actualCols];
      for (int i = 0; i < actualCols; i++)
      {
        values[i] = model.getColumnName(columnsMaps.get(i).index);
      }
      writer.writeNext(values);
      for (int row = 0; row < model.getRowCount(); row++)
      {
        for (int col = 0; col < actualCols; col++)
        {
          Format format = columnsMaps.get(col).format;
          if (format != null)
          {
            values[col] = format.format(model.getValueAt(row ,columnsMaps.get(col).index));
          }
          else
          {
            // Without a format, null cells print as "null" through String.valueOf.
            values[col] = String.valueOf(model.getValueAt(row ,columnsMaps.get(col).index));
          }

        }
        writer.writeNext(values);
      }
    }
    sWriter.flush();
    return sWriter.getBuffer().toString();
  }

  private List<ColumnCSVMap> mapColumns(List<CustomReportColumn> sequencedColumns, TableModel model)
  {
    List<ColumnCSVMap> columnMaps = new ArrayList<ColumnCSVMap>();
    for(CustomReportColumn col : sequencedColumns)
    {
      // Hidden columns get no mapping and never reach the CSV.
      if (col.isVisible())
      {
        ColumnCSVMap map = new ColumnCSVMap();
        map.column = col;
        if (col.getFormat() != null && !col.getFormat().trim().isEmpty())
        {
          map.format = new UniFormatter(col.getFormat());
        }
        // A visible column whose label matches no model column name is dropped. When labels
        // repeat, the first matching model column wins.
        for (int i = 0; i < model.getColumnCount(); i++)
        {
          if (col.getLabel().equals(model.getColumnName(i)))
          {
            map.index = i;
            columnMaps.add(map);
            break;
          }
        }
      }
    }
    return columnMaps;

  }

  public static DecimalFormatSymbols getDecimalFormatSymbols()
  {
    // Created on the first call and then shared by every DecimalFormat that UniFormatter builds.
    if (decimalFormatSymbols == null)
    {
      decimalFormatSymbols = new DecimalFormatSymbols();
      decimalFormatSymbols.setNaN("?");
    }
    return decimalFormatSymbols;
  }


  /**
   * Pairs a report column with its index in the table model and its optional formatter.
   */
  class ColumnCSVMap
  {
    CustomReportColumn column;
    Format format;
    int index;
  }


  /**
   * Keeps the pattern string and chooses the concrete Format lazily from the type of the first
   * non-null value. That choice then sticks for all later values.
   */
  class UniFormatter extends Format
  {

    private String baseString;
    private Format format;

    UniFormatter(String value)
    {
      this.baseString = value;
    }

    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos)
    {

      // Example: pattern "0.00" given 3.14159 creates a DecimalFormat and yields "3.14". A value
      // that is neither Number nor Date leaves format null, so it prints through String.valueOf
      // and a later value can still choose.
      if (format == null && obj != null)
      {
        if (obj instanceof Number)
        {
          DecimalFormat decimalFormat = new DecimalFormat(baseString, CustomReportCSV.getDecimalFormatSymbols());
          format = decimalFormat;
        }
        else if (obj instanceof Date)
        {
          format = new SimpleDateFormat(baseString);
        }
      }
      if (format == null || obj == null)
      {
        toAppendTo.append(String.valueOf(obj));
        return toAppendTo;
      }
      else
      {
        return format.format(obj, toAppendTo, pos);
      }
    }

    public Object parseObject(String source, ParsePosition pos)
    {
      // Until format has seen a Number or Date, parsing returns null.
      if (format != null)
      {
        return format.parseObject(source, pos);
      }
      return null;
    }
  }
}
