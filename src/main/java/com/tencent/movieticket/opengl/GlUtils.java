/*
 * Static helpers for preparing OpenGL data: rounding a size up to a power of two, and copying a
 * float array into a direct buffer in native byte order.
 */
package com.tencent.movieticket.opengl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GlUtils
{

    // Always doubles at least once, so the result is never below 2
    public static int nextPowerOfTwo(int value)
    {
        // For example, 300 gives 512, and 512 gives 512.
        int rval = 1;
        do
        {
            rval <<= 1;
        }
        while (rval < value);
        return rval;
    }

    public static FloatBuffer createFloatBuffer(float[] array)
    {
        int arraySize = array.length;

        // Four bytes per float; position is reset to 0 so reads start at the first value.
        ByteBuffer bbuf = ByteBuffer.allocateDirect(arraySize * 4);
        bbuf.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bbuf.asFloatBuffer();
        fb.put(array);
        fb.position(0);

        return fb;
    }

}
