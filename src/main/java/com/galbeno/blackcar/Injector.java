package com.galbeno.blackcar;

import dagger.ObjectGraph;

/**
 * Holds the application's object graph and injects the classes listed in its modules.
 */
public final class Injector {

    private static ObjectGraph objectGraph;

    private Injector() {
    }

    /**
     * Must run before the first inject; a second call replaces the earlier graph.
     */
    public static void init(Object... modules) {
        objectGraph = ObjectGraph.create(modules);
    }

    /**
     * The target's class must be listed in a module's injects.
     */
    public static <T> T inject(T target) {
        return objectGraph.inject(target);
    }
}
