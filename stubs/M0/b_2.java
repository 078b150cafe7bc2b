// Stands in for a library internal that app/glue/MultiCallback.java copies (SupportSQLiteOpenHelper.Configuration).
package M0;

public class b_2 {
    public String b;
    public H.d_2 c;
}
