/*
 * Base class for filling one column of the report's table model, with the filling itself left to
 * subclasses through stuffColumn. checkColumnsForDefaultValue writes a numeric column's default
 * into each row holding null or NaN. It converts the default to the column's number class by
 * trying that class's long, then int, then double constructor. Nested parser classes cast a value
 * to Long, Integer or Double and report the matching primitive class, and getValueParser picks one
 * by ValueParserType.
 */
package melvefen.database.reports.config.custom.compiler;

import au.com.melvefen.util.StringUtils;

import java.util.Map;
import java.util.Set;

import melvefen.database.reports.config.BaseReportCompiler;
import melvefen.database.reports.config.custom.column.CustomReportColumn;

public abstract class CustomReportColumnStuffer
{

  protected static enum ValueParserType
  {
    LONG,INTEGER,DOUBLE
  }

  public abstract void stuffColumn(CustomReportColumn column, Map<String, BaseReportCompiler> compilers, Set<Object> identifiers,
                                   CustomReportTableModel model);

  protected void checkColumnsForDefaultValue(CustomReportColumn column, CustomReportTableModel model, Class columnClazz)
  {
    // The model index is the column's position in the sequenced columns, so the model's columns
    // must follow that order.
    int columnIndex = column.getReport().getSequencedColumns().indexOf(column);
    // Non-numeric column classes and empty defaults leave the column untouched.
    if (Number.class.isAssignableFrom(columnClazz) && !StringUtils.isEmpty(column.getDefaultValue()))
    {
      // A non-numeric default throws NumberFormatException here, before any row changes.
      Object defValue = Double.parseDouble(column.getDefaultValue());
      try
      {
        // Example: for Integer with default "2.7", there is no long constructor, so the int
        // constructor gets 2. For Double, the long and int lookups fail and the double constructor
        // gets 2.7. If all three fail, the plain Double is written.
        defValue = columnClazz.getConstructor(long.class).newInstance(((Double)defValue).longValue());
      }
      catch(Exception ex1) // try int instead
      {
        try
        {
          defValue = columnClazz.getConstructor(int.class).newInstance(((Double)defValue).intValue());
        }
        catch(Exception ex2) // try double instead
        {
          try
          {
            defValue = columnClazz.getConstructor(double.class).newInstance(((Double)defValue).doubleValue());
          }
          catch(Exception ex3)
          {
          }
        }
      }
      for (int i = 0; i < model.getRowCount(); i++)
      {
        Object val = model.getValueAt(i, columnIndex);
        // Double.equals treats NaN as equal to NaN, so a Double NaN cell is replaced. A Float NaN
        // does not match.
        if (val == null || val.equals(Double.NaN))
        {
          model.setData(defValue, i, columnIndex);
        }
      }
    }
  }

  protected void evaluateDefault(Object defValue, Class columnClazz)
  {
    // Parsers are tried in enum order LONG, INTEGER, DOUBLE, and the loop stops at the first cast
    // that succeeds, even if the constructor call then fails.
    for (ValueParserType parserType : ValueParserType.values())
    {
      AbstractValueParser valParser = getValueParser(parserType, defValue);
      Object valueParsed = valParser.tryParseValue();
      if (valueParsed != null)
      {
        try
        {
          defValue = columnClazz.getConstructor(valParser.getValueClass()).newInstance(valueParsed);
        }
        catch(Exception ex1)
        {
        }
        break;
      }
    }
  }

  protected AbstractValueParser getValueParser(ValueParserType parserType, Object val)
  {
    switch (parserType)
    {
      case LONG:
        return new LongValueParser(val);
      case INTEGER:
        return new IntegerValueParser(val);
      case DOUBLE:
        return new DoubleValueParser(val);
    }
    // Every current ValueParserType returns above, so this line is not reached with them.
    return null;
  }

  /**
   * Holds the raw value. tryParseValue returns null instead of throwing when the value is not of
   * the expected type.
   */
  protected abstract class AbstractValueParser<T>
  {
    protected final Object value;
    public AbstractValueParser(Object valueToParse)
    {
      this.value = valueToParse;
    }
    protected abstract Class<T> getValueClass();
    protected abstract T tryParseValue();
  }

  protected class LongValueParser extends AbstractValueParser<Long>
  {
    public LongValueParser(Object valueToParse)
    {
      super(valueToParse);
    }
    protected Class<Long> getValueClass()
    {
      // The primitive class makes getConstructor look for a constructor taking long, not Long.
      return long.class;
    }
    protected Long tryParseValue()
    {
      try
      {
        // Only a Long passes the cast. A null value also ends up here as a caught exception and
        // gives null.
        return ((Long)value).longValue();
      }
      catch(Exception ex)
      {
        return null;
      }
    }
  }

  protected class IntegerValueParser extends AbstractValueParser<Integer>
  {
    public IntegerValueParser(Object valueToParse)
    {
      super(valueToParse);
    }
    protected Class<Integer> getValueClass()
    {
      return int.class;
    }
    protected Integer tryParseValue()
    {
      try
      {
        return ((Integer)value).intValue();
      }
      catch(Exception ex)
      {
        return null;
      }
    }
  }

  protected class DoubleValueParser extends AbstractValueParser<Double>
  {
    public DoubleValueParser(Object valueToParse)
    {
      super(valueToParse);
    }
    protected Class<Double> getValueClass()
    {
      return double.class;
    }
    protected Double tryParseValue()
    {
      try
      {
        return ((Double)value).doubleValue();
      }
      catch(Exception ex)
      {
        return null;
      }
    }
  }

}
