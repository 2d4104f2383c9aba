/*
 * Supplies the Farsi tables for the inherited Arabic stringifier by overriding its table-building
 * hooks. There is one letter table per position (isolated, initial, medial, final), one table for
 * digits, and one of linkable flags. Each letter and digit method first clears its own map. It
 * then fills the map by passing a letter and a one-byte code to the inherited map helper, so each
 * table comes only from the literals here. Isolated and final position share codes for most
 * letters, as do initial and medial. doLinkable adjusts the parent's flags rather than rebuilding
 * them.
 */
package au.com.melvefen.dockets.international;

import java.util.Map;

/**
 * Arabic printer stringifier customised for Farsi (Persian) text printing.
 * Maps the isolated, initial, medial and final letter forms, and the digits,
 * to the printer's code page.
 */

public class FarsiPrinterStringifier extends ArabicPrinterStringifier
{
    /**
     * Of the five table methods, only this one also sets the four lam-alif ligature strings.
     * Isolated codes match the final ones except for the alif group (0x90 here, 0x91 in final),
     * Ayn, Gayn and the Yeh entries; for example, Beh is 0x92 in both.
     */
    @Override
    protected void doIsolated()
    {
        // Clearing first means a repeated call rebuilds the table instead of keeping entries for
        // letters no longer listed below.
        isolatedMap.clear();

        // All four ligature variants get the same one-character string, so each prints the same
        // byte. The cast to char keeps it a single character; without it, String.valueOf would
        // produce the decimal digits of the number.
        LAM_ALIF = String.valueOf((char)0xF2);
        LAM_ALIF_UPPER_HAMZA = String.valueOf((char)0xF2);
        LAM_ALIF_TILDA_LINKED = String.valueOf((char)0xF2);
        LAM_ALIF_TILDA_ISO = String.valueOf((char)0xF2);

        // This is a local alias only; the entries still land in the isolatedMap field.
        Map<Character, Character> map = isolatedMap;
        map(map, ArabicChar.Alif,      0x90);
        map(map, ArabicChar.AlifTildaHamza, 0x8D);
        // The hamza-bearing alifs reuse the plain alif code, but AlifTildaHamza keeps its own 0x8D
        // in isolated and initial position.
        map(map, ArabicChar.AlifUpperHamza, 0x90);
        map(map, ArabicChar.AlifLowerHamza, 0x90);
        map(map, ArabicChar.Beh,       0x92);
        map(map, ArabicChar.Peh,       0x94);
        map(map, ArabicChar.Teh,       0x96);
        // Variants given one code produce identical output. Besides TehSecondary with Teh, this
        // applies to KehfIr with Kehf, O with Heh, and the three extra Yeh entries with Yeh.
        map(map, ArabicChar.TehSecondary, 0x96);
        map(map, ArabicChar.Theh,      0x98);
        map(map, ArabicChar.Ghim,      0x9A);
        map(map, ArabicChar.Zjhe,      0x9C);
        map(map, ArabicChar.Ha,        0x9E);
        map(map, ArabicChar.Kha,       0xA0);
        map(map, ArabicChar.Del,       0xA2);
        map(map, ArabicChar.Zel,       0xA3);
        map(map, ArabicChar.Reh,       0xA4);
        map(map, ArabicChar.Zain,      0xA5);
        map(map, ArabicChar.Jah,       0xA6);
        map(map, ArabicChar.Seen,      0xA7);
        map(map, ArabicChar.Sheen,     0xA9);
        map(map, ArabicChar.Sad,       0xAB);
        map(map, ArabicChar.Dad,       0xAD);
        map(map, ArabicChar.Tah,       0xAF);
        map(map, ArabicChar.Zah,       0xE0);
        map(map, ArabicChar.Ayn,       0xE1);
        map(map, ArabicChar.Gayn,      0xE5);
        map(map, ArabicChar.Feh,       0xE9);
        map(map, ArabicChar.Kahf,      0xEB);
        map(map, ArabicChar.Kehf,      0xED);
        map(map, ArabicChar.KehfIr,    0xED);
        map(map, ArabicChar.Gahf,      0xEF);
        map(map, ArabicChar.Lam,       0xF1);
        map(map, ArabicChar.Meem,      0xF4);
        map(map, ArabicChar.Noon,      0xF6);
        map(map, ArabicChar.Heh,       0xF9);
        map(map, ArabicChar.O,         0xF9);
        map(map, ArabicChar.Waw,       0xF8);
        map(map, ArabicChar.Yeh,       0xFD);
        map(map, ArabicChar.YehSecondary, 0xFD);
        // Hamzah and the three punctuation entries carry the same code in all four position
        // tables, so their output never depends on which position applies.
        map(map, ArabicChar.Hamzah,       0x8F);
        map(map, ArabicChar.YehTertiary,  0xFD);
        map(map, ArabicChar.YehQuartiary, 0xFD);
        map(map, ArabicChar.UnderscoreLigature, 0x8B);
        map(map, ArabicChar.CommaInverted, 0x8A);
        map(map, ArabicChar.Question, 0x8C);
    }

