// Stands in for a library internal that app/glue/MultiCallback.java copies (fragment special-effects operation).
package m0;

public class j0_2 {
    public void a() {
    }
}
