/*
 * Checks that a bound value parses as an int above zero. The two constructor flags decide whether
 * zero and empty or null input are accepted.
 */
package melvefen.gui.binding.validators;

import org.jdesktop.beansbinding.Validator;

public class PositiveIntValidator extends Validator
{
   private final boolean allowZero;
   private final boolean allowEmpty;

   /**
    * The defaults accept zero and reject empty input.
    */
   public PositiveIntValidator()
   {
      this(true, false);
   }

   public PositiveIntValidator(boolean acceptZero)
   {
      this(acceptZero, false);
   }

   public PositiveIntValidator(boolean acceptZero, boolean acceptEmpty)
   {
      allowZero = acceptZero;
      allowEmpty = acceptEmpty;
   }

   /**
    * Returns null when valid. For example, with the defaults "0" passes, "-3" gives the
    * negative-number message, and "abc" gives the not-a-number message.
    */
   @Override
   public Validator.Result validate(Object object)
   {
      try
      {
         if (allowEmpty && (object == null || object.toString().trim().isEmpty()))
            return null;

         // A rejected null gets an empty message. Blank non-null text falls through to parseInt,
         // fails, and is reported as not a number.
         if (!allowEmpty && object == null)
           return new Validator.Result(null, "");

         int number = Integer.parseInt(object + "");
         if (number > 0)
            return null;
         else
         {
            if (allowZero && number == 0)
               return null;

            if (number == 0)
               return new Validator.Result(object, "Zero is not valid for this validator");
            return new Validator.Result(object, "Negative numbers are not valid.");
         }
      }
      catch (NumberFormatException ex)
      {
         return new Validator.Result(object, "Argument was not a number");
      }
   }
   
}
