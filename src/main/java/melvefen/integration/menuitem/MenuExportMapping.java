/*
 * Turns a list of MenuStockItemSummary rows into export records whose columns come from a
 * MenuExportTemplate built for the same version string. initMapping binds each template field to
 * an accessor. Names given to createAccessor match the per-item getters declared below, which
 * flatten labels, lists and colours into strings or numbers. Names given to
 * createBusinessObjectAccessor are not declared here. The v274 and v275 flags, set once in
 * initMapping, decide which optional columns get mapped and how the name and group getters treat
 * rows that have a stock item but no item summary.
 */
package melvefen.integration.menuitem;

import java.awt.Color;
import java.util.Iterator;
import java.util.List;

import melvefen.database.config.MeasureUnitHelper;
import melvefen.database.inventory.InventoryBarcode;
import melvefen.database.inventory.InventoryOptionGroup;
import melvefen.database.inventory.InventoryRemove;
import melvefen.database.stock.StockItem;
import melvefen.integration.exportmapping.ExportTemplate;
import melvefen.integration.exportmapping.SimpleMapping;

public class MenuExportMapping extends SimpleMapping {
  /**
   * Index 2 ("2.7.4") and index 1 ("2.7.5") select reduced column sets; any other string,
   * including the default "Current", keeps every column.
   */
  public static final String[] VERSIONS = {"2.7.7+", "2.7.5", "2.7.4"}; 
  
  /**
   * Built from the same version string as the guards in initMapping, so its optional fields are
   * non-null exactly where those guards map them.
   */
  public MenuExportTemplate template;
  /**
   * Per-instance counter behind getRecordID; it starts at 0 and is never reset.
   */
  private int idx = 0;
  private final String version;
  /**
   * True only for "2.7.4"; read by the mapping guards and by getGroup, getName and getShortName,
   * so initMapping must have run before any of them.
   */
  private boolean v274;
  private boolean v275;
  
  public MenuExportMapping(List newBusinessObjects) {
    this(newBusinessObjects, "Current");
  }

  public MenuExportMapping(List newBusinessObjects, String version) {
    super(newBusinessObjects, false);
    // initMapping reads version, so it is called only after this assignment.
    this.version = version;
    initMapping();
  }
  
  public String getVersion() {
    return version;
  }
  
  protected void initMapping() {
    super.initMapping();
    template = new MenuExportTemplate(version);
    v274 = version.equals(VERSIONS[2]);
    v275 = version.equals(VERSIONS[1]);
    
  	addMapping(template.group, createAccessor("getGroup"));
    addMapping(template.name, createAccessor("getName"));
    addMapping(template.shortName, createAccessor("getShortName"));
    addMapping(template.category,createBusinessObjectAccessor("getCategory"));
    addMapping(template.printerGroup,createBusinessObjectAccessor("getPrinterGroup"));
    addMapping(template.foregroundColor, createAccessor("getForegroundColor"));
    addMapping(template.backgroundColor, createAccessor("getBackgroundColor"));
    addMapping(template.sequence, createBusinessObjectAccessor("getSequence"));
    addMapping(template.systemState, createBusinessObjectAccessor("getSystemState"));
    addMapping(template.price, createBusinessObjectAccessor("getPrice"));
    addMapping(template.size, createBusinessObjectAccessor("getSize"));
    addMapping(template.plusGroup, createAccessor("getPlusGroup"));
    addMapping(template.optionGroups, createAccessor("getOptionGroups"));
    addMapping(template.barcode, createAccessor("getBarcodes"));
    addMapping(template.purchaseCost, createBusinessObjectAccessor("getPurchaseCost"));
    addMapping(template.includeTax, createBusinessObjectAccessor("isTaxIncluded"));
    addMapping(template.supplier, createBusinessObjectAccessor("getStockSupplier"));
    addMapping(template.supplierCode, createBusinessObjectAccessor("getProductCode"));
    addMapping(template.stockOnHand, createBusinessObjectAccessor("getStockOnHand"));
    addMapping(template.purchaseQuantity, createAccessor("getPurchaseQuantity"));
    addMapping(template.displayMeasure, createAccessor("getDisplayMeasure"));
    addMapping(template.ingredientMeasure, createBusinessObjectAccessor("getIngredientMeasureUnit"));
    addMapping(template.outerName, createBusinessObjectAccessor("getOuterName"));
    addMapping(template.outerQuantity, createBusinessObjectAccessor("getOuterQuantity"));
    addMapping(template.minStock, createBusinessObjectAccessor("getSuggestedMin"));
    addMapping(template.maxStock, createBusinessObjectAccessor("getSuggestedMax"));
    // The 2.7.4 template leaves minuses null, so this guard must stay in step with the one in
    // MenuExportTemplate.
    if (!v274)
      addMapping(template.minuses, createAccessor("getMinuses"));
 
    // These seven columns exist only outside 2.7.4 and 2.7.5, matching the two skipped blocks in
    // the template.
    if (!v274 && !v275) {
      addMapping(template.portion, createBusinessObjectAccessor("getPortion"));
      
  	  addMapping(template.taxCode, createBusinessObjectAccessor("getTaxCodes"));
  	  addMapping(template.menuId, createBusinessObjectAccessor("getMenuIdentifier"));
      
      addMapping(template.stockGroup, createAccessor("getStockGroup"));
      addMapping(template.stockName, createBusinessObjectAccessor("getLabel"));
      addMapping(template.ingredientQuantity, createAccessor("getUsageQuantity"));
      addMapping(template.stockId, createBusinessObjectAccessor("getStockIdentifier"));
      addMapping(template.stockBarcodes, createAccessor("getStockBarcodes"));
    }
  }
  