    /**
     * Initial codes equal the medial ones except for four groups. These are the alif group (0x90
     * here, 0x91 medial; AlifTildaHamza 0x8D against 0x91), Ayn (0xE4 against 0xE3), Gayn (0xE8
     * against 0xE7), and Heh with O (0xFB against 0xFA).
     */
    @Override
    protected void doInitial()
    {
        initialMap.clear();

        Map<Character, Character> map = initialMap;
        map(map, ArabicChar.Alif,      0x90);
        map(map, ArabicChar.AlifTildaHamza, 0x8D);
        map(map, ArabicChar.AlifUpperHamza, 0x90);
        map(map, ArabicChar.AlifLowerHamza, 0x90);
        map(map, ArabicChar.Beh,       0x93);
        map(map, ArabicChar.Peh,       0x95);
        map(map, ArabicChar.Teh,       0x97);
        map(map, ArabicChar.TehSecondary, 0x97);
        map(map, ArabicChar.Theh,      0x99);
        map(map, ArabicChar.Ghim,      0x9B);
        map(map, ArabicChar.Zjhe,      0x9D);
        map(map, ArabicChar.Ha,        0x9F);
        map(map, ArabicChar.Kha,       0xA1);
        // Del, Zel, Reh, Zain, Jah, Tah, Zah and Waw keep one code across all four position
        // tables. For example, Reh is 0xA4 whether isolated, initial, medial or final.
        map(map, ArabicChar.Del,       0xA2);
        map(map, ArabicChar.Zel,       0xA3);
        map(map, ArabicChar.Reh,       0xA4);
        map(map, ArabicChar.Zain,      0xA5);
        map(map, ArabicChar.Jah,       0xA6);
        map(map, ArabicChar.Seen,      0xA8);
        map(map, ArabicChar.Sheen,     0xAA);
        map(map, ArabicChar.Sad,       0xAC);
        map(map, ArabicChar.Dad,       0xAE);
        map(map, ArabicChar.Tah,       0xAF);
        map(map, ArabicChar.Zah,       0xE0);
        map(map, ArabicChar.Ayn,       0xE4);
        map(map, ArabicChar.Gayn,      0xE8);
        map(map, ArabicChar.Feh,       0xEA);
        map(map, ArabicChar.Kahf,      0xEC);
        map(map, ArabicChar.Kehf,      0xEE);
        map(map, ArabicChar.KehfIr,    0xEE);
        map(map, ArabicChar.Gahf,      0xF0);
        map(map, ArabicChar.Lam,       0xF3);
        map(map, ArabicChar.Meem,      0xF5);
        map(map, ArabicChar.Noon,      0xF7);
        map(map, ArabicChar.Heh,       0xFB);
        map(map, ArabicChar.O,         0xFB);
        map(map, ArabicChar.Waw,       0xF8);
        map(map, ArabicChar.Yeh,       0xFE);
        map(map, ArabicChar.YehSecondary, 0xFE);
        map(map, ArabicChar.Hamzah,       0x8F);
        map(map, ArabicChar.YehTertiary,  0xFE);
        map(map, ArabicChar.YehQuartiary, 0xFE);
        map(map, ArabicChar.UnderscoreLigature, 0x8B);
        map(map, ArabicChar.CommaInverted, 0x8A);
        map(map, ArabicChar.Question, 0x8C);
    }

