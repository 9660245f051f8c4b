package z2;

import x2.b_2;

/** Stand-in for a USB mass-storage library's partition: it holds one file system. */
public class a_2 {
  private final b_2 fileSystem;

  public a_2(b_2 fileSystem) {
    this.fileSystem = fileSystem;
  }

  /** getFileSystem */
  public b_2 b() {
    return fileSystem;
  }
}
