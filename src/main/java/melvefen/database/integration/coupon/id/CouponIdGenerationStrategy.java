package melvefen.database.integration.coupon.id;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.security.SecureRandom;
import java.util.Map;

/**
 * How the unique id of a new sales coupon is made. Stored by name in CouponConfig, so renaming a
 * constant breaks existing rows.
 */
public enum CouponIdGenerationStrategy {
	/**
	 * Eight random characters from the upper case letters and digits.
	 */
	AlphaNumeric("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789", 8);

	public final static Map<String, CouponIdGenerationStrategy> register;

	static {
		register = PersistentEnumeration.buildRegister(CouponIdGenerationStrategy.values());
	}

	private static final SecureRandom RANDOM = new SecureRandom();

	private final String alphabet;
	private final int length;

	private CouponIdGenerationStrategy(final String alphabet, final int length) {
		this.alphabet = alphabet;
		this.length = length;
	}

	/**
	 * A new candidate id. It is not checked against the ids already given out.
	 */
	public String nextId() {
		final StringBuilder id = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			id.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
		}
		return id.toString();
	}
}
