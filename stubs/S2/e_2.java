// Stands in for a library internal that app/glue/MultiCallback.java copies (Firebase ComponentFactory).
package S2;

public interface e_2 {
    Object e(G0.b_2 container);
}
