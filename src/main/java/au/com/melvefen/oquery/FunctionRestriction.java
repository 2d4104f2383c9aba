/*
 * Builds a restriction that wraps the property in an SQL function and compares it with a value
 * that may itself be wrapped in a function. resolve must run before toString, which returns the
 * stored SQL.
 */
package au.com.melvefen.oquery;

import au.com.melvefen.persistence.PersistenceMetaData;
import au.com.melvefen.persistence.PropertiedObject.Property;

public class FunctionRestriction extends QueryRestriction {
    private final String propFunction;
    private final String valFunction;
    private String sql;
    public FunctionRestriction(
            Property newProperty,
            String op,
            Object newValue,
            String propertyFunction,
            String valueFunction) {
        super(newProperty, op, newValue);
        propFunction = propertyFunction;
        valFunction = valueFunction;
    }
    public void resolve(PersistenceMetaData persistence) {
        Function function = new Function(propFunction, getProperty());
        function.resolve(persistence);
        sql = function.toString();
        // Appends the operator and value to the function SQL, so the result reads as
        // "<function>(<table.column>) <op> <valueFunction>(<value>)".
        sql = addCondition(sql);
    }
    
    public String toString() {
        return sql;
    }
    protected String addCondition(String startSQL) {
        // A null translated value gives "IS NULL" and the operator is not used. Otherwise a null
        // value function leaves bare parentheses, e.g. op "=" and value v give "= (<escaped v>)".
        String newSql = startSQL + " ";
        Object localValue = translateValue(getValue());
        if (localValue != null) {
            newSql += operator
            + " "
            + (valFunction != null ? valFunction : "")
            + "("
            + escapeValue(localValue)
            + ")";
        } else {
            newSql += "IS NULL";
        }
        return newSql;
    }
}