  /**
   * Ignores obj and numbers records in call order: the first call returns "0", the next "1", and
   * so on.
   */
  protected String getRecordID(Object obj) {
    return Integer.toString(idx++);
  }
  
  protected ExportTemplate getTemplate() {
    return template;
  }
  
  protected Class getBusinessObjectClass() {
    return MenuStockItemSummary.class;
  }
  
  /**
   * In 2.7.4 and 2.7.5 a row with a stock item but no item summary takes the stock group's full
   * label. Every other row uses the inventory group's full label, or null when there is none.
   */
  public String getGroup(MenuStockItemSummary item) {
    if ((v274 || v275) && item.getItemSummary()==null && item.getStockItem()!=null) {
      return item.getStockGroup().getLabelFull();    
    } else {  
      if (item.getInventoryGroup() == null)
        return null;
      return item.getInventoryGroup().getLabelFull();
    }
  }
  
  /**
   * Same legacy-row rule as getGroup, taking the label from the stock item instead of the row.
   */
  public String getName(MenuStockItemSummary item) {
    if ((v274 || v275) && item.getItemSummary()==null && item.getStockItem()!=null)
      return item.getStockItem().getLabel();
    else
      return item.getName();
  }
  
  public String getShortName(MenuStockItemSummary item) {
    if ((v274 || v275) && item.getItemSummary()==null && item.getStockItem()!=null)
      return item.getStockItem().getShortName();
    else
      return item.getShortName();
  }

  /**
   * Joins remove labels with commas and adds a price in parentheses only when it is set and
   * nonzero. For example, remove A priced P and remove B priced zero give "A(P),B". An empty list
   * gives "", a null list gives null.
   */
  public String getMinuses(MenuStockItemSummary item) {
    if (item.getMinuses() == null)
      return null;
    
    StringBuilder sb = new StringBuilder();
    for (Iterator it = item.getMinuses().iterator(); it.hasNext(); ) {
      if (sb.length() > 0)
        sb.append(",");
      InventoryRemove minus = (InventoryRemove) it.next();
      sb.append(minus.getLabel());
      if (minus.getModificationPrice() != null && !minus.getModificationPrice().isZero()) {
        sb.append("(");
        sb.append(minus.getModificationPrice().toString());
        sb.append(")");
      }
    }
    return sb.toString();
  }

