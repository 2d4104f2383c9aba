/*
 * Maps one row of system_tax_code onto a persistent tax code with a rate, a description, an active
 * or inactive state and flags for default and accounting use. Static getters serve cached query
 * results: a list of default codes, a list of active non-accounting codes, a list of all codes,
 * and single codes looked up by fixed code strings. clearCaches resets all of these together. Each
 * instance can split out the tax contained in a tax-inclusive amount. The convert methods turn a
 * list of codes into one separator-joined string and back again.
 */
package melvefen.database.finance.tax;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.cache.LocalCacheListManager;
import au.com.melvefen.persistence.cache.LocalCachedReference;
import au.com.melvefen.persistence.reference.QueryReference;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;
import au.com.melvefen.util.Stringifier;
import au.com.melvefen.util.finance.tax.TaxCodeI;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.dbconstants.SystemState;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "system_tax_code")
@AccessType("property")
@Cache(usage = CacheConcurrencyStrategy.READ_ONLY)
public class TaxCode extends PersistentObject implements Displayable, Saveable, TaxCodeI {

	/**
	 * Both convertToString and convertToList use this separator, so the two must keep agreeing for
	 * a string to round-trip.
	 */
	private static final String DEFAULT_SEPARATOR = ";";

	private static TaxCodeStringifer stringifier = new TaxCodeStringifer();

	public static final String GST = "GST";

	public static final String FREE = "FREE";

	public static final String NO_TAX = "NO_TAX";

	public static final String NON_CAPITAL_AQUISITION_GST = "NCA_GST";
	public static final String NON_CAPITAL_AQUISITION_FREE = "NCA_FRE";

