// Stands in for a library internal that app/glue/MultiCallback.java copies (JSON encoder configuration).
package Z2;

public class d_2 {
    public Object a;
    public Object b;
    public Object c;
    public boolean d;
}
