/*
 * Maps ids both ways between the local and HO id spaces.
 */
package melvefen.hom.synchronisation;

public interface IdTranslator {

    Long convertToLocalId(Number id);

    Long convertToHOId(Number id);

}
