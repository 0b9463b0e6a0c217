package com.tmsdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in of Tencent TMSDK's manager factory: one manager per class once the SDK is initialised.
 */
public class ManagerCreator {

    private static final Map<Class<?>, Object> managers = new HashMap<>();

    public static synchronized <T> T getManager(Class<T> type) {
        if (TMSDKContext.getApplicationContext() == null) {
            return null;
        }
        Object manager = managers.get(type);
        if (manager == null) {
            try {
                manager = type.newInstance();
            } catch (Exception e) {
                return null;
            }
            managers.put(type, manager);
        }
        return type.cast(manager);
    }
}
