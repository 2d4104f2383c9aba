/*
 * Lists the weight units an item can be sold in, each with a display suffix and a factor from
 * kilograms, plus a register built from all values by PersistentEnumeration. convertToString
 * scales a quantity held in kilograms to the chosen unit and appends the suffix.
 */
package melvefen.database.inventory;

import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.units.SalesQuantity;

import java.util.Map;

public enum InventoryWeightUnit
{
   NA("", 1),
   Grams("g", 1000),
   Kilograms("kg", 1);

   
   public final static Map<String, InventoryWeightUnit>  register = PersistentEnumeration.buildRegister(values());
   
   // -------------- instance vars
   private String               display;
   private int                  factor;  // multiplier from kg to this unit

   InventoryWeightUnit(String displayString, int kgFactor) 
   {
      this.display = displayString;
      this.factor = kgFactor;
   }

   public final int getFactor()
   {
      return this.factor;
   };
   
   public final String getDisplay()
   {
      return this.display;
   };
   
   /**
    * NA returns the quantity's own text with no suffix. For example, 0.25 with Grams is multiplied
    * by 1000 to 250 and formatted by weightedQtyToString, then followed by a space and g.
    */
   public static String convertToString (InventoryWeightUnit unit, SalesQuantity qty)
   {
      if (NA.equals(unit)) return String.valueOf(qty);
      StringBuilder SB = new StringBuilder();
      SB.append(qty.multiply (SalesQuantity.valueOf(unit.getFactor())).weightedQtyToString()).append(" ").append(unit.getDisplay());
      return SB.toString();
   }
}
