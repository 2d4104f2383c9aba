/*
 * Supplies a single-operand numeric value read from one cell of the report table being compiled.
 * The column position is fixed at construction from the report's sequenced columns. The row comes
 * from the shared CustomReportData each time performOperation runs, so one instance can serve
 * every row as the data's current row moves.
 */
package melvefen.database.reports.config.custom.column.derived;

import au.com.melvefen.operator.Operator;
import au.com.melvefen.operator.numeric.NumericOperator;

import java.util.List;

import melvefen.database.reports.config.custom.CustomReportData;
import melvefen.database.reports.config.custom.column.CustomReportColumn;

public class NumericColumnValueOperator extends NumericOperator
{

  private CustomReportColumn column;
  private static final String LABEL = "Col";
  private CustomReportData data;
  private int columnIndex;

  public NumericColumnValueOperator(CustomReportColumn yourColumn, CustomReportData counter)
  {
    this.column = yourColumn;
    this.data = counter;
    // indexOf gives -1 when the column is not among the report's sequenced columns.
    columnIndex = column.getReport().getSequencedColumns().indexOf(column);
  }

  public CustomReportColumn getColumn()
  {
    return column;
  }

  public boolean isValid()
  {
    return column != null;
  }

  public String getLabel()
  {
    return LABEL;
  }

  public int getMaxOperands()
  {
    return 1;
  }

  public int getMinOperands()
  {
    return 1;
  }

  protected Number performOperation(List<Operator<?>> operands)
  {
    Object dataValue = data.getTableModel().getValueAt(data.getRow(), columnIndex);
    // Null and empty-string cells become NaN instead of failing.
    if (dataValue == null || (dataValue instanceof String && ((String)dataValue).isEmpty()))
    {
      return Double.NaN;
    }
    if (dataValue instanceof Number)
    {
      return (Number)dataValue;
    }
    // Any other value is cast to String and parsed, so text such as "abc" throws
    // NumberFormatException.
    return Double.valueOf((String)dataValue);
  }
}
