// Stands in for a library internal that app/glue/MultiCallback.java copies (a critical section of the event store).
package A1;

public interface d_2 {
}
