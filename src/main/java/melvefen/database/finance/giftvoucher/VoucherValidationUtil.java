/*
 * Checks voucher codes against the active voucher schemes, which are loaded once at construction.
 * The constructor derives length bounds from those schemes. The matching methods combine these
 * bounds with each scheme's prefix and UUID length. The format and length checks strip an optional
 * "06" lead-in from the code before comparing it with POS schemes, but compare Hive schemes
 * against the raw text.
 */
package melvefen.database.finance.giftvoucher;

import au.com.melvefen.util.StringUtils;

import java.util.List;

import melvefen.database.integration.giftvoucher.GiftVoucherConfiguration;
import melvefen.database.integration.giftvoucher.GiftVoucherIntegrationType;
import melvefen.database.queries.finance.voucher.VoucherConfigurationQueries;

public class VoucherValidationUtil {

    private static final String CARD_PREFIX = "06";
    /**
     * Loaded in the constructor and read by every matching method.
     */
    private final List<GiftVoucherConfiguration> schemes;

    /**
     * These start values remain unchanged when there are no active schemes.
     */
    private int shortestUuidLength = 100;
    private int longestUuidLength = 1;
    private int longestPrefixLength = 1;


    public VoucherValidationUtil() {
        schemes = VoucherConfigurationQueries.getActiveSchemes();
        for (GiftVoucherConfiguration scheme : schemes) {
            // A POS code carries its prefix, so its effective length is prefix plus UUID. For
            // example, prefix "12" with UUID length 8 gives 10; Hive schemes count the UUID alone.
            int virtLength = scheme.getUuidLength();
            if (GiftVoucherIntegrationType.POS.equals(scheme.getIntegrationType())) {
                virtLength = scheme.getUuidLength() + scheme.getPrefix().length();
            }
            if (longestUuidLength < virtLength) {
                longestUuidLength = virtLength;
            }
            if (shortestUuidLength > scheme.getUuidLength()) {
                shortestUuidLength = scheme.getUuidLength();
            }
            // Null prefixes are skipped, and this bound never drops below 1.
            if (scheme.getPrefix() != null && longestPrefixLength < scheme.getPrefix().length()) {
                longestPrefixLength = scheme.getPrefix().length();
            }
        }
    }


    /**
     * Returns the text without a leading "06", or a fixed placeholder for null or empty input, so
     * the result is never null.
     */
    private String removeBarcodePrefix(String text) {
        if (text != null && text.startsWith(CARD_PREFIX)) {
            return text.substring(CARD_PREFIX.length());
        } else {
            return text != null && !text.isEmpty() ? text : "NULL VOUCHER CODE";
        }
    }

