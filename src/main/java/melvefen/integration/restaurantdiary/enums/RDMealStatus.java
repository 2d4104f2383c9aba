/*
 * Meal progress states, each with a text label and a numeric status. A shared table lets getEnum
 * resolve a constant from either form.
 */
package melvefen.integration.restaurantdiary.enums;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum RDMealStatus {

    NO_STATUS ("NoStatus", 0),
    OPEN ("Open", 1),
    DRINKS ("Drinks", 2),
    STARTER ("Starter", 3),
    MAIN ("Main", 4),
    DESSERT ("Dessert", 5),
    BILL ("Bill", 6),
    CLEANING ("Cleaning", 7),
    PAID ("Paid", 8),
    CLEANED ("Cleaned", 9),
    CLOSED ("Closed", 10),
    CLEANED_READY ("CleanedAndReady", 11);
    
    private final String label;
    private final int status;
    
    /**
     * Holds two keys per constant, the label and the status as a decimal string, so 24 entries in
     * all. No label is all digits, so the two kinds of key never clash.
     */
    private static final Map<String, RDMealStatus> lookup = new HashMap<String, RDMealStatus>();
    static {
         for (RDMealStatus mealStatus : EnumSet.allOf(RDMealStatus.class)) {
              lookup.put(mealStatus.getLabel(), mealStatus);
              lookup.put(mealStatus.getStatus(), mealStatus);
         }
    }
    
    private RDMealStatus(final String label, final int status) {
        this.label = label;
        this.status = status;
    }
    
    /**
     * Returns the number as a string; for example, CLOSED gives "10", which is the form callers
     * compare against status text.
     */
    public String getStatus() {
        return String.valueOf(status);
    }
    
    public String getLabel() {
        return label;
    }
    
    /**
     * Accepts either a label or a status string, so both "Main" and "4" give MAIN. Anything else,
     * including null, throws IllegalArgumentException.
     */
    public static RDMealStatus getEnum(final String label) {
        RDMealStatus mealStatus = lookup.get(label);
         if (mealStatus != null) {
              return mealStatus;
         }
         throw new IllegalArgumentException();
    }
}
