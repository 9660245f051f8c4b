package x2;

import java.io.File;
import java.io.IOException;

/** Stand-in for a USB mass-storage library's file or directory, kept on this machine. */
public class e_2 {
  final File file;

  e_2(File file) {
    this.file = file;
  }

  /** createFile: a new empty file in this directory */
  public e_2 G(String name) throws IOException {
    File created = new File(file, name);
    if (!created.createNewFile()) throw new IOException("Item already exists: " + name);
    return new e_2(created);
  }
}
