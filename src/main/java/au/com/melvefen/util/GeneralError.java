/*
 * Four status values: OK plus Invalid, Unknown and Error.
 */
package au.com.melvefen.util;

public enum GeneralError
{
    OK, Invalid, Unknown, Error
}
