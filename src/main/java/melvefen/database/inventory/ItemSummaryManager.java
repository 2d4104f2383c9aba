/*
 * Converts rows of menu-export CSV data into ItemSummary objects. getSummaries wraps the data in a
 * CsvIterator using MenuExportTemplate, skips blank rows, and convertToItemSummary builds one
 * summary from the current row by reading each column by header name through the private getters.
 * Names are resolved to existing domain objects where a lookup finds one; otherwise a new, unsaved
 * object carrying the name is created. The iterator field is shared state, so getSummaries or
 * setIterator must run before convertToItemSummary. The price level and profile given to the
 * constructor are put on every summary, and bad values raise ItemSummaryException with the row
 * number.
 */
package melvefen.database.inventory;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.util.GuiUtils;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.tax.TaxCode;
import melvefen.database.hardware.PrinterGroup;
import melvefen.database.misc.BarcodeUtils;
import melvefen.integration.csv.CsvImportException;
import melvefen.integration.csv.CsvIterator;
import melvefen.integration.menuitem.MenuExportTemplate;
import melvefen.internationalization.Internationalization;

public class ItemSummaryManager
{
   /**
    * Current CSV position read by every getter; null until getSummaries or setIterator assigns it.
    */
   CsvIterator        iterator     = null;
 
   private ObjectQuery           baseQuery;
   private PriceLevel            priceLevel;
   private InventoryProfile      profile;
   
   /**
    * Builds the base query once and then hands out copy() of it, so callers work on the copy
    * rather than on the cached query.
    */
   private final ObjectQuery getBaseQuery()
   {
      
      if (baseQuery == null)
         baseQuery = createQueries().createBaseQuery();
      return baseQuery.copy();
   }
   
   /**
    * Protected so a subclass can supply its own query set.
    */
   protected ItemSummaryQueries createQueries()
   {
      return new ItemSummaryQueries();
   }
 
   /**
    * Saves in list order; a failing save stops the loop, and this method does no rollback of
    * summaries already saved.
    */
   public static void saveSummaries(List<ItemSummary> summaries) throws ItemSummaryException
   {
      for (ItemSummary itemSummary : summaries)
         itemSummary.save();
   }
   
   public ItemSummaryManager (PriceLevel newPriceLevel, InventoryProfile newProfile)
   {
      this.priceLevel = newPriceLevel;
      this.profile = newProfile;
   }
   
   /**
    * Replaces any iterator set earlier through setIterator. CSV errors are wrapped, so callers
    * only see ItemSummaryException.
    */
   public List<ItemSummary> getSummaries(List stringData) throws ItemSummaryException 
   {
      try
      {
         List<ItemSummary> list = new ArrayList<ItemSummary>();
         iterator = new CsvIterator(new MenuExportTemplate(), stringData);
         while (iterator.hasNext())
         {
            iterator.next();
            // Blank rows add nothing, so the list can be shorter than the number of rows.
            if (!iterator.isRowEmpty())
            {
               ItemSummary itemSummary = convertToItemSummary();
               list.add(itemSummary);
            }
         }  
         return list;
      }
      catch (CsvImportException ex)
      {
         throw new ItemSummaryException(ex);
      }
      
   }

   /**
    * The row is validated first, before any column is read. The size must be set before the plus
    * and option groups, because both reuse it and reject a size that is not yet persistent.
    */
   public ItemSummary convertToItemSummary() throws ItemSummaryException, CsvImportException
   {
      iterator.checkRowValid();
      ItemSummary itemSummary = new ItemSummary();
      itemSummary.setBackgroundColor(getBackground());
      itemSummary.setBarcodes(getBarcodes());
      itemSummary.setCategory(getCategory());
      itemSummary.setForegroundColor(getForeground());
      itemSummary.setInventoryGroup(getGroup());
      itemSummary.setMinuses(getMinuses());
      itemSummary.setName(getName());
      itemSummary.setShortName(getShortName());
      itemSummary.setPortion(getPortion());
      itemSummary.setPrice(getPrice());
      itemSummary.setPriceLevel(priceLevel);
      itemSummary.setPrinterGroup(getPrinterGroup());
      itemSummary.setProfile(profile);
      itemSummary.setSequence(getSequence());
      itemSummary.setSize(getSize());
      itemSummary.setSystemState(getSystemState());
      itemSummary.setMenuIdentifier(getMenuIdentifier());
      itemSummary.setTaxCodes(getTaxCodes());
      // getSize never returns null (it throws on an empty cell), so the size passed here is always
      // set.
      itemSummary.setPlusGroup(getPlusGroup(itemSummary.getSize()));

      for (InventoryOptionGroup group : getOptionGroups(itemSummary.getSize()))
      {
         itemSummary.addOptionGroup(group);
      }

      return itemSummary;
   }

