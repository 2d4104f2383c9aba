/*
 * Fails text that breaks a containment rule. When required, it fails text that lacks reqString;
 * when not required, it fails text that contains it.
 */
package melvefen.gui.binding.validators;

import org.jdesktop.beansbinding.Validator;

public class RequiredStringValidator extends Validator
{
   private String reqString;
   private boolean isRequired;
   
   public RequiredStringValidator(String value, boolean required)
   {
      reqString = value;
      isRequired = required;
   }
   
   
   @Override
   public Validator.Result validate(Object object)
   {
      // String.valueOf turns null into the text "null", so null input is still checked.
      String text = String.valueOf(object);
      // The exclusive-or is true exactly when the rule is broken. For example, with reqString "@"
      // and required true, "abc" makes false ^ true = true and yields "abc doesn't contain @".
      if((!isRequired  ^ !text.contains(reqString)))
      {
         StringBuilder SB= new StringBuilder(text);
         if(isRequired)
            SB.append(" doesn't contain ").append(reqString);
         else
            SB.append(" contains ").append(reqString);
         return new Validator.Result(object, SB.toString());
      }
      return null;
   }
}
