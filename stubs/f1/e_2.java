// Stands in for a library internal that app/support/TaggedWrapper.kt copies (a work constraint controller).
package f1;

public class e_2 {
    public final Object tracker;

    public e_2(Object tracker) {
        this.tracker = tracker;
    }
}
