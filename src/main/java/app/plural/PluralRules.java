package app.plural;

import app.io.ConstantFamily;
import app.io.FamilyConstant;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Maps a whole-number quantity to its plural category according to one rule set. A rule set
 * covers a group of languages that select categories the same way.
 */
public abstract class PluralRules extends FamilyConstant {

  /** The registry of the rule sets. */
  public static final ConstantFamily<PluralRules> REGISTRY = new ConstantFamily<>(PluralRules.class);

  /** One for the quantity 1 and other for all others: English and most other Germanic and Romance languages. */
  public static final PluralRules ONE_OR_OTHER = new OneOrOtherRules("ONE_OR_OTHER", 0);

  /** The values 0 and 1 are one, all others are other: French, Portuguese. */
  public static final PluralRules ZERO_AND_ONE = new ZeroAndOneRules("ZERO_AND_ONE", 1);

  /** Other for everything: Chinese, Japanese, Korean, Vietnamese, Thai, Indonesian, Malay. */
  public static final PluralRules OTHER_ONLY = new OtherOnlyRules("OTHER_ONLY", 2);

  /** East Slavic: Russian, Ukrainian, Belarusian. */
  public static final PluralRules EAST_SLAVIC = new EastSlavicRules("EAST_SLAVIC", 3);

  /** Polish. */
  public static final PluralRules POLISH = new PolishRules("POLISH", 4);

  /** Czech and Slovak. */
  public static final PluralRules CZECH = new CzechRules("CZECH", 5);

  /** The rule set of each language subtag. */
  private static final Map<String, PluralRules> RULES_BY_TAG = buildRuleMap();

  /**
   * Package-private, so only rule sets in this package can extend the family.
   */
  PluralRules(String name, int id) {
    // REGISTRY is declared above every rule set so that it already exists when these constructors
    // run.
    super(REGISTRY, name, id);
  }

  /**
   * Selects the plural category of the given quantity.
   *
   * @param number the quantity
   * @return the category of the quantity
   */
  public abstract PluralCategory select(long number);

  /**
   * Returns the rule set for a language tag. The language subtag decides; a tag that names no
   * registered language gets the English rules.
   *
   * <p>Both hyphens and underscores count as subtag separators.
   *
   * @param languageTag the language tag of the content
   * @return the rule set of the language
   */
  public static PluralRules forLanguageTag(String languageTag) {
    Objects.requireNonNull(languageTag, "languageTag");
    int subtagEnd = languageTag.length();
    int hyphen = languageTag.indexOf('-');
    if (hyphen >= 0) {
      subtagEnd = hyphen;
    }
    int underscore = languageTag.indexOf('_');
    // The earlier separator ends the subtag: "pt_BR" gives "pt", and "zh-Hant_TW" gives "zh".
    if (underscore >= 0 && underscore < subtagEnd) {
      subtagEnd = underscore;
    }
    // " PT-br" gives "pt". An empty or unregistered subtag finds no entry and gets ONE_OR_OTHER.
    String language = languageTag.substring(0, subtagEnd).strip().toLowerCase(Locale.ROOT);
    return RULES_BY_TAG.getOrDefault(language, ONE_OR_OTHER);
  }

  /**
   * Lists the registered languages with their rule sets.
   *
   * @return an unmodifiable map of language subtags to rule sets
   */
  private static Map<String, PluralRules> buildRuleMap() {
    // This runs during static initialization. RULES_BY_TAG must stay declared below the six rule
    // sets, or the map would receive nulls and Map.copyOf would throw.
    HashMap<String, PluralRules> rules = new HashMap<>();
    // One for the quantity 1 and other for all others.
    for (String language : new String[] {"en", "de", "da", "nl", "sv", "nb", "nn", "no", "es", "it", "fi", "et",
        "el", "hu", "tr", "bg", "ca", "eu", "gl", "is", "af"}) {
      rules.put(language, ONE_OR_OTHER);
    }
    // The values 0 and 1 are one, all others are other.
    for (String language : new String[] {"fr", "pt"}) {
      rules.put(language, ZERO_AND_ONE);
    }
    // Other for everything.
    for (String language : new String[] {"zh", "ja", "ko", "vi", "th", "id", "ms"}) {
      rules.put(language, OTHER_ONLY);
    }
    // East Slavic: Russian, Ukrainian, Belarusian.
    for (String language : new String[] {"ru", "uk", "be"}) {
      rules.put(language, EAST_SLAVIC);
    }
    rules.put("pl", POLISH);
    rules.put("cs", CZECH);
    rules.put("sk", CZECH);
    return Map.copyOf(rules);
  }

  /** The absolute value of a quantity, saturating at the largest number in magnitude. */
  static long absoluteValue(long number) {
    // Math.abs(Long.MIN_VALUE) stays negative, so it is mapped to MAX_VALUE. The rule sets then
    // see only magnitudes: -1 counts as 1.
    return number == Long.MIN_VALUE ? Long.MAX_VALUE : Math.abs(number);
  }

}
