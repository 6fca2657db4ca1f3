package app.io;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.FileSystemException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Writes a file in one piece. The bytes are written to a temporary file in the same folder,
 * synced to disk and then moved over the file with {@link FileMover}.
 */
public final class AtomicFileWriter {

  /** Suffix of the temporary files. */
  public static final String SAVING_SUFFIX = ".saving";

  private AtomicFileWriter() {}

  /**
   * Replaces the file with the given bytes, atomically when the file system allows an atomic
   * move.
   *
   * @param file the file to write
   * @param bytes the bytes to store
   * @throws IOException when the file cannot be written; the temporary file is deleted in this
   *         case
   */
  public static void writeAtomically(Path file, byte[] bytes) throws IOException {
    Path absolute = file.toAbsolutePath();
    // The temporary file goes into the same folder so that the move works on the same file
    // system.
    Path folder = absolute.getParent();
    if (folder == null) {
      throw new IOException("A file to write needs a folder: " + absolute);
    }
    // Checked before any temporary file exists, so a folder in the way fails with nothing to clean
    // up.
    if (Files.isDirectory(absolute, LinkOption.NOFOLLOW_LINKS)) {
      throw new FileSystemException(absolute.toString(), null,
          "a folder is where the file would be");
    }
    Path name = absolute.getFileName();
    // A random token per call keeps concurrent writers of one file apart, as in
    // config.json.3fa9c2d1e07b4a65.saving. CREATE_NEW makes a clash fail instead of sharing a
    // file.
    String token = Long.toHexString(ThreadLocalRandom.current().nextLong());
    Path saving = folder.resolve(name + "." + token + SAVING_SUFFIX);
    try {
      try (FileChannel channel = FileChannel.open(saving,
          StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE)) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        // One write may store fewer bytes than remain, hence the loop. An empty array writes
        // nothing and yields an empty file.
        while (buffer.hasRemaining()) {
          channel.write(buffer);
        }
        // The data reaches the disk before the move, so the moved file never holds unsynced
        // content.
        channel.force(true);
      }
      replaceFile(saving, absolute);
      // forceDirectory swallows its failures, so a failed sync never triggers the cleanup below.
      forceDirectory(absolute);
    } catch (IOException | RuntimeException e) {
      // Leave no temporary file behind on failure; a failed cleanup is attached to the original
      // failure.
      try {
        Files.deleteIfExists(saving);
      } catch (IOException cleanupFailure) {
        e.addSuppressed(cleanupFailure);
      }
      throw e;
    }
  }

  /**
   * Replaces the file with an atomic move, falling back to a plain move where the file system
   * does not support an atomic one.
   */
  private static void replaceFile(Path saving, Path file) throws IOException {
    try {
      FileMover.move(saving, file, StandardCopyOption.REPLACE_EXISTING,
          StandardCopyOption.ATOMIC_MOVE);
    } catch (AtomicMoveNotSupportedException noAtomicMove) {
      // Without ATOMIC_MOVE the replacement is not guaranteed to be atomic.
      FileMover.move(saving, file, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  /**
   * Syncs to disk after the move, as far as possible. Where the path separator is a backslash
   * the file itself is opened for writing and synced, elsewhere its folder is opened for reading
   * and synced. Failures are ignored.
   */
  private static void forceDirectory(Path file) {
    // The separator is the only platform test here; a backslash selects syncing the file itself
    // instead of its folder.
    boolean windows = file.getFileSystem().getSeparator().equals("\\");
    Path directory = windows ? file : file.getParent();
    StandardOpenOption access = windows ? StandardOpenOption.WRITE : StandardOpenOption.READ;
    try (FileChannel channel = FileChannel.open(directory, access)) {
      channel.force(true);
    } catch (IOException | UnsupportedOperationException ignored) {
      // Best effort only: a failed sync does not mean that saving has failed.
    }
  }

}
