// Stands in for a navigation library internal that app/navigation/* copies (kotlin Function0).
package functions;

public interface NoArgFunction {
    Object invoke();
}
