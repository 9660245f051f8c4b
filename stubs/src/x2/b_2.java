package x2;

import android.os.StatFs;

import java.io.File;

/** Stand-in for a USB mass-storage library's file system, kept in a folder on this machine. */
public class b_2 {
  private final File folder;

  public b_2(File folder) {
    this.folder = folder;
  }

  /** getRootDirectory */
  public e_2 a() {
    return new e_2(folder);
  }

  /** getCapacity */
  public long d() {
    return folder.getTotalSpace();
  }

  /** getOccupiedSpace */
  public long b() {
    return folder.getTotalSpace() - folder.getFreeSpace();
  }

  /** getFreeSpace */
  public long c() {
    return folder.getUsableSpace();
  }

  /** getChunkSize */
  public int e() {
    return (int) new StatFs(folder.getPath()).getBlockSizeLong();
  }
}
