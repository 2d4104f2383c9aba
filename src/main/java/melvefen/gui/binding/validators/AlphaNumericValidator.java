/*
 * Rejects null, non-alphanumeric and empty text, returning null when the value passes and a Result
 * with a message otherwise.
 */
package melvefen.gui.binding.validators;

import au.com.melvefen.util.StringUtils;

import org.jdesktop.beansbinding.Validator;

public class AlphaNumericValidator extends Validator {
    @Override
    public Result validate(Object value) {

        if(value == null ){
            return new Result(null, "Must have a valid string");
        }

        String str = String.valueOf(value);
        if(!StringUtils.isAlphaNumeric(str)) {
            return new Result(null, "Must only contain Aa-Zz and 1-9 (Alphanumeric)");
        }

        // Now check if it is not empty;

        if(StringUtils.isEmpty(str)) {
            // An empty string reaches this only if StringUtils.isAlphaNumeric accepts it;
            // otherwise it gets the alphanumeric message.
            return new Result(null, "Must not be empty");
        }
        return null;
    }
}