    /**
     * Ayn and Gayn are the only letters with a different code in each of the four tables. Ayn runs
     * 0xE1, 0xE4, 0xE3 and 0xE2 for isolated, initial, medial and final, and Gayn runs 0xE5, 0xE8,
     * 0xE7 and 0xE6.
     */
    @Override
    protected void doMedial()
    {
        medialMap.clear();

        Map<Character, Character> map = medialMap;
        // All four alif entries collapse to 0x91 here and in the final table. In isolated and
        // initial position, AlifTildaHamza stays separate instead.
        map(map, ArabicChar.Alif,      0x91);
        map(map, ArabicChar.AlifTildaHamza, 0x91);
        map(map, ArabicChar.AlifUpperHamza, 0x91);
        map(map, ArabicChar.AlifLowerHamza, 0x91);
        map(map, ArabicChar.Beh,       0x93);
        map(map, ArabicChar.Peh,       0x95);
        map(map, ArabicChar.Teh,       0x97);
        map(map, ArabicChar.TehSecondary, 0x97);
        map(map, ArabicChar.Theh,      0x99);
        map(map, ArabicChar.Ghim,      0x9B);
        map(map, ArabicChar.Zjhe,      0x9D);
        map(map, ArabicChar.Ha,        0x9F);
        map(map, ArabicChar.Kha,       0xA1);
        map(map, ArabicChar.Del,       0xA2);
        map(map, ArabicChar.Zel,       0xA3);
        map(map, ArabicChar.Reh,       0xA4);
        map(map, ArabicChar.Zain,      0xA5);
        map(map, ArabicChar.Jah,       0xA6);
        map(map, ArabicChar.Seen,      0xA8);
        map(map, ArabicChar.Sheen,     0xAA);
        map(map, ArabicChar.Sad,       0xAC);
        map(map, ArabicChar.Dad,       0xAE);
        map(map, ArabicChar.Tah,       0xAF);
        map(map, ArabicChar.Zah,       0xE0);
        map(map, ArabicChar.Ayn,       0xE3);
        map(map, ArabicChar.Gayn,      0xE7);
        map(map, ArabicChar.Feh,       0xEA);
        map(map, ArabicChar.Kahf,      0xEC);
        map(map, ArabicChar.Kehf,      0xEE);
        map(map, ArabicChar.KehfIr,    0xEE);
        map(map, ArabicChar.Gahf,      0xF0);
        map(map, ArabicChar.Lam,       0xF3);
        map(map, ArabicChar.Meem,      0xF5);
        map(map, ArabicChar.Noon,      0xF7);
        // Heh and O use 0xFA only in this table; the other three tables give them 0xF9 or 0xFB.
        map(map, ArabicChar.Heh,       0xFA);
        map(map, ArabicChar.O,         0xFA);
        map(map, ArabicChar.Waw,       0xF8);
        map(map, ArabicChar.Yeh,       0xFE);
        map(map, ArabicChar.YehSecondary, 0xFE);
        map(map, ArabicChar.Hamzah,       0x8F);
        map(map, ArabicChar.YehTertiary,  0xFE);
        map(map, ArabicChar.YehQuartiary, 0xFE);
        map(map, ArabicChar.UnderscoreLigature, 0x8B);
        map(map, ArabicChar.CommaInverted, 0x8A);
        map(map, ArabicChar.Question, 0x8C);
    }

