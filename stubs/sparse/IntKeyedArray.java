// Stands in for a navigation library internal that app/navigation/* copies (SparseArrayCompat).
package sparse;

public class IntKeyedArray {
    public int[] keys = new int[0];
    public Object[] values = new Object[0];
    public boolean garbage;

    /**
     * Ignores garbage; SparseArrayCompat.size() first drops DELETED entries.
     */
    public int size() {
        return values.length;
    }

    public Object valueAt(int index) {
        return values[index];
    }
}
