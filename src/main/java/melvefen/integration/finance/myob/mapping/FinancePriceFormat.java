package melvefen.integration.finance.myob.mapping;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Writes amounts in the price pattern of the report format, e.g. "$0.00". A null value is written
 * as an empty string and any value that is not a number as its text.
 */
public class FinancePriceFormat extends Format {

  private final DecimalFormat priceFormat;

  public FinancePriceFormat(String pattern) {
    priceFormat = new DecimalFormat(pattern);
  }

  @Override
  public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
    if (obj instanceof Number) {
      return priceFormat.format(((Number) obj).doubleValue(), toAppendTo, pos);
    } else if (obj != null) {
      return toAppendTo.append(obj);
    }
    return toAppendTo;
  }

  @Override
  public Object parseObject(String source, ParsePosition pos) {
    return priceFormat.parseObject(source, pos);
  }
}
