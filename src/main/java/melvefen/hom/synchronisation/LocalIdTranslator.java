package melvefen.hom.synchronisation;

import melvefen.database.misc.StoreGroup;

public class LocalIdTranslator implements IdTranslator {

    private static final long TEN_BILLION = (long) Math.pow(10, 10);
    public static final long STORE_RANGE = LocalIdTranslator.TEN_BILLION;
    //new ID ranges will start at 10^15 thousand trillion
    private static final long STARTING_POINT = (long) Math.pow(10, 15) + LocalIdTranslator.TEN_BILLION;
    private final long superMask;
    public static final long NON_TRANSLATABLE_ID = -1;

    public LocalIdTranslator() {
        // A store with no id is given the mask for store 0.
        this(LocalIdTranslator.getSupermaskForStore(StoreGroup.getInstance().getStoreId() == null ? 0 : StoreGroup.getInstance().getStoreId()));
    }

    public LocalIdTranslator(long theSuperMask) {
        superMask = theSuperMask;
    }

    public static long getSupermaskForStore(long storeId) {
        // For example, store 3 gives 10^15 + 10^10 + 3 * 10^11 = 1,000,310,000,000,000, so local
        // id 42 maps to 1,000,310,000,000,042.
        return STARTING_POINT + (10 * STORE_RANGE * storeId);
    }

    /**
     * Gets the store id for the specified rowID
     */
    public static long getStoreId(long rowId) {
        rowId = Math.abs(rowId);

        //only ids in the translated range carry a store id
        if (rowId < STARTING_POINT || rowId >= (STARTING_POINT * 2)) {
            return -1;
        }
        String string = Long.toString(rowId);
        if (string.length() < 5) {
            return -1;
        }
        // Digits 1 to 4 hold the store number, so 1,000,310,000,000,042 gives "0003", which is 3.
        string = string.substring(1, 5);
        return Long.valueOf(string);
    }

    /**
     * @param id - an long value
     * @return the id as a long
     */
    @Override
    public Long convertToLocalId(Number id) {
        if (id == null) {
            return null;
        }

        long value = id.longValue();
        if (value < 0) {
            //strip the "-" value
            value = Math.abs(value);
            // The sign is stripped before demasking and restored afterwards, so
            // -1,000,310,000,000,042 becomes -42 for store 3.
            long demasked = value - superMask;
            if ((demasked >= 0) && (demasked < STORE_RANGE)) {
                return -1L * demasked;
            }
            return -1L * value;

        }

        long demasked = value - superMask;

        if ((demasked >= 0) && (demasked < STORE_RANGE)) {
            return demasked;
        }
        // Ids outside this store's range are returned unchanged.
        return value;
    }

    @Override
    public Long convertToHOId(Number id) {
        if (id == null) {
            return null;
        }

        long value = id.longValue();
        //if it's already global or zero.
        if ((value == 0) || (value > STORE_RANGE)) {
            return value;
        }

        if (value < 0) {
            //negative ids keep their sign
            value = Math.abs(value);
            // Negative ids with a magnitude above 10^10 are kept as they are.
            if (value > STORE_RANGE) {
                return -1L * value;
            }
            return -1L * (value + superMask);
        }
        return value + superMask;

    }
}
