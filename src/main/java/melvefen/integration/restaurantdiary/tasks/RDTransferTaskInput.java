/*
 * Task input that adds the transfer's source account alongside the target held as data. It
 * inherits equality and hashing unchanged, so the source is ignored by both.
 */
package melvefen.integration.restaurantdiary.tasks;

public class RDTransferTaskInput extends RDTaskInputImpl {
    private Object sourceData;
    
    public RDTransferTaskInput(Long bookingId, Object data, Object sourceData) {
        super(bookingId, data);
        this.sourceData = sourceData;
    }

    public Object getSourceData() {
        return sourceData;
    }
    
}
