package au.com.melvefen.reflect;

/**
 * Checked exception for a variable name that couldn't be resolved. The message includes the name
 * when one is given.
 */
public class UnresolvedVariableException extends Exception
{
    /**
     * Creates a new <code>UnresolvedVariableException</code> instance.
     */
    public UnresolvedVariableException()
    {
        super("Couldn't resolve variable");
    }

    /**
     * Creates a new <code>UnresolvedVariableException</code> instance.
     *
     * @param varName the name of the unresolved variable
     */
    public UnresolvedVariableException(String varName)
    {
        super("Couldn't resolve variable: " + varName);
    }
}
