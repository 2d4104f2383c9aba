/*
 * Persian texts and Iranian country values laid over the shared English table. Literals not
 * translated in TEXT, such as the pairing messages, stay in English.
 */
package melvefen.internationalization.bundles;

import java.util.Locale;

import melvefen.internationalization.base.LocalizationProvider;

/**
 * Persian, Iran. Texts not translated here stay in English.
 */
public class OmBundle_fa_IR extends LocalizationProvider {

    /**
     * Only these 16 keys are translated. Each key must match an English key exactly, or it becomes
     * an extra entry and the English text is shown.
     */
    private static final Object[][] TEXT = {
        {"BLANK_OPTION", "(خالی)"},
        {"CANCEL", "لغو"},
        {"ERROR", "خطا"},
        {"NO", "خیر"},
        {"NO_IT_DOESNT", "خیر، مطابقت ندارد"},
        {"REMAINING_BALANCE", "مانده"},
        {"SUCCESS", "موفق"},
        {"TABLE", "میز"},
        {"TOTAL", "جمع کل"},
        {"YES", "بله"},
        {"YES_IT_MATCHES", "بله، مطابقت دارد"},
        {"RETRY", "تلاش دوباره"},
        {"STATUS", "وضعیت"},
        {"TRANSACTION_CANCELLED", "تراکنش لغو شد."},
        {"TRANSACTION_FAILED", "تراکنش ناموفق بود."},
        {"TRANSACTION_SUCCESS", "تراکنش موفق بود."},
    };

    /**
     * DOLLAR_SIGN ends with a space. Read as a DecimalFormat pattern, PRICE_PATTERN shows 1234.5
     * as "IRR 1,234.50". getStates returns the provinces in the order listed here.
     */
    private static final Object[][] COUNTRY = {
        {"DOLLAR_SIGN", "IRR "},
        {"PRICE_PATTERN", "IRR #,##0.00"},
        {"GST", "مالیات بر ارزش افزوده"},
        {STATES, new String[] {"آذربایجان شرقی", "آذربایجان غربی", "اردبیل", "اصفهان", "البرز", "ایلام", "بوشهر", "تهران",
                "چهارمحال و بختیاری", "خراسان جنوبی", "خراسان رضوی", "خراسان شمالی", "خوزستان", "زنجان", "سمنان",
                "سیستان و بلوچستان", "فارس", "قزوین", "قم", "کردستان", "کرمان", "کرمانشاه", "کهگیلویه و بویراحمد", "گلستان",
                "گیلان", "لرستان", "مازندران", "مرکزی", "هرمزگان", "همدان", "یزد"}},
        // Price only takes rounding amounts below one unit, so the smallest step it allows.
        {DEFAULT_ROUNDING_AMOUNT, 0.01},
    };

    public OmBundle_fa_IR() {
        super(new Locale("fa", "IR"));
    }

    @Override
    protected Object[][] getContents() {
        // Later tables win: English first, then the Persian TEXT, then the country values.
        return join(OmBundle_en_AU.ENGLISH, TEXT, COUNTRY);
    }
}
