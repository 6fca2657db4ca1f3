/*
 * Tests PluralMessages: storing entries, falling back to a key's own text, and formatting through
 * PluralFormatter with the set's rules. The format helper builds a one-entry set for a language
 * tag, so each case exercises that tag's rules and the formatter together. The last test feeds
 * malformed messages and unfit arguments. It checks that each error text starts with the problem
 * and ends with the whole quoted message.
 */
package app.plural;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;

class PluralMessagesTest {

  private static final MessageKey FILES = new MessageKey("files", "{0} file(s)");

  /**
   * This fallback has plural branches itself, so formatting it on an empty set still exercises the
   * plural choice.
   */
  private static final MessageKey FOLDERS = new MessageKey("folders", "{0,plural,one{a folder} other{{0} folders}}");

  private static String format(String tag, String message, Object... arguments) {
    return PluralMessages.of(PluralRules.forLanguageTag(tag), Map.of("files", message))
        .format(FILES, arguments);
  }

  @Test
  void keepsACopyAndFallsBackToTheKeysText() {
    HashMap<String, String> entries = new HashMap<>(Map.of("files", "Files"));
    PluralMessages messages = PluralMessages.of(PluralRules.EAST_SLAVIC, entries);
    // This change after of() must not reach the set: find("folders") stays empty and keys() holds
    // only "files".
    entries.put("folders", "Folders");
    assertEquals("Files", messages.resolve(FILES));
    assertEquals(FOLDERS.fallback(), messages.resolve(FOLDERS));
    assertEquals(Optional.of("Files"), messages.find("files"));
    assertTrue(messages.find("folders").isEmpty());
    assertEquals(Set.of("files"), messages.keys());
    PluralMessages empty = PluralMessages.empty();
    // empty() uses ONE_OR_OTHER, so 1 selects "a folder" and 2 selects "2 folders".
    assertSame(PluralRules.ONE_OR_OTHER, empty.getRule());
    assertEquals(FILES.fallback(), empty.resolve(FILES));
    assertEquals(List.of("a folder", "2 folders"),
        List.of(empty.format(FOLDERS, 1), empty.format(FOLDERS, 2)));
  }

  @Test
  void formatsWithTheRulesOfTheSet() {
    // Spaces around the index, the word plural and the category names are stripped. {1} is a plain
    // placeholder. In ru, 21 selects one ("21 fajl"), while 11 and 25 select many.
    String message = "Found { 0 , plural , one {{0} fajl} few {{0} fajla} many {{0} fajlov} } in {1}.";
    assertEquals(List.of("Found 1 fajl in /a.", "Found 3 fajla in /a.", "Found 11 fajlov in /a.",
            "Found 21 fajl in /a.", "Found 25 fajlov in /a."),
        Stream.of(1, 3, 11, 21, 25).map(n -> format("ru", message, n, "/a")).toList());
  }

  @Test
  void usesTheBranchOtherWhenTheCategoryHasNone() {
    // In ru, 5 selects many, which has no branch here, so the branch other is used. 5L is a Long,
    // which also passes the Number check.
    assertEquals("5 fajlov", format("ru", "{0,plural,one{{0} fajl} other{{0} fajlov}}", 5L));
    // With no entries, the fallback "{0} file(s)" is itself formatted.
    assertEquals("3 file(s)", PluralMessages.of(PluralRules.CZECH, Map.of()).format(FILES, 3));
  }

  @Test
  void rejectsMalformedMessagesAndUnfitArguments() {
    // Each row pairs a message with the start of its expected error. In the last row, 5 selects
    // many in ru, so the error names many.
    for (String[] mistake : new String[][] {
        {"{0", "a { without its }"},
        {"0}", "a } without its {"},
        {"{1}", "no argument with the index 1"},
        {"{x}", "no argument index"},
        {"{0,plural,other{{2}}}", "no argument with the index 2"},
        {"{0,choice,other{x}}", "a placeholder that is neither {N} nor {N,plural,...}"},
        {"{0,plural,lots{x}}", "an unknown plural category: lots"},
        {"{0,plural,one{x} other}", "a plural branch without its text"},
        {"{0,plural,one{x}}", "no branch for many and no branch other"}}) {
      IllegalArgumentException thrown = assertThrows(IllegalArgumentException.class,
          () -> format("ru", mistake[0], 5));
      assertTrue(thrown.getMessage().startsWith(mistake[1]), thrown.getMessage());
      // Even errors from inside a branch, such as {2}, quote the whole message, not just the
      // branch.
      assertTrue(thrown.getMessage().endsWith("\"" + mistake[0] + "\""), thrown.getMessage());
    }
    // The string "5" is not a Number, so the plural placeholder rejects it before reading any
    // branch.
    assertTrue(assertThrows(IllegalArgumentException.class,
        () -> format("ru", "{0,plural,other{x}}", "5")).getMessage().startsWith("the plural argument is no number"));
  }
}
