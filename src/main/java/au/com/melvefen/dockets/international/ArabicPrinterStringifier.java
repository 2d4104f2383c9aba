/*
 * Rewrites Arabic text by replacing each Arabic letter with a character from one of four position
 * tables (isolated, final, initial, medial), and Arabic-Indic digits with characters from a digit
 * table. stringify first passes the text through StringUtils.reverseForeignCharSequence, then
 * splits it on spaces and sends each word to letter shaping or digit mapping, or keeps it as it
 * is. For each letter, shaping picks the table from whether the character after it in the
 * processed string is linkable. It also folds an Alif variant followed by Lam into one ligature
 * character. All tables are static, shared by every instance, and filled lazily by initMaps on
 * first use.
 */
package au.com.melvefen.dockets.international;

import au.com.melvefen.util.StringUtils;
import au.com.melvefen.util.Stringifier;

import java.util.HashMap;
import java.util.Map;

public class ArabicPrinterStringifier implements Stringifier<String> {

    /**
     * Keys are Unicode Arabic characters and values are output characters. Because these maps are
     * static, a subclass that overrides a do* method changes them for every instance, and only the
     * first initMaps call that finds isolatedMap empty fills them.
     */
    protected static final Map<Character, Character> isolatedMap = new HashMap<>();
    protected static final Map<Character, Character> initialMap = new HashMap<>();
    protected static final Map<Character, Character> finalMap = new HashMap<>();
    protected static final Map<Character, Character> medialMap = new HashMap<>();
    protected static final Map<Character, Character> numberMap = new HashMap<>();
    /**
     * Holds Boolean.FALSE for some letters, but isLinkable treats a false entry the same as a
     * missing key.
     */
    protected static final Map<Character, Boolean> linkableMap = new HashMap<>();

    /**
     * Single-character ligature strings that replaceLamAlif splices in. The trailing-Lam check in
     * replaceCharsForEscpos recognizes a ligature by comparing against the first character of each
     * of these.
     */
    protected static String LAM_ALIF_UPPER_HAMZA = String.valueOf((char) 0x0161);
    protected static String LAM_ALIF = String.valueOf((char) 0x017e);
    protected static String LAM_ALIF_TILDA_LINKED = String.valueOf((char) 0x00fa);
    protected static String LAM_ALIF_TILDA_ISO = String.valueOf((char) 0x00f9);

    /**
     * Only members passed to map or mapLinkable affect output. Gahf, Peh, Zjhe, Jah and Question
     * appear in no table, and YehQuartiary appears only in linkableMap, so getChar returns them
     * unchanged.
     */
    public enum ArabicChar {
        Alif(1575),
        AlifUpperHamza(1571),
        AlifLowerHamza(1573),
        AlifTildaHamza(1570),
        Beh(1576),
        Teh(1578),
        TehSecondary(1577),
        Theh(1579),
        Ghim(1580),
        Ha(1581),
        Kha(1582),
        Del(1583),
        Zel(1584),
        Reh(1585),
        Zain(1586),
        Seen(1587),
        Sheen(1588),
        Sad(1589),
        Dad(1590),
        Tah(1591),
        Zah(1592),
        Ayn(1593),
        Gayn(1594),
        Feh(1601),
        Kahf(1602),
        Kehf(1603),
        KehfIr(1705),
        Lam(1604),
        Meem(1605),
        Noon(1606),
        Heh(1607),
        O(1572),
        Waw(1608),
        Yeh(1610),
        YehSecondary(1609),
        YehTertiary(1574),
        YehQuartiary(1740),
        Hamzah(1569),
        UnderscoreLigature(1600),
        CommaInverted(1548),
        Sifr(1632),
        Wahid(1633),
        Ithnan(1634),
        Thalathah(1635),
        Arbaah(1636),
        Khamsah(1637),
        Sitah(1638),
        Sabah(1639),
        Thamaniyah(1640),
        Tisah(1641),
        Gahf(1711),
        Peh(1662),
        Zjhe(1670),
        Jah(1688),
        Question((char)1567);

        private final Character character;
        /**
         * Narrowing to char loses nothing, because every codepoint listed is below 0x10000.
         */
        private ArabicChar(int codepoint){
            this.character = (char) codepoint;
        }

        public Character getCharacter(){
            return character;
        }
    }

