// Stand-in for the phone's MascotCapsule Micro3D v3 renderer: it lets the MIDlet run where the
// engine is not installed, and draws nothing.
package com.mascotcapsule.micro3d.v3;

import java.io.IOException;
import java.io.InputStream;

public class Texture {
    // Like the engine, opens the bitmap from the MIDlet's jar and fails when it is missing
    public Texture(String name, boolean forModel) throws IOException {
        // Only checks the file exists; the engine also decodes it.
        InputStream in = getClass().getResourceAsStream(name);
        if (in == null) throw new IOException(name);
        in.close();
    }

    /**
     * Ignores the bitmap, which the engine decodes.
     */
    public Texture(byte[] bitmap, boolean forModel) {
    }
}
