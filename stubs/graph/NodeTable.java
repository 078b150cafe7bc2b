// Stands in for a navigation library internal that app/navigation/* copies (NavGraphImpl, its nodes).
package graph;

import sparse.IntKeyedArray;

public class NodeTable {
    public final Object nodes = new IntKeyedArray();
}
