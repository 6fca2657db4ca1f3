/*
 * Tests constant families through the library's two registries and through a family of the test's
 * own. The first test checks that PluralCategory and PluralRules constants are enrolled in id
 * order and found by exact name or id. The second checks that a taken name, a taken id, or a
 * constant of the wrong member type is rejected and leaves the family unchanged. The
 * FamilyConstant constructor registers the constant, so constructing a Sample is enough to enroll
 * it.
 */
package app.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.plural.PluralCategory;
import app.plural.PluralRules;
import java.util.List;
import org.junit.jupiter.api.Test;

class ConstantFamilyTest {

  /** A constant of a family of the test's own. */
  static final class Sample extends FamilyConstant {
    Sample(ConstantFamily<?> family, String name, int id) {
      super(family, name, id);
    }
  }

  private static List<String> names(ConstantFamily<?> family) {
    // Renders each constant as "id name", so order, id and name are compared in one list.
    return family.getConstants().stream().map(c -> c.id() + " " + c.name()).toList();
  }

  @Test
  void enrollsTheLibrarysConstantsInOrder() {
    assertEquals(List.of("0 zero", "1 one", "2 two", "3 few", "4 many", "5 other"),
        names(PluralCategory.REGISTRY));
    assertEquals(List.of("0 ONE_OR_OTHER", "1 ZERO_AND_ONE", "2 OTHER_ONLY", "3 EAST_SLAVIC",
        "4 POLISH", "5 CZECH"), names(PluralRules.REGISTRY));
    assertSame(PluralCategory.FEW, PluralCategory.REGISTRY.findByName("few").orElseThrow());
    assertSame(PluralRules.POLISH, PluralRules.REGISTRY.findById(4).orElseThrow());
    // Name lookup is case-sensitive: "FEW" finds nothing.
    assertTrue(PluralCategory.REGISTRY.findByName("FEW").isEmpty());
    // Ids run from 0 to 5, so 6 finds nothing.
    assertTrue(PluralCategory.REGISTRY.findById(6).isEmpty());
  }

  @Test
  void rejectsTakenNamesAndIdsAndOtherTypesLeavingTheFamilyUnchanged() {
    ConstantFamily<Sample> family = new ConstantFamily<>(Sample.class);
    new Sample(family, "a", 1);
    // "a" is taken, and "b" below reuses id 1. Both throw before anything is enrolled, as the next
    // three asserts confirm.
    assertThrows(IllegalStateException.class, () -> new Sample(family, "a", 2));
    assertThrows(IllegalStateException.class, () -> new Sample(family, "b", 1));
    assertEquals(List.of("1 a"), names(family));
    assertTrue(family.findById(2).isEmpty());
    assertTrue(family.findByName("b").isEmpty());
    // Sample is not PluralCategory's member type, so registering it in that registry throws, and
    // the registry still holds its six constants.
    assertThrows(IllegalArgumentException.class, () -> new Sample(PluralCategory.REGISTRY, "x", 9));
    assertEquals(6, PluralCategory.REGISTRY.getConstants().size());
  }
}
