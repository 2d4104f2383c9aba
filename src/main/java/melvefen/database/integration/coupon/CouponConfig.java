/*
 * Keeps a single coupon integration setting (integration type, last seed, ID generation strategy
 * and remaining count) in the config_coupon table. getInstance loads the first row by ID through a
 * locally cached query reference, and creates and saves a default row when none exists. Callers
 * change fields through the setters and must call save() to store them. delete() does nothing, so
 * the row persists.
 */
package melvefen.database.integration.coupon;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.cache.LocalCachedReference;
import au.com.melvefen.persistence.reference.QueryReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

import melvefen.database.integration.coupon.id.CouponIdGenerationStrategy;

@Entity
@Table(name = "config_coupon")
public class CouponConfig extends PersistentObject implements Saveable{

	/**
	 * Created lazily on the first getInstance call and shared by all later calls.
	 */
	private static LocalCachedReference<CouponConfig> instance;

	/**
	 * If no row exists, builds an Infinite config with default values, saves it, collapses the
	 * cached reference and returns the new object directly.
	 */
	public static CouponConfig getInstance() {
		if (instance == null) {
			// Ordering by ID means the row with the lowest ID is the one used whenever several
			// rows exist.
			instance = new LocalCachedReference<>(new QueryReference<>(CouponConfig.class, Query.select(CouponConfig.class).orderBy(Properties.ID)));
		}
		CouponConfig config = instance.get();
		if (config == null) {
			config = new CouponConfig(CouponIntegrationType.Infinite);
			config.save();
			instance.collapse();
		}
		return config;
	}

	public static class Props extends PersistentObject.Props{
		public PropertiedObject.Property<CouponIntegrationType> INTEGRATION_TYPE;
		public PropertiedObject.Property<String> LAST_SEED;
		public PropertiedObject.Property<CouponIdGenerationStrategy> ID_GEN_STRATEGY;
		public PropertiedObject.Property<Long> REMAINING;

	}

	public static final Props Properties = new Props();

	private CouponIntegrationType integrationType;
	private String lastSeed;
	private CouponIdGenerationStrategy idGenStrategy;

	/**
	 * Starting count given to new configs. The deserialization constructor leaves remaining at 0
	 * until the stored value is loaded.
	 */
	public final static long DEFAULT_REMAINING = 1_000_000L;

	private long remaining;


	/**
	 * Deserialization constructor
	 */
	@Deprecated
	public CouponConfig() {

	}

	/**
	 * Defaults: no last seed, AlphaNumeric IDs and remaining set to DEFAULT_REMAINING (1,000,000).
	 */
	protected CouponConfig(final CouponIntegrationType type) {
		this.integrationType = type;
		this.lastSeed = null;
		this.idGenStrategy = CouponIdGenerationStrategy.AlphaNumeric;
		remaining = DEFAULT_REMAINING;
	}

	@Column(name = "integration_type")
	@Enumerated(EnumType.STRING)
	public CouponIntegrationType getIntegrationType() {
		return this.integrationType;
	}

	@Column(name = "last_seed")
	public String getLastSeed() {
		return this.lastSeed;
	}

	@Column(name = "id_generation_strategy")
	@Enumerated(EnumType.STRING)
	public CouponIdGenerationStrategy getIdGenStrategy() {
		return this.idGenStrategy;
	}

	@Column(name="remaining")
	public long getRemaining(){
		return this.remaining;
	}

	public void setIntegrationType(final CouponIntegrationType integrationType) {
		this.integrationType = integrationType;
	}

	public void setLastSeed(final String lastId) {
		this.lastSeed = lastId;
	}

	public void setIdGenStrategy(final CouponIdGenerationStrategy idGenStrategy) {
		this.idGenStrategy = idGenStrategy;
	}

	protected void setRemaining(final long remaining){
		this.remaining = remaining;
	}

	@Override
	public void prepareForSave(final SaveContext context) {
	}

	@Override
	public void save() {
		PersistenceManager.save(this);
	}

	@Override
	public void delete() {
		//Shouldn't be able to delete
	}

	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}
}
