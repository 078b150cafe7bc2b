// Stands in for a library internal that app/glue/MultiCallback.java copies (SupportSQLiteOpenHelper.Callback).
package H;

public class d_2 {
}
