/*
 * Arabic texts and United Arab Emirates country values. getContents lays them over the shared
 * English table, so any literal not listed in TEXT is shown in English.
 */
package melvefen.internationalization.bundles;

import java.util.Locale;

import melvefen.internationalization.base.LocalizationProvider;

/**
 * Arabic, United Arab Emirates. Texts not translated here stay in English.
 */
public class OmBundle_ar_AE extends LocalizationProvider {

    /**
     * Keys here must spell exactly as in the English table; a misspelt key adds a new entry and
     * leaves the English text in place.
     */
    private static final Object[][] TEXT = {
        {"BLANK_OPTION", "(فارغ)"},
        {"CANCEL", "إلغاء"},
        {"COVER", "مقعد"},
        {"COVERS", "مقاعد"},
        {"ERROR", "خطأ"},
        {"NO", "لا"},
        {"NO_IT_DOESNT", "لا، غير مطابق"},
        {"REMAINING_BALANCE", "الرصيد المتبقي"},
        {"SUCCESS", "نجاح"},
        {"TABLE", "طاولة"},
        {"TOTAL", "المجموع"},
        {"YES", "نعم"},
        {"YES_IT_MATCHES", "نعم، مطابق"},
        {"NOT_PAIRED", "غير مقترن"},
        {"PAIR", "إقران"},
        {"PAIRED_AND_CONNECTED", "مقترن ومتصل"},
        {"PAIRING_FAILED", "فشل الإقران."},
        {"PAIRING_SUCCESSFUL", "تم الإقران بنجاح."},
        {"RETRY", "إعادة المحاولة"},
        {"STATUS", "الحالة"},
        {"TRANSACTION_CANCELLED", "تم إلغاء المعاملة."},
        {"TRANSACTION_FAILED", "فشلت المعاملة."},
        {"TRANSACTION_SUCCESS", "تمت المعاملة بنجاح."},
        {"UNPAIR", "إلغاء الإقران"},
        {"UNPAIRED", "غير مقترن"},
    };

    /**
     * DOLLAR_SIGN ends with a space, so an amount stands apart from the code: read as a
     * DecimalFormat pattern, PRICE_PATTERN shows 1234.5 as "AED 1,234.50".
     */
    private static final Object[][] COUNTRY = {
        {"DOLLAR_SIGN", "AED "},
        {"PRICE_PATTERN", "AED #,##0.00"},
        {"GST", "ضريبة القيمة المضافة"},
        {STATES, new String[] {"أبوظبي", "دبي", "الشارقة", "عجمان", "أم القيوين", "رأس الخيمة", "الفجيرة"}},
        {DEFAULT_ROUNDING_AMOUNT, 0.01},
    };

    public OmBundle_ar_AE() {
        super(new Locale("ar", "AE"));
    }

    @Override
    protected Object[][] getContents() {
        // Order matters because later tables win: English first, then the Arabic overrides, then
        // the country values.
        return join(OmBundle_en_AU.ENGLISH, TEXT, COUNTRY);
    }
}
