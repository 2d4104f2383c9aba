package melvefen.gui.binding.validators;

import java.util.regex.Pattern;

import org.jdesktop.beansbinding.Validator;

public class EmailValidator extends Validator
{
   /**
    * One "@" with text before it, and a domain after it holding at least one dot with text on
    * both sides. No spaces anywhere.
    */
   private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s.]+(\\.[^@\\s.]+)+");

   @Override
   public Validator.Result validate(Object object)
   {
      String value = object == null ? "" : object.toString();
      if (!EMAIL.matcher(value).matches())
      {
         return new Validator.Result(value, "Not a valid email address.");
      }
      return null;
   }
}
