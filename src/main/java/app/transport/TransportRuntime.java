package app.transport;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import com.google.android.datatransport.runtime.backends.BackendRegistry;

/**
 * Holds the executor, backend registry, work scheduler, event store and guard it is given, unchanged.
 */
public final class TransportRuntime implements EventScheduler {
    public static final Logger LOG;
    public final Executor executor;
    public final BackendRegistry backendRegistry;
    public final WorkScheduler workScheduler;
    public final EventStore eventStore;
    public final SynchronizationGuard guard;

    static {
        // The logger is named after the runtime's TransportRuntime, not this class, so it follows
        // that class's logging configuration.
        LOG = Logger.getLogger(com.google.android.datatransport.runtime.TransportRuntime.class.getName());
    }

    public TransportRuntime(Executor executor0, BackendRegistry backendRegistry0, WorkScheduler workScheduler0,
                     EventStore eventStore0, SynchronizationGuard guard0) {
        this.executor = executor0;
        this.backendRegistry = backendRegistry0;
        this.workScheduler = workScheduler0;
        this.eventStore = eventStore0;
        this.guard = guard0;
    }

}
