// Stands in for a navigation library internal that app/navigation/* copies (LifecycleRegistry).
package androidx.lifecycle;

public class y_2 {
    public final Object owner;
    public q_2 state = q_2.INITIALIZED;

    public y_2(Object owner) {
        this.owner = owner;
    }

    public void g(q_2 state) {
        this.state = state;
    }
}
