// Stand-in for the phone's MascotCapsule Micro3D v3 renderer: it lets the MIDlet run where the
// engine is not installed, and draws nothing.
package com.mascotcapsule.micro3d.v3;

import java.io.IOException;
import java.io.InputStream;

public class ActionTable {
    // Like the engine, opens the actions from the MIDlet's jar and fails when they are missing
    public ActionTable(String name) throws IOException {
        InputStream in = getClass().getResourceAsStream(name);
        if (in == null) throw new IOException(name);
        in.close();
    }

    // No animation is played
    public int getNumFrames(int actionIndex) {
        return 0;
    }
}
