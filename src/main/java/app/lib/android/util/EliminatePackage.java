package app.lib.android.util;

import java.lang.reflect.Method;

/**
 * Reflection helper for calling hidden framework methods.
 */
public class EliminatePackage {

    /**
     * Calls the method name() of obj that takes no arguments.
     */
    public static Object invokeMethod(Object obj, String name) {
        return invokeMethod(obj, name, new Class[0], new Object[0]);
    }

    /**
     * Calls the method name(parameterTypes) of obj with args, searching obj's class and its
     * superclasses, hidden and non-public methods included. Returns the method's result, or null
     * when it cannot be found or fails.
     */
    public static Object invokeMethod(Object obj, String name, Class[] parameterTypes, Object[] args) {
        for (Class<?> cls = obj.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Method method = cls.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method.invoke(obj, args);
            } catch (NoSuchMethodException e) {
                // try the superclass
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