	public static final Props Properties = new Props();

	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<String> CODE;
		public PropertiedObject.Property RATE;
		public PropertiedObject.Property<String> DESCRIPTION;
		public PropertiedObject.Property<SystemState> SYSTEM_STATE;
		public PropertiedObject.Property DEFAULT_CODE;
		public PropertiedObject.Property ACCOUNTING;
		public PropertiedObject.Property SEQUENCE;
		public PropertiedObject.Property<String> EXT_ACC_ID;
	}

	/**
	 * Keeps rows whose default flag is stored as "1", in ID order. There is no active filter, so
	 * inactive default codes are included.
	 */
	private static LocalCacheListManager<TaxCode> defaultCodes = new LocalCacheListManager<TaxCode>(
			Query.createQueryList(TaxCode.class, Query.select(TaxCode.class).equals(Properties.DEFAULT_CODE, "1").orderBy(Properties.ID))
	);

	/**
	 * Keeps codes whose accounting flag is "0" and that are active, in ID order. New instances
	 * default to accounting false, so once saved they land here.
	 */
	private static LocalCacheListManager<TaxCode> inventoryCodes = new LocalCacheListManager<TaxCode>(
			Query.createQueryList(TaxCode.class, Query.select(TaxCode.class).equals(Properties.ACCOUNTING, "0").active(TaxCode.class).orderBy(Properties.ID))
	);
	
	/**
	 * Each of these five references caches the code whose code column equals one of the constants
	 * above.
	 */
	private static LocalCachedReference<TaxCode> gstCode = new LocalCachedReference<TaxCode>(new QueryReference<TaxCode>(
			TaxCode.class, Query.select(TaxCode.class).equals(Properties.CODE, GST)));

	private static LocalCachedReference<TaxCode> freeCode = new LocalCachedReference<TaxCode>(new QueryReference<TaxCode>(
			TaxCode.class, Query.select(TaxCode.class).equals(Properties.CODE, FREE)));

	private static LocalCachedReference<TaxCode> ntCode = new LocalCachedReference<TaxCode>(new QueryReference<TaxCode>(
			TaxCode.class, Query.select(TaxCode.class).equals(Properties.CODE, NO_TAX)));
	
	private static LocalCachedReference<TaxCode> nonCapAqFree = new LocalCachedReference<TaxCode>(new QueryReference<TaxCode>(
			TaxCode.class, Query.select(TaxCode.class).equals(Properties.CODE, NON_CAPITAL_AQUISITION_FREE)));
	
	private static LocalCachedReference<TaxCode> nonCapAqGST = new LocalCachedReference<TaxCode>(new QueryReference<TaxCode>(
			TaxCode.class, Query.select(TaxCode.class).equals(Properties.CODE, NON_CAPITAL_AQUISITION_GST)));

	/**
	 * Holds every code, inactive ones included, with no ordering applied.
	 */
	private static LocalCacheListManager<TaxCode> allTaxCodeListCache = new LocalCacheListManager<TaxCode>(
			Query.createQueryList(TaxCode.class, Query.select(TaxCode.class)));

	public static final List<TaxCode> getDefaultTaxCodes() {
		return defaultCodes.getList();
	}

	public static final TaxCode getGstCode() {
		return gstCode.get();
	}

	public static TaxCode getFreeCode() {
		return freeCode.get();
	}

	public static final TaxCode getNotTaxable(){
		return ntCode.get();
	}

	public static final TaxCode getNonCapAqGST() {
		return nonCapAqGST.get();
	}
	
	public static final TaxCode getNonCapAqFree() {
		return nonCapAqFree.get();
	}
	
	public static final List<TaxCode> getAllTaxCodes() {
		return allTaxCodeListCache.getList();
	}

	public static final List<TaxCode> getInventoryTaxCodes() {
		return inventoryCodes.getList();
	}

	/**
	 * getTaxAmount uses the rate as a fraction, so this returns, for example, 0.1 rather than 10.
	 */
	@Deprecated
	public static double getGSTPercentage() {
		return getGstCode().getRate();
	}

	/**
	 * Scans the cached list of all codes, inactive ones included, and returns the first code whose
	 * string matches, or null if none does. A null argument never matches.
	 */
	public static TaxCode getTaxCode(String code) {
		List<TaxCode> codes = getAllTaxCodes();
		for (TaxCode taxCode : codes) {
			if (taxCode.code.equals(code)) {
				return taxCode;
			}
		}

		return null;
	}

	private String code;

	private double rate;

	private String description;

	/**
	 * New codes start active; setSystemState refuses null, so this field stays non-null.
	 */
	private SystemState systemState = SystemState.ACTIVE_STATE;

	private boolean defaultCode;

	private boolean accounting = false;

	private int sequence = 1;

	private String extAccID;

	public TaxCode() {
	}

	/**
	 * Copy Constructor
	 */
	public TaxCode(TaxCode copy) {
		// The copy always comes out active, whatever the state of the source, and extAccID is left
		// null.
		this.code = copy.code;
		this.rate = copy.rate;
		this.description = copy.description;
		this.systemState = SystemState.ACTIVE_STATE;
		this.defaultCode = copy.defaultCode;
		this.accounting = copy.accounting;
		this.sequence = copy.sequence;
	}

	@Override
	@Column(name = "code")
	public String getCode() {
		return code;
	}

	@Override
	@Transient
	public String getLabel() {
		// Falls back to "NO CODE", so this never returns null.
		return code != null ? code : "NO CODE";
	}

	@Basic(optional = false)
	@Column(name = "default_code")
	public boolean isDefaultCode() {
		return defaultCode;
	}

	public void setDefaultCode(boolean value) {
		defaultCode = value;
	}

	@Override
	@Column(name = "rate")
	public double getRate() {
		return rate;
	}

	@Column(name = "description")
	public String getDescription() {
		return description;
	}

	/**
	 * Extracts the tax included in a tax-inclusive amount as amount × rate / (1 + rate). For
	 * example, at rate 0.1 an amount of 110 gives 110 × 0.1 / 1.1 = 10.
	 */
	public Price getTaxAmount(Price taxIncAmount) {
		double value = taxIncAmount.doubleValue();
		return new Price(value * (rate / (1 + rate)), 0.0);
	}
	
	/**
	 * Same formula on a raw double, with no Price wrapping.
	 */
	public double getTaxAmount(double taxIncAmount) {
		return taxIncAmount * (rate / (1 + rate));
	}

	public void setRate(double newRate) {
		rate = newRate;
	}

	public void setDescription(String newDescription) {
		description = newDescription;
	}

	public void setCode(String newCode) {
		code = newCode;
	}

	@Override
	@Transient
	public Color getBackgroundColor() {
		return null;
	}

	@Override
	@Transient
	public Color getForegroundColor() {
		return null;
	}

	@Override
	@Transient
	public String getIcon() {
		return "";
	}

	@Override
	public String toString() {
		return getLabel() != null ? getLabel() : "Tax Code : No Label, ID:" + getID();
	}

	public void setSystemState(SystemState value) {
		// Null is rejected with an exception, so the code never has to handle a missing state.
		if (value == null) {
			throw new IllegalStateException("Cannot set the system state to a null value");
		}

		systemState = value;
	}

	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.SystemStateMapping")
	@Column(name = "system_state")
	public SystemState getSystemState() {
		return systemState;
	}

	@Basic(optional = false)
	@Column(name = "accounting")
	public boolean isAccounting() {
		return accounting;
	}

	/**
	 * Protected, so the accounting flag can only be changed from this package or a subclass.
	 */
	protected void setAccounting(boolean value) {
		this.accounting = value;
	}

	@Override
	@Basic(optional = false)
	@Column(name = "sequence")
	public int getSequence() {
		return sequence;
	}

	public void setSequence(int value) {
		this.sequence = value;
	}

	@Override
	public void prepareForSave(SaveContext context) {
	}

	@Override
	public void save() {
		PersistenceManager.save(this);
	}

	/**
	 * Soft delete: the row is kept and marked inactive, then saved. It drops out of the inventory
	 * list but stays in getAllTaxCodes and getTaxCode.
	 */
	@Override
	public void delete() {
		setSystemState(SystemState.INACTIVE_STATE);
		save();
	}

	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

	@Override
	protected void setID(Long value) {
		super.setID(value);
	}

	/**
	 * An empty list gives "", a single code gives its bare code, and more codes are joined by the
	 * separator through the stringifier. For example, [GST, FREE] gives "GST;FREE".
	 */
	public static String convertToString(List<TaxCode> codes) {
		if (codes.isEmpty()) {
			return "";
		}

		if (codes.size() == 1) {
			return codes.get(0).getCode();
		}

		return StringUtils.mergeToStringWithSeparator(codes, DEFAULT_SEPARATOR, stringifier);
	}

	/**
	 * Splits the string on the separator and, for each token, scans every candidate. If more than
	 * one candidate matches, the last one wins, since the loop does not break. Unmatched tokens
	 * are dropped and repeated tokens repeat the code. For example, "GST;X;FREE" with candidates
	 * GST and FREE gives [GST, FREE].
	 */
	public static List<TaxCode> convertToList(String codedString, Collection<TaxCode> possibleCodes) {
		List<TaxCode> newList = new ArrayList<TaxCode>();

		for (String nextCode : StringUtils.splitToList(codedString, DEFAULT_SEPARATOR)) {
			TaxCode code = null;
			for (TaxCode nextPossible : possibleCodes) {
				if (nextPossible.code.equals(nextCode)) {
					code = nextPossible;
				}
			}

			if (code != null) {
				newList.add(code);
			}
		}

		return newList;
	}

	/**
	 * Renders a code as its code string for the join in convertToString.
	 */
	static class TaxCodeStringifer implements Stringifier<TaxCode> {
		@Override
		public String stringify(TaxCode object) {
			return object.getCode();
		}
	}

	@Column(name = "ext_acc_id")
	public String getExtAccID() {
		return extAccID;
	}

	public void setExtAccID(String extAccID) {
		this.extAccID = extAccID;
	}
	
	/**
	 * Clears each of the eight static caches. A new static cache has to be added here too, or it
	 * will not be reset along with the rest.
	 */
	public static void clearCaches() {
		defaultCodes.clearCache();
		inventoryCodes.clearCache();
		gstCode.clearCache();
		freeCode.clearCache();
		ntCode.clearCache();
		nonCapAqFree.clearCache();
		nonCapAqGST.clearCache();
		allTaxCodeListCache.clearCache();
	}
}
