// Stands in for a library internal that app/glue/MultiCallback.java copies (Gson ObjectConstructor).
package r3;

public interface p_2 {
    Object g();
}
