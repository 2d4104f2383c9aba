package au.com.melvefen.reflect;

/**
 * Checked exception for a property expression that cannot be parsed.
 */
public class SyntaxException extends Exception
{
    public SyntaxException(String message)
    {
        super(message);
    }
}
