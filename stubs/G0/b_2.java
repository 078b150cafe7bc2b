// Stands in for a library internal that app/support/TaggedWrapper.kt copies and app/glue/MultiCallback.java (androidx.work Trackers).
package G0;

public class b_2 {
    public Object p;
    public Object q;
    public Object r;
    public Object s;
    public Object t;
}
