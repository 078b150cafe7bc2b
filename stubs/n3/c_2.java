// Stands in for a library internal that app/glue/MultiCallback.java copies (encoder holder).
package n3;

public class c_2 {
    public Object p;
}
