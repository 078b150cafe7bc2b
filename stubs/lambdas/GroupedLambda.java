// Stands in for a navigation library internal that app/navigation/* copies (an R8-grouped lambda).
package lambdas;

public class GroupedLambda {
    public final int kind;

    public GroupedLambda(int kind) {
        this.kind = kind;
    }
}
