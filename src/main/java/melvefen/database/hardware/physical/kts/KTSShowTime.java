/*
 * Names three choices for how time is shown; no behaviour is attached here.
 */
package melvefen.database.hardware.physical.kts;

public enum KTSShowTime {

    LiveOnly,
    Combined,
    Separated
}
