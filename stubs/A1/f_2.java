// Stands in for a library internal that app/glue/MultiCallback.java copies (event loader).
package A1;

public class f_2 {
    public final int kind;

    public f_2(int kind) {
        this.kind = kind;
    }
}
