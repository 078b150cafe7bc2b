// Stands in for a datatransport internal that app/transport/TransportRuntime.java copies (WorkScheduler); the copy only stores it.
package backend;

public interface Backend {
}
