/*
 * Two bitmap helpers: a RenderScript blur that chains passes for radii above 25, and a PNG writer
 * that replaces any existing file at a path and reports whether compression succeeded.
 */
package com.tencent.movieticket.business.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
    /**
     * 模糊效果
     */
    @SuppressLint("NewApi")
    public static Bitmap blurBitmap(
            Context context, Bitmap input, float radius) {
        // ScriptIntrinsicBlur takes radii up to 25, so the excess is blurred first and 25 is
        // applied on top; radius 60 runs passes of 10, 25 and 25.
        if (radius > 25) {
            input = blurBitmap(context, input, radius - 25);
            radius = 25;
        }

        // Returns the input bitmap itself, not a new one.
        if (radius <= 0) {
            return input;
        }

        // Each pass writes to a new ARGB_8888 bitmap of the same size, leaving its input
        // untouched.
        Bitmap output = Bitmap.createBitmap(
                input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);

        RenderScript rs = RenderScript.create(context);

        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(
                rs, Element.U8_4(rs));

        Allocation tmpIn = Allocation.createFromBitmap(rs, input);
        Allocation tmpOut = Allocation.createFromBitmap(rs, output);

        blur.setRadius(radius);
        blur.setInput(tmpIn);
        blur.forEach(tmpOut);

        tmpOut.copyTo(output);

        // The RenderScript context is destroyed on each call, so none carries over between calls.
        rs.destroy();

        return output;
    }

    public static boolean saveBitmap(String path, Bitmap bitmap) {
        if (bitmap != null) {
            File srcFile = new File(path);
            BufferedOutputStream stream = null;
            try {
                if (srcFile.exists())
                    srcFile.delete();
                srcFile.createNewFile();
                stream = new BufferedOutputStream(new FileOutputStream(srcFile));
                // PNG is lossless, so the quality value has no effect; compress's result is
                // returned, and any exception is printed and gives false.
                boolean rst = bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.flush();
                stream.close();
                return rst;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != stream) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return false;
    }
}
