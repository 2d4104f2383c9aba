/*
 * Rejects a voucher prefix that is null, an empty collection, blank, the text "No Label Set", or
 * text containing a space.
 */
package melvefen.gui.binding.validators;

import java.util.Collection;

import org.jdesktop.beansbinding.Validator;

public class VoucherPrefixValidator extends Validator
{
   /**
    * Validates whether the voucher prefix is valid
    *
    * @param toCheck - object to validate
    * @return null if valid, otherwise the error result
    */
   @Override
   public Result validate(Object toCheck)
   {
      if (toCheck == null)
         return getEmptyErrorResult();

      // For a collection, only emptiness is checked; its elements are not examined for spaces.
      if (toCheck instanceof Collection)
      {
         if (((Collection) toCheck).isEmpty())
            return getEmptyErrorResult();
      }
      else
      {
         // The text "No Label Set" counts as empty, like blank text.
         if (toCheck.toString().trim().isEmpty() || toCheck.toString().trim().equals("No Label Set"))
            return getEmptyErrorResult();

         if (toCheck.toString().contains(" "))
            return getContainsSpaceErrorResult();
      }

      return null;
   }

   /**
    * Error results carry a null value, not the rejected input.
    */
   private Result getEmptyErrorResult()
   {
      return new Result(null, "Voucher prefix cannot be empty");
   }

   private Result getContainsSpaceErrorResult()
   {
      return new Result(null, "Voucher prefix cannot contain a space");
   }
}