    /**
     * Only this table uses 0xFC, which goes to Yeh and its variants. Isolated position gives them
     * 0xFD, and initial and medial give 0xFE.
     */
    @Override
    protected void doFinal()
    {
        finalMap.clear();

        Map<Character, Character> map = finalMap;
        map(map, ArabicChar.Alif,      0x91);
        map(map, ArabicChar.AlifTildaHamza, 0x91);
        map(map, ArabicChar.AlifUpperHamza, 0x91);
        map(map, ArabicChar.AlifLowerHamza, 0x91);
        map(map, ArabicChar.Beh,       0x92);
        map(map, ArabicChar.Peh,       0x94);
        map(map, ArabicChar.Teh,       0x96);
        map(map, ArabicChar.TehSecondary, 0x96);
        map(map, ArabicChar.Theh,      0x98);
        map(map, ArabicChar.Ghim,      0x9A);
        map(map, ArabicChar.Zjhe,      0x9C);
        map(map, ArabicChar.Ha,        0x9E);
        map(map, ArabicChar.Kha,       0xA0);
        map(map, ArabicChar.Del,       0xA2);
        map(map, ArabicChar.Zel,       0xA3);
        map(map, ArabicChar.Reh,       0xA4);
        map(map, ArabicChar.Zain,      0xA5);
        map(map, ArabicChar.Jah,       0xA6);
        map(map, ArabicChar.Seen,      0xA7);
        map(map, ArabicChar.Sheen,     0xA9);
        map(map, ArabicChar.Sad,       0xAB);
        map(map, ArabicChar.Dad,       0xAD);
        map(map, ArabicChar.Tah,       0xAF);
        map(map, ArabicChar.Zah,       0xE0);
        map(map, ArabicChar.Ayn,       0xE2);
        map(map, ArabicChar.Gayn,      0xE6);
        map(map, ArabicChar.Feh,       0xE9);
        map(map, ArabicChar.Kahf,      0xEB);
        map(map, ArabicChar.Kehf,      0xED);
        map(map, ArabicChar.KehfIr,    0xED);
        map(map, ArabicChar.Gahf,      0xEF);
        map(map, ArabicChar.Lam,       0xF1);
        map(map, ArabicChar.Meem,      0xF4);
        map(map, ArabicChar.Noon,      0xF6);
        map(map, ArabicChar.Heh,       0xF9);
        map(map, ArabicChar.O,         0xF9);
        map(map, ArabicChar.Waw,       0xF8);
        // Yeh is the one letter whose final code differs from its isolated code while the rest of
        // this table repeats the isolated values, apart from the alif group.
        map(map, ArabicChar.Yeh,       0xFC);
        map(map, ArabicChar.YehSecondary, 0xFC);
        map(map, ArabicChar.Hamzah,       0x8F);
        map(map, ArabicChar.YehTertiary,  0xFC);
        map(map, ArabicChar.YehQuartiary, 0xFC);
        map(map, ArabicChar.UnderscoreLigature, 0x8B);
        map(map, ArabicChar.CommaInverted, 0x8A);
        map(map, ArabicChar.Question, 0x8C);
    }

    /**
     * The ten digits take consecutive codes from 0x80, so a digit's code is 0x80 plus its place in
     * the list. Sifr is 0x80, and the sixth entry, Khamsah, is 0x85.
     */
    @Override
    protected void doNumbers()
    {
        numberMap.clear();

        Map<Character, Character> map = numberMap;
        map(map, ArabicChar.Sifr, 0x80);
        map(map, ArabicChar.Wahid, 0x81);
        map(map, ArabicChar.Ithnan, 0x82);
        map(map, ArabicChar.Thalathah, 0x83);
        map(map, ArabicChar.Arbaah, 0x84);
        map(map, ArabicChar.Khamsah, 0x85);
        map(map, ArabicChar.Sitah, 0x86);
        map(map, ArabicChar.Sabah, 0x87);
        map(map, ArabicChar.Thamaniyah, 0x88);
        map(map, ArabicChar.Tisah, 0x89);

        // CommaInverted is entered here with the same 0x8A used in every letter table, so it gets
        // that code whichever table supplies it.
        map(map, ArabicChar.CommaInverted, 0x8A);
    }

    /**
     * Starts from the parent's flags and changes only five letters; every other letter keeps
     * whatever super.doLinkable() set.
     */
    @Override
    protected void doLinkable()
    {
        // super must run first. If it ran after the puts below, any entries it writes for these
        // five letters would replace the Farsi values, since a later put overwrites an earlier
        // one.
        super.doLinkable();
        // Gahf is linkable for Farsi
        linkableMap.put(ArabicChar.Gahf.getCharacter(), true);
        // Jah is not linkable
        linkableMap.put(ArabicChar.Jah.getCharacter(), false);
        // Zjhe is linkable for Farsi
        linkableMap.put(ArabicChar.Zjhe.getCharacter(), true);
        // Peh is linkable for Farsi
        linkableMap.put(ArabicChar.Peh.getCharacter(), true);
        // KehfIr is linkable for Farsi
        linkableMap.put(ArabicChar.KehfIr.getCharacter(), true);
    }
}
