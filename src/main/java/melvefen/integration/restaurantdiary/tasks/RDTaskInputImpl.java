/*
 * Holds a booking id and a data object, both set once at construction, with null-tolerant value
 * equality so that equal inputs make equal tasks.
 */
package melvefen.integration.restaurantdiary.tasks;

public class RDTaskInputImpl implements RDTaskInput {
    
    private Long bookingId;
    private Object data;
    
    public RDTaskInputImpl(Long bookingId, Object data) {
        this.bookingId = bookingId;
        this.data = data;
    }

    @Override
    public Long getBookingId() {
        return bookingId;
    }

    @Override
    public Object getData() {
        return data;
    }
    
    /**
     * Matches any RDTaskInputImpl, subclasses included, so a transfer input equals a plain input
     * with the same id and data, and the source data is never compared. A null id or null data
     * matches only null on the other side; for example, (5, null) equals (5, null) but not (5,
     * "x").
     */
    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof RDTaskInputImpl)) {
            return false;
        } else if (this == obj) {
            return true;
        }
        
        RDTaskInputImpl thatInput = (RDTaskInputImpl) obj;
        
        if(!areBookingIdsEqual(thatInput)) {
            return false;
        }
        
        if(data != null && thatInput.getData() != null) {
            return data.equals(thatInput.getData());
        } else if((data == null && thatInput.getData() != null) 
                || (data != null && thatInput.getData() == null)){
            return false;
        }
        
        return true;
    }

    private boolean areBookingIdsEqual(RDTaskInputImpl thatInput) {
        if(bookingId != null && thatInput.getBookingId() != null) {
            if(!bookingId.equals(thatInput.getBookingId())) {
                return false;
            }
        } else if((bookingId == null && thatInput.getBookingId() != null) 
                || (bookingId != null && thatInput.getBookingId() == null)){
            return false;
        }
        return true;
    }
    
    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal inputs produce equal hashes
        // in the retry set.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((bookingId == null) ? 0 : bookingId.hashCode());
        result = prime * result + ((data == null) ? 0 : data.hashCode());
        return result;
    }
    
    @Override
    public String toString() {
        // Appears in task labels and log messages.
        return "RDTaskInputImpl [bookingId=" + bookingId + ", data=" + data + "]";
    }
}
