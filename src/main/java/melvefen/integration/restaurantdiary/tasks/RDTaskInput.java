/*
 * Task payload: the booking id the operation targets, plus an untyped data object whose expected
 * class depends on the task type.
 */
package melvefen.integration.restaurantdiary.tasks;

public interface RDTaskInput {
    Long getBookingId();
    Object getData();
}
