package t2;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import x2.b_2;

/**
 * Stand-in for a USB mass-storage library's device. There is one device for each USB device that
 * Android's UsbManager reports; no USB transfer is made: a device's one partition is the folder
 * usb/&lt;device name&gt; under the app's files folder on this machine.
 */
public class a_2 {
  private final File folder;
  private List<z2.a_2> partitions = Collections.emptyList();

  private a_2(File folder) {
    this.folder = folder;
  }

  /** getMassStorageDevices */
  public static a_2[] a(Context context) {
    UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    List<a_2> devices = new ArrayList<>();
    for (UsbDevice device : usbManager.getDeviceList().values()) {
      devices.add(new a_2(new File(new File(context.getFilesDir(), "usb"), device.getDeviceName())));
    }
    return devices.toArray(new a_2[0]);
  }

  /** init: mounts the device's partition */
  public void c() throws IOException {
    if (!folder.isDirectory() && !folder.mkdirs()) throw new IOException("Cannot mount " + folder);
    partitions = Collections.singletonList(new z2.a_2(new b_2(folder)));
  }

  /** getPartitions */
  public List<z2.a_2> b() {
    return partitions;
  }
}
