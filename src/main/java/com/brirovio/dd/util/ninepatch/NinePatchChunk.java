package com.brirovio.dd.util.ninepatch;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The nine-patch chunk a compiled .9.png carries (Bitmap.getNinePatchChunk()): its stretch
 * divisions, region colours and content padding.
 */
public class NinePatchChunk {

    public int[] xDivs;
    public int[] yDivs;
    public int[] colors;
    public Rect padding;

    /**
     * Reads the serialized chunk: flags byte, the three counts, two offsets, the padding
     * (left, right, top, bottom), the colours offset, then the divisions and colours, in the
     * device's byte order.
     */
    public static NinePatchChunk parse(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        if (buffer.get() == 0) {
            throw new IllegalArgumentException("not a nine-patch chunk");
        }
        NinePatchChunk chunk = new NinePatchChunk();
        chunk.xDivs = new int[buffer.get()];
        chunk.yDivs = new int[buffer.get()];
        chunk.colors = new int[buffer.get()];
        buffer.getInt(); // xDivs offset
        buffer.getInt(); // yDivs offset
        int left = buffer.getInt();
        int right = buffer.getInt();
        int top = buffer.getInt();
        int bottom = buffer.getInt();
        chunk.padding = new Rect(left, top, right, bottom);
        buffer.getInt(); // colours offset
        for (int i = 0; i < chunk.xDivs.length; i++) chunk.xDivs[i] = buffer.getInt();
        for (int i = 0; i < chunk.yDivs.length; i++) chunk.yDivs[i] = buffer.getInt();
        for (int i = 0; i < chunk.colors.length; i++) chunk.colors[i] = buffer.getInt();
        return chunk;
    }
}
