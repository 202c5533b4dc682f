// Stand-in for the phone's MascotCapsule Micro3D v3 renderer: it lets the MIDlet run where the
// engine is not installed, and draws nothing.
package com.mascotcapsule.micro3d.v3;

public class FigureLayout {
    public FigureLayout() {
    }

    public void setCenter(int x, int y) {
    }

    public void setScale(int scaleX, int scaleY) {
    }

    public void setAffineTrans(AffineTrans trans) {
    }
}
