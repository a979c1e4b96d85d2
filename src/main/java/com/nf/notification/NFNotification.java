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
    private static final Map<String, List<Object[]>> subscribers = new HashMap<>();

    /**
     * Subscribing the same target and method again keeps a single delivery.
     */
    public static void Subscribe(String name, Object target, String methodName) {
        Method method = null;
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
        method.setAccessible(true);
        List<Object[]> list = subscribers.computeIfAbsent(name, k -> new ArrayList<>());
        for (Object[] subscriber : list) {
            if (subscriber[0] == target && subscriber[1].equals(method)) {
                return;
            }
        }
        list.add(new Object[]{target, method});
    }

    public static void PushData(String name, String type, Object... args) {
        List<Object[]> list = subscribers.get(name);
        if (list == null) {
            DebugLog.debug("nf_common_lib", "PushData ", name, ": no subscriber");
            return;
        }
        NFEvent event = new NFEvent(type, args);
        for (Object[] subscriber : new ArrayList<>(list)) {
            try {
                ((Method) subscriber[1]).invoke(subscriber[0], event);
            } catch (Exception e) {
                DebugLog.error("nf_common_lib", "PushData ", name, " failed: ", e);
            }
        }
    }
}
