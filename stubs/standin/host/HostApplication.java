package standin.host;

import android.app.Service;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.peltetix.android.easy_cool.EasyCool;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

// Stand-in for Android's process host under Robolectric. Android creates the manifest's content
// providers (androidx.startup, Firebase) after the Application is attached and before its onCreate,
// and creates a bound service, binds it and hands its binder to the connection on the main thread;
// Robolectric does neither, so this host does both around the app's own code.
public class HostApplication extends EasyCool {
    private final Map<ServiceConnection, Service> bound = new HashMap<>();

    @Override
    public void onCreate() {
        try {
            ProviderInfo[] providers = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo info : providers) {
                ContentProvider provider = (ContentProvider) Class.forName(info.name)
                        .getDeclaredConstructor().newInstance();
                provider.attachInfo(this, info);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        Class<? extends Service> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        } catch (ClassNotFoundException e) {
            return false;
        }
        Service service = Robolectric.buildService(type, intent).create().get();
        IBinder binder = service.onBind(intent);
        bound.put(connection, service);
        new Handler(Looper.getMainLooper()).post(
                () -> connection.onServiceConnected(intent.getComponent(), binder));
        return true;
    }

    @Override
    public void unbindService(ServiceConnection connection) {
        Service service = bound.remove(connection);
        if (service != null) {
            // Android hands onUnbind the binding Intent, not null, and destroys only an unstarted
            // service with no bindings left.
            service.onUnbind(null);
            service.onDestroy();
        }
    }
}
