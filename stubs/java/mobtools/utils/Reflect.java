// Stand-in for the Mob tools reflection helper (not served by any registry).
package mobtools.utils;

import java.lang.reflect.Method;

public class Reflect {

    public static Object forName(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }

    /**
     * Calls a static method when target is a Class, else an instance method.
     */
    public static Object invokeMethod(Object target, String name, Object[] args, Class[] types) throws Exception {
        Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
        Method method = cls.getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(target instanceof Class ? null : target, args);
    }

    public static Object invokeMethod(Object target, String name, Object[] args) throws Exception {
        Class<?>[] types = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = args[i].getClass();
        }
        return invokeMethod(target, name, args, types);
    }
}
