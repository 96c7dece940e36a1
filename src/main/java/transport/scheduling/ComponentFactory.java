/*
 * Builds one of two transport objects, chosen by kind. Kind 0 builds a WorkScheduler from three
 * parts: a Context taken from an InstanceHolder, an EventStore from the provider, and a
 * SchedulerConfig from a SchedulingConfigFactory. Any other kind builds a TransportCore around a
 * runtime, an uploader and a work initializer. The three collaborator fields are read as different
 * concrete types in each branch, so the constructor arguments must match the kind, or get() throws
 * ClassCastException.
 */
package transport.scheduling;

import scheduler.SchedulerConfig;
import scheduler.Uploader;
import scheduler.UploaderFactory;
import scheduler.WorkInitializer;
import scheduler.WorkInitializerFactory;
import scheduler.WorkScheduler;

import time.Clock;

import android.content.Context;

import eventstore.EventStore;
import eventstore.InstanceHolder;

import inject.Factory;

import provide.Provider;

import runtime.TransportCore;

public final class ComponentFactory implements Factory {

    /**
     * 0 selects the WorkScheduler branch; every other value, including negatives, selects the
     * TransportCore branch.
     */
    public final int kind;
    public final Factory source;
    public final Provider provider;
    public final Factory fallback;

    public ComponentFactory(Factory source, Provider provider, Factory fallback, int kind) {
        this.kind = kind;
        this.source = source;
        this.provider = provider;
        this.fallback = fallback;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0: {
                Context context = (Context)((InstanceHolder) source).instance;
                EventStore eventStore = (EventStore) provider.get();
                // The fallback must be a SchedulingConfigFactory of type 0, because its other
                // types return an ExecutorWrapper, which fails the SchedulerConfig cast.
                SchedulingConfigFactory schedulingConfigFactory = (SchedulingConfigFactory) fallback;
                SchedulerConfig schedulingConfig = (SchedulerConfig) schedulingConfigFactory.get();
                WorkScheduler config = new WorkScheduler(context, eventStore, schedulingConfig);

                return config;
            }
            default: {
                // Both clocks are created anew on each call, so every TransportCore gets its own
                // pair.
                Clock eventClock = new Clock(2);
                Clock uptimeClock = new Clock(1);

                // TransportRuntimeFactory.get() returns a TransportRuntime, which implements
                // RuntimeComponent, so this cast holds.
                RuntimeComponent  eventStoreFactory = (RuntimeComponent) ((TransportRuntimeFactory) source).get();

                UploaderFactory  uploaderFactory = (UploaderFactory) provider;
                Uploader uploader = (Uploader) uploaderFactory.get();

                WorkInitializerFactory setFactory = (WorkInitializerFactory) fallback;
                WorkInitializer eventDispatcher = (WorkInitializer) setFactory.get();

                return new TransportCore(eventClock, uptimeClock, eventStoreFactory, uploader, eventDispatcher);
            }
        }
    }
}
