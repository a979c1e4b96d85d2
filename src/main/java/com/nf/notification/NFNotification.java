/*
 * Keeps a static map from channel name to a list of target and method pairs found by reflection.
 * Subscribe appends to a list, and PushData wraps its arguments in one NFEvent and invokes each
 * pair. The map has no synchronization and no entry is ever removed, so every subscribed target
 * stays referenced for the life of the process.
 */
package com.nf.notification;

import com.nf.event.NFEvent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.DebugLog;

/**
 * Named channels between the modules. A subscriber is a target and its method that takes one
 * NFEvent; PushData delivers at once, in subscription order, and a name with no subscriber drops
 * the event.
 */
public class NFNotification {
    private static final class Subscriber {
        final Object target;
        final Method method;

        Subscriber(Object target, Method method) {
            this.target = target;
            this.method = method;
        }
    }

    private static final Map<String, List<Subscriber>> subscribers = new HashMap<>();

    /**
     * Subscribing the same target and method again keeps a single delivery.
     */
    public static void Subscribe(String name, Object target, String methodName) {
        Method method = null;
        // The search walks up from the target's runtime class, so private and inherited methods
        // are found. getDeclaredMethod matches parameter types exactly, so a method whose
        // parameter is a supertype of NFEvent is not found.
        for (Class<?> c = target.getClass(); c != null && method == null; c = c.getSuperclass()) {
            try {
                method = c.getDeclaredMethod(methodName, NFEvent.class);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        if (method == null) {
            DebugLog.error("nf_common_lib", "Subscribe ", name, ": no method ", methodName, "(NFEvent)");
            return;
        }
        // invoke would otherwise reject a private or non-public method with
        // IllegalAccessException.
        method.setAccessible(true);
        List<Subscriber> list = subscribers.computeIfAbsent(name, k -> new ArrayList<>());
        for (Subscriber subscriber : list) {
            // Targets are compared by identity, not equals, so two equal but distinct objects both
            // get deliveries.
            if (subscriber.target == target && subscriber.method.equals(method)) {
                return;
            }
        }
        list.add(new Subscriber(target, method));
    }

    public static void PushData(String name, String type, Object... args) {
        List<Subscriber> list = subscribers.get(name);
        if (list == null) {
            DebugLog.debug("nf_common_lib", "PushData ", name, ": no subscriber");
            return;
        }
        // Every subscriber receives this same instance, so if one changes the public mType, the
        // subscribers after it see the new value.
        NFEvent event = new NFEvent(type, args);
        // The loop runs over a copy, so a Subscribe to this name during delivery cannot cause
        // ConcurrentModificationException. The newly added subscriber gets the next push, not this
        // one.
        for (Subscriber subscriber : new ArrayList<>(list)) {
            try {
                subscriber.method.invoke(subscriber.target, event);
            } catch (Exception e) {
                // A subscriber that throws arrives here wrapped in InvocationTargetException. It
                // is logged, and the remaining subscribers still receive the event.
                DebugLog.error("nf_common_lib", "PushData ", name, " failed: ", e);
            }
        }
    }
}
