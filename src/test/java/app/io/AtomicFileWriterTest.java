/*
 * Tests AtomicFileWriter inside a JUnit temporary folder. Each test checks both the written bytes
 * and that the folder holds nothing but the expected entries afterwards. A leftover temporary file
 * from a write would show up there as an extra entry. One test creates and then replaces a file;
 * the other forces two kinds of failure.
 */
package app.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.file.FileSystemException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AtomicFileWriterTest {

  @TempDir
  Path folder;

  private List<Path> contents() throws IOException {
    // Files.list holds an open directory stream, so try-with-resources closes it.
    try (Stream<Path> files = Files.list(this.folder)) {
      return files.toList();
    }
  }

  @Test
  void createsAndReplacesTheFileWithNoSavingFileLeft() throws IOException {
    Path file = this.folder.resolve("config.json");
    AtomicFileWriter.writeAtomically(file, new byte[] {1, 2, 3});
    assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(file));
    // An empty array still replaces the file, leaving it zero bytes long.
    AtomicFileWriter.writeAtomically(file, new byte[0]);
    assertEquals(0, Files.size(file));
    assertEquals(List.of(file), contents());
  }

  @Test
  void failsWithNothingLeftBehind() throws IOException {
    // A directory at the target path makes the write fail with a FileSystemException.
    Path inTheWay = Files.createDirectory(this.folder.resolve("taken"));
    assertThrows(FileSystemException.class,
        () -> AtomicFileWriter.writeAtomically(inTheWay, new byte[] {1}));
    assertEquals(List.of(inTheWay), contents());
    // The parent folder "missing" does not exist, so this write also fails, and the folder must be
    // unchanged afterwards.
    assertThrows(IOException.class, () -> AtomicFileWriter.writeAtomically(
        this.folder.resolve("missing").resolve("file"), new byte[] {1}));
    assertEquals(List.of(inTheWay), contents());
  }
}
