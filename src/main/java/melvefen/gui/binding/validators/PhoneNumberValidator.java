/*
 * Accepts a phone-number value only when the characters its loop reads are digits and the text is
 * empty, equals the business's phone area-code prefix, or is longer than seven characters;
 * otherwise it returns a result with an error message.
 */
package melvefen.gui.binding.validators;

import java.text.StringCharacterIterator;

import melvefen.database.misc.BusinessInfo;

import org.jdesktop.beansbinding.Validator;

public class PhoneNumberValidator extends Validator
{

   /**
    * Returns null for a valid value. The loop stops at the first non-digit it reads, so one bad
    * character is enough to fail the value.
    */
   @Override
   public Validator.Result validate(Object object)
   {
      String value = object.toString();
      java.text.StringCharacterIterator it = new java.text.StringCharacterIterator(value);
      boolean fine = true;
      while (fine && it.next() != java.text.CharacterIterator.DONE)
      {
         fine = Character.isDigit(it.current());
      }
      // The length rule lets a bare area-code prefix through, so a field prefilled with the prefix
      // is not flagged. For example, "0123456" (seven digits) fails and "01234567" passes.
      fine = fine && (value.toString().isEmpty() || value.toString().equals(BusinessInfo.getInstance().getPhoneAreaCodePrefix()) || 
              value.toString().length()>7);
      if (!fine)
      {
         return new Validator.Result(value, "Not a valid phone number.");
      }
      return null;
   }
   
}
