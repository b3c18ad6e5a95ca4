package com.google.gson.b.a;

import com.google.gson.p;
import com.google.gson.q;
import com.google.gson.s;
import com.google.gson.t;

import java.io.IOException;

/**
 * Adapts a tree-style adapter as a streaming TypeAdapter. Since the
 * tree adapter may be serialization-only or deserialization-only, this class
 * has a facility to lookup a delegate type adapter on demand.
 */
public final class TreeTypeAdapter<T> extends s<T> {
    private final q<T> serializer;
    private final com.google.gson.k<T> deserializer;
    private final com.google.gson.f gson;
    private final com.google.gson.c.a_2<T> typeToken;
    private final t skipPast;
    /**
     * One context instance is created per adapter and passed to every serializer and deserializer
     * call.
     */
    private final TreeTypeAdapter<T>.GsonContext context = new GsonContext();

    /**
     * The delegate is lazily created because it may not be needed.
     */
    private s<T> delegate;

    public TreeTypeAdapter(q<T> serializer, com.google.gson.k<T> deserializer, com.google.gson.f gson,
                           com.google.gson.c.a_2<T> typeToken, t skipPast) {
        this.serializer = serializer;
        this.deserializer = deserializer;
        this.gson = gson;
        this.typeToken = typeToken;
        this.skipPast = skipPast;
    }

    @Override
    public T b(com.google.gson.stream.a_2 in) throws IOException {
        // With no deserializer, reading goes entirely to the delegate.
        if (deserializer == null) {
            return delegate().b(in);
        }
        com.google.gson.l value = com.google.gson.b.j.a(in);
        if (value.j()) {
            return null;
        }
        return deserializer.b(value, typeToken.b(), context);
    }

    @Override
    public void a(com.google.gson.stream.c out, T value)
            throws IOException {
        // With no serializer, writing goes to the delegate, which also handles null. With a
        // serializer, a null value is written as JSON null without calling it.
        if (serializer == null) {
            delegate().a(out, value);
        } else if (value == null) {
            out.f();
        } else {
            com.google.gson.l tree = serializer.a(value, typeToken.b(), context);
            com.google.gson.b.j.a(tree, out);
        }
    }

    /**
     * The delegate is looked up on first use and cached afterwards. skipPast is the factory that
     * created this adapter, and it is handed to the lookup.
     */
    private s<T> delegate() {
        s<T> d = delegate;
        return d != null
                ? d
                : (delegate = gson.a(skipPast, typeToken));
    }

    /**
     * Returns a new factory that will match each type against {@code exactType}.
     */
    public static t newFactory(
            com.google.gson.c.a_2<?> exactType, Object typeAdapter) {
        // Matches exactType only. Raw-type matching is off and no hierarchy type is used.
        return new SingleTypeFactory(typeAdapter, exactType, false, null);
    }

    /**
     * Context passed to the tree serializer and deserializer.
     */
    private final class GsonContext implements com.google.gson.j, p {

    }

    /**
     * Creates tree type adapters for an exact type token (optionally matched by
     * raw type) or, without a type token, for any subtype of a hierarchy type.
     */
    private static final class SingleTypeFactory implements t {
        private final com.google.gson.c.a_2<?> exactType;
        private final q<?> serializer;
        private final com.google.gson.k<?> deserializer;
        private final boolean matchRawType;
        private final Class<?> hierarchyType;

        /**
         * Whichever of q and k typeAdapter implements is kept, and the other stays null. Passing
         * an object that implements neither is rejected by the check below.
         */
        SingleTypeFactory(Object typeAdapter, com.google.gson.c.a_2<?> exactType, boolean matchRawType, Class<?> hierarchyType) {
            this.serializer = typeAdapter instanceof q
                    ? (q<?>) typeAdapter
                    : null;
            this.deserializer = typeAdapter instanceof com.google.gson.k
                    ? (com.google.gson.k<?>) typeAdapter
                    : null;
            com.google.gson.b.a_2.a(serializer != null || deserializer != null);
            this.exactType = exactType;
            this.matchRawType = matchRawType;
            this.hierarchyType = hierarchyType;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> s<T> a(com.google.gson.f gson, com.google.gson.c.a_2<T> type) {
            // With an exact type, the token must be equal, or, when matchRawType is set,
            // exactType.b() must be the requested raw type. Without one, any subtype of
            // hierarchyType matches.
            boolean matches = exactType != null
                    ? exactType.equals(type) || matchRawType && exactType.b() == type.a()
                    : hierarchyType.isAssignableFrom(type.a());
            return matches
                    ? new TreeTypeAdapter<>((q<T>) serializer, (com.google.gson.k<T>) deserializer, gson, type, this)
                    : null;
        }
    }
}
