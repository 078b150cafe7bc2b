// Stands in for a library internal that app/glue/MultiCallback.java copies (SupportSQLiteOpenHelper.Factory).
package M0;

public interface c_2 {
    d_2 a(b_2 configuration);
}
