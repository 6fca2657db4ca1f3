/*
 * Runs the library end to end in a temporary folder and prints each result. It writes a settings
 * file twice with atomic writes, then moves another file over it. It looks up plural categories by
 * name and by id. It formats one file-count message for six languages at five counts, then formats
 * a key that has no entry.
 */
import app.io.AtomicFileWriter;
import app.io.FileMover;
import app.plural.MessageKey;
import app.plural.PluralCategory;
import app.plural.PluralMessages;
import app.plural.PluralRules;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;

/** Shows a caller of the library: atomic writes, a move, constant lookups and plural messages. */
public class Example {

  public static void main(String[] args) throws Exception {
    Path folder = Files.createTempDirectory("example");
    Path settings = folder.resolve("settings.txt");
    AtomicFileWriter.writeAtomically(settings, "first".getBytes(StandardCharsets.UTF_8));
    // The second write replaces the first, so the read below prints "second".
    AtomicFileWriter.writeAtomically(settings, "second".getBytes(StandardCharsets.UTF_8));
    System.out.println("written twice, now: " + Files.readString(settings));

    Path update = Files.writeString(folder.resolve("update.txt"), "moved");
    // REPLACE_EXISTING lets the move overwrite settings.txt; Files.exists(update) then shows
    // whether the source path is still there.
    FileMover.move(update, settings, StandardCopyOption.REPLACE_EXISTING);
    System.out.println("moved over it: " + Files.readString(settings)
        + ", source left: " + Files.exists(update));

    // get() throws NoSuchElementException if the name is unknown; names are matched exactly, and
    // "few" has id 3.
    System.out.println("category by name few: id " + PluralCategory.REGISTRY.findByName("few").get().id());
    // Id 4 is the category "many".
    System.out.println("category by id 4: " + PluralCategory.REGISTRY.findById(4).get().name());

    // The texts are kept in ASCII so that the output reads the same under any console encoding.
    MessageKey files = new MessageKey("files", "{0} file(s)");
    // The ru and pl messages have no branch other, and ja has only other. So every count must map
    // to a branch that exists: ru 0 selects many ("0 fajlov"), ru 22 selects few ("22 fajla"), and
    // cs 0 selects other ("0 souboru").
    Map<String, Map<String, String>> entries = Map.of(
        "en", Map.of("files", "{0,plural,one{{0} file} other{{0} files}}"),
        "fr", Map.of("files", "{0,plural,one{{0} fichier} other{{0} fichiers}}"),
        "ru", Map.of("files", "{0,plural,one{{0} fajl} few{{0} fajla} many{{0} fajlov}}"),
        "pl", Map.of("files", "{0,plural,one{{0} plik} few{{0} pliki} many{{0} plikow}}"),
        "cs", Map.of("files", "{0,plural,one{{0} soubor} few{{0} soubory} other{{0} souboru}}"),
        "ja", Map.of("files", "{0,plural,other{{0} fairu}}"));
    for (String tag : new String[] {"en", "fr", "ru", "pl", "cs", "ja"}) {
      PluralMessages messages = PluralMessages.of(PluralRules.forLanguageTag(tag), entries.get(tag));
      // The rule's constant name is printed, for example EAST_SLAVIC for ru.
      StringBuilder line = new StringBuilder(tag + " (" + messages.getRule().name() + "):");
      for (int n : new int[] {0, 1, 2, 5, 22}) {
        // n is boxed to an Integer, which passes the formatter's Number check before its
        // longValue() selects the branch.
        line.append(" | ").append(messages.format(files, n));
      }
      System.out.println(line);
    }
    // "folders" has no entry in the en map, so its own fallback text is formatted, giving "3
    // folder(s)".
    MessageKey missing = new MessageKey("folders", "{0} folder(s)");
    System.out.println("no entry, fallback: " + PluralMessages.of(PluralRules.forLanguageTag("en"),
        entries.get("en")).format(missing, 3));
  }
}
