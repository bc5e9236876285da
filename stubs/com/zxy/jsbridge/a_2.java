// Stand-in for the prompt()-based JS bridge library's setup: a() the instance, a(Class) registers a
// module class, b() hands the registered modules to the dispatcher (core.a_2).
package com.zxy.jsbridge;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    private static final a_2 instance = new a_2();

    private final List<Class<?>> modules = new ArrayList<>();

    public static a_2 a() {
        return instance;
    }

    public a_2 a(Class<?> module) {
        if (!modules.contains(module)) {
            modules.add(module);
        }
        return this;
    }

    public void b() {
        com.zxy.jsbridge.core.a_2.a().a(modules);
    }
}
