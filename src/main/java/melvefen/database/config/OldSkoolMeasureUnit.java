/*
 * Wraps a MeasureUnit as a MeasureUnitI with its own name and suffix, takes the scale from the
 * wrapped unit and multiplies its value by the quantity per unit, e.g. 6 of grams at value 1 gives
 * 6.
 */
package melvefen.database.config;

import stockmate.database.interfaces.stock.MeasureUnitI;

class OldSkoolMeasureUnit implements MeasureUnitI {

	private MeasureUnit unit;
	private String oldName;
	private String suffix;
	private double qtyPerUnit;
	
	OldSkoolMeasureUnit(MeasureUnit theUnit,String yourLabel, double qtyPer, String yourSuffix) {
		this.oldName = yourLabel;
		this.unit = theUnit;
		this.qtyPerUnit = qtyPer;
		this.suffix = yourSuffix;
	}
	
	@Override
	public String getName() {
		return oldName;
	}
	
	@Override
	public String getSuffix() { 
		return suffix;
	}
	
	@Override
	public String getScale() {
		return unit.getScale();
	}
	

	@Override
	public double getValue() {
		return unit.getValue() * qtyPerUnit;
	}

}
