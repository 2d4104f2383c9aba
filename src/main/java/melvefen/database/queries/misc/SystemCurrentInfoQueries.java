/*
 * Builds UPDATE statements on a counter column of system_current_info whose name the caller
 * supplies unquoted. Neither statement has a WHERE clause, so every row of the table is set.
 */
package melvefen.database.queries.misc;

import melvefen.database.queries.DomainQueries;

public class SystemCurrentInfoQueries implements DomainQueries {

    /**
     * Resets the counter to 1, not 0.
     */
    public static String getResetModCount(String pPropertyName){

        final StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("UPDATE system_current_info SET ")
                .append(pPropertyName)
                .append(" = 1");

        return stringBuilder.toString();
    }

    /**
     * The database adds one to the stored value, so 5 becomes 6.
     */
    public static String getIncrementModCount(String pPropertyName){

        final StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("UPDATE system_current_info SET ")
                .append(pPropertyName)
                .append(" = ")
                .append(pPropertyName)
                .append(" + 1");

        return stringBuilder.toString();
    }



}