   public void setIterator(CsvIterator iterator)
   {
      this.iterator = iterator;
   }

   /**
    * An empty or missing cell gives null; an unknown label gives a new portion that has not been
    * saved.
    */
   private InventoryItemPortion getPortion()
   {
      InventoryItemPortion retValue = null;
      String value = iterator.get("Portion");
      if (value != null && !value.isEmpty())
      {
         retValue = InventoryItemPortion.findPortion(value);
         if (retValue == null)
         {
            retValue = new InventoryItemPortion();
            retValue.setLabel(value);
         }
      }
      return retValue;
   }

   /**
    * The lookup is first scoped to the size; failing that, the first add group with exactly the
    * same label is used, and only when neither matches does the row fail.
    */
   private InventoryAddGroup getPlusGroup(InventoryItemSize size) throws ItemSummaryException
   {
      InventoryAddGroup retValue = null;
      String value = iterator.get("Plus Group");
      if (value != null && !value.isEmpty())
      {
         // Groups are looked up against the size, so a size created from this row cannot be used.
         if (!size.isPersistent())
            throw new ItemSummaryException("Plus group " + value + " cannot be used while creating a new size in row " + iterator.getRowNumber());
         
         retValue = InventoryAddGroup.findModificationGroup(value, size);
         if (retValue == null)
         {
            for (Iterator it = InventoryAddGroup.getAllAddGroups().iterator(); it.hasNext();)
            {
               InventoryAddGroup group = (InventoryAddGroup) it.next();
               if (group.getLabel().equals(value))
                  return group;
            }
            throw new ItemSummaryException("Plus group " + value + " could not be found for size " + size.getLabel() + " in row " + iterator.getRowNumber());
         }
      }
      return retValue;
   }

   /**
    * The cell holds comma-separated names; for example "Sauces, ,Extras" gives "Sauces" and
    * "Extras", because the blank middle token is trimmed to empty and skipped. Repeated names are
    * added again.
    */
   private List<InventoryOptionGroup> getOptionGroups(InventoryItemSize size) throws ItemSummaryException
   {
      List<InventoryOptionGroup> retValue = new ArrayList<InventoryOptionGroup>();
      String value = iterator.get("Option Groups");
      
      if (value != null && !value.isEmpty())
      {
         if (!size.isPersistent())
            throw new ItemSummaryException("Option Groups " + value + " cannot be used while creating a new size in row " + iterator.getRowNumber());
         
         StringTokenizer st = new StringTokenizer(value, ",");
         while (st.hasMoreTokens())
         {
            String groupName = st.nextToken().trim();
            if (!groupName.isEmpty())
            {
               // Each name is tried for the size first, then against all option groups by exact
               // label before the row is rejected.
               InventoryOptionGroup group = InventoryOptionGroup.findModificationGroup(groupName, size);
               if (group == null)
               {
                  for (Iterator allGroupsIt = InventoryOptionGroup.getOptionGroups().iterator(); allGroupsIt.hasNext();)
                  {
                     InventoryOptionGroup currentGroup = (InventoryOptionGroup) allGroupsIt.next();
                     if (currentGroup.getLabel().equals(groupName))
                     {
                        group = currentGroup;
                        break;
                     }
                  }
                  if (group == null)
                     throw new ItemSummaryException("Option group " + groupName + " on row " + iterator.getRowNumber() + " could not be found for size " + size.getLabel());
               }
               retValue.add(group);
            }
            
         }
      }
      
      return retValue;
   }

