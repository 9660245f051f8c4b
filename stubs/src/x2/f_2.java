package x2;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/** Stand-in for a USB mass-storage library's file output stream. */
public class f_2 extends FileOutputStream {
  public f_2(e_2 file) throws FileNotFoundException {
    super(file.file);
  }
}
