/*
 * Turns ScandataComparison rows into report columns for export. initMapping builds the template
 * and binds each field to an accessor named after one of the public methods below. Those methods
 * read the CSV side from the comparison and the Scandata side from its reportObject, giving an
 * empty string where a side is absent. isMatched and isAgree summarise each row.
 */
package melvefen.integration.liquorfile.comparison;

import au.com.melvefen.util.Price;

import java.util.List;

import melvefen.integration.exportmapping.ExportTemplate;
import melvefen.integration.exportmapping.SimpleMapping;

public class ScandataSalesReportComparisonMapping extends SimpleMapping
{
  /**
   * Null until initMapping runs, so getTemplate depends on that call having happened first.
   */
  private ScandataSalesReportComparisonTemplate template;

  public ScandataSalesReportComparisonMapping(List scandataComparisons)
  {
    super(scandataComparisons);
  }

  @Override
  protected void initMapping()
  {
    super.initMapping();

    template = new ScandataSalesReportComparisonTemplate();
    // Each string must match the name of a public method below, so renaming either side needs the
    // other changed too.
    addMapping(template.item, createAccessor("getItem"));
    addMapping(template.LFID, createAccessor("getLFID"));
    addMapping(template.qty, createAccessor("getQty"));
    addMapping(template.SD_qty, createAccessor("getSDQty"));
    addMapping(template.value, createAccessor("getValue"));
    addMapping(template.SD_value, createAccessor("getSDValue"));
    addMapping(template.total, createAccessor("getTotal"));
    addMapping(template.SD_total, createAccessor("getSDTotal"));
    addMapping(template.matched, createAccessor("isMatched"));
    addMapping(template.agree, createAccessor("isAgree"));
  }

  /**
   * Prefers the Scandata description, falling back to the CSV item for unpaired rows.
   */
  public String getItem(ScandataComparison comparison)
  {
    if (comparison.getReportObject() != null)
      return comparison.getReportObject().getUnitDesc();

    return comparison.getItem();
  }

  /**
   * Null, not empty, when there is no export entry or it has no Liquorfile id.
   */
  public String getLFID(ScandataComparison comparison)
  {
    if (comparison.getReportObject() != null && comparison.getReportObject().getLiquorfileId() != null)
    {
      return comparison.getReportObject().getLiquorfileId().toString();
    }
    else
      return null;
  }

  public String getQty(ScandataComparison comparison)
  {
    String returnValue;
    if (comparison.getQty() != null)
      returnValue = comparison.getQty().toString();
    else
      returnValue = "";

    return returnValue;
  }

  public String getSDQty(ScandataComparison comparison)
  {
    String returnValue;
    if (comparison.getReportObject() != null)
    {
      returnValue = comparison.getReportObject().getQtySold().toString();
    }
    else
      returnValue = "";

    return returnValue;
  }

  public String getValue(ScandataComparison comparison)
  {
    String returnValue;
    if (comparison.getPrice() != null)
      returnValue = comparison.getPrice().toString();
    else
      returnValue = "";

    return returnValue;
  }

  public String getSDValue(ScandataComparison comparison)
  {
    String returnValue;
    if (comparison.getReportObject() != null)
    {
      // Uses the same 0.0001 Price argument as getSDTotal.
      Price value = new Price(comparison.getReportObject().getSellingPrice(), .0001);
      returnValue = value.toString();
    }
    else
      returnValue = "";

    return returnValue;
  }

  public String getTotal(ScandataComparison comparison)
  {
    String returnValue;
    if (comparison.getTotal() != null)
      returnValue = comparison.getTotal().toString();
    else
      returnValue = "";

    return returnValue;
  }

  public String getSDTotal(ScandataComparison comparison)
  {
    String returnValue;
    if (comparison.getReportObject() != null)
    {
      Price value = new Price(comparison.getReportObject().getValueSold().toString(), .0001);
      returnValue = value.toString();
    }
    else
      returnValue = "";

    return returnValue;
  }

  /**
   * True only for a CSV row paired with an export entry, because export-only rows carry a null
   * quantity.
   */
  public boolean isMatched(ScandataComparison comparison)
  {
    return (comparison.getReportObject() != null && comparison.getQty() != null);
  }

  /**
   * Requires all four values, then allows price and total to differ by up to 0.01 while quantity
   * must match exactly; price 12.50 against 12.505 differs by 0.005 and passes, but quantity 3
   * against 2 fails.
   */
  public boolean isAgree(ScandataComparison comparison)
  {
    boolean agreed;
    if (comparison.getReportObject() != null &&
        comparison.getQty() != null &&
        comparison.getTotal() != null &&
        comparison.getPrice() != null)
    {
      double priceDif = Math.abs(comparison.getPrice().doubleValue() - comparison.getReportObject().getSellingPrice().doubleValue());
      double totalDif = Math.abs(comparison.getTotal().doubleValue() - comparison.getReportObject().getValueSold().doubleValue());
      // No absolute value is needed because only equality with zero is tested.
      double qtyDif = comparison.getQty().doubleValue() - comparison.getReportObject().getQtySold().doubleValue();

      agreed = (priceDif <= .01 &&
                totalDif <= .01 && qtyDif == 0);
    }
    else
      agreed = false;

    return agreed;
  }

  @Override
  protected Class getBusinessObjectClass()
  {
    return ScandataComparison.class;
  }

  @Override
  protected ExportTemplate getTemplate()
  {
    return template;
  }
}
