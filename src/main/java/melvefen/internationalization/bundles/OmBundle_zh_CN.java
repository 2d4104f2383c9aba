/*
 * Simplified Chinese texts and mainland China country values laid over the shared English table.
 * Chinese has its own bundle for each country, so this one and OmBundle_zh_TW both use the
 * language zh and differ only in country and script.
 */
package melvefen.internationalization.bundles;

import java.util.Locale;

import melvefen.internationalization.base.LocalizationProvider;

/**
 * Simplified Chinese, China. Texts not translated here stay in English.
 */
public class OmBundle_zh_CN extends LocalizationProvider {

    /**
     * COVER and COVERS share one text, so singular and plural look the same. NOT_PAIRED and
     * UNPAIRED also share one text. Keys missing here fall back to the English entries.
     */
    private static final Object[][] TEXT = {
        {"BLANK_OPTION", "(空白)"},
        {"CANCEL", "取消"},
        {"COVER", "座位"},
        {"COVERS", "座位"},
        {"ERROR", "错误"},
        {"NO", "否"},
        {"NO_IT_DOESNT", "否，不一致"},
        {"REDEEMS", "兑换"},
        {"REDEEM_REVERSALS", "兑换撤销"},
        {"REMAINING_BALANCE", "剩余余额"},
        {"SUCCESS", "成功"},
        {"TABLE", "餐桌"},
        {"TOPUPS", "充值"},
        {"TOPUP_REVERSALS", "充值撤销"},
        {"TOTAL", "合计"},
        {"YES", "是"},
        {"YES_IT_MATCHES", "是，一致"},
        {"NOT_PAIRED", "未配对"},
        {"PAIR", "配对"},
        {"PAIRED_AND_CONNECTED", "已配对并已连接"},
        {"PAIRING_FAILED", "配对失败。"},
        {"PAIRING_SUCCESSFUL", "配对成功。"},
        {"RETRY", "重试"},
        {"SIGNATURE_CONFIRMATION", "签名确认"},
        {"STATUS", "状态"},
        {"TRANSACTION_CANCELLED", "交易已取消。"},
        {"TRANSACTION_FAILED", "交易失败。"},
        {"TRANSACTION_SUCCESS", "交易成功。"},
        {"UNPAIR", "取消配对"},
        {"UNPAIRED", "未配对"},
    };

    /**
     * DOLLAR_SIGN has no trailing space, so, read as a DecimalFormat pattern, PRICE_PATTERN shows
     * 1234.5 as "¥1,234.50". STATES holds 33 entries, Hong Kong and Macau included, in the order
     * getStates returns them.
     */
    private static final Object[][] COUNTRY = {
        {"DOLLAR_SIGN", "¥"},
        {"PRICE_PATTERN", "¥#,##0.00"},
        {"GST", "增值税"},
        {STATES, new String[] {"北京", "天津", "河北", "山西", "内蒙古", "辽宁", "吉林", "黑龙江", "上海", "江苏", "浙江",
                "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "广西", "海南", "重庆", "四川", "贵州", "云南",
                "西藏", "陕西", "甘肃", "青海", "宁夏", "新疆", "香港", "澳门"}},
        {DEFAULT_ROUNDING_AMOUNT, 0.01},
    };

    public OmBundle_zh_CN() {
        super(new Locale("zh", "CN"));
    }

    @Override
    protected Object[][] getContents() {
        // English comes first so that the Chinese entries in TEXT replace it; COUNTRY comes last.
        return join(OmBundle_en_AU.ENGLISH, TEXT, COUNTRY);
    }
}
