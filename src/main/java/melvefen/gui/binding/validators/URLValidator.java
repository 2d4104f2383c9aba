/*
 * Accepts text that java.net.URL can parse. The flag decides whether null or blank input passes.
 */
package melvefen.gui.binding.validators;

import java.net.MalformedURLException;
import java.net.URL;

import org.jdesktop.beansbinding.Validator;

public class URLValidator extends Validator
{
   boolean allowEmpty;

   public URLValidator(boolean allowEmpty)
   {
      this.allowEmpty = allowEmpty;
   }

   @Override
   public Result validate(Object object)
   {
      // The value is cast to String before any check, so the bound value is expected to be a
      // String or null.
      String toValidate = (String) object;
      if (allowEmpty && (object == null || object.toString().trim().isEmpty()))
         return null;

      // A rejected null gets an empty message. Blank text falls through to the URL constructor,
      // which rejects it as not a valid URL.
      if (!allowEmpty && object == null)
         return new Validator.Result(null, "");

      try
      {
         new URL(toValidate);
         return null;
      }
      catch (MalformedURLException e)
      {
         return new Validator.Result(object, "Not a valid URL!");
      }
   }
}