   /**
    * Keyed by the barcode after its delimiter is stripped, so a barcode repeated in one cell
    * yields one entry. Returns null only for a missing or empty cell; a cell of separators alone
    * gives an empty list.
    */
   private List getBarcodes() throws ItemSummaryException
   {
      Map retValue = new HashMap();
      String value = iterator.get("Barcode");
      if (value != null && !value.isEmpty())
      {
         StringTokenizer st = new StringTokenizer(value, ",");
         while (st.hasMoreElements())
         {
            String string = st.nextToken().trim();
            if (string.isEmpty())
               continue;
            if (!string.isEmpty() && !BarcodeUtils.isBarcodeString(string))
               throw new ItemSummaryException("Barcode " + string + " is not a valid barcode. in row " + iterator.getRowNumber());
            String barcode = BarcodeUtils.stripBarcodeDelimiter(string);
            // A barcode already seen in this cell is reused first, then an existing stored
            // barcode, and only then is a new one created.
            InventoryBarcode inventoryBarcode = (InventoryBarcode) retValue.get(barcode);
            if (inventoryBarcode == null)
            {
               inventoryBarcode = InventoryBarcode.getBarcode(barcode);
            }
            if (inventoryBarcode == null)
            {
               inventoryBarcode = new InventoryBarcode();
               inventoryBarcode.setBarcode(barcode);
            }
            retValue.put(barcode, inventoryBarcode);

         }
         return new ArrayList(retValue.values());
      }
      return null;
   }

   /**
    * Each comma-separated token is either a name or name(price). For example "Onion(0.50)" splits
    * on the brackets into "Onion" and "0.50", giving that price, while "Onion" alone gets
    * Price.ZERO. A token that splits into any count other than two is used whole as the name.
    * Entries are keyed by name, so a later duplicate replaces an earlier one, and a new
    * InventoryRemove is always created rather than looked up.
    */
   private List getMinuses() throws ItemSummaryException
   {
      Map retValue = new HashMap();
      String value = iterator.get("Minuses"); 
      if (value != null && !value.isEmpty())
      {        
         StringTokenizer st = new StringTokenizer(value, ",");
         while (st.hasMoreTokens())
         {
            Price price = null;
            String token = st.nextToken().trim();
            StringTokenizer priceSt = new StringTokenizer(token, "()");
            String removeName;
            if (priceSt.countTokens() == 2)
            {
               removeName = priceSt.nextToken().trim();
               try
               {
                  // Uses the same scale argument as getPrice; any parsing failure fails the whole
                  // row.
                  price = new Price(priceSt.nextToken().trim(), 1 / 100.0);
               }
               catch (Exception e)
               {
                  throw new ItemSummaryException("Minus price in " + value + "could not be parsed in row " + iterator.getRowNumber(), e);
               }
            }
            else
               removeName = token;
            InventoryRemove itemRemove = new InventoryRemove();
            itemRemove.setLabel(removeName);
            if (price != null)
               itemRemove.setPrice(price);
            else
               itemRemove.setPrice(Price.ZERO);
            
            retValue.put(removeName, itemRemove);
         }
         
         return new ArrayList(retValue.values());
         
         
      }
      return null;
   }

   /**
    * A missing or empty cell defaults to ACTIVE; otherwise the text goes through SystemState and
    * the result is checked against the three state literals before it is returned.
    */
   private String getSystemState() throws ItemSummaryException
   {
      String state = iterator.get("System State");
      if (state != null && !state.isEmpty())
      {

         SystemState myState = SystemState.parseSystemState(state);
         state = myState.getSystemState();
         if (state != "ACTIVE" && state != "INACTIVE" && state != "DELETED")
            throw new ItemSummaryException("Invalid system state [" + state + "] in row " + iterator.getRowNumber());
         return state;
      }
      return "ACTIVE";
   }

   /**
    * Size is mandatory: an empty cell fails the row, and an unknown label gives a new, unsaved
    * size.
    */
   private InventoryItemSize getSize() throws ItemSummaryException
   {
      InventoryItemSize retValue = null;
      String value = iterator.get("Size");
      if (value != null && !value.isEmpty())
      {
         retValue = InventoryItemSize.findSize(value);
         if (retValue == null)
         {
            retValue = new InventoryItemSize();
            retValue.setLabel(value);
         }
         return retValue;
      }
      throw new ItemSummaryException("The size is empty in row " + iterator.getRowNumber());
   }

   /**
    * Optional; a blank cell gives null rather than zero.
    */
   private Integer getSequence() throws ItemSummaryException
   {
      Integer retValue = null;
      String value = iterator.get("Sequence");
      if (value != null && !value.isEmpty())
      {
         try
         {
            return new Integer(Integer.parseInt(value));
         } catch (NumberFormatException e)
         {
            throw new ItemSummaryException("Cannot parse sequence [" + value + "] in row " + iterator.getRowNumber());
         }
      }
      
      return retValue;
   }

