/*
 * Walks an object graph by reflection and throws IllegalStateException when a non-static,
 * non-transient field marked RequiredField is null. Arrays, Iterables and Map values are walked
 * element by element. Fields are read on leaf objects, through every superclass. A field's value
 * is followed only when its class is marked NullSafe or it is a map, iterable or object array.
 */
package com.valranix.appconnect.sdk.network.converter;

import com.valranix.appconnect.sdk.network.NullSafe;
import com.valranix.appconnect.sdk.network.RequiredField;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

public final class NullSafetyChecker {

    /**
     * prevent object creation
     */
    private NullSafetyChecker() {

    }

    /**
     * Loops up the class chain instead of recursing on the superclass. For example, a NullSafe
     * Child extending Parent checks Child's fields, then Parent's, then Object's, and stops
     * because Object has no superclass.
     */
    private static void checkRecursively(Object object, Class<?> clazz) throws IllegalStateException {
        while (true) {
            checkArrayElements(object);
            checkIterableElements(object);
            checkMapValues(object);
            // A container not marked NullSafe stops after its elements, so its own fields are
            // never read.
            if (!isLeaf(object)) {
                break;
            }
            for (final Field field : clazz.getDeclaredFields()) {
                if (Modifier.isTransient(field.getModifiers()) || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                final boolean accessible = field.isAccessible();
                // Private fields need access to be read; the previous flag is put back in finally,
                // even when a required field throws.
                field.setAccessible(true);
                try {
                    final Object value = field.get(object);
                    if (value == null && field.getAnnotation(RequiredField.class) != null) {
                        // Produces messages such as "com.x.User#name was marked required, but it
                        // was null".
                        throw new IllegalStateException(String.format("%s#%s was marked required, but it was null",
                                clazz.getCanonicalName(), field.getName()));
                    }
                    if (value != null && !field.getClass().isPrimitive() && !field.getClass().isSynthetic()) {
                        // Descent uses the value's runtime class, so a subclass's extra fields are
                        // checked too; plain values such as strings are not walked.
                        if (needsRecursion(value)) {
                            checkRecursively(value, value.getClass());
                        }
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Can not read value of field "
                            + field.getName()
                            + " of object"
                            + clazz.getCanonicalName());
                } finally {
                    field.setAccessible(accessible);
                }
            }
            if (clazz.getSuperclass() == null) {
                break;
            }
            clazz = clazz.getSuperclass();
        }
    }

    private static boolean needsRecursion(Object value) {
        return value.getClass().isAnnotationPresent(NullSafe.class) ||
                value instanceof Map ||
                value instanceof Iterable ||
                value instanceof Object[];
    }

    private static void checkMapValues(Object object) {
        // Only values are walked; keys are not checked.
        if (object instanceof Map) {
            for (Map.Entry entry : ((Map<?, ?>) object).entrySet()) {
                Object value = entry.getValue();
                checkRecursively(value, value.getClass());
            }
        }
    }

    /**
     * Starts at the root's runtime class, and the root itself is checked even when it lacks
     * NullSafe, because isLeaf holds for any non-container.
     */
    public static void checkObjectFieldRequirements(Object object) throws IllegalStateException {
        final Class<?> currRootObjectClass = object.getClass();
        checkRecursively(object, currRootObjectClass);
    }

    private static void checkIterableElements(Object object) {
        if (object instanceof Iterable) {
            for (Object element : ((Iterable<?>) object)) {
                checkRecursively(element, element.getClass());
            }
        }
    }

    private static void checkArrayElements(Object object) {
        if (object instanceof Object[]) {
            for (Object element : (Object[]) object) {
                checkRecursively(element, element.getClass());
            }
        }
    }

    /**
     * True for NullSafe classes and for every non-container, so a NullSafe map or list gets both
     * its elements and its fields checked.
     */
    private static boolean isLeaf(Object object) {
        return object.getClass().isAnnotationPresent(NullSafe.class) ||
                (!(object instanceof Map) && !(object instanceof Iterable) && !(object instanceof Object[]));
    }
}
