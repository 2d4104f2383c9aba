/*
 * Combines the per-denomination counts of one cash drawer into a single report row. The
 * constructor makes one zero-count DenominationReport per denomination, copying the drawer, name
 * and drawer name from a prototype. addReport then folds each incoming report's count into the
 * entry with the same denomination. Totals are summed over that list on each call.
 */
package melvefen.database.reports.finance;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import melvefen.database.finance.Denomination;

public class CashDrawerDenominationReport implements PropertiedObject {
	public static class Props extends PropertiedObject.Props {
		/**
		 * REPORT lets a report field resolve to the row object itself through getReport.
		 */
		public PersistentObject.DerivedProperty<CashDrawerDenominationReport> REPORT = new PersistentObject.DerivedProperty<CashDrawerDenominationReport>((Class<? extends PersistentObject>) (Class) CashDrawerDenominationReport.class, "report");
		public PersistentObject.DerivedProperty<String> CASH_DRAWER_NAME = new PersistentObject.DerivedProperty<String>((Class<? extends PersistentObject>) (Class) CashDrawerDenominationReport.class, "cashDrawerName");
		public PersistentObject.DerivedProperty<String> NAME = new PersistentObject.DerivedProperty<String>((Class<? extends PersistentObject>) (Class) CashDrawerDenominationReport.class, "name");
		public PersistentObject.DerivedProperty<DenominationReport> REPORTS = new PersistentObject.DerivedProperty<DenominationReport>((Class<? extends PersistentObject>) (Class) CashDrawerDenominationReport.class, "reports");
		public PersistentObject.DerivedProperty COUNT = new PersistentObject.DerivedProperty<Integer>((Class<? extends PersistentObject>) (Class) CashDrawerDenominationReport.class, "count");
		public PersistentObject.DerivedProperty VALUE = new PersistentObject.DerivedProperty<BigDecimal>((Class<? extends PersistentObject>) (Class) CashDrawerDenominationReport.class, "value");
	}
	
	public static final Props Properties = new Props(); 
	
	private List<DenominationReport> reports;
	
	/**
	 * The entries keep the order of doms, and report columns read them by that position.
	 */
	public CashDrawerDenominationReport(DenominationReport prototypeReport, Denomination[] doms) {
		reports = new ArrayList<DenominationReport>(doms.length);
		for (Denomination dom : doms) {
			reports.add(new DenominationReport(prototypeReport.getCashDrawer(), dom, 0,prototypeReport.getName(), prototypeReport.getCashDrawerName()));
		}
	}
	
	public CashDrawerDenominationReport getReport() {
		return this;
	}
	
	/**
	 * The name getters read the first entry, so doms must not be empty.
	 */
	public String getCashDrawerName() {
		return reports.get(0).getCashDrawerName();
	}
	
	public String getName() {
		return reports.get(0).getName();
	}
	
	public List<DenominationReport> getReports() {
		return reports;
	}
	
	/**
	 * Total number of units across all denominations; for example, counts 2 and 3 give 5.
	 */
	public int getCount() {
		int count = 0;
		for (DenominationReport report : reports) {
			count += report.getCount();
		}
		return count;
	}
	
	/**
	 * Sums in double arithmetic and then converts; for example, entries worth 20 and 5 give 25.
	 */
	public BigDecimal getValue() {
		double value = 0;
		for (DenominationReport report : reports) {
			value += report.getValue().doubleValue();
		}
		return new BigDecimal(value);
	}
	
	/**
	 * A report whose denomination matches no entry is ignored, and only the first match receives
	 * the count.
	 */
	public void addReport(DenominationReport report) {
		for (DenominationReport nextReport : reports) {
			if (nextReport.getDenomination().equals(report.getDenomination())) {
				nextReport.add(report);
				break;
			}
		}
	}
	@Override
	public Props getProperties() {
		return Properties;
	}
	@Override
	public <T> T getPropertyValue(Property<T> prop) {
		return PropsHelper.getPropertyValue(this, prop);
	}
}
