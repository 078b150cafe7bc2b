package app.transport;

import backend.Backend;

import clock.Clock;

import guard.Guard;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import transport.TransportCore;

import upload.Uploader;

/**
 * Holds the executor, uploader, backend, guard and clock it is given, unchanged.
 */
public final class TransportRuntime implements EventScheduler {
    public static final Logger LOG;
    public final Executor executor;
    public final Uploader uploader;
    public final Backend backend;
    public final Guard guard;
    public final Clock clock;

    static {
        // The logger is named after TransportCore, not this class, so it follows TransportCore's
        // logging configuration.
        LOG = Logger.getLogger(TransportCore.class.getName());
    }

    public TransportRuntime(Executor executor0, Uploader uploader0, Backend backend0,
                     Guard guard0, Clock clock0) {
        this.executor = executor0;
        this.uploader = uploader0;
        this.backend = backend0;
        this.guard = guard0;
        this.clock = clock0;
    }

}
