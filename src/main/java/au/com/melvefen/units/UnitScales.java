/*
 * Names the three measurement scales, and toString returns the matching string constant for each,
 * so the displayed text stays fixed.
 */
package au.com.melvefen.units;

public enum UnitScales {
	Units,
	Weight,
	Volume;
	
	public static final String UNITS_STR = "Units";
	public static final String WEIGHT_STR = "Weight";
	public static final String VOLUME_STR = "Volume";
	
	public String toString() {
		switch(this) {
		case Units:
			return UNITS_STR;
		case Weight:
			return WEIGHT_STR;
		case Volume:
			return VOLUME_STR;
		default:
			return super.toString();
		}
	}
}
