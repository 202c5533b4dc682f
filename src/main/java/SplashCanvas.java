/*
 * Shows an animated splash screen: a background globe image, a loading meter and two textured 3D
 * figures spun together about the Y axis, with a clock image drawn on top. The constructor loads
 * the figures and images, builds the light effect, the figure layout and a camera transform, but
 * does not start a thread, so the caller must run run() on one. Each loop pass requests a repaint,
 * sleeps so a pass takes about 70 ms, and grows progress by 2 up to half the width. Each paint
 * draws the meter from progress and advances the spin angle, and stop() ends the loop.
 */
import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Effect3D;
import com.mascotcapsule.micro3d.v3.Figure;
import com.mascotcapsule.micro3d.v3.FigureLayout;
import com.mascotcapsule.micro3d.v3.Graphics3D;
import com.mascotcapsule.micro3d.v3.Light;
import com.mascotcapsule.micro3d.v3.Texture;
import com.mascotcapsule.micro3d.v3.Vector3D;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Splash animation with two 3D globe figures.
 */
public final class SplashCanvas extends GameCanvas implements Runnable
{
    public Image globeImage = null;

    public Image clockImage = null;

    boolean running;

    int width;

    int height;

    public Figure eastFigure;

    public Figure westFigure;

    private AffineTrans viewTrans;

    private FigureLayout layout;

    private Effect3D effect;

    private Graphics3D graphics3D = new Graphics3D();

    AffineTrans modelTrans = new AffineTrans();

    AffineTrans spinTrans = new AffineTrans();

    AffineTrans tempTrans = new AffineTrans();

    private int baseAngle;

    private int spinAngle;

    private int scale = 335;

    public int progress;

    /**
     * Set up canvas properties
     */
    public SplashCanvas()
    {
        // Passing false to GameCanvas keeps normal key event delivery.
        super(false);

        getGraphics();

        width = getWidth();
        height = getHeight();

        progress = 0;

        running = true;

        // Load assets and init 3D engine
        try
        {
            // If loadAssets throws, initEffect is skipped and the exception is only printed, so
            // effect and any unloaded figure or image stay null.
            loadAssets();
            initEffect();
        }
        catch (Exception e)
        {
            System.out.println(e);
        }

        // Runs outside the try because it needs only width and height, which are set above.
        initLayout();

        viewTrans = new AffineTrans();
        // Camera sits on the +Z axis looking toward -Z, with +Y as up.
        viewTrans.lookAt(new Vector3D(0, 0, 2048), new Vector3D(0, 0, -2048),
                new Vector3D(0, 4096, 0));

    }