    /**
     * Context only changes the result for AlifTildaHamza: Initial and Isolated give
     * LAM_ALIF_TILDA_ISO, and Final and Medial give LAM_ALIF_TILDA_LINKED.
     */
    private enum Context {
        Initial,
        Medial,
        Isolated,
        Final
    }

    @Override
    public String stringify(String nodeValue) {
        initMaps();
        String value = StringUtils.reverseForeignCharSequence(nodeValue);
        StringBuilder SB = new StringBuilder();
        // Consecutive spaces produce empty tokens, which the length check skips, so a run of
        // spaces collapses to one. split drops trailing empty tokens, so trailing spaces disappear
        // too.
        String[] splits = value.split(" ");
        for (int i = 0; i < splits.length; i++) {
            if (splits[i].length() != 0) {
                // Only the first character decides the route for the whole token. Arabic-Indic
                // digits have the Unicode class ARABIC_NUMBER rather than RIGHT_TO_LEFT_ARABIC, so
                // they fail this test and reach the numberMap test.
                if (Character.getDirectionality(splits[i].charAt(0)) == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
                    // trim strips tabs or other control characters at the ends of the token, which
                    // split(" ") leaves in place. The pass-through branch keeps them.
                    SB.append(replaceCharsForEscpos(splits[i].trim()));
                } else if (numberMap.containsKey(splits[i].charAt(0))) {
                    SB.append(replaceNumbersForEscpos(splits[i].trim()));
                } else {
                    SB.append(splits[i]);
                }
                // The separator follows each non-empty token except the last array element. For
                // example, "a  b" splits to ["a","","b"]: "a" adds a space, "" is skipped and "b"
                // adds none, giving "a b".
                if (i < splits.length - 1) SB.append(" ");
            }
        }
        return SB.toString();
    }

    /**
     * Requires a non-empty string. stringify meets this because the token starts with an Arabic
     * letter, which trim keeps.
     */
    private String replaceCharsForEscpos(String string) {
        initMaps();
        StringBuilder SB = new StringBuilder();
        if (string.length() == 1) {
            SB.append(getChar(isolatedMap, string.charAt(0)));
        } else {
            // Example: for Beh, Reh, Seen, the first pair sees that Reh is not linkable, so Beh
            // comes from isolatedMap as 0x00a9. The loop sees that Seen is linkable, so Reh comes
            // from medialMap as 0x00d1. Seen is last and comes from initialMap as 0x00d3.
            char left = string.charAt(0);
            char right = string.charAt(1);
            int start = 1;
            if (isLinkable(right)) {
                SB.append(getChar(finalMap, left));
                // If the first two characters became one ligature, start is set to 2 so the
                // consumed Lam is not emitted a second time.
                if (replaceLamAlif(SB, left, right, Context.Final)) start = 2;
            } else {
                SB.append(getChar(isolatedMap, left));
                replaceLamAlif(SB, left, right, Context.Isolated);
            }
            // Each middle character's form depends only on whether its right neighbour is
            // linkable. Its left neighbour is never consulted.
            for (int i = start; i < string.length() - 1; i++) {
                left = string.charAt(i);
                right = string.charAt(i + 1);
                if (isLinkable(right)) {
                    SB.append(getChar(medialMap, left));
                    // Skips the Lam that the ligature absorbed. If that Lam was the final
                    // character, the loop ends here and the trailing check below must not print it
                    // again.
                    if (replaceLamAlif(SB, left, right, Context.Medial)) i++;
                } else {
                    SB.append(getChar(initialMap, left));
                    if (replaceLamAlif(SB, left, right, Context.Initial)) i++;
                }
            }
            // The last character always comes from initialMap, apart from the absorbed-Lam case.
            left = string.charAt(string.length() - 1);
            // a trailing Lam already folded into a Lam-Alif ligature is not printed again
            if (!(ArabicChar.Lam.character == left &&
                    (SB.charAt(SB.length() - 1) == LAM_ALIF.charAt(0) ||
                            SB.charAt(SB.length() - 1) == LAM_ALIF_TILDA_ISO.charAt(0) ||
                            SB.charAt(SB.length() - 1) == LAM_ALIF_TILDA_LINKED.charAt(0) ||
                            SB.charAt(SB.length() - 1) == LAM_ALIF_UPPER_HAMZA.charAt(0)
                    )))
                SB.append(getChar(initialMap, left));
        }
        return SB.toString();
    }

