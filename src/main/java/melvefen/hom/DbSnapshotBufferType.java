/*
 * Two constants, SYNCRONISATION and VERIFICATION, with no fields or behaviour.
 */
package melvefen.hom;

public enum DbSnapshotBufferType {

    SYNCRONISATION,
    VERIFICATION;
}
