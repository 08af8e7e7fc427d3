// Stand-in for the street-view engine's projection point (not served): a point in model space that a 4x4
// GL matrix moves.
package com.tencent.street;

import android.opengl.Matrix;

public class ProjectionPoint {
    public final float x;
    public final float y;
    public final float z;

    public ProjectionPoint(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public ProjectionPoint transform(float[] matrix) {
        float[] out = new float[4];
        Matrix.multiplyMV(out, 0, matrix, 0, new float[] {x, y, z, 1}, 0);
        return new ProjectionPoint(out[0], out[1], out[2]);
    }
}
