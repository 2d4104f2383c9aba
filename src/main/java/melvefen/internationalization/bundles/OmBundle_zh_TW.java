/*
 * Traditional Chinese texts and Taiwan country values laid over the shared English table. The keys
 * translated match those in OmBundle_zh_CN, written in traditional characters, and untranslated
 * literals stay in English.
 */
package melvefen.internationalization.bundles;

import java.util.Locale;

import melvefen.internationalization.base.LocalizationProvider;

/**
 * Traditional Chinese, Taiwan. Texts not translated here stay in English.
 */
public class OmBundle_zh_TW extends LocalizationProvider {

    /**
     * As in the simplified bundle, COVER and COVERS share one text, and so do NOT_PAIRED and
     * UNPAIRED. A key spelt differently from the English key would add an entry and not override
     * the English one.
     */
    private static final Object[][] TEXT = {
        {"BLANK_OPTION", "(空白)"},
        {"CANCEL", "取消"},
        {"COVER", "座位"},
        {"COVERS", "座位"},
        {"ERROR", "錯誤"},
        {"NO", "否"},
        {"NO_IT_DOESNT", "否，不相符"},
        {"REDEEMS", "兌換"},
        {"REDEEM_REVERSALS", "兌換撤銷"},
        {"REMAINING_BALANCE", "剩餘餘額"},
        {"SUCCESS", "成功"},
        {"TABLE", "餐桌"},
        {"TOPUPS", "儲值"},
        {"TOPUP_REVERSALS", "儲值撤銷"},
        {"TOTAL", "合計"},
        {"YES", "是"},
        {"YES_IT_MATCHES", "是，相符"},
        {"NOT_PAIRED", "未配對"},
        {"PAIR", "配對"},
        {"PAIRED_AND_CONNECTED", "已配對並已連線"},
        {"PAIRING_FAILED", "配對失敗。"},
        {"PAIRING_SUCCESSFUL", "配對成功。"},
        {"RETRY", "重試"},
        {"SIGNATURE_CONFIRMATION", "簽名確認"},
        {"STATUS", "狀態"},
        {"TRANSACTION_CANCELLED", "交易已取消。"},
        {"TRANSACTION_FAILED", "交易失敗。"},
        {"TRANSACTION_SUCCESS", "交易成功。"},
        {"UNPAIR", "取消配對"},
        {"UNPAIRED", "未配對"},
    };

    /**
     * DOLLAR_SIGN is the three characters "NT$" with no space. Read as a DecimalFormat pattern,
     * PRICE_PATTERN shows 1234.5 as "NT$1,234.50". STATES lists 22 cities and counties, the cities
     * first.
     */
    private static final Object[][] COUNTRY = {
        {"DOLLAR_SIGN", "NT$"},
        {"PRICE_PATTERN", "NT$#,##0.00"},
        {"GST", "營業稅"},
        {STATES, new String[] {"臺北市", "新北市", "桃園市", "臺中市", "臺南市", "高雄市", "基隆市", "新竹市", "嘉義市",
                "新竹縣", "苗栗縣", "彰化縣", "南投縣", "雲林縣", "嘉義縣", "屏東縣", "宜蘭縣", "花蓮縣", "臺東縣", "澎湖縣",
                "金門縣", "連江縣"}},
        // Price only takes rounding amounts below one unit, so the smallest step it allows.
        {DEFAULT_ROUNDING_AMOUNT, 0.01},
    };

    public OmBundle_zh_TW() {
        super(new Locale("zh", "TW"));
    }

    @Override
    protected Object[][] getContents() {
        // Later tables win in join, so TEXT overrides ENGLISH and COUNTRY is added last.
        return join(OmBundle_en_AU.ENGLISH, TEXT, COUNTRY);
    }
}
