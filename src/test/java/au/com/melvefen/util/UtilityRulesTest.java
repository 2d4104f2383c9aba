/*
 * Pins down utility behaviour by example values: StringUtils splitting, joining, case and SQL
 * helpers, byte-to-hex output, SecurityUtils encryption, NaturalOrderComparator,
 * Sequenced.SequenceComparator and SimpleIdGenerator. Each test stands alone with no shared state.
 */
package au.com.melvefen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import au.com.melvefen.util.comparator.NaturalOrderComparator;
import au.com.melvefen.util.id.SimpleIdGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import melvefen.database.Sequenced;

import org.junit.Test;

public class UtilityRulesTest {

    @Test
    public void splitToListKeepsEmptyTokensAndDoesNotTrim() {
        // Splitting "a,, b," on "," gives a, an empty token, " b" with its space kept, and a
        // trailing empty token.
        assertEquals(Arrays.asList("a", "", " b", ""), StringUtils.splitToList("a,, b,", ","));
        // The separator is matched as the whole string "\r\n", so the final lone "\n" stays inside
        // "l2\n".
        assertEquals(Arrays.asList("l1", "l2\n"), StringUtils.splitToList("l1\r\nl2\n", "\r\n"));
    }

    @Test
    public void splitToListOfNullIsAnEmptyMutableList() {
        List<String> list = StringUtils.splitToList(null, ",");
        assertEquals(0, list.size());
        // The add succeeding shows the list is mutable; an immutable empty list would throw
        // UnsupportedOperationException here.
        list.add("x");
    }

    @Test
    public void splitToPairsTakesPairSeparatorThenListSeparator() {
        // The argument order is the pair separator ":" first, then the list separator ",".
        List<Pair<String, String>> pairs = StringUtils.splitToPairs("GST:100,FRE:200", ":", ",");
        assertEquals(2, pairs.size());
        assertEquals("FRE", pairs.get(1).key);
        assertEquals("200", pairs.get(1).value);
        // Only the first separator splits a pair.
        assertEquals("b=c", StringUtils.splitToPair("a=b=c", "=").value);
        // With no separator in the text, the pair's value is null.
        assertNull(StringUtils.splitToPair("alone", "=").value);
    }

    @Test
    public void mergeUsesTheStringifierOrToStringWhenNull() {
        // A null stringifier falls back to toString, giving "1, 2".
        assertEquals("1, 2", StringUtils.mergeToStringWithSeparator(Arrays.asList(1, 2), ", ", null));
        assertEquals("#1|#2", StringUtils.mergeToStringWithSeparator(Arrays.asList(1, 2), "|", new Stringifier<Integer>() {
            @Override
            public String stringify(Integer object) {
                return "#" + object;
            }
        }));
    }

    @Test
    public void transformsFollowTheirCallers() {
        // A run of capitals is kept together as an acronym. In "GSTAmount", the A that starts
        // "Amount" begins the next word.
        assertEquals("GST Amount", StringUtils.camelCaseToDisplayableAcronyms("GSTAmount"));
        assertEquals("Office Black", StringUtils.camelCaseToDisplayable("OfficeBlack"));
        assertEquals("Dark Rum 700ml", StringUtils.eachWordToUpperCase("dark rum 700ml"));
        // "42" gets three '0' characters on the left to reach width 5.
        assertEquals("00042", StringUtils.leftPad("42", 5, '0'));
        // Each dotted part is backquoted on its own.
        assertEquals("`stock_item`.`Name`", StringUtils.escapeSQLColumnName("stock_item.Name"));
        // A single quote is escaped by doubling it.
        assertEquals("it''s", StringUtils.escapeStringForSQL("it's", false));
        // Counts non-overlapping occurrences: three "?" placeholders.
        assertEquals(3, StringUtils.countMatches("a = ? AND b IN (?, ?)", "?"));
        // The display form of a user's stored swipe card.
        assertEquals("123", StringUtils.formatSwipeCardForDisplay("%ordermate-123?"));
    }

    @Test
    public void proximityBytesBecomeUpperCaseHex() {
        // Removing index 0 drops the '?' byte and leaves 0x0A and 0xFF. Each byte becomes two
        // upper-case hex digits with the leading zero kept, giving "0AFF".
        byte[] read = {'?', 0x0A, (byte) 0xFF};
        assertEquals("0AFF", StringUtils.byteArrayToHexString(StringUtils.removeBytesFromArray(read, new int[] {0})));
    }

    @Test
    public void encryptedValuesDecryptWithTheSameKeyOnly() {
        SecurityUtils security = new SecurityUtils("key one");
        String cipher = security.encrypt("db password");
        assertEquals("db password", security.decrypt(cipher));
        // The same value always encrypts the same way, so stored values compare as unchanged.
        assertEquals(cipher, security.encrypt("db password"));
        // A different key may either throw IllegalArgumentException or return some other text;
        // both outcomes pass as long as the plain text does not come back.
        String wrong;
        try {
            wrong = new SecurityUtils("key two").decrypt(cipher);
        } catch (IllegalArgumentException expected) {
            wrong = null;
        }
        assertNotEquals("db password", wrong);
    }

    @Test(expected = IllegalArgumentException.class)
    public void decryptingTextThatIsNotCipherTextFails() {
        // Text that is not cipher text is refused with IllegalArgumentException rather than
        // decrypted to garbage.
        new SecurityUtils("key").decrypt("not hex");
    }

    @Test
    public void naturalOrderSortsNumbersByValue() {
        // Numbers compare by value, so T2 precedes T10. T02 ends up before T2 even though T2 comes
        // first in the input, so the comparator does not treat the two as equal; a stable sort
        // would keep equal elements in input order.
        List<String> tables = new ArrayList<>(Arrays.asList("T10", "T2", "t1", "T02"));
        Collections.sort(tables, NaturalOrderComparator.getInstance());
        assertEquals(Arrays.asList("t1", "T02", "T2", "T10"), tables);
    }

    @Test
    public void sequenceComparatorOrdersBySequence() {
        List<Sequenced> items = new ArrayList<>(Arrays.asList(seq(3), seq(1), seq(2)));
        Collections.sort(items, Sequenced.SequenceComparator.getInst());
        assertEquals(1, items.get(0).getSequence());
        assertEquals(3, items.get(2).getSequence());
        // Comparing with an object that is not Sequenced gives 0.
        assertEquals(0, Sequenced.SequenceComparator.getInst().compare(seq(1), "not sequenced"));
    }

    @Test
    public void idsRunThroughTheLettersThenGrow() {
        SimpleIdGenerator gen = new SimpleIdGenerator(3, "");
        // With no previous seed the first ID is "a".
        assertEquals("a", gen.nextSeed(null));
        // After the last letter, "z", the ID grows by one letter to "aa".
        assertEquals("aa", gen.nextSeed("z"));
        // The last letter wraps from z to a and carries into the letter before it: "az" becomes
        // "ba".
        assertEquals("ba", gen.nextSeed("az"));
        // A carry out of every position grows the ID: "zz" becomes "aaa".
        assertEquals("aaa", gen.nextSeed("zz"));
    }

    /**
     * Anonymous Sequenced whose compareTo delegates to the shared comparator instance, so sorting
     * and compare agree.
     */
    private static Sequenced seq(final int sequence) {
        return new Sequenced() {
            @Override
            public int getSequence() {
                return sequence;
            }

            @Override
            public int compareTo(Object o) {
                return Sequenced.SequenceComparator.getInst().compare(this, o);
            }
        };
    }
}
