// Stands in for a library internal that app/support/TaggedWrapper.kt copies (firebase-messaging NotificationParams).
package k3;

import android.os.Bundle;

public class n_2 {
    public final Bundle data;

    public n_2(Bundle data) {
        this.data = data;
    }

    public String s(String key) {
        return data.getString(key);
    }

    public String p(String key) {
        return data.getString(key + "_loc_key");
    }

    public Object[] o(String key) {
        return data.getStringArray(key + "_loc_args");
    }

    /**
     * Non-numbers throw here; NotificationParams.getInteger gives null.
     */
    public Integer i(String key) {
        String value = data.getString(key);
        return value == null ? null : Integer.valueOf(value);
    }

    /**
     * Only "1" here; NotificationParams.getBoolean also takes "true".
     */
    public boolean h(String key) {
        return "1".equals(data.getString(key));
    }

    public Object q() {
        return data.getString("gcm.n.event_time");
    }

    public Object m() {
        return data.getString("gcm.n.light_settings");
    }

    public Object t() {
        return data.getString("gcm.n.vibrate_timings");
    }
}
