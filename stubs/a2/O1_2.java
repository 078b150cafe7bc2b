// Stands in for a library internal that app/support/TaggedWrapper.kt copies (measurement service).
package a2;

public class O1_2 {
    public s0_2 z;

    public O1_2 c() {
        return this;
    }

    public void r(Runnable task) {
        task.run();
    }
}
