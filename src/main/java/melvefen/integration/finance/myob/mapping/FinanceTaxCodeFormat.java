package melvefen.integration.finance.myob.mapping;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import melvefen.database.finance.tax.TaxCode;

/**
 * Writes a TaxCode as its code. A null value is written as an empty string and any other value as
 * its text.
 */
public class FinanceTaxCodeFormat extends Format {

  @Override
  public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
    if (obj instanceof TaxCode) {
      String code = ((TaxCode) obj).getCode();
      return code == null ? toAppendTo : toAppendTo.append(code);
    } else if (obj != null) {
      return toAppendTo.append(obj);
    }
    return toAppendTo;
  }

  /**
   * Tax codes are only written, never read back.
   */
  @Override
  public Object parseObject(String source, ParsePosition pos) {
    throw new UnsupportedOperationException("Tax codes cannot be parsed");
  }
}
