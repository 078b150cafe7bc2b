// Stands in for a navigation library internal that app/navigation/* copies (kotlin Function1).
package functions;

public interface OneArgFunction {
    Object invoke(Object arg);
}
