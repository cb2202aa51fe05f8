/*
 * Wraps Java reflection calls so that each one prints and swallows the reflection exceptions it
 * lists and returns null instead. Null or empty arguments are handled differently: checkNotNull
 * and checkStringEmpty throw NullPointerException, and none of the methods catch it. Callers chain
 * these methods, so a null from one step, such as a class that cannot be found, becomes a
 * NullPointerException in the next step.
 */
package com.tencent.tws.packagemanager.reflection;

import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {
	public static Class<?> getClass(String className) {
		
		Class<?> cls = null;
		try {
			cls = Class.forName(checkStringEmpty(className));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return cls;
	}
	
	public static Constructor<?> buildConstructor(Class<?> className,
			Class<?>... parameterTypes) {
		Constructor<?> constructor = null;
		try {
			// getConstructor matches public constructors only, so a non-public one yields null
			// here.
			constructor = checkNotNull(className, "buildConstructor() className").getConstructor(parameterTypes);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return constructor;
	}


	public static Object newInstance(Constructor<?> constructor,
			Object... initargs) {
		Object object = null;
		try {
			object = checkNotNull(constructor, "newInstance() constructor").newInstance(initargs);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return object;
	}


	public static Method declaredMethod(Class<?> cls, String name,
			Class<?>... parameterTypes) {
		Method method = null;
		try {
			// The name is checked for emptiness while the message is built, so an empty name
			// throws before the lookup; getDeclaredMethod sees methods of any visibility, but only
			// those declared on cls itself.
			method = checkNotNull(cls, "declaredMethod() "+ checkStringEmpty(name)).getDeclaredMethod(name, parameterTypes);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return method;
	}
	
	public static Object invoke(Method method, Object receiver, Object... args) {
		Object object = null;
		try {
			// Made accessible on every call so that non-public methods can be invoked; a null
			// receiver works for static methods, and a void method yields null.
			checkNotNull(method, "invoke() ").setAccessible(true);
			object = method.invoke(receiver, args);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return object;
	}


	public static Object getFieldValue(Object obj, String fieldName) {
		Object object = null;
		try {
			// Looks only at fields declared on the object's runtime class, not its superclasses,
			// and makes no setAccessible call, so a field the caller cannot access ends in the
			// IllegalAccessException branch and returns null.
			Field field = checkNotNull(checkNotNull(obj, "getFieldValue() " + fieldName).getClass().getDeclaredField(fieldName), "getFieldValue() field");
			object = field.get(obj);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return object;
	}

	private static <T> T checkNotNull(T reference, String description) {
		if (reference == null)
			throw new NullPointerException(description + " is NULL");
		return reference;
	}

	private static String checkStringEmpty(String reference) {
		if (TextUtils.isEmpty(reference))
			throw new NullPointerException("");
		return reference;
	}
}
