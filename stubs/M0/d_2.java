// Stands in for a library internal that app/glue/MultiCallback.java copies (SupportSQLiteOpenHelper).
package M0;

public interface d_2 {
}
