/*
 * Defines the six plural categories as fixed constants, each built with a unique name and id and
 * handed to the shared category registry.
 */
package app.plural;

import app.io.ConstantFamily;
import app.io.FamilyConstant;

/**
 * The six categories under which quantities are grouped for plural forms.
 */
public final class PluralCategory extends FamilyConstant {

  /** The registry of the categories. */
  public static final ConstantFamily<PluralCategory> REGISTRY = new ConstantFamily<>(PluralCategory.class);

  public static final PluralCategory ZERO = new PluralCategory("zero", 0);

  public static final PluralCategory ONE = new PluralCategory("one", 1);

  public static final PluralCategory TWO = new PluralCategory("two", 2);

  public static final PluralCategory FEW = new PluralCategory("few", 3);

  public static final PluralCategory MANY = new PluralCategory("many", 4);

  public static final PluralCategory OTHER = new PluralCategory("other", 5);

  private PluralCategory(String name, int id) {
    // REGISTRY is declared above the constants, so static initialization has already created it
    // when each constructor passes it on; declared below them, it would still be null here.
    super(REGISTRY, name, id);
  }
}