    /**
     * Maps each character through numberMap. Characters that are not digits or the Arabic comma,
     * including Arabic letters later in the token, pass through unshaped.
     */
    private String replaceNumbersForEscpos(String string) {
        StringBuilder SB = new StringBuilder();
        for (int i = 0; i < string.length(); i++) {
            SB.append(getChar(numberMap, string.charAt(i)));
        }
        return SB.toString();
    }

    /**
     * Works on the form of leftMost that the caller has just appended. When rightMost is Lam and
     * leftMost is an Alif variant, it overwrites that last character with a ligature and returns
     * true so the caller skips the Lam. For example, Alif then Lam at the start of a word takes
     * finalMap 0x00a8, which is replaced by LAM_ALIF, leaving a single character.
     */
    private boolean replaceLamAlif(StringBuilder SB, char leftMost, char rightMost, Context context) {
        if (ArabicChar.Lam.character == rightMost) {
            if (ArabicChar.Alif.character == leftMost || ArabicChar.AlifUpperHamza.character == leftMost || ArabicChar.AlifLowerHamza.character == leftMost) {
                // AlifLowerHamza shares the plain LAM_ALIF ligature with Alif. Only AlifUpperHamza
                // gets its own ligature.
                SB.replace(SB.length() - 1, SB.length(), ArabicChar.AlifUpperHamza.character.equals(leftMost) ? LAM_ALIF_UPPER_HAMZA : LAM_ALIF);
                return true;
            } else if (ArabicChar.AlifTildaHamza.character == leftMost) {
                if (Context.Initial.equals(context) || Context.Isolated.equals(context))
                    SB.replace(SB.length() - 1, SB.length(), LAM_ALIF_TILDA_ISO);
                else
                    SB.replace(SB.length() - 1, SB.length(), LAM_ALIF_TILDA_LINKED);
                return true;
            }
        }
        return false;
    }

    /**
     * Characters with no entry, including Latin text, digits and unmapped Arabic letters, are not
     * linkable. The character to their left therefore takes its isolated or initial form.
     */
    private boolean isLinkable(char queryChar) {
        return Boolean.TRUE.equals(linkableMap.get(queryChar));
    }

    /**
     * Falls back to the input character, so a character missing from the chosen table is emitted
     * unchanged rather than dropped.
     */
    private Character getChar(Map<Character, Character> map, char charAt) {
        Character result = map.get(charAt);
        return result != null ? result : charAt;
    }

    private void initMaps() {
        // Laziness depends on isolatedMap alone, and doIsolated runs first. Once isolatedMap holds
        // an entry, no table is rebuilt; an override of doIsolated that leaves it empty would
        // cause all six tables to be rebuilt on every call.
        if (isolatedMap.size() != 0) return;
        doIsolated();
        doFinal();
        doInitial();
        doMedial();
        doLinkable();
        doNumbers();
    }

    /**
     * Narrows the int to a char. A second call with the same key overwrites the first value.
     */
    protected void map(Map<Character, Character> charMap, ArabicChar unicodeFrom, int unicodeTo) {
        charMap.put(unicodeFrom.character, (char) unicodeTo);
    }

