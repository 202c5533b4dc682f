// Stand-in for the phone's MascotCapsule Micro3D v3 renderer: it lets the MIDlet run where the
// engine is not installed, and draws nothing.
package com.mascotcapsule.micro3d.v3;

public class Vector3D {
    /**
     * Drops x, y and z, which the engine's Vector3D keeps as fields.
     */
    public Vector3D(int x, int y, int z) {
    }
}
