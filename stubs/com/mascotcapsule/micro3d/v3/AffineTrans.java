// Stand-in for the phone's MascotCapsule Micro3D v3 renderer: it lets the MIDlet run where the
// engine is not installed, and draws nothing.
package com.mascotcapsule.micro3d.v3;

public class AffineTrans {
    public AffineTrans() {
    }

    public void lookAt(Vector3D position, Vector3D look, Vector3D up) {
    }

    public void setRotationX(int angle) {
    }

    public void setRotationY(int angle) {
    }

    public void mul(AffineTrans left, AffineTrans right) {
    }
}
