// Stands in for a datatransport internal that app/transport/TransportRuntime.java copies (scheduling.Scheduler, which the copy implements without its schedule method).
package app.transport;

public interface EventScheduler {
}
