/*
 * Performs no mapping: both directions return the number's long value, and null stays null.
 */
package melvefen.hom.synchronisation;

public class PassthroughIDTranslator implements IdTranslator {

    @Override
    public Long convertToLocalId(Number id) {
        return id == null ? null : id.longValue();
    }

    @Override
    public Long convertToHOId(Number id) {
        return id == null ? null : id.longValue();
    }
}
