/*
 * Declares what a measure unit exposes: name, suffix, scale and numeric value.
 */
package stockmate.database.interfaces.stock;

public interface MeasureUnitI {

    String getName();

    String getSuffix();

    String getScale();

    double getValue();
}
