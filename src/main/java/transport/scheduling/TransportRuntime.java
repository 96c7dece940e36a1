/*
 * Holds the five collaborators of the transport path, each final and set once by
 * TransportRuntimeFactory. For kind 0, DispatchTask reads backends and dispatcher from it and logs
 * its warnings through the static LOGGER, which is named after TransportCore.
 */
package transport.scheduling;

import backend.BackendRegistry;

import dispatch.Dispatcher;

import eventstore.EventStore;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import runtime.TransportCore;

import scheduler.WorkScheduler;

public final class TransportRuntime implements RuntimeComponent {

    public static final Logger LOGGER = Logger.getLogger(TransportCore.class.getName());

    public final Executor executor;

    public final BackendRegistry backends;

    public final WorkScheduler config;

    public final EventStore eventStore;

    /**
     * DispatchTask casts this to EventStoreImpl, so the value must be of that type for scheduling
     * to work.
     */
    public final Dispatcher dispatcher;

    public TransportRuntime(Executor executor, BackendRegistry backends, WorkScheduler schedulingConfigModule, EventStore eventStore, Dispatcher uploader) {
        this.executor = executor;
        this.backends = backends;
        this.config = schedulingConfigModule;
        this.eventStore = eventStore;
        this.dispatcher = uploader;
    }

}