    /**
     * Each do* method clears its table before filling it, so running it again reproduces the same
     * content. Yeh and YehTertiary share one output character here.
     */
    protected void doIsolated() {
        isolatedMap.clear();
        Map<Character, Character> map = isolatedMap;
        map(map, ArabicChar.Alif, 0x00c7);
        map(map, ArabicChar.AlifUpperHamza, 0x00c3);
        map(map, ArabicChar.AlifLowerHamza, 0x00c7);
        map(map, ArabicChar.AlifTildaHamza, 0x00c2);
        map(map, ArabicChar.Beh, 0x00a9);
        map(map, ArabicChar.Teh, 0x00aa);
        map(map, ArabicChar.TehSecondary, 0x00c9);
        map(map, ArabicChar.Theh, 0x00ab);
        map(map, ArabicChar.Ghim, 0x00ad);
        map(map, ArabicChar.Ha, 0x00ae);
        map(map, ArabicChar.Kha, 0x00af);
        map(map, ArabicChar.Del, 0x00cf);
        map(map, ArabicChar.Zel, 0x00d0);
        map(map, ArabicChar.Reh, 0x00d1);
        map(map, ArabicChar.Zain, 0x00d2);
        map(map, ArabicChar.Seen, 0x00bc);
        map(map, ArabicChar.Sheen, 0x00bd);
        map(map, ArabicChar.Sad, 0x00be);
        map(map, ArabicChar.Dad, 0x00eb);
        map(map, ArabicChar.Tah, 0x00d7);
        map(map, ArabicChar.Zah, 0x00d8);
        map(map, ArabicChar.Ayn, 0x00df);
        map(map, ArabicChar.Gayn, 0x00ee);
        map(map, ArabicChar.Feh, 0x00ba);
        map(map, ArabicChar.Kahf, 0x00f8);
        map(map, ArabicChar.Kehf, 0x00fc);
        map(map, ArabicChar.Lam, 0x00fb);
        map(map, ArabicChar.Meem, 0x00ef);
        map(map, ArabicChar.Noon, 0x00f2);
        map(map, ArabicChar.Heh, 0x00f3);
        map(map, ArabicChar.O, 0x00c4);
        map(map, ArabicChar.Waw, 0x00e8);
        map(map, ArabicChar.Yeh, 0x00fd);
        map(map, ArabicChar.YehSecondary, 0x00e9);
        map(map, ArabicChar.Hamzah, 0x00c1);
        map(map, ArabicChar.YehTertiary, 0x00fd);
        map(map, ArabicChar.UnderscoreLigature, 0x00e0);
        map(map, ArabicChar.CommaInverted, 0x00ac);
    }

    /**
     * Differs from the isolated table only for the four Alif variants, Ayn, Gayn, Yeh and
     * YehSecondary. Every other letter gets the same character as in its isolated form.
     */
    protected void doFinal() {
        finalMap.clear();
        Map<Character, Character> map = finalMap;
        map(map, ArabicChar.Alif, 0x00a8);
        map(map, ArabicChar.AlifUpperHamza, 0x00a5);
        map(map, ArabicChar.AlifLowerHamza, 0x00a8);
        map(map, ArabicChar.AlifTildaHamza, 0x00a2);
        map(map, ArabicChar.Beh, 0x00a9);
        map(map, ArabicChar.Teh, 0x00aa);
        map(map, ArabicChar.TehSecondary, 0x00c9);
        map(map, ArabicChar.Theh, 0x00ab);
        map(map, ArabicChar.Ghim, 0x00ad);
        map(map, ArabicChar.Ha, 0x00ae);
        map(map, ArabicChar.Kha, 0x00af);
        map(map, ArabicChar.Del, 0x00cf);
        map(map, ArabicChar.Zel, 0x00d0);
        map(map, ArabicChar.Reh, 0x00d1);
        map(map, ArabicChar.Zain, 0x00d2);
        map(map, ArabicChar.Seen, 0x00bc);
        map(map, ArabicChar.Sheen, 0x00bd);
        map(map, ArabicChar.Sad, 0x00be);
        map(map, ArabicChar.Dad, 0x00eb);
        map(map, ArabicChar.Tah, 0x00d7);
        map(map, ArabicChar.Zah, 0x00d8);
        map(map, ArabicChar.Ayn, 0x00c5);
        map(map, ArabicChar.Gayn, 0x00ed);
        map(map, ArabicChar.Feh, 0x00ba);
        map(map, ArabicChar.Kahf, 0x00f8);
        map(map, ArabicChar.Kehf, 0x00fc);
        map(map, ArabicChar.Lam, 0x00fb);
        map(map, ArabicChar.Meem, 0x00ef);
        map(map, ArabicChar.Noon, 0x00f2);
        map(map, ArabicChar.Heh, 0x00f3);
        map(map, ArabicChar.O, 0x00c4);
        map(map, ArabicChar.Waw, 0x00e8);
        map(map, ArabicChar.Yeh, 0x00f6);
        map(map, ArabicChar.YehSecondary, 0x00f5);
        map(map, ArabicChar.Hamzah, 0x00c1);
        map(map, ArabicChar.YehTertiary, 0x00fd);
        map(map, ArabicChar.UnderscoreLigature, 0x00e0);
        map(map, ArabicChar.CommaInverted, 0x00ac);
    }

