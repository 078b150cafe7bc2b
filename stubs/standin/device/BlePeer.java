package standin.device;

import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.companion.AssociationRequest;
import android.companion.BluetoothDeviceFilter;
import android.companion.CompanionDeviceManager;
import android.companion.DeviceFilter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowCompanionDeviceManager;

/**
 * Stand-in for the controller's Bluetooth LE side, and for Android's companion-device chooser
 * (system UI), played through Robolectric's Bluetooth shadows. The device "EasyCool <serial>" at
 * Controller.ADDRESS serves GATT service 0x00FF: DD01 takes the account password and reads back
 * the verdict (OK or FAIL), EE01 takes the requests (notifications allowed), FF01 holds the reply to the
 * last request until the app has read it once. Requests get no reply before an accepted password.
 * A request that restarts the controller drops the link once its reply has been read. Callbacks
 * reach the app through the main looper, as they do from a real radio.
 */
public final class BlePeer extends BluetoothGattCallback implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {
    public static final UUID SERVICE = uuid(0x00FF);
    public static final UUID REPLY = uuid(0xFF01);
    public static final UUID REQUEST = uuid(0xEE01);
    public static final UUID PASSWORD = uuid(0xDD01);
    public static final String ACCEPTED = "OK";
    public static final String REFUSED = "FAIL";

    public final Controller controller;
    public final BluetoothDevice device;
    public final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    final BluetoothGattCharacteristic reply = characteristic(REPLY, BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    final BluetoothGattCharacteristic request = characteristic(REQUEST, BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    final BluetoothGattCharacteristic password = characteristic(PASSWORD, BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_READ);
    /** The app's callback behind this peer. */
    BluetoothGattCallback app;
    /** True once the password written to DD01 matched, until the link drops. */
    public boolean authorised;
    String verdict;
    boolean restarting;
    /**
     * Every callback meant for the app goes through this handler to the main looper. Android
     * instead calls a BluetoothGattCallback on a binder thread, unless connectGatt was given a
     * Handler.
     */
    final Handler radio = new Handler(Looper.getMainLooper());

    BlePeer(Controller controller, BluetoothDevice device) {
        this.controller = controller;
        this.device = device;
    }

    /**
     * Makes the controller a remote device of this phone's Bluetooth adapter: named, bondable and
     * answering GATT connections.
     */
    public static BlePeer install(Context context, Controller controller) {
        BluetoothAdapter adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(Controller.ADDRESS);
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setName(controller.name());
        shadow.setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadow.setCreatedBond(true);
        BlePeer peer = new BlePeer(controller, device);
        shadow.setGattConnectionInterceptor(peer);
        return peer;
    }

    /**
     * Plays the companion-device chooser for the activity that called associate(): when the
     * request's filters match this device, it is offered and picked, and the activity gets
     * RESULT_OK with the device under the request code it started the chooser with. Otherwise the
     * association fails. Returns whether the device was picked.
     */
    public boolean choose(Activity activity) {
        ShadowCompanionDeviceManager manager = Shadow.extract(activity.getSystemService(CompanionDeviceManager.class));
        AssociationRequest association = manager.getLastAssociationRequest();
        CompanionDeviceManager.Callback callback = manager.getLastAssociationCallback();
        for (DeviceFilter<?> filter : association.getDeviceFilters()) {
            if (!(filter instanceof BluetoothDeviceFilter) || !((BluetoothDeviceFilter) filter).matches(device)) {
                callback.onFailure("No devices found");
                return false;
            }
        }
        Intent chooser = new Intent().setComponent(new ComponentName("com.android.companiondevicemanager",
                "com.android.companiondevicemanager.CompanionDeviceActivity"));
        IntentSender sender = PendingIntent.getActivity(activity, 0, chooser, PendingIntent.FLAG_IMMUTABLE).getIntentSender();
        callback.onAssociationPending(sender);
        ShadowActivity shown = Shadow.extract(activity);
        ShadowActivity.IntentSenderRequest started = shown.getLastIntentSenderRequest();
        if (started == null || started.intentSender != sender)
            return false;
        manager.addAssociation(Controller.ADDRESS);
        shown.callOnActivityResult(started.requestCode, Activity.RESULT_OK,
                new Intent().putExtra(CompanionDeviceManager.EXTRA_DEVICE, device));
        return true;
    }

    /** A new GATT client of this device: serve the service and come up connected. */
    @Override
    public void onNewGattConnection(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        app = shadow.getGattCallback();
        shadow.setGattCallback(this);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(request);
        // connectGatt returns before the link is up
        radio.post(() -> shadow.notifyConnection(Controller.ADDRESS));
    }

    // The shadow calls back at once; the radio answers later, as on a phone.

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            authorised = false;
            verdict = null;
        }
        radio.post(() -> app.onConnectionStateChange(gatt, status, newState));
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        radio.post(() -> app.onServicesDiscovered(gatt, status));
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
        byte[] written = c.getValue();
        if (c == password) {
            authorised = controller.checkPassword(new String(written, StandardCharsets.UTF_8));
            verdict = authorised ? ACCEPTED : REFUSED;
        } else if (c == request && authorised) {
            int restarts = controller.restarts;
            reply.setValue(controller.handle(written));
            restarting |= controller.restarts != restarts;
        }
        radio.post(() -> {
            c.setValue(written);
            app.onCharacteristicWrite(gatt, c, status);
        });
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, byte[] value, int status) {
        byte[] read = read(c);
        radio.post(() -> {
            c.setValue(read);
            app.onCharacteristicRead(gatt, c, read, status);
            delivered(gatt, c);
        });
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
        byte[] read = read(c);
        radio.post(() -> {
            c.setValue(read);
            app.onCharacteristicRead(gatt, c, status);
            delivered(gatt, c);
        });
    }

    /** The value a read gets: DD01 the verdict; FF01 the reply, which a second read no longer finds. */
    byte[] read(BluetoothGattCharacteristic c) {
        if (c == password && verdict != null)
            c.setValue(verdict.getBytes(StandardCharsets.UTF_8));
        byte[] value = c.getValue();
        if (c == reply)
            reply.setValue((byte[]) null);
        return value;
    }

    /** Once the reply to a restarting request is read, the controller restarts and the link drops. */
    void delivered(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
        if (c != reply)
            return;
        reply.setValue((byte[]) null);
        if (restarting) {
            restarting = false;
            ((ShadowBluetoothGatt) Shadow.extract(gatt)).notifyDisconnection(Controller.ADDRESS);
        }
    }

    BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(c);
        return c;
    }

    static UUID uuid(int shortUuid) {
        return new UUID(((long) shortUuid << 32) | 0x1000L, 0x800000805F9B34FBL);
    }
}
