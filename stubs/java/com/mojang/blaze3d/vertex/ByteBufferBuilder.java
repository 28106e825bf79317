// Stand-in for the game's renderer: the memory a BufferBuilder writes vertices into.
package com.mojang.blaze3d.vertex;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicLong;

public final class ByteBufferBuilder implements AutoCloseable {

    /** The game's memory is native and only close frees it; this counts the bytes not yet freed. */
    private static final AtomicLong HELD_BYTES = new AtomicLong();

    final ByteBuffer buffer;

    private ByteBufferBuilder(int capacity) {
        this.buffer = ByteBuffer.allocate(capacity).order(ByteOrder.LITTLE_ENDIAN);
        HELD_BYTES.addAndGet(capacity);
    }

    /** Fixed capacity: writing past it fails rather than growing. */
    public static ByteBufferBuilder exactlySized(int capacity) {
        return new ByteBufferBuilder(capacity);
    }

    public static long heldBytes() {
        return HELD_BYTES.get();
    }

    @Override
    public void close() {
        HELD_BYTES.addAndGet(-buffer.capacity());
    }
}
