/*
 * Pairs each online order outcome with an HTTP status code and a readable description; several
 * outcomes share 200 or 400, so the code alone does not identify the constant.
 */
package melvefen.webresource.online;

public enum OnlineOrderResultCode {
    SUCCESS(200, "Successful"),
    SUCCESS_CANCEL(200, "Cancel Success"),
    SUCCESS_TABLE_LOCKED(200, "The table is already locked. Server has put the order on queue."),
    INVALID_PARAM(400, "Invalid parameter"),
    INVALID_PROFILE_PARAM(400, "Invalid profileid parameter"),
    INVALID_PRICE_LEVEL_PARAM(400, "Invalid pricelevelid parameter"),
    ERROR_PROCESSING_ORDER(400, "Error processing the order. Please see the OnlineOrderErrorList for detailed info."),
    ERROR_DUPLICATE(409, "This order has already been received"),
    INTERNAL_SERVER_ERROR(500, "Internal Server Error");

    private int code;
    private String description;

    private OnlineOrderResultCode(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * Returns the description, not the constant name, so use name() when the identifier is needed.
     */
    @Override
    public String toString() {
        return description;
    }
}