    /**
     * Draw image using thread (about 70 ms per frame).
     */
    public final void run()
    {
        long currentTime;
        int sleepTime;

        while (running)
        {
            currentTime = System.currentTimeMillis();

            // repaint only queues a paint, so the measured time mostly covers queuing, not
            // drawing.
            repaint();

            // Set framerate
            sleepTime = 70 - (int) (System.currentTimeMillis() - currentTime);
            // Example: a pass measured at 68 ms gives 2, raised to 5, so the thread always yields
            // a little.
            if (sleepTime < 5)
            {
                sleepTime = 5;
            }

            try
            {
                Thread.sleep(sleepTime);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Example: width 240 caps progress at (240/4)*2 = 120, the meter's width, reached
            // after 60 passes; integer division makes width 241 cap at 120 too.
            progress = progress + 2;
            if (progress > (width / 4) * 2)
            {
                progress = (width / 4) * 2;
            }
        }
    }

    /**
     * Draws the animated splash screen.
     */
    public final void paint(Graphics g)
    {

        g.setColor(0x022037);
        g.fillRect(0, 0, width, height);

        // Draw globe
        g.drawImage(globeImage, width / 2, height / 2, Graphics.HCENTER
                | Graphics.VCENTER);

        // Loading meter
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
                Font.SIZE_LARGE);
        g.setFont(font);

        g.setColor(0x02209B);
        int fontHeight = font.getHeight();

        int u, v; // u,v = loading meter corners
        u = (width / 4);
        // The font is used only to measure its height and place the meter that far plus 5 pixels
        // above the bottom; no text is drawn.
        v = height - (fontHeight + 5 /* pixels above text */);

        g.setColor(0x000000);
        // Black track spans v-5 to v+9, so every bar line below lies inside it.
        g.fillRect(u, v - 5, width / 2, 15);

        // Pairs of lines step outward from the inner band v..v+4, darker farther out, giving a
        // symmetric shaded edge.
        g.setColor(0x022055);
        g.drawLine(u, v + 8, u + progress, v + 8);
        g.drawLine(u, v - 4, u + progress, v - 4);

        g.setColor(0x022073);
        g.drawLine(u, v + 7, u + progress, v + 7); // outer
        g.drawLine(u, v - 3, u + progress, v - 3); // outer

        g.setColor(0x022087);
        g.drawLine(u, v + 6, u + progress, v + 6); // outer
        g.drawLine(u, v - 2, u + progress, v - 2); // outer

        g.setColor(0x022091);
        g.drawLine(u, v + 5, u + progress, v + 5); // outer
        g.drawLine(u, v - 1, u + progress, v - 1); // outer

        g.setColor(0x02209B);
        // Width progress+1 matches drawLine, whose endpoints are inclusive, so the band ends at
        // u+progress like the outer lines.
        g.fillRect(u, v - 0, progress + 1, 5); // inner

        spinAngle += 50;
        spinTrans.setRotationY(spinAngle);

        // modelTrans is rebuilt each frame as view times base rotation times spin, so rotations
        // never accumulate in it.
        modelTrans.setRotationY(baseAngle);
        tempTrans.mul(modelTrans, spinTrans);
        modelTrans.mul(viewTrans, tempTrans);
        layout.setAffineTrans(modelTrans);

        // Render both globe halves
        try
        {
            graphics3D.bind(g);
            // Both figures share one layout and effect, keeping the two halves aligned as they
            // spin.
            graphics3D.renderFigure(eastFigure, 0, 0, layout, effect);
            graphics3D.renderFigure(westFigure, 0, 0, layout, effect);
            graphics3D.flush();
            graphics3D.release(g);
        }
        catch (Exception e)
        {
            // Rendering errors are ignored
        }

        // Drawn after the 3D render so it appears above the figures, 20 pixels right of and above
        // center.
        g.drawImage(clockImage, width / 2 + 20, height / 2 - 20, Graphics.HCENTER
                | Graphics.VCENTER);
    }

    private void loadAssets() throws IOException
    {

        eastFigure = new Figure("/051023_hSphereEast.mbac");
        Texture eastTexture = new Texture("/h2globe1.bmp", true);
        eastFigure.setTexture(eastTexture);

        westFigure = new Figure("/051023_hSphereWest.mbac");
        Texture westTexture = new Texture("/h2globe2.bmp", true);
        westFigure.setTexture(westTexture);

        // Image load failures are swallowed here, leaving the image fields null.
        try
        {
            globeImage = Image.createImage("/splash_globe.png");
            clockImage = Image.createImage("/splash_clock.png");
        }
        catch (IOException e)
        {

        }
    }

    private void initEffect() throws IOException
    {
        // Create light
        Light light = new Light(new Vector3D(2, 3, 7), 0xCCC, 0x333);
        effect = new Effect3D(light, 0, false, null);
    }

    private void initLayout()
    {
        // Figures are centered 15 pixels left of and 9 above the screen middle.
        int centerX = width / 2 - 15;
        int centerY = height / 2 - 9;

        baseAngle = 0;
        // The first paint adds 50, so the first frame renders at 3050.
        spinAngle = 3000;

        layout = new FigureLayout();
        layout.setCenter(centerX, centerY);
        layout.setScale(scale, scale);
    }

    // Ends the animation loop
    public final void stop()
    {
        // The loop sees this only on its next check, after the current sleep and progress update
        // finish.
        running = false;
    }

}
