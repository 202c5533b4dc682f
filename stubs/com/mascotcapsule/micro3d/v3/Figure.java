// Stand-in for the phone's MascotCapsule Micro3D v3 renderer: it lets the MIDlet run where the
// engine is not installed, and draws nothing.
package com.mascotcapsule.micro3d.v3;

import java.io.IOException;
import java.io.InputStream;

public class Figure {
    // Like the engine, opens the model from the MIDlet's jar and fails when it is missing
    public Figure(String name) throws IOException {
        InputStream in = getClass().getResourceAsStream(name);
        if (in == null) throw new IOException(name);
        in.close();
    }

    public void setTexture(Texture texture) {
    }

    public void setPosture(ActionTable action, int actionIndex, int frame) {
    }
}
