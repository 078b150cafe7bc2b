// Stands in for a navigation library internal that app/navigation/* copies (NavDestination).
package nav;

public class Destination {
    public final Impl impl = new Impl();
    public Object parent;

    public static class Impl {
        public int id;
    }
}
