package melvefen.gui.duplicate;

import au.com.melvefen.duplicate.Duplicate;
import au.com.melvefen.duplicate.DuplicateDetectionStrategy;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.Map;

/**
 * A {@link WeightedPropertyDetectionStrategy} uses a cutoff and a series of weights associated with
 * {@link PropertiedObject.Property Properties} to determine if two {@link PropertiedObject}s are of the same data set or
 * not.
 * <p>
 * The algorithm is to be calculated through the calculation: For each Property: If a value is missing or empty in
 * either object, the weight value the property is assigned is awarded. If both values are present and equal (ignoring
 * case), the weight value is awarded. If one value starts or ends with the other, nothing is awarded. Otherwise the
 * weight's negative value is awarded.
 * <p>
 * Once this calculation is done, the points total is divided by the total sum of all weights. The resultant is then
 * compared with the cutoff set, and if equal to or higher than the cutoff, those objects are marked as duplicated as
 * contain substantially close data NOT identical.
 * 
 * @param <T>
 *            - a {@link PropertiedObject} to configure the {@link DuplicateDetectionStrategy#compare(PropertiedObject, PropertiedObject)
 *            Compare} method.
 */
public abstract class WeightedPropertyDetectionStrategy<T extends PropertiedObject> implements
		DuplicateDetectionStrategy<T> {

	/**
	 * Fraction of the maximum score needed to flag a duplicate. With weights 3, 2 and 1 (total 6),
	 * a tally of at least 3.6 is needed.
	 */
	private static final double DEFAULT_CUTOFF = 0.60d;

	private double cutoff = DEFAULT_CUTOFF;
	/**
	 * Built while this class is constructed, before any subclass field initializers have run, so
	 * implementations must not rely on their own instance fields.
	 */
	private Map<PropertiedObject.Property<?>, Integer> weightMap = createPropertyWeightMap();

	public void setCutoff(double value) {
		cutoff = value;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see au.com.melvefen.duplicate.DuplicateDetectionStrategy#compare(au.com.melvefen.persistence.PropertiedObject ,
	 * au.com.melvefen.persistence.PropertiedObject)
	 */
	@Override
	public Duplicate<T> compare(T first, T second) {
		// count up the total
		long total = 0L;
		// The sum of all weights is the maximum possible tally. A null weight is rejected here,
		// before any value is compared.
		for (Integer nextInt : weightMap.values()) {
			if (nextInt == null) {
				throw new IllegalArgumentException("Cannot weight an item with a null weight.");
			} else {
				total += nextInt;
			}
		}

		double tally = (double) 0.0;
		for (PropertiedObject.Property<?> prop : weightMap.keySet()) {
			tally += matchValues(first.getPropertyValue(prop), second.getPropertyValue(prop), weightMap.get(prop));
		}

		// Example: with weights 3, 2 and 1, where one value is equal, one is a prefix and one
		// differs, the score is (3 + 0 - 1) / 6 = 0.33, below the default cutoff. An empty map
		// gives 0/0 = NaN, which never passes.
		double score = tally / total;
		if (score >= cutoff) {
			return new Duplicate<T>(first, second);
		} else {
			return null;
		}
	}

	/**
	 * A missing or empty value scores like an exact match, so sparse records lean towards being
	 * duplicates.
	 */
	private int matchValues(Object firstValue, Object secondValue, Integer weight) {
		if (firstValue == null || secondValue == null) {
			return weight;
		}

		// compare the values as lower-case strings
		String first = String.valueOf(firstValue).toLowerCase();
		String second = String.valueOf(secondValue).toLowerCase();

		if (first.isEmpty() || second.isEmpty()) {
			return weight;
		} else if (first.equals(second)) {
			return weight;
		} else if (first.startsWith(second) || first.endsWith(second)) {
			return 0;
		} else if (second.startsWith(first) || second.endsWith(first)) {
			return 0;
		} else {
			return -weight;
		}
	}

	protected abstract Map<PropertiedObject.Property<?>, Integer> createPropertyWeightMap();

}
