// Stands in for a library internal that app/glue/MultiCallback.java copies (completion handler).
package e4;

public class j {
    public j(int kind, Object target) {
    }
}
