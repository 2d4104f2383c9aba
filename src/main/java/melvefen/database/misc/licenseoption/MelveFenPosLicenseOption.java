/*
 * Describes a license option by its key, its value class and its default.
 */
package melvefen.database.misc.licenseoption;

public interface MelveFenPosLicenseOption<T>
{
    String getKey();
    Class<T> getType();
    T getDefaultValue();
}
