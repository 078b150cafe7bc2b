// Stands in for a library internal that app/glue/MultiCallback.java copies (datatransport SQLiteEventStore).
package A1;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class m_2 {
    public SQLiteDatabase database;
    public final Clock p = new Clock();
    public final Config r = new Config();

    public SQLiteDatabase a() {
        return database;
    }

    /**
     * Gives back reader without applying it, unlike the library, which runs it on the cursor; the
     * cursor still closes.
     */
    public static Object o(Cursor cursor, Object reader) {
        try {
            return reader;
        } finally {
            cursor.close();
        }
    }

    public void i(int count, com.google.android.datatransport.runtime.firebase.transport.LogEventDropped.Reason reason, String transportName) {
    }

    public Object f(Object loader) {
        return new java.util.ArrayList<Object>();
    }

    public static class Clock {
        public long c() {
            return System.currentTimeMillis();
        }
    }

    public static class Config {
        public long d = 7L * 24 * 60 * 60 * 1000;
    }
}
