/*
 * An immutable grouping key made of shift, trading day and sales location, used as the HashMap key
 * for shift line items. Instances come only from the nested builder. equals and hashCode both
 * cover all three fields and tolerate null in each, so keys with equal components, nulls included,
 * resolve to the same map entry.
 */
package melvefen.integration.finance.common;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.finance.Shift;
import melvefen.database.misc.TradingDay;

public final class ShiftLineKey {
	
	private final Shift shift;
	private final TradingDay tradingDay;
	private final SalesLocation salesLocation;
	
	/**
	 * Private, so build() is the only way to create a key.
	 */
	private ShiftLineKey (ShiftLineKeyBuilder builder) {
		this.shift = builder.shift;
		this.tradingDay = builder.tradingDay;
		this.salesLocation = builder.salesLocation;
	}
	
	public static class ShiftLineKeyBuilder {
		private final Shift shift;
		private final TradingDay tradingDay;
		private final SalesLocation salesLocation;
		
		public ShiftLineKeyBuilder(Shift shift, TradingDay tradingDay, SalesLocation salesLocation) {
			this.shift = shift;
			this.tradingDay = tradingDay;
			this.salesLocation = salesLocation;
		}
		
		public ShiftLineKey build() {
			return new ShiftLineKey(this);
		}
		
	}

	public Shift getShift() {
		return shift;
	}

	public TradingDay getTradingDay() {
		return tradingDay;
	}

	public SalesLocation getSalesLocation() {
		return salesLocation;
	}
	
	/**
	 * Each null field contributes 0. This must stay in step with equals, because a HashMap lookup
	 * relies on both agreeing.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((shift == null) ? 0 : shift.hashCode());
		result = prime * result
				+ ((tradingDay == null) ? 0 : tradingDay.hashCode());
		result = prime * result
				+ ((salesLocation == null) ? 0 : salesLocation.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The class is final, so comparing exact classes gives the same result as an instanceof
		// check.
		if (getClass() != obj.getClass())
			return false;
		ShiftLineKey other = (ShiftLineKey) obj;
		if (shift == null) {
			if (other.shift != null)
				return false;
		} else if (!shift.equals(other.shift))
			return false;
		if (tradingDay == null) {
			if (other.tradingDay != null)
				return false;
		} else if (!tradingDay.equals(other.tradingDay))
			return false;
		if (salesLocation == null) {
			if (other.salesLocation != null)
				return false;
		} else if (!salesLocation.equals(other.salesLocation))
			return false;
		return true;
	}
}
