/*
 * Three reservation warning modes; no register is built here.
 */
package melvefen.database.misc.enums;

public enum ReservationWarnType 
{         
    NEVER_ASK, ALWAYS_ASK, ASK_IF_INTEGRATED;    
}
