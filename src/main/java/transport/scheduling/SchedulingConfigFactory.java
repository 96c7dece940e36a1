/*
 * Builds either scheduling configuration or an executor wrapper, depending on type, with fresh
 * objects on every get(). Type 0 maps each Priority to a ConfigValue of two numbers and a set of
 * flags, then wraps the map with a new clock in a SchedulerConfig. Any other type wraps a new
 * single-thread executor. ComponentFactory expects type 0, because only that branch returns a
 * SchedulerConfig.
 */
package transport.scheduling;

import time.Clock;

import executors.ExecutorWrapper;

import inject.Factory;

import priority.Priority;

import scheduler.ConfigValue;
import scheduler.Flag;
import scheduler.SchedulerConfig;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;

public final class SchedulingConfigFactory implements Factory {

    public final int type;

    public SchedulingConfigFactory(int type) {
        this.type = type;
    }

    @Override
    public final Object get() {
        switch (type) {
            case 0: {
                Clock clock = new Clock(2);
                HashMap configs = new HashMap();
                Priority defaultPriority = Priority.DEFAULT;
                Set set = Collections.EMPTY_SET;
                if (set == null) {
                    throw new NullPointerException("Null flags");
                }
                // DEFAULT gets 30000 and 86400000, with no flags.
                configs.put(defaultPriority, new ConfigValue(30000L, 86400000L, set));
                Priority highestPriority = Priority.HIGHEST;
                Set set2 = Collections.EMPTY_SET;
                if (set2 == null) {
                    throw new NullPointerException("Null flags");
                }
                // HIGHEST differs from DEFAULT only in its first value: 1000 instead of 30000.
                configs.put(highestPriority, new ConfigValue(1000L, 86400000L, set2));
                Priority veryLowPriority = Priority.VERY_LOW;
                Set set3 = Collections.EMPTY_SET;
                if (set3 == null) {
                    throw new NullPointerException("Null flags");
                }
                // VERY_LOW gets 86400000 for both values and requires the DEVICE_IDLE flag. The
                // set is wrapped so it cannot be modified.
                Flag[] flags = {Flag.DEVICE_IDLE};
                Set set4 = Collections.unmodifiableSet(new HashSet(Arrays.asList(flags)));
                if (set4 == null) {
                    throw new NullPointerException("Null flags");
                }
                configs.put(veryLowPriority, new ConfigValue(86400000L, 86400000L, set4));
                // Exactly three priorities are configured, so if Priority gains a fourth value,
                // every type-0 get() throws IllegalStateException until that value has an entry.
                if (configs.keySet().size() < Priority.values().length) {
                    throw new IllegalStateException("Not all priorities have been configured");
                }
                new HashMap();
                return new SchedulerConfig(clock, configs);
            }

            default: {
                // Each call starts a separate single-thread executor; nothing is cached between
                // calls.
                return new ExecutorWrapper(2, Executors.newSingleThreadExecutor());
            }
        }
    }
}
