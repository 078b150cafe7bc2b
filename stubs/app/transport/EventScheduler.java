// Stands in for a datatransport internal that app/transport/TransportRuntime.java copies (scheduling.Scheduler); the copy only stores it.
package app.transport;

public interface EventScheduler {
}
