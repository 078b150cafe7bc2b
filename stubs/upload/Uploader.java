// Stands in for a datatransport internal that app/transport/TransportRuntime.java copies (BackendRegistry); the copy only stores it.
package upload;

public interface Uploader {
}
