/*
 * Writes EFTPOS debug messages to the application log only while the DEBUG_EFTPOS experimental
 * feature is on, and checks the feature again on every call.
 */
package melvefen.integration.eftpos;

import java.util.concurrent.atomic.AtomicBoolean;

import melvefen.MelveFen;
import melvefen.database.config.ExperimentalFeature;

public class EftposLogger {

  private static AtomicBoolean debugEnabled = new AtomicBoolean(false);

  /**
   * Once the flag has been read as true, the static AtomicBoolean stays true for the life of the
   * process, even if the feature is later switched off or removed.
   */
  private static boolean isDebugEnabled() {
    ExperimentalFeature debugEftposFlag = ExperimentalFeature.find("DEBUG_EFTPOS");

    if (debugEftposFlag != null) {
      if (Boolean.TRUE.equals(debugEftposFlag.getBooleanValue(Boolean.FALSE))) {
        // once set to true, should remain true
        debugEnabled.set(true);
      }
    }

    return debugEnabled.get();
  }

  public static void logMessage(String message) {
    if (!isDebugEnabled()) {
      return;
    }

    MelveFen.LOG.info(message);
  }
}
