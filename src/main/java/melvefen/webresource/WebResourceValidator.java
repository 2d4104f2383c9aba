package melvefen.webresource;

/**
 * Implemented by all class which are to be used as Web resource validator.
 * I.e. a resource that is used to validate data against the logic that has been
 * built into that particular resource.
 *
 */
public interface WebResourceValidator<T> {

    /**
     * Validates the argument against this resource.
     * @param toValidate The object to validate
     * @return A response indicating whether the object passed the validation
     * logic of this validator.
     */
    public WebValidatorResponse validate(T toValidate);
}
