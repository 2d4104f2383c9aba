package melvefen.database.finance.giftvoucher;

import au.com.melvefen.util.StringUtils;

import java.util.List;

import melvefen.database.config.ExperimentalFeature;
import melvefen.database.integration.giftvoucher.GiftVoucherConfiguration;
import melvefen.database.integration.giftvoucher.GiftVoucherIntegrationType;
import melvefen.database.queries.finance.voucher.VoucherQueries;

public class VoucherUtils {
	private static final int LOCAL_VOUCHER_BARCODE_PREFIX_LENGTH = 2;

	/** Returns the expected length of the voucher id.
	 *
	 * This method checks voucher providers and returns the corresponding length of the voucher id.
	 * It returns MAX_VALUE when it does not find a provider for the voucher id.
	 *
	 */
	public static int getExpectedVoucherLength(String voucherID) {
		// Empty input gets the same MAX_VALUE as an id that no provider recognises.
		if (StringUtils.isEmpty(voucherID)) {
			return Integer.MAX_VALUE;
		}

		int longestLength = 0;
		// Local POS vouchers are matched after peeling off the two-character barcode prefix.
		List<GiftVoucherConfiguration> activeVoucherProviders = VoucherQueries.getActiveVoucherProviders();
		for (GiftVoucherConfiguration active : activeVoucherProviders) {
			// The first Hive provider whose full prefix starts the id wins at once. Its length is
			// the bare uuid length, and later POS providers are not considered.
			if (GiftVoucherIntegrationType.Hive.equals(active.getIntegrationType())) {
				if (voucherID.startsWith(active.getPrefix())) {
					return active.getUuidLength();
				}
			} else if (GiftVoucherIntegrationType.POS.equals(active.getIntegrationType()) && voucherID.length() > LOCAL_VOUCHER_BARCODE_PREFIX_LENGTH
						&& matches(voucherID.substring(LOCAL_VOUCHER_BARCODE_PREFIX_LENGTH), active.getPrefix())) {
				// The length covers the barcode prefix, the provider prefix and the uuid. For
				// example, prefix "12" with uuid length 10 gives 2 + 10 + 2 = 14. The longest
				// matching POS provider wins.
				int length = (active.getPrefix() != null ? active.getPrefix().length() : 0) + active.getUuidLength() + LOCAL_VOUCHER_BARCODE_PREFIX_LENGTH;
				if (longestLength < length) {
					longestLength = length;
				}
			}
		}
		// Zero means no POS provider matched.
		return longestLength == 0 ? Integer.MAX_VALUE : longestLength;
	}

	public static boolean hasMatchingPrefix(String voucherID) {
		// When this experimental feature is on, every id passes.
		ExperimentalFeature bypass = ExperimentalFeature.find("Bypass Voucher Validation");
		if (bypass != null && bypass.getBooleanValue(Boolean.FALSE)) {
			return true;
		}
		if (StringUtils.isEmpty(voucherID)) {
			return true;
		}
		boolean hasMatch = false;
		List<GiftVoucherConfiguration> activeVoucherProviders = VoucherQueries.getActiveVoucherProviders();
		for (GiftVoucherConfiguration active : activeVoucherProviders) {
			if (GiftVoucherIntegrationType.Hive.equals(active.getIntegrationType())) {
				// matches() also accepts a partial id, so "12" matches prefix "1234".
				if (matches(voucherID, active.getPrefix())) {
					return true;
				}
			} else if (GiftVoucherIntegrationType.POS.equals(active.getIntegrationType())) {
				// With two characters or fewer there is nothing past the barcode prefix to check
				// yet, so it counts as a match.
				if (voucherID.length() <= LOCAL_VOUCHER_BARCODE_PREFIX_LENGTH) {
					// no barcode prefix; still considered a match.
					hasMatch = true;
				} else if (voucherID.length() > LOCAL_VOUCHER_BARCODE_PREFIX_LENGTH) {
					if (matches(voucherID.substring(LOCAL_VOUCHER_BARCODE_PREFIX_LENGTH), active.getPrefix())) {
						hasMatch = true;
					}
				}
			}
		}
		return hasMatch;
	}

	public static boolean hasClashingPrefix(GiftVoucherConfiguration config) {
		List<GiftVoucherConfiguration> activeVoucherProviders = VoucherQueries.getActiveVoucherProviders();
		for (GiftVoucherConfiguration active : activeVoucherProviders) {
			if (config.equals(active)) {
				// A configuration doesn't clash with itself
				continue;
			}
			// An empty prefix would match every other prefix through matches().
			if (active.getIntegrationType().equals(GiftVoucherIntegrationType.Hive) && StringUtils.isEmpty(active.getPrefix())) {
				// a Hive configuration without a prefix owns all the prefixes, so shouldn't clash with any prefix.
				continue;
			}
			if (matches(config.getPrefix(), active.getPrefix())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This is a symmetric prefix test that is true when either string starts with the other. "06"
	 * vs "0612" is true and "07" vs "0612" is false. Neither argument may be null.
	 */
	private static boolean matches(String input, String voucherPrefix) {
		if (input.length() > voucherPrefix.length()) {
			return input.startsWith(voucherPrefix);
		} else {
			return voucherPrefix.startsWith(input);
		}
	}
}
