package melvefen.gui.binding.validators;

import org.jdesktop.beansbinding.Validator;

/**
 * Validator which checks that the entered object is assignable to the provided
 * class.
 *
 *
 */
public class ObjectValidator extends Validator {

    private Class classInstanceOf;
    private boolean nullAllowed;
    /**
     * Creates a validator which checks that the provided source object is instance
     * of this class.
     * @param toCheck - The class to check the provided source object against.
     * @param allowNull - Whether a null source object is valid.
     */
    public ObjectValidator(Class toCheck, boolean allowNull) {
        classInstanceOf = toCheck;
        nullAllowed = allowNull;
    }

    @Override
    public Result validate(Object toCheck) {

        // Null passes when allowed and is never type-checked.
        if(!nullAllowed && toCheck == null){
            return new Result( null, "Cannot be empty");
        }else if (toCheck != null && !classInstanceOf.isAssignableFrom(toCheck.getClass())){
           // The runtime class is checked, so subclasses and implementations pass. A primitive
           // class such as int.class never matches a boxed value.
           return  new Result( null, "Must be instance of "+classInstanceOf.getCanonicalName());
        }
        return null;
        
    }
}
