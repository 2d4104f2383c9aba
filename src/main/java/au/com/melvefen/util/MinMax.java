/*
 * Serializable pair of double bounds, a minimum and a maximum.
 */
package au.com.melvefen.util;

import java.io.Serializable;

/**
 * A minimum and a maximum quantity.
 */
public class MinMax implements Serializable {

    private final double min;
    private final double max;

    public MinMax(double min, double max) {
        // The values are kept as given, and nothing checks that min is not above max.
        this.min = min;
        this.max = max;
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }
}
