// Stands in for a datatransport internal that app/transport/TransportRuntime.java copies (runtime.TransportRuntime); the copy only stores it.
package transport;

public interface TransportCore {
}
