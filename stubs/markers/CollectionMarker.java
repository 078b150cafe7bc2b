// Stands in for a navigation library internal that app/navigation/* copies (kotlin KMappedMarker).
package markers;

public interface CollectionMarker {
}
