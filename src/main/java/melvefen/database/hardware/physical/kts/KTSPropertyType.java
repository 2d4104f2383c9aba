/*
 * Lists the seven values a KTSProperty's type field can take.
 */
package melvefen.database.hardware.physical.kts;

public enum KTSPropertyType {

    Show,
    Prefix,
    Suffix,
    Replace,
    BG,
    FG,
    Sound
}