    /**
     * Differs from medialMap for the Alif variants, Ayn, Gayn, Heh and O. Here O shares Heh's
     * character 0x00e7, while the medial table gives O the same value it has in the isolated
     * table.
     */
    protected void doInitial() {
        initialMap.clear();
        Map<Character, Character> map = initialMap;
        map(map, ArabicChar.Alif, 0x00c7);
        map(map, ArabicChar.AlifUpperHamza, 0x00c3);
        map(map, ArabicChar.AlifLowerHamza, 0x00c7);
        map(map, ArabicChar.AlifTildaHamza, 0x00c2);
        map(map, ArabicChar.Beh, 0x00c8);
        map(map, ArabicChar.Teh, 0x00ca);
        map(map, ArabicChar.TehSecondary, 0x00c9);
        map(map, ArabicChar.Theh, 0x00cb);
        map(map, ArabicChar.Ghim, 0x00cc);
        map(map, ArabicChar.Ha, 0x00cd);
        map(map, ArabicChar.Kha, 0x00ce);
        map(map, ArabicChar.Del, 0x00cf);
        map(map, ArabicChar.Zel, 0x00d0);
        map(map, ArabicChar.Reh, 0x00d1);
        map(map, ArabicChar.Zain, 0x00d2);
        map(map, ArabicChar.Seen, 0x00d3);
        map(map, ArabicChar.Sheen, 0x00d4);

        map(map, ArabicChar.Sad, 0x00d5);
        map(map, ArabicChar.Dad, 0x00d6);
        map(map, ArabicChar.Tah, 0x00d7);
        map(map, ArabicChar.Zah, 0x00d8);
        map(map, ArabicChar.Ayn, 0x00d9);
        map(map, ArabicChar.Gayn, 0x00da);
        map(map, ArabicChar.Feh, 0x00e1);
        map(map, ArabicChar.Kahf, 0x00e2);

        map(map, ArabicChar.Kehf, 0x00e3);
        map(map, ArabicChar.Lam, 0x00e4);
        map(map, ArabicChar.Meem, 0x00e5);
        map(map, ArabicChar.Noon, 0x00e6);
        map(map, ArabicChar.Heh, 0x00e7);
        map(map, ArabicChar.O, 0x00e7);
        map(map, ArabicChar.Waw, 0x00e8);
        map(map, ArabicChar.Yeh, 0x00ea);
        map(map, ArabicChar.YehSecondary, 0x00ea);
        map(map, ArabicChar.Hamzah, 0x00c1);

        map(map, ArabicChar.YehTertiary, 0x00c6);
        map(map, ArabicChar.UnderscoreLigature, 0x00e0);
        map(map, ArabicChar.CommaInverted, 0x00ac);
    }

    protected void doMedial() {
        medialMap.clear();
        Map<Character, Character> map = medialMap;
        map(map, ArabicChar.Alif, 0x00a8);
        map(map, ArabicChar.AlifUpperHamza, 0x00a5);
        map(map, ArabicChar.AlifLowerHamza, 0x00a8);
        map(map, ArabicChar.AlifTildaHamza, 0x00a2);
        map(map, ArabicChar.Beh, 0x00c8);
        map(map, ArabicChar.Teh, 0x00ca);
        map(map, ArabicChar.TehSecondary, 0x00c9);
        map(map, ArabicChar.Theh, 0x00cb);
        map(map, ArabicChar.Ghim, 0x00cc);
        map(map, ArabicChar.Ha, 0x00cd);
        map(map, ArabicChar.Kha, 0x00ce);
        map(map, ArabicChar.Del, 0x00cf);
        map(map, ArabicChar.Zel, 0x00d0);
        map(map, ArabicChar.Reh, 0x00d1);
        map(map, ArabicChar.Zain, 0x00d2);
        map(map, ArabicChar.Seen, 0x00d3);
        map(map, ArabicChar.Sheen, 0x00d4);

        map(map, ArabicChar.Sad, 0x00d5);
        map(map, ArabicChar.Dad, 0x00d6);
        map(map, ArabicChar.Tah, 0x00d7);
        map(map, ArabicChar.Zah, 0x00d8);
        map(map, ArabicChar.Ayn, 0x00ec);
        map(map, ArabicChar.Gayn, 0x00f7);
        map(map, ArabicChar.Feh, 0x00e1);
        map(map, ArabicChar.Kahf, 0x00e2);

        map(map, ArabicChar.Kehf, 0x00e3);
        map(map, ArabicChar.Lam, 0x00e4);
        map(map, ArabicChar.Meem, 0x00e5);
        map(map, ArabicChar.Noon, 0x00e6);
        map(map, ArabicChar.Heh, 0x00f4);
        map(map, ArabicChar.O, 0x00c4);
        map(map, ArabicChar.Waw, 0x00e8);
        map(map, ArabicChar.Yeh, 0x00ea);
        map(map, ArabicChar.YehSecondary, 0x00ea);
        map(map, ArabicChar.Hamzah, 0x00c1);

        map(map, ArabicChar.YehTertiary, 0x00c6);
        map(map, ArabicChar.UnderscoreLigature, 0x00e0);
        map(map, ArabicChar.CommaInverted, 0x00ac);
    }

