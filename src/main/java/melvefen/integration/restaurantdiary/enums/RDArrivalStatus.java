/*
 * Maps arrival states to integer codes and back. The static block fills a code-keyed table once at
 * class load, and getEnum reads from that table.
 */
package melvefen.integration.restaurantdiary.enums;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum RDArrivalStatus {
    NOT_ARRIVED(0),
    FULLY_SEATED(1),
    PARTIALLY_SEATED(2),
    WAITING_IN_BAR(3);
    
    private final Integer code;
    
    private static final Map<Integer, RDArrivalStatus> lookup = new HashMap<Integer, RDArrivalStatus>();
    static {
         for (RDArrivalStatus arrivalStatus : EnumSet.allOf(RDArrivalStatus.class)) {
              lookup.put(arrivalStatus.getCode(), arrivalStatus);
         }
    }
    
    private RDArrivalStatus(final Integer code) {
         this.code = code;
    }
    public Integer getCode() {
         return code;
    }
    /**
     * Returns the constant for a code; for example, 2 gives PARTIALLY_SEATED. An unknown code or
     * null finds nothing in the table and throws IllegalArgumentException.
     */
    public static RDArrivalStatus getEnum(final Integer code) {
         RDArrivalStatus arrivalStatus = lookup.get(code);
         if (arrivalStatus != null) {
              return arrivalStatus;
         }
         throw new IllegalArgumentException();
    }
}
