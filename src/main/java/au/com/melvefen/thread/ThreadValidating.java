package au.com.melvefen.thread;

/**
 * Used to validate the state of the thread, if any, that an object
 * is associated with.
 * This enforces thread safety of an object.
 *
 */
public interface ThreadValidating
{
  /**
   * This is invoked every time a public method is called on this object. If
   * thread safety is an issue, this object is responsible for throwing whatever
   * exception or error is needed in the case the thread state is not as expected.
   */
  public void validateThreadState();
}
