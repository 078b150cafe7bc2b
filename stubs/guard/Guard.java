// Stands in for a datatransport internal that app/transport/TransportRuntime.java copies (EventStore); the copy only stores it.
package guard;

public interface Guard {
}
