package melvefen.scheduler;

/**
 * Marks interface for invalid task when it should not be scheduled on a
 * reboot.
 */
public interface InvalidRebootTask extends Task {
}
