// Stands in for a library internal that app/support/TaggedWrapper.kt copies (a work constraint controller).
package f1;

public class d_2 extends e_2 {
    public final int mode;

    public d_2(g1.e_2 tracker, int mode) {
        super(tracker);
        this.mode = mode;
    }

    public d_2(g1.a_2 tracker) {
        super(tracker);
        this.mode = -1;
    }
}
