/*
 * Tests PluralRules: the category each rule picks for given counts, including negatives and
 * Long.MIN_VALUE. It also tests how forLanguageTag maps tags to rules and falls back to
 * ONE_OR_OTHER. The select helper turns each number into its category name, so the results compare
 * as one list.
 */
package app.plural;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class PluralRulesTest {

  private static List<String> select(String tag, long... numbers) {
    PluralRules rule = PluralRules.forLanguageTag(tag);
    return Arrays.stream(numbers).mapToObj(n -> rule.select(n).name()).toList();
  }

  @Test
  void selectsTheCategoryOfAQuantityForALanguage() {
    assertEquals(List.of("one", "few", "many", "one"), select("ru", 1, 3, 5, 21));
  }

  @Test
  void eastSlavicExcludesTheTeensElevenToFourteen() {
    // Negatives are expected to match their absolute values, so -21 gives one and -3 gives few.
    // Long.MIN_VALUE, which has no positive long, must still give many.
    assertEquals(List.of("many", "many", "many", "one", "few", "many", "one", "few", "many"),
        select("uk", 11, 12, 111, 21, 22, 0, -21, -3, Long.MIN_VALUE));
  }

  @Test
  void polishHasOneOnlyForOneAndExcludesTwelveToFourteen() {
    // Polish gives one only for exactly 1: 21 gives many, 22 gives few, and 12 gives many.
    assertEquals(List.of("one", "many", "many", "few", "many", "many", "few", "many"),
        select("pl", 1, 21, 12, 22, 11, 0, -2, Long.MIN_VALUE));
  }

  @Test
  void czechHasFewForTwoToFour() {
    assertEquals(List.of("one", "few", "few", "other", "other", "other", "other"),
        select("cs", 1, 4, -3, 0, 5, 22, Long.MIN_VALUE));
  }

  @Test
  void twoCategoryAndOtherOnlyRules() {
    assertEquals(List.of("one", "one", "other", "other"), select("en", 1, -1, 0, 2));
    // French puts 0 as well as 1 and -1 into one.
    assertEquals(List.of("one", "one", "one", "other"), select("fr", 0, 1, -1, 2));
    // Japanese gives other for every count.
    assertEquals(List.of("other", "other", "other"), select("ja", 1, 0, Long.MIN_VALUE));
  }

  @Test
  void theLanguageSubtagEndsAtTheEarlierSeparator() {
    // The language subtag ends at whichever of '-' or '_' comes first, so "zh-Hant_TW" gives zh
    // and "sk_SK-x" gives sk. Leading spaces and upper case still match. An unknown or empty
    // subtag, as in "xx-RU", "-pl" or "", falls back to ONE_OR_OTHER.
    assertSame(PluralRules.ZERO_AND_ONE, PluralRules.forLanguageTag("pt_BR"));
    assertSame(PluralRules.OTHER_ONLY, PluralRules.forLanguageTag("zh-Hant_TW"));
    assertSame(PluralRules.CZECH, PluralRules.forLanguageTag("sk_SK-x"));
    assertSame(PluralRules.ZERO_AND_ONE, PluralRules.forLanguageTag(" PT-br"));
    assertSame(PluralRules.EAST_SLAVIC, PluralRules.forLanguageTag("BE"));
    assertSame(PluralRules.ONE_OR_OTHER, PluralRules.forLanguageTag("xx-RU"));
    assertSame(PluralRules.ONE_OR_OTHER, PluralRules.forLanguageTag("-pl"));
    assertSame(PluralRules.ONE_OR_OTHER, PluralRules.forLanguageTag(""));
  }
}
