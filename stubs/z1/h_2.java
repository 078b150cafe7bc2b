// Stands in for a library internal that app/glue/MultiCallback.java copies (uploader holding the event store).
package z1;

public class h_2 {
    public Object i;
}
