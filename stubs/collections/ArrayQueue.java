// Stands in for a navigation library internal that app/navigation/* copies (kotlin ArrayDeque).
package collections;

import java.util.ArrayDeque;

public class ArrayQueue<E> extends ArrayDeque<E> {
}
