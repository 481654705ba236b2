// Stand-in for the UI-testing SDK's OperationEvents, written from this project's calls.
package com.hp.lft.sdk.internal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers operation events, in registration order, to the listeners registered on it. A listener
 * that throws does not stop delivery to the others.
 */
public class OperationEvents {

    /**
     * Receives operation events; each method does nothing unless overridden.
     */
    public interface Listener {
        default void onBeforeOperation(Object sender, TestObjectOperationEventArgs args) {}
        default void onAfterOperation(Object sender, TestObjectOperationEventArgs args) {}
        default void onOperationExecutionError(Object sender, TestObjectOperationErrorEventArgs args) {}
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    public void addListener(Listener listener) {
        if (listener != null) listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void sendOnBeforeOperation(Object sender, TestObjectOperationEventArgs args) {
        for (Listener listener : listeners) {
            try { listener.onBeforeOperation(sender, args); } catch (RuntimeException e) { e.printStackTrace(); }
        }
    }

    public void sendOnAfterOperation(Object sender, TestObjectOperationEventArgs args) {
        for (Listener listener : listeners) {
            try { listener.onAfterOperation(sender, args); } catch (RuntimeException e) { e.printStackTrace(); }
        }
    }

    public void sendOnOperationExecutionError(Object sender, TestObjectOperationErrorEventArgs args) {
        for (Listener listener : listeners) {
            try { listener.onOperationExecutionError(sender, args); } catch (RuntimeException e) { e.printStackTrace(); }
        }
    }
}
