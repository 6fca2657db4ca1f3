package app.plural;

/**
 * The rules of the languages that have only the category other, for every quantity:
 * others-&gt;other.
 */
final class OtherOnlyRules extends PluralRules {

  OtherOnlyRules(String name, int id) {
    super(name, id);
  }

  /** @param number the quantity */
  @Override
  public PluralCategory select(long number) {
    // The quantity is ignored, so even Long.MIN_VALUE selects other.
    return PluralCategory.OTHER;
  }
}
