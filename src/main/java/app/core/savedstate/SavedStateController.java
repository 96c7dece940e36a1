/*
 * Attaches a SavedStateRegistry to its owner's lifecycle. performRestore must run while the
 * lifecycle is still INITIALIZED and only once per registry. It adds a Recreator and then a
 * ShadowSource observer, and only after that marks the registry attached and the controller
 * restored.
 */
package app.core.savedstate;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.Recreator;

public final class SavedStateController {
    public final Object owner;
    public final SavedStateRegistry registry;
    public boolean isRestored;

    public SavedStateController(SavedStateOwner owner) {
        this.owner = owner;
        this.registry = new SavedStateRegistry();
    }

    public final void performRestore() {
        Object owner = this.owner;
        // The owner is stored as Object but must also be a LifecycleOwner, or this cast throws
        // ClassCastException. The Recreator is added before the attached check runs.
        Lifecycle lifecycle = ((LifecycleOwner) owner).getLifecycle();
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        } else {
            lifecycle.addObserver(new Recreator((SavedStateOwner) owner));
            SavedStateRegistry registry = this.registry;
            registry.getClass();
            if (registry.attached) {
                throw new IllegalStateException("SavedStateRegistry was already attached.");
            } else {
                lifecycle.addObserver(new ShadowSource(0, registry));
                registry.attached = true;
                this.isRestored = true;
            }
        }
    }
}
