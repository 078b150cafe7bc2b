// Stands in for a library internal that app/glue/MultiCallback.java copies (FrameworkSQLiteOpenHelper).
package N0;

import android.content.Context;

public class j implements M0.d_2 {
    public final Context context;
    public final String name;

    /**
     * The callback and both flags are dropped, whereas the library helper keeps them for opening
     * the database.
     */
    public j(Context context, String name, H.d_2 callback, boolean useNoBackupDirectory, boolean allowDataLossOnRecovery) {
        this.context = context;
        this.name = name;
    }
}
