// Stand-in for the phone's MascotCapsule Micro3D v3 renderer: it lets the MIDlet run where the
// engine is not installed, and draws nothing.
package com.mascotcapsule.micro3d.v3;

public class Effect3D {
    public Effect3D(Light light, int shading, boolean transparency, Texture sphereTexture) {
    }
}
