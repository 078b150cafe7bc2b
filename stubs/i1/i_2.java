// Stands in for a library internal that app/glue/MultiCallback.java copies (client metrics builder).
package i1;

import java.util.List;

public class i_2 {
    public Object a;
    public List b;
    public Object c;
    public String d;
}
