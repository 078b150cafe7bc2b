// Stands in for a navigation library internal that app/navigation/* copies (SparseArrayCompat's DELETED marker).
package sparse;

public final class SparseMarkers {
    public static final Object DELETED = new Object();
}
