// Stands in for a datatransport internal that app/transport/TransportRuntime.java copies (SynchronizationGuard); the copy only stores it.
package clock;

public interface Clock {
}
