/*
 * Serializable named service that can report whether it is running.
 */
package au.com.melvefen.unique;

import java.io.Serializable;

public interface Service extends Serializable {

  public String getName();

  public boolean isRunning();
}
