package com.valranix.appconnect.sdk.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.Contract;

/**
 * Util class for collections.
 */
public final class CollectionUtil {

    private CollectionUtil() {
        // Utility class, prevent initialization.
    }

    /**
     * Gets whether all items not null in collection.
     *
     * @param collection collection to check.
     * @param <E>        Type of items in collection.
     *
     * @return {@code true} if all items not null in collection, {@code false} otherwise.
     */
    @Contract(pure = true)
    public static <E> boolean areAllItemsNotNull(@NonNull final Collection<E> collection) {
        // An empty collection returns true, because no element is null.
        for (final E e : collection) {
            if (e == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Converts items in a list to another list type of items.
     *
     * @param source             source list to convert.
     * @param converter          instance of converter to convert items.
     * @param <SourceElementType> Type of items in source list.
     * @param <TargetElementType> Type of items in destination list.
     *
     * @return converted list.
     */
    @NonNull
    public static <SourceElementType, TargetElementType> List<TargetElementType> convert(@Nullable final List<SourceElementType> source, @NonNull final Converter<SourceElementType, TargetElementType> converter) {
        // A null or empty source gives a new mutable empty list, never null.
        if (isEmpty(source)) {
            return new ArrayList<>();
        }

        final List<TargetElementType> destination = new ArrayList<>(source.size());
        for (final SourceElementType t : source) {
            // The converter's results are added as they are, nulls included, and the order of the
            // source is kept.
            destination.add(converter.convert(t));
        }
        return destination;
    }

    /**
     * Concatenates all elements into a {@link String} in a {@link Collection}.
     *
     * @param collection collection to map.
     *
     * @return mapped string.
     */
    public static String getListElementsString(final Collection collection) {
        // Each element is followed by a newline, so [a, b] becomes "a\nb\n". A null element throws
        // NullPointerException, and so does a null collection.
        final StringBuilder builder = new StringBuilder();
        for (final Object object : collection) {
            builder.append(object.toString()).append("\n");
        }
        return builder.toString();
    }

    /**
     * Gets whether collection is null or empty.
     *
     * @param collection collection to check.
     *
     * @return {@code true} if collection is null or empty, {@code false} otherwise.
     */
    @Contract(pure = true, value = "null -> true")
    public static boolean isEmpty(final Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Gets whether array is null or empty.
     *
     * @param array items to check.
     *
     * @return {@code true} if array is null or empty, {@code false} otherwise.
     */
    @Contract(pure = true, value = "null -> true")
    public static <T> boolean isEmpty(final T[] array) {
        return array == null || array.length == 0;
    }
}
