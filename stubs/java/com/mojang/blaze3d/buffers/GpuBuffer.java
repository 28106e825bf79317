// Stand-in for the game's renderer: a GPU buffer, kept here as a copy of the bytes uploaded to it.
package com.mojang.blaze3d.buffers;

import java.nio.ByteBuffer;

public class GpuBuffer implements AutoCloseable {

    public static final int USAGE_INDEX = 64;
    public static final int USAGE_VERTEX = 32;

    private final ByteBuffer data;
    private boolean closed;

    public GpuBuffer(ByteBuffer data) {
        this.data = data;
    }

    /** A read-only view of the uploaded bytes. */
    public ByteBuffer data() {
        return data.asReadOnlyBuffer().order(data.order());
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }
}
