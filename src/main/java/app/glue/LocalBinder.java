/*
 * Binder that hands bound clients the BluetoothLeService instance it was built with.
 */
package app.glue;

import android.os.Binder;

import com.peltetix.android.easy_cool.Bluetooth.BluetoothLeService;

public final class LocalBinder extends Binder {
   public final BluetoothLeService service;

   public LocalBinder(BluetoothLeService s) {
      this.service = s;
   }
}
