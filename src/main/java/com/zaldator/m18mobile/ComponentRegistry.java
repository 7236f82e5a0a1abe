package com.zaldator.m18mobile;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps the app's live components (activities) by instance, with their class names. */
public class ComponentRegistry {

    private static final ComponentRegistry INSTANCE = new ComponentRegistry();
    private final Map<Object, String> components = new LinkedHashMap<>();

    public static ComponentRegistry getInstance() {
        return INSTANCE;
    }

    /** Registers a component under its name. */
    public synchronized void register(String name, Object component) {
        components.put(component, name);
    }

    /** Unregisters a component. */
    public synchronized void unregister(Object component) {
        components.remove(component);
    }
}
