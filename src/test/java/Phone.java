import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.ui.CommandUI;

/**
 * Test helper: runs WorldClock3D in MicroEmulator, headless and in this process, as the emulator's
 * launcher does, with an in-memory record store; keys and commands go through the emulator's
 * display, in its event order.
 */
final class Phone {
    /**
     * memory keeps the record store in this process, empty at each start. system loads the MIDlet
     * with the test's class loader, so casts to WorldClock3D and field reads work on the same
     * classes.
     */
    static final String[] ARGS = {"--rms", "memory", "--appclassloader", "system",
            "--propertiesjad", "src/main/manifest/MANIFEST.MF", "WorldClock3D"};

    /** Starts the MIDlet, on an empty record store or on the given one; null if it exited. */
    static WorldClock3D start(RecordStoreManager records) throws Exception {
        // Common sits in a private field of Headless, and reflection reaches it to set the device
        // and start the MIDlet in this process.
        Field emulator = Headless.class.getDeclaredField("emulator");
        emulator.setAccessible(true);
        Common common = (Common) emulator.get(new Headless());
        common.initParams(new Vector(Arrays.asList(ARGS)),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
        // A given manager replaces the fresh in-memory one, so a restart sees the records of an
        // earlier run.
        if (records != null) common.setRecordStoreManager(records);
        common.initMIDlet(true);
        sync();
        return MIDletBridge.getCurrentMIDlet() instanceof WorldClock3D ? (WorldClock3D) MIDletBridge.getCurrentMIDlet() : null;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).getDisplayAccess();
    }

    static void sync() throws InterruptedException {
        sync(display());
    }

    /** Waits until the emulator's display has handled every event queued before, or has stopped. */
    static void sync(DisplayAccess display) throws InterruptedException {
        final Object done = new Object();
        final boolean[] ran = {false};
        synchronized (done) {
            // callSerially runs after every event already queued, so its run marks the queue as
            // drained.
            display.getDisplay().callSerially(new Runnable() {
                public void run() {
                    synchronized (done) {
                        ran[0] = true;
                        done.notifyAll();
                    }
                }
            });
            // The lock is held from before queueing, so run cannot notify ahead of the wait. ran
            // covers a run that happens inline on this thread, which takes the lock reentrantly. A
            // display that never runs it costs 5 s rather than a hang.
            if (!ran[0]) done.wait(5000);
        }
    }

    static void press(int keyCode) throws InterruptedException {
        display().keyPressed(keyCode);
        // Press and release go back to back with nothing between them.
        display().keyReleased(keyCode);
        sync();
    }

    /** The labels of the current screen's commands. */
    static Vector commands() {
        return commands(display());
    }

    static Vector commands(DisplayAccess display) {
        Vector labels = new Vector();
        Vector ui = display.getCurrentUI().getCommandsUI();
        for (int i = 0; i < ui.size(); i++) labels.addElement(((CommandUI) ui.elementAt(i)).getCommand().getLabel());
        return labels;
    }

    static void command(String label) throws InterruptedException {
        command(display(), label);
    }

    /** Chooses the current screen's command with this label on the display's thread, as its soft key does. */
    static void command(final DisplayAccess display, String label) throws InterruptedException {
        Vector ui = display.getCurrentUI().getCommandsUI();
        for (int i = 0; i < ui.size(); i++) {
            final Command c = ((CommandUI) ui.elementAt(i)).getCommand();
            if (c.getLabel().equals(label)) {
                // Captured now, so commandAction gets the screen the command belongs to even if
                // the screen changes before run.
                final Displayable current = display.getCurrent();
                display.getDisplay().callSerially(new Runnable() {
                    public void run() {
                        display.commandAction(c, current);
                    }
                });
                sync(display);
                return;
            }
        }
        throw new AssertionError("no command " + label + " in " + commands(display));
    }

    /** The MIDlets that the emulator holds, one still in its constructor among them. */
    static Set midlets() throws Exception {
        Field contexts = MIDletBridge.class.getDeclaredField("midletContexts");
        contexts.setAccessible(true);
        // Copied, so callers can compare snapshots while the emulator changes the map.
        return new HashSet(((Map) contexts.get(null)).keySet());
    }

    /** Paints the current screen on the display's thread and returns the strings it draws. */
    static Vector screen() throws InterruptedException {
        final Vector strings = new Vector();
        // Only a WorldView can be read this way; any other screen fails the cast inside run.
        final Displayable current = display().getCurrent();
        display().getDisplay().callSerially(new Runnable() {
            public void run() {
                ((WorldView) current).paint(new Graphics() {
                    // Only drawString records anything, and the other drawing calls do nothing, so
                    // strings come back in paint order.
                    public void drawString(String s, int x, int y, int anchor) {
                        strings.addElement(s);
                    }

                    public void setColor(int rgb) {
                    }

                    public void setFont(Font font) {
                    }

                    public void fillRect(int x, int y, int width, int height) {
                    }

                    public void drawLine(int x1, int y1, int x2, int y2) {
                    }

                    public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
                    }

                    public void drawImage(Image image, int x, int y, int anchor) {
                    }
                });
            }
        });
        // Waits for the paint queued above to finish before the strings are returned.
        sync();
        return strings;
    }
}