    /**
     * Includes CommaInverted, so a token that starts with the Arabic comma takes the digit route
     * in stringify. It gets the same output character as in the letter tables.
     */
    protected void doNumbers() {
        numberMap.clear();
        Map<Character, Character> map = numberMap;
        map(map, ArabicChar.Sifr, 0x00b0);
        map(map, ArabicChar.Wahid, 0x00b1);
        map(map, ArabicChar.Ithnan, 0x00b2);
        map(map, ArabicChar.Thalathah, 0x00b3);
        map(map, ArabicChar.Arbaah, 0x00b4);
        map(map, ArabicChar.Khamsah, 0x00b5);
        map(map, ArabicChar.Sitah, 0x00b6);
        map(map, ArabicChar.Sabah, 0x00b7);
        map(map, ArabicChar.Thamaniyah, 0x00b8);
        map(map, ArabicChar.Tisah, 0x00b9);
        map(map, ArabicChar.CommaInverted, 0x00ac);
    }

    /**
     * Marks the characters that, when they appear to the right, make the character on their left
     * take its final or medial form. The Alif variants, Del, Zel, Reh, Zain, O, Waw, Hamzah and
     * CommaInverted are marked false.
     */
    protected void doLinkable() {
        linkableMap.clear();
        Map<Character, Boolean> map = linkableMap;
        mapLinkable(ArabicChar.Alif, false);
        mapLinkable(ArabicChar.AlifUpperHamza, false);
        mapLinkable(ArabicChar.AlifLowerHamza, false);
        mapLinkable(ArabicChar.AlifTildaHamza, false);
        mapLinkable(ArabicChar.Beh, true);
        mapLinkable(ArabicChar.Teh, true);
        mapLinkable(ArabicChar.TehSecondary, true);
        mapLinkable(ArabicChar.Theh, true);
        mapLinkable(ArabicChar.Ghim, true);
        mapLinkable(ArabicChar.Ha, true);
        mapLinkable(ArabicChar.Kha, true);
        mapLinkable(ArabicChar.Del, false);
        mapLinkable(ArabicChar.Zel, false);
        mapLinkable(ArabicChar.Reh, false);
        mapLinkable(ArabicChar.Zain, false);
        mapLinkable(ArabicChar.Seen, true);
        mapLinkable(ArabicChar.Sheen, true);
        mapLinkable(ArabicChar.Sad, true);
        mapLinkable(ArabicChar.Dad, true);
        mapLinkable(ArabicChar.Tah, true);
        mapLinkable(ArabicChar.Zah, true);
        mapLinkable(ArabicChar.Ayn, true);
        mapLinkable(ArabicChar.Gayn, true);
        mapLinkable(ArabicChar.Feh, true);
        mapLinkable(ArabicChar.Kahf, true);
        mapLinkable(ArabicChar.Kehf, true);
        mapLinkable(ArabicChar.Lam, true);
        mapLinkable(ArabicChar.Meem, true);
        mapLinkable(ArabicChar.Noon, true);
        mapLinkable(ArabicChar.Heh, true);
        mapLinkable(ArabicChar.O, false);
        mapLinkable(ArabicChar.Waw, false);
        mapLinkable(ArabicChar.Yeh, true);
        mapLinkable(ArabicChar.YehSecondary, true);
        mapLinkable(ArabicChar.Hamzah, false);
        mapLinkable(ArabicChar.YehTertiary, true);
        mapLinkable(ArabicChar.YehQuartiary, true);
        mapLinkable(ArabicChar.CommaInverted, false);
    }

    /**
     * Writes directly into the static linkableMap, so a repeated character simply overwrites its
     * earlier entry.
     */
    private void mapLinkable(ArabicChar arabicChar, Boolean linkable){
        linkableMap.put(arabicChar.getCharacter(), linkable);
    }

}
