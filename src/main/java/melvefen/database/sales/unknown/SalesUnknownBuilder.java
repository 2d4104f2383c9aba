/*
 * Fluent builder that collects the same fields as SalesUnknown and copies them into a new instance
 * on build. Each with method stores one value and returns this so calls can be chained.
 */
package melvefen.database.sales.unknown;

import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.Price;

import java.util.Date;

import melvefen.database.sales.Account;

/**
 * Holds plain values only; nothing is validated or persisted, and fields never set stay null, or
 * false for synced.
 */
public final class SalesUnknownBuilder {
	private SalesUnknownType type;
	private String source;
	/**
	 * Kept as a plain Account here; build passes it to setAccount, which stores it in the entity's
	 * Reference.
	 */
	private Account account;
	private Date date;
	private Date time;
	private String extId;
	private String orderId;
	private Long posId;
	private Long masterId;
	private boolean synced;
	private Long parent;
	private String label;
	private Price price;
	private SalesQuantity quantity;

	public SalesUnknownBuilder() {

	}

	public SalesUnknownBuilder withType(SalesUnknownType type) {
		this.type = type;
		return this;
	}

	public SalesUnknownBuilder withSource(String source) {
		this.source = source;
		return this;
	}

	public SalesUnknownBuilder withAccount(Account account) {
		this.account = account;
		return this;
	}

	public SalesUnknownBuilder withDate(Date date) {
		this.date = date;
		return this;
	}

	public SalesUnknownBuilder withTime(Date time) {
		this.time = time;
		return this;
	}

	public SalesUnknownBuilder withExtId(String extId) {
		this.extId = extId;
		return this;
	}

	public SalesUnknownBuilder withOrderId(String orderId) {
		this.orderId = orderId;
		return this;
	}

	public SalesUnknownBuilder withPosId(Long posId) {
		this.posId = posId;
		return this;
	}

	public SalesUnknownBuilder withMasterId(Long masterId) {
		this.masterId = masterId;
		return this;
	}

	public SalesUnknownBuilder withSynced(boolean synced) {
		this.synced = synced;
		return this;
	}

	public SalesUnknownBuilder withParent(Long parent) {
		this.parent = parent;
		return this;
	}

	public SalesUnknownBuilder withLabel(String label) {
		this.label = label;
		return this;
	}

	public SalesUnknownBuilder withPrice(Price price) {
		this.price = price;
		return this;
	}

	public SalesUnknownBuilder withQuantity(SalesQuantity quantity) {
		this.quantity = quantity;
		return this;
	}

	/**
	 * Each call creates a new, unsaved SalesUnknown through its setters, so one builder can
	 * produce several records with the same values; the caller must save the result.
	 */
	public SalesUnknown build() {
		SalesUnknown salesUnknown = new SalesUnknown();
		salesUnknown.setType(type);
		salesUnknown.setSource(source);
		salesUnknown.setAccount(account);
		salesUnknown.setDate(date);
		salesUnknown.setTime(time);
		salesUnknown.setExtId(extId);
		salesUnknown.setOrderId(orderId);
		salesUnknown.setPosId(posId);
		salesUnknown.setMasterId(masterId);
		salesUnknown.setSynced(synced);
		salesUnknown.setParent(parent);
		salesUnknown.setLabel(label);
		salesUnknown.setPrice(price);
		salesUnknown.setQuantity(quantity);
		return salesUnknown;
	}
}
