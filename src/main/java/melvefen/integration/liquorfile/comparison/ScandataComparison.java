/*
 * Holds one row of the comparison between an expected CSV line and a Scandata export entry. The
 * first constructor builds a row known only to Scandata, with every CSV field null. The second
 * parses the CSV strings and leaves reportObject null until the comparator pairs it.
 */
package melvefen.integration.liquorfile.comparison;

import au.com.melvefen.util.Price;

import melvefen.MelveFen;
import melvefen.integration.liquorfile.scandata.ScandataInterface;

public class ScandataComparison
{
  private String item;
  private Price total;
  private Price price;
  private Double qty;
  private ScandataInterface reportObject;

  public ScandataComparison(ScandataInterface scandataReportObject)
  {
    reportObject = scandataReportObject;
    item = null;
    total = null;
    price = null;
    qty = null;

  }

  public ScandataComparison(String unitItem, String unitPrice, String unitTotal, String unitQty)
  {
    item = unitItem;

    if (unitPrice == null)
      price = null;
    else
    {
      // An unparseable price is logged and leaves price null, while total and quantity errors
      // reach the caller.
      try
      {
        price = Price.parsePrice(unitPrice);
      }
      catch (NumberFormatException ex)
      {
        MelveFen.LOG.warn("Number format exception while comparing "+unitItem, ex);
      }
    }

    if (unitTotal == null)
      total = null;
    else
      total = Price.parsePrice(unitTotal);

    // A null unitQty throws NullPointerException, and non-numeric text throws
    // NumberFormatException.
    qty = Double.valueOf(unitQty);
  }

  public String getItem()
  {
    return item;
  }

  public void setItem(String value)
  {
    item = value;
  }

  public Price getTotal()
  {
    return total;
  }

  public void setTotal(Price value)
  {
    total = value;
  }

  public Price getPrice()
  {
    return price;
  }

  public void setPrice(Price value)
  {
    price = value;
  }

  public Double getQty()
  {
    return qty;
  }

  public void setQty(Double value)
  {
    qty = value;
  }

  public ScandataInterface getReportObject()
  {
    return reportObject;
  }

  public void setReportObject(ScandataInterface value)
  {
    reportObject = value;
  }
}
