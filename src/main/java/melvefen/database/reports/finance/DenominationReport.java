/*
 * Records how many units of one denomination a cash drawer holds, with a name and a cached drawer
 * label, as filled by the denomination searchers or built directly. The value is derived from
 * count and denomination, and add merges another report's count into this one.
 */
package melvefen.database.reports.finance;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import java.math.BigDecimal;

import melvefen.database.finance.Denomination;
import melvefen.database.hardware.physical.CashDrawer;

public class DenominationReport extends PersistentSummaryObject {
	public static class Props extends PersistentSummaryObject.Props {
		public PropertiedObject.Property<Denomination> DENOMINATION;
		public PropertiedObject.Property<String> NAME;
		public PropertiedObject.Property<Integer> COUNT;
		public PropertiedObject.Property<CashDrawer> CASH_DRAWER;
		
		public PersistentObject.DerivedProperty<String> CASH_DRAWER_NAME = new PersistentObject.DerivedProperty<String>(DenominationReport.class, "cashDrawerName");
		public PersistentObject.DerivedProperty<BigDecimal> VALUE = new PersistentObject.DerivedProperty<BigDecimal>(DenominationReport.class, "value");
		public PersistentObject.DerivedProperty<String> DENOMINATION_NAME = new PersistentObject.DerivedProperty<String>(DenominationReport.class, "denominationName");
	}
	
	public static final Props Properties = new Props(); 	
	
	/**
	 * The drawer and denomination are held as persistence references rather than plain fields.
	 */
	private Reference<CashDrawer> cashDrawer = createReference(DenominationReport.Properties.CASH_DRAWER);
	private Reference<Denomination> denomination = createReference(Properties.DENOMINATION);
	private int count;
	private String name;
	private String cashDrawerName;
	
	/**
	 * Leaves both references unset and the count at zero.
	 */
	@Deprecated
	public DenominationReport(){}
	public DenominationReport(CashDrawer cd, Denomination den, int unitCount, String theName, String theCashDrawerName) {
		this.setCashDrawer(cd);
		this.setDenomination(den);
		this.setCount(unitCount);
		this.setName(theName);
		this.setCashDrawerName(theCashDrawerName);
	}
	
	/**
	 * The label is looked up once and cached, so a drawer set later does not change it, and a
	 * missing drawer gives an empty string.
	 */
	public String getCashDrawerName() {
		if (cashDrawerName == null) {
		if (this.getCashDrawer() == null)
			cashDrawerName = "";
		else
			cashDrawerName =  this.getCashDrawer().getLabel();
		}
		return cashDrawerName;
	}
	
	public void setCashDrawerName(String value) {
		cashDrawerName = value;
	}
	
	
	public CashDrawer getCashDrawer() {
		return cashDrawer.get();
	}
	public void setCashDrawer(CashDrawer value) {
		cashDrawer.set(value);
	}
	public Denomination getDenomination() {
		return denomination.get();
	}
	public void setDenomination(Denomination den) {
		denomination.set(den);
	}
	
	/**
	 * Requires a denomination to be set.
	 */
	public String getDenominationName() {
		return denomination.get().getLabel();
	}
	
	public int getCount() {
		return count;
	}
	
	public void setCount(int value) {
		count = value;
	}
	public BigDecimal getValue() {
		// Multiplies in double arithmetic; for example, 4 units of 5 give 20. A denomination must
		// be set.
		return new BigDecimal(count*getDenomination().getValue());
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String value) {
		name = value;
	}
	
	/**
	 * Only the count is merged, so the caller must check that both reports share a denomination,
	 * as CashDrawerDenominationReport.addReport does.
	 */
	public void add(DenominationReport report) {
		count+=report.getCount();
	}
}