    /**
     * Algorithm for discovering if a code is valid:
     * <p/>
     * <ol>
     * <li> Does the UUID match the domain format?
     * </ol>
     */
    public boolean matchesSchemeFormat(String text) {
        if (text == null) {
            return false;
        }

        String cleanedUuid = removeBarcodePrefix(text);
        // A code longer than the longest effective length cannot fit any scheme.
        if (shortestUuidLength > 0 && cleanedUuid.length() > longestUuidLength) {
            return false;
        }
        for (GiftVoucherConfiguration scheme : schemes) {
            if (GiftVoucherIntegrationType.POS.equals(scheme.getIntegrationType())) {
                // Example: prefix "12", UUID length 8. Input "0612ABCDEFGH" becomes "12ABCDEFGH"
                // (10 chars), starts with the prefix and leaves 8 characters, so it matches.
                // Together these tests require exactly prefix plus UUID length.
                if (cleanedUuid.length() >= scheme.getUuidLength() + scheme.getPrefix().length()) {
                    if (cleanedUuid.startsWith(scheme.getPrefix())) {
                        if (cleanedUuid.substring(scheme.getPrefix().length()).length() == scheme.getUuidLength()) {
                            return true;
                        }
                    }
                }
            } else if (GiftVoucherIntegrationType.Hive.equals(scheme.getIntegrationType())) {
                // A Hive scheme without a prefix accepts any code that reaches it.
                if (StringUtils.isEmpty(scheme.getPrefix())) {
					return true;
                } else if (text.length() >= scheme.getUuidLength()) {
                    if (text.startsWith(scheme.getPrefix())) {
                        if (text.length() == scheme.getUuidLength()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * This method matches the 'length' of a voucher code for any voucher scheme.
     */
    public boolean matchesAnyUuidLength(String text) {
        if (text == null) {
            return false;
        }
        // Codes no longer than the longest prefix are rejected before any scheme is tried.
        if (text.length() <= longestPrefixLength) {
            return false;
        }
        for (GiftVoucherConfiguration scheme : schemes) {
            if (matchesLength(scheme, text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This method only matches the 'length' of a voucher code for a given voucher scheme.
     */
    public boolean matchesLength(GiftVoucherConfiguration scheme, String text) {
        if (GiftVoucherIntegrationType.POS.equals(scheme.getIntegrationType())) {
            // A POS code must equal prefix plus UUID length after stripping. A Hive code must
            // equal the UUID length. Any other type never matches.
            return removeBarcodePrefix(text).length() == scheme.getUuidLength() + scheme.getPrefix().length();
        } else if (GiftVoucherIntegrationType.Hive.equals(scheme.getIntegrationType())) {
            return text.length() == scheme.getUuidLength();
        } else {
            return false;
        }
    }

    /**
     * This method matches based on the longest voucher scheme.
     *
     * @param text the voucher code to match
     * @return true if a corresponding voucher scheme matches, false otherwise.
     */
    public boolean uuidMatchesLongestSchemeUuidLength(String text) {
        // Returns true only if at least one scheme exists and the stripped code has exactly the
        // longest effective length. The loop ignores the individual scheme.
        String uuid = removeBarcodePrefix(text);
        for (GiftVoucherConfiguration scheme : schemes) {
            if (uuid.length() == longestUuidLength) {
                return true;
            }
        }
        return false;
    }

    public boolean hasEnoughCharacters(String text) {
        // A scheme with UUID length 0 disables this check.
        if (shortestUuidLength == 0) {
            return true;
        }
        final int length = text.length();
        // Allows one character of slack each way: with shortest 8 and longest 10, lengths 7 to 11
        // pass.
        final boolean tooShort = length < shortestUuidLength - 1;
        final boolean tooLong = length > longestUuidLength + 1;
        return !(tooShort || tooLong);
    }

    /**
     * Utility method to detect a voucher code that was read twice in a row, returning the single code,
     * or null when the code is not such a repeat.
     */
    public String stripRepeat(String code) {
        // Only even-length codes longer than twice the shortest UUID can be a doubled read.
        if (code != null && code.length() > shortestUuidLength * 2) {
            if (code.length() % 2 == 0) {
                for (GiftVoucherConfiguration config : schemes) {
                    // With prefix "12" and UUID length 8, a 20-character input is split into
                    // 10-character halves. The first half is returned if both halves are equal.
                    if (config.getUuidLength() > 0 && config.getUuidLength() + config.getPrefix().length() == code.length() / 2) {
                        final String substring = code.substring(0, config.getUuidLength() + config.getPrefix().length());
                        if (substring.equals(code.substring(substring.length(), code.length()))) {
                            return substring;
                        }
                    }
                    // Also tries halves that include a two-character lead-in, so the same scheme
                    // checks 24-character input as two 12-character halves.
                    if (config.getUuidLength() > 0 && config.getUuidLength() + 2 + config.getPrefix().length() == code.length() / 2) {
                        final String substring = code.substring(0, 2 + config.getUuidLength() + config.getPrefix().length());
                        if (substring.equals(code.substring(substring.length(), code.length()))) {
                            return substring;
                        }
                    }
                }
            }
        }
        return null;
    }

}