   /**
    * An unknown name gives a new printer group built from that name.
    */
   private PrinterGroup getPrinterGroup()
   {
      PrinterGroup retValue = null;
      String name = iterator.get("Printer Group");
      if (name != null && !name.isEmpty())
      {
         retValue = PrinterGroup.getPrinterGroup(name);
         if (retValue == null)
            retValue = new PrinterGroup(name);
      }
      return retValue;
   }

   /**
    * A missing column gives null, but an empty cell reaches the parse and fails. Commas are
    * removed first, so "1,234.50" becomes 1234.5. When the text starts with the literal for
    * DOLLAR_SIGN, one leading character is dropped before parsing.
    */
   private Price getPrice() throws ItemSummaryException
   {
      String toProcess = iterator.get("Price");
      double priceDouble = 0;
      
      if (toProcess == null)
         return null;

      try
      {
         toProcess = toProcess.replaceAll(",", "");
         if ((toProcess).startsWith(Internationalization.getLiteralFor("DOLLAR_SIGN")))
            priceDouble = Double.parseDouble(toProcess.substring(1));
         else
            priceDouble = Double.valueOf(toProcess).doubleValue();
      } catch (NumberFormatException n)
      {
         throw new ItemSummaryException("Cannot parse price [" + toProcess + "] in row " + iterator.getRowNumber());
      }
      return new Price(priceDouble, 1 / 100.0);
   }

   /**
    * Group is mandatory; the name is parsed against this manager's profile.
    */
   private InventoryGroup getGroup() throws ItemSummaryException
   {
      String name = iterator.get("Group");
      if (name != null && !name.isEmpty())
      {
         InventoryGroup upperGroup = InventoryGroup.parseInventoryGroup(name, profile);
         return upperGroup;
      }
      else 
         throw new ItemSummaryException("Empty group name in row " + iterator.getRowNumber());
   }

   /**
    * The cell text goes to GuiUtils.makeColor as is, even when it is null or empty.
    */
   private Color getForeground()
   {
      return GuiUtils.makeColor(iterator.get("Foreground"));
   }

   /**
    * Missing gives null; an unknown name gives a new, unsaved category.
    */
   private InventoryCategory getCategory()
   {
      String name = iterator.get("Category");
      if (name != null && !name.isEmpty())
      {
         InventoryCategory toReturn = InventoryCategory.getCategoryForName(name);
         if (toReturn == null)
         {
            toReturn = new InventoryCategory();
            toReturn.setName(name);
         }
         return toReturn;
      }

      return null;
   }

   private Color getBackground()
   {
      return GuiUtils.makeColor(iterator.get("Background"));
   }

   private String getName()
   {
      return iterator.get("Name");
   }

   private String getShortName()
   {
      return iterator.get("Short Name");
   }

   /**
    * Optional; a blank cell gives null, and text that is not an integer fails the row.
    */
   private Integer getMenuIdentifier() throws ItemSummaryException
   {
      Integer retValue = null;
      String value = iterator.get("Menu Identifier");
      if (value != null && !value.isEmpty())
         try
         {
            retValue = new Integer(iterator.get("Menu Identifier"));
         } catch (NumberFormatException e)
         {
            throw new ItemSummaryException("Cannot parse identifier [" + value + "] in row " + iterator.getRowNumber());
         }
      return retValue;
   }

   /**
    * Codes are split on "&", so "A&B" needs both A and B to exist; one unknown code fails the row,
    * and the message quotes the whole cell. An empty cell gives an empty list, not null.
    */
   private List<TaxCode> getTaxCodes() throws ItemSummaryException
   {
      List<TaxCode> taxCodes = new ArrayList<TaxCode>();
      String value = iterator.get("Tax Code");
      if (value != null && !value.isEmpty())
      {
         List<String> taxes = StringUtils.splitToList(value, "&");
         for (String nextTax: taxes)
         {
            TaxCode taxCode = TaxCode.getTaxCode(nextTax);
            if (taxCode == null)
               throw new ItemSummaryException("Tax code [" + value + "] unknown in row " + iterator.getRowNumber());
            taxCodes.add(taxCode);
         }
      }
      return taxCodes;
   }

}