  /**
   * Comma-joined option group labels; an empty list gives "" and a null list gives null.
   */
  public String getOptionGroups(MenuStockItemSummary item) {
    if (item.getOptionGroups() == null)
      return null;
    
    StringBuilder sb = new StringBuilder();
    for (Iterator it = item.getOptionGroups().iterator(); it.hasNext(); ) {
      if (sb.length() > 0)
        sb.append(",");
      InventoryOptionGroup optionGroup = (InventoryOptionGroup) it.next();
      sb.append(optionGroup.getLabel());
    }
    return sb.toString();
  }
  
  /**
   * Comma-joined barcode values, with the same empty and null results as getOptionGroups.
   */
  public String getBarcodes(MenuStockItemSummary item) {
    if (item.getBarcodes() == null)
      return null;
    
    StringBuilder sb = new StringBuilder();
    for (Iterator it = item.getBarcodes().iterator(); it.hasNext(); ) {
      if (sb.length() > 0)
        sb.append(",");
      InventoryBarcode barcode = (InventoryBarcode) it.next();
      sb.append(barcode.getBarcode());
    }
    return sb.toString();
  }

  public String getPlusGroup(MenuStockItemSummary item) {
  	if(item.getPlusGroup() == null)
  		return null;
  	else
  		return item.getPlusGroup().getLabel();
  }
  
  /**
   * Copies the quantity per unit into a Double, or null when the item has none.
   */
  public Double getPurchaseQuantity(MenuStockItemSummary item) {
    if (item.getQuantityPerUnit() != null)
     return new Double(item.getQuantityPerUnit().doubleValue());
    else 
      return null;
  }
  
  /**
   * Only computed when a quantity per unit is set. The stock item's display unit, its container
   * label ("" when there is no container) and its quantity per container go to
   * MeasureUnitHelper.convertToOldSkoolMeasure, and the column holds the name of the result.
   */
  public String getDisplayMeasure(MenuStockItemSummary item) {
    if (item.getQuantityPerUnit() != null) {
      StockItem stockItem = item.getStockItem();
      
      return MeasureUnitHelper.convertToOldSkoolMeasure(stockItem.getDisplayMeasureUnitContainer().getMeasureUnit(), stockItem.getDisplayMeasureUnitContainer().getMeasureContainer() == null ? "" : stockItem.getDisplayMeasureUnitContainer().getMeasureContainer().getLabel(), stockItem.getDisplayMeasureUnitContainer().getQuantityPerContainer()).getName();
    }
    else
      return null;
  }
  
  /**
   * Elements are cast to String, so the list must hold plain barcode strings rather than
   * InventoryBarcode objects.
   */
  public String getStockBarcodes(MenuStockItemSummary item) {
    if (item.getStockBarcodes()!=null) {
      StringBuilder sb = new StringBuilder();
      
      for (Iterator iter = item.getStockBarcodes().iterator(); iter.hasNext();) {
        if (sb.length()>0)
          sb.append(",");
        String element = (String) iter.next();
        sb.append(element);
      }

      return sb.toString();
    }

    return null;
  }
  
  /**
   * Shared zero returned by getUsageQuantity when no usage quantity is set.
   */
  private static final Double DOUBLE_0 = new Double(0D);

  /**
   * Unlike the other getters, a missing usage quantity gives 0 rather than null, so this column is
   * never empty.
   */
  public Double getUsageQuantity(MenuStockItemSummary item) {
    if (item.getUsageQuantity() != null) {
      return new Double(item.getUsageQuantity().getRawValue());
    } else
      return DOUBLE_0;
  }
  
  public String getStockGroup(MenuStockItemSummary item) {
    if (item.getStockGroup()==null)
      return null;
    else
      return item.getStockGroup().getLabelFull();
  }
  
  public String getForegroundColor(MenuStockItemSummary item) {
  	Color color = item.getForegroundColor();
  	
  	return colorValue(color);
  }
  
  public String getBackgroundColor(MenuStockItemSummary item) {
  	Color color = item.getBackgroundColor();
  	
  	return colorValue(color);
  }
  
  /**
   * Writes the red, green and blue components in decimal, joined by commas, and drops alpha. Pure
   * red gives "255,0,0".
   */
  private String colorValue(Color color) {
  	if (color == null)
  		return null;
  	else
  		return color.getRed() + "," + color.getGreen() + "," + color.getBlue();
  }

}
