/*
 * Assembles a new TransportRuntime on each get() by asking its five providers for one value each,
 * in a fixed order: executor, backends, scheduler, event store, dispatcher. Each value is cast to
 * the type the runtime's constructor needs. Whether the parts are shared between runtimes depends
 * on what each provider returns. ComponentFactory's default kind calls this factory to obtain the
 * runtime it wraps in a TransportCore.
 */
package transport.scheduling;

import backend.BackendRegistry;

import dispatch.Dispatcher;

import eventstore.EventStore;

import inject.Factory;

import java.util.concurrent.Executor;

import provide.Provider;

import scheduler.WorkScheduler;

public final class TransportRuntimeFactory implements Factory {

    public final Provider executorProvider;
    public final Provider backendsProvider;
    public final ComponentFactory configProvider;
    public final Provider eventStoreProvider;
    public final Provider dispatcherProvider;
    public TransportRuntimeFactory(Provider executorProvider, Provider backendsProvider, ComponentFactory configProvider, Provider eventStoreProvider, Provider dispatcherProvider) {
        this.executorProvider = executorProvider;
        this.backendsProvider = backendsProvider;
        this.configProvider = configProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public final Object get() {
        Executor executor = (Executor) executorProvider.get();
        BackendRegistry backends = (BackendRegistry) backendsProvider.get();
        // configProvider must be a ComponentFactory of kind 0, because its other kind returns a
        // TransportCore, which fails the WorkScheduler cast.
        WorkScheduler schedulingConfigModule = (WorkScheduler) configProvider.get();
        EventStore eventStore = (EventStore) eventStoreProvider.get();
        Dispatcher uploader = (Dispatcher) dispatcherProvider.get();
        return new TransportRuntime(executor, backends, schedulingConfigModule, eventStore, uploader);
    }
}
