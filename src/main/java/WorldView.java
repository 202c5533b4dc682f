/*
 * Renders a textured 3D globe that the user can turn, tilt and zoom, using the MascotCapsule
 * Micro3D API, and draws time labels, a city cursor and a set of menu screens over it on a
 * GameCanvas. A Timer started in showNotify calls tick every 50 ms. Each tick polls the keys,
 * moves the globe or cursor and asks for a repaint. paint then draws the globe, markers and
 * animated figures, followed by the 2D overlay chosen by screenState. Key callbacks and commands
 * switch screens through handleCommand, with lastState remembering the screen the menu was opened
 * from. rebuildTexture recolours zones by DST in a copy of the textures, for the longitude band
 * that updateBand derives from rotationY.
 */
import com.mascotcapsule.micro3d.v3.ActionTable;
import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Effect3D;
import com.mascotcapsule.micro3d.v3.Figure;
import com.mascotcapsule.micro3d.v3.FigureLayout;
import com.mascotcapsule.micro3d.v3.Graphics3D;
import com.mascotcapsule.micro3d.v3.Light;
import com.mascotcapsule.micro3d.v3.Texture;
import com.mascotcapsule.micro3d.v3.Vector3D;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * tick runs on the Timer's own thread, while key callbacks, commands and paint come from the
 * platform; they all share the fields below without locking, and only rebuildTexture is
 * synchronized.
 */
public final class WorldView extends GameCanvas
        implements CommandListener {
    /**
     * Source of the city list, the zone chain for each band, the stored favourite, time formatting
     * and the DST reset; applyLanguage reloads it in place after a language change.
     */
    public ZoneModel model;
    /**
     * Labels, wrapped help and warning texts, and the twelveHour flag that toggleFlag writes;
     * applyLanguage reloads them in place.
     */
    public LocaleData strings;
    /**
     * Owner of the locale, the first-run flag, the list of locale names and the exit calls.
     */
    public WorldClock3D clock;
    /**
     * Created in showNotify, then cancelled and set to null in hideNotify, so both are null while
     * the canvas is hidden.
     */
    private Timer frameTimer;
    private TimerTask frameTask;
    /**
     * Key bits seen on the previous tick; tick compares them with keyStates to tell a held key
     * from a new one.
     */
    private int previousKeys = 0;
    /**
     * Step size for turning, tilting and moving the cursor: 5 on any change of keys, plus 5 per
     * tick while the keys stay the same, clamped to 35 at the end of tick.
     */
    private int keySpeed = 1;
    /**
     * Polled key bits in tick, but the key callbacks also use it as scratch for a raw key code and
     * set it back to 0 afterwards.
     */
    private int keyStates = 0;
    /**
     * Globe tilt about the X axis; while tilting, the map and cursor screens keep cursorLatitude
     * equal to 1024 - rotationX.
     */
    private int rotationX;
    /**
     * Globe turn about the Y axis in units of 0 to 4096, wrapped by tick; updateBand maps it to
     * the longitude band used for textures and time labels.
     */
    public int rotationY;
    /**
     * Colour that paint fills the whole canvas with before it draws the globe.
     */
    private int backgroundColor = 3355511;
    private int canvasWidth;
    private int canvasHeight;
    /**
     * Height of the default font; every menu row is placed at a multiple of it.
     */
    private int lineHeight;
    /**
     * Vertical step between the stacked labels at the bottom-right corner, three pixels less than
     * lineHeight.
     */
    private int lineOffset;
    /**
     * Horizontal centre of the canvas, where drawCursor places the cross.
     */
    private int centerX;
    /**
     * Vertical shift of the cursor cross from the canvas centre, in steps of 3; it moves once the
     * tilt is at its limit or while that shift is being undone.
     */
    private int verticalOffset;
    /**
     * Scratch endpoints: drawCursor uses them for each arm of the cross, and rebuildTexture for
     * the band's first and last column.
     */
    private int lineX1;
    private int lineY1;
    private int lineX2;
    private int lineY2;
    /**
     * Colour for time labels that include a DST hour.
     */
    private int highlightColor = 0xFFFF00;
    private int whiteColor = 0xFFFFFF;
    /**
     * Colour for the time one hour ahead that drawTimeLabels shows for zones with id 15 or 18.
     */
    private int accentColor = 0xFFB44C;
    private int blackColor = 0x000000;
    private int shadowColor = 0x1E1E1E;
    private int lightColor = 0xDBDBDB;
    private int textColor = 0x323232;
    /**
     * Back closes one menu level; on the menu itself it returns to the screen saved in lastState.
     */
    private Command backCommand;
    /**
     * View cycles through the map, the city list and the cursor screen.
     */
    private Command viewCommand;
    private Command menuCommand;
    /**
     * Select confirms the highlighted entry on the menu, settings, DST, time format and language
     * screens.
     */
    private Command selectCommand;
    /**
     * Yes and No answer the DST reset warning on screen 7 and take the place of Select and Back
     * while it shows.
     */
    private Command yesCommand;
    private Command noCommand;
    /**
     * Added only on first run, where it calls clock.exit.
     */
    private Command cancelCommand;
    /**
     * Command with a blank label that the info screen shows in place of Select, so that screen
     * offers only Back as a working choice.
     */
    private Command blankCommand;
    // 1 = map; 2 = city list; 3 = city cursor; 4 = main menu; 5 = settings; 6 = info;
    // 7 = DST reset confirmation; 8 = DST override; 9 = 12h/24h; 10 = language
    public int screenState;
    /**
     * The previous screen, set by View and when the menu opens; it is 4 right after the menu
     * closes. Drawing and confirm logic branch on it.
     */
    public int lastState;
    /**
     * City shown in the header, set by drawCityHeader from selectedIndex; the settings and DST
     * screens read its flags when they were opened from the list or the cursor screen.
     */
    private City currentCity;
    /**
     * Index into cities of the highlighted city; list keys wrap it at both ends, and
     * findNearestCity moves it to the nearest city whenever that changes.
     */
    private int selectedIndex;
    /**
     * Highlighted main menu entry, from 0 to menuCount - 1, wrapping at both ends.
     */
    private int menuIndex;
    /**
     * Highlighted settings entry, from 0 to submenuCount - 1; the key handlers step over entry 1
     * when DST does not apply.
     */
    private int submenuIndex;
    /**
     * Zone shown and edited on the DST screen when that screen was reached from the map; keys on
     * that screen move it along the band's next chain.
     */
    private TimeMap currentZone;
    /**
     * Row on the DST screen. Rows 0, 1 and 2 are Automatic, On and Off for the band's zone, rows 3
     * to 5 the same for its next zone, and rows 6 to 8 for the zone after that.
     */
    private int zoneIndex;
    /**
     * 0 selects the 12-hour row and 1 the 24-hour row on the time format screen.
     */
    private int toggleIndex;
    /**
     * Cursor row on the language screen; Back and a completed language change set it to 0.
     */
    private int languageIndex;
    /**
     * Makes drawZoneMenu load the band's zone on its first paint only; Back from screens 8 to 10
     * sets it again.
     */
    private boolean firstFrame;
    /**
     * Number of cities; list navigation and the seven-row list wrap around it.
     */
    private int cityCount;
    private int menuCount;
    private int submenuCount;
    /**
     * Cities taken from model.cityList; applyStrings replaces it after a language change.
     */
    Vector cities;
    Vector menuItems;
    Vector submenuItems;
    private Font normalFont;
    private Font selectedFont;
    private Font canvasFont;
    private Font italicFont;
    /**
     * Set outside this class. When applyStrings runs with it set, the first-run commands give way
     * to View and Menu and the map opens.
     */
    public boolean needsReset = false;
    /**
     * Letters that number keys cycle through; findIndexByPrefix turns the chosen one into a
     * one-letter prefix.
     */
    private char[] alphabet = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
            'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
    /**
     * Letter chosen by the number-key search. It starts at -1, so the first press of any key
     * begins at that key's first letter.
     */
    private int alphabetIndex = -1;
    /**
     * Counts paints after the list or menu is entered; their text is drawn once the count reaches
     * frameDelay.
     */
    private int frameCounter = 0;
    /**
     * Paints per figure action: each paint moves an action on by its frame count divided by this
     * value, and list and menu text wait this many paints.
     */
    private int frameDelay;
    private boolean needsRedraw = false;
    private boolean needsInit = true;
    /**
     * Help page shown on the info screen, from 1 to 4; the left and right keys change it.
     */
    private int categoryIndex;
    /**
     * First visible line of the DST reset warning; the keys keep it at most listCount - 7.
     */
    private int listOffset;
    /**
     * First visible line of the current help page; Back and a page change set it to 0.
     */
    private int pageOffset;
    /**
     * Line count of the current help page, refreshed on each paint by drawPageScreen and read by
     * the scroll keys.
     */
    private int pageCount;
    private int listCount;
    /**
     * Empty and filled bullets; the filled one marks the option in effect on the DST, time format
     * and language screens.
     */
    private Image circleImage;
    private Image filledCircleImage;
    /**
     * Bullets chosen for the current paint of the options screens; bulletImageB and bulletImageC
     * belong to the second and third options.
     */
    private Image bulletImage;
    private Image bulletImageB;
    private Image bulletImageC;
    /**
     * Camera transform built once in the constructor; both the globe transform and the figure
     * transform are multiplied by it.
     */
    private AffineTrans viewTransform;
    /**
     * Layout for the globe, markers and radar; paint updates its transform and scale from the
     * rotation and zoom on every frame.
     */
    private FigureLayout globeLayout;
    /**
     * Layout for the blue and green figures, set up once in initView and never rotated.
     */
    private FigureLayout planeLayout;
    private Effect3D lighting;
    private Graphics3D renderer = new Graphics3D();
    /**
     * Fraction between 0 and 1 that slows tilting as rotationX nears 750 or -750.
     */
    private float animSpeed;
    private Figure westHemisphere;
    private Figure eastHemisphere;
    /**
     * Markers for all cities, drawn together with the radar on the city screens.
     */
    private Figure cityMarkers;
    private Figure radarFigure;
    private Figure blueFigure;
    private Figure greenFigure;
    /**
     * Radar action; a city's radarIndex selects where in this action the radar plays.
     */
    private ActionTable radarAnim;
    /**
     * Current radar frame position; findNearestCity resets it to the new city's start and paint
     * moves it forward.
     */
    private int radarPosition = 0;
    /**
     * Blue figure actions: the first plays when the menu opens and the second after it closes.
     */
    private ActionTable blueAnim1;
    private ActionTable blueAnim2;
    /**
     * Green figure actions: the first plays on the city list and the second after leaving it.
     */
    private ActionTable greenAnim1;
    private ActionTable greenAnim2;
    /**
     * Frame positions of the blue and green actions; View, Menu and Back from the menu set them
     * back to 0.
     */
    private int blueAnimPosition = 0;
    private int greenAnimPosition = 0;
    /**
     * Scratch transforms for the globe, rebuilt on every paint.
     */
    private AffineTrans globeTrans = new AffineTrans();
    private AffineTrans rotationYTrans = new AffineTrans();
    private AffineTrans combinedTrans = new AffineTrans();
    /**
     * Transforms for the figure layout, combined once in initView with zero rotation.
     */
    private AffineTrans planeTrans = new AffineTrans();
    private AffineTrans planeRotationYTrans = new AffineTrans();
    private AffineTrans planeCombinedTrans = new AffineTrans();
    /**
     * Two textures of 66616 bytes, one for each hemisphere, read from resources in loadTextures;
     * rebuildTexture only copies from them.
     */
    byte[][] baseTextures = new byte[2][66616];
    /**
     * Copies of baseTextures that rebuildTexture recolours and turns into the hemispheres'
     * textures.
     */
    byte[][] workTextures = new byte[2][66616];
    /**
     * Zone id for each pixel, at the same offsets as the textures; rebuildTexture compares them
     * with the band's entries in zoneTable.
     */
    byte[][] maskTextures = new byte[2][66616];
    /**
     * Byte offset of the current pixel in the texture arrays.
     */
    private int texIndex;
    /**
     * True until a run of recoloured pixels starts, so the byte just before the run's first pixel
     * gets the edge replacement.
     */
    private boolean firstPixel;
    /**
     * True while inside a run of recoloured pixels, so the first pixel after the run gets the edge
     * replacement.
     */
    private boolean pixelDirty;
    /**
     * Descending [start, end) ranges of rotationY + 70 that cover 0 to 4096. The row index is the
     * band index used for zoneTable and model.timeMap.
     */
    private static int[][] zoneRanges = {
            {3925, 4096},
            {3755, 3925},
            {3584, 3755},
            {3413, 3584},
            {3243, 3413},
            {3072, 3243},
            {2901, 3072},
            {2731, 2901},
            {2560, 2731},
            {2389, 2560},
            {2219, 2389},
            {2048, 2219},
            {1877, 2048},
            {1707, 1877},
            {1577, 1707},
            {1495, 1577},
            {1365, 1495},
            {1235, 1365},
            {1153, 1235},
            {1024, 1153},
            {853, 1024},
            {683, 853},
            {553, 683},
            {471, 553},
            {341, 471},
            {171, 341},
            {0, 171}};
    // Per band: first and last texture column, then the mask ids of the zones to recolour
    private static int[][] zoneTable = {
            {0, 255, 0x36, -1, -1, -1, -1},
            {5, 34, 40, -1, -1, -1, -1},
            {3, 39, 0x1E, 9, -1, -1, -1},
            {29, 49, 56, 25, -1, -1, -1},
            {32, 59, 0x35, 13, -1, -1, -1},
            {50, 70, 0x23, 0x1B, -1, -1, -1},
            {65, 83, 0x3A, 0, -1, -1, -1},
            {74, 94, 11, 28, 2, 0x3B, -1},
            {75, 118, 16, 6, 31, -1, -1},
            {100, 113, 0x32, -1, -1, -1, -1},
            {106, 124, 48, -1, -1, -1, -1},
            {109, 134, 0x2E, 32, -1, -1, -1},
            {119, 153, 0x2B, 7, -1, -1, -1},
            {135, 160, 0x29, 34, 44, 5, -1},
            {147, 178, 0x26, -1, -1, -1, 8},
            {159, 178, 0x2A, -1, -1, -1, 14},
            {156, 180, 0x24, -1, -1, -1, 57},
            {160, 189, 0x21, 0x25, -1, -1, 10},
            {176, 199, 0x1D, -1, -1, -1, 45},
            {172, 198, 15, 0x27, -1, -1, 12},
            {181, 217, 0x2F, -1, -1, -1, 17},
            {181, 223, 0x37, -1, 23, -1, 3},
            {200, 231, 4, -1, -1, -1, 18},
            {218, 228, 0x18, 22, -1, -1, -1},
            {215, 241, 20, -1, 19, -1, 49},
            {224, 250, 0x34, -1, -1, -1, 21},
            {0, 255, 0x1A, -1, 0x33, -1, 1}
    };
    /**
     * Replacement byte for each source pixel value, used for recoloured pixels outside DST;
     * rebuildTexture indexes it with the pixel's unsigned value, 0 to 254.
     */
    private static byte[] lightPalette = {
            -8, 1, 2, 5, -2, 1, 1, 1,
            11, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, -118, 22, 1, 28,
            1, 49, 1, 23, 1, -100, 49, -100,
            23, -118, 23, -100, -100, -100, -118, -118,
            -98, -100, -100, 49, 22, 1, 49, 22,
            22, -84, 49, -100, -100, -100, 49, -98,
            22, -98, 22, -98, 22, 49, 49, -100,
            -100, -100, 49, 49, -98, 22, 49, -118,
            4, 49, -100, -100, -100, -100, 22, -100,
            22, 49, 49, -98, -98, 22, 49, -98,
            22, -98, 49, 22, 49, -100, -100, 49,
            -98, 22, 49, 22, 1, 49, -100, -100,
            -100, -100, 22, 49, 49, 49, 22, 22,
            49, -98, 49, 22, 49, 18, 18, 49,
            49, -100, -100, -118, 22, 49, -98, 18,
            22, 22, 18, 22, 18, 18, 49, -98,
            18, 22, 19, 49, -100, -98, 22, 49,
            -98, 49, 22, 100, 1, -100, -100, -98,
            49, 49, 22, -98, 28, 18, -108, 49,
            49, 49, -100, 24, -98, 49, 49, 49,
            -98, 5, 1, 1, 1, 1, 1, 1,
            11, -71, -109, 1, -74, 24, -77, 1,
            -61, 1, -74, -51, -44, -71, -47, -71,
            -47, -44, -74, -25, -71, -47, -33, -47,
            -24, -32, -17, -47, -29, -32, -17, -28,
            -32, 1, -44, -47, -37, -24, -29, -22,
            -22, -22, -32, 1, 1, -17, -23, 1,
            1, 1, -24, 1, -37, -32, -17, 1,
            1, 1, 1, -14, -24, 1, 1, 1,
            -22, -17, 1, 1, -7, -32, 1, -32,
            -71, 1, 1, 1, 1, 1, 1
    };
    /**
     * Replacement byte for each source pixel value, used for recoloured pixels in DST, indexed the
     * same way as lightPalette.
     */
    private static byte[] darkPalette = {
            2, 2, 2, 2, -32, -1, -1, -1,
            -32, -1, -1, -1, -1, -1, -1, -1,
            -1, -22, -22, -22, -22, -22, -22, -22,
            -22, -22, -22, -33, -22, -33, -33, -33,
            -33, -22, -22, -33, -33, -33, -22, -22,
            -33, -33, -33, -33, -33, -22, -33, -32,
            -32, -22, -33, -33, -33, -33, -32, -33,
            -32, -33, -32, -33, -33, -33, -32, -33,
            -33, -33, -33, -33, -33, -32, -33, -22,
            -22, -32, -33, -33, -33, -33, -32, -22,
            -32, -32, -33, -33, -33, -32, -33, -33,
            -32, -33, -33, -32, -32, -33, -33, -33,
            -33, -32, -33, -32, -22, -33, -33, -33,
            -33, -33, -32, -32, -33, -33, -32, -32,
            -33, -33, -33, -33, -33, -32, -33, -32,
            -33, -33, -33, -22, -32, -33, -33, -32,
            -32, -32, -32, -32, -32, -32, -33, -33,
            -32, -33, -32, -33, -33, -33, -32, -33,
            -22, -33, -33, -32, -22, -33, -22, -33,
            -33, -33, -32, -33, -32, -32, -32, -33,
            -33, -33, -33, -33, -33, -33, -33, -33,
            2, -33, -1, -1, -1, -1, -1, -1,
            -33, 2, 2, -1, 2, -33, -32, -1,
            2, -32, 2, 2, 2, 2, 2, 2,
            2, 2, 2, -33, 2, 2, 2, 2,
            2, 2, 2, 2, 2, -32, 2, 2,
            -32, -32, 2, 2, -32, 2, 2, 2,
            2, -33, -32, -1, -1, 2, 2, 2,
            -1, 2, 2, 2, 2, 2, 2, -1,
            2, -1, -1, 2, 2, 2, 2, -1,
            2, 2, -1, 2, 2, 2, -1, 2,
            2, -1, 2, 2, -1, 2, -1
    };
    /**
     * Replacement byte for each source pixel value, used for the pixels that border a recoloured
     * run.
     */
    private static byte[] edgePalette = {
            0, 11, 2, 72, -26, -71, 11, 5,
            3, 5, 5, -24, 5, 24, 24, 5,
            11, 24, 49, 22, 0, 31, 23, 118,
            49, 71, 24, 39, 24, 39, 38, 39,
            39, 0, 39, 31, 38, 39, 39, 0,
            38, 39, 39, 37, 27, 5, 31, 35,
            51, -118, 51, 38, 39, 39, 35, 38,
            35, 39, 35, 38, 51, 87, 35, 31,
            38, 37, 36, 31, 53, 51, 36, 39,
            -78, 51, 36, 31, 53, 39, 35, 39,
            35, 51, 36, 37, 39, 35, 51, 39,
            65, 39, 94, 116, 35, 36, 39, 51,
            38, 65, 77, 75, 24, 51, 52, 37,
            79, 39, 63, 65, 64, 52, 75, 93,
            76, 39, 64, 76, 53, 82, -91, 103,
            64, 39, 53, 39, 75, 76, 123, 73,
            103, 102, 101, 103, 124, 112, 105, 39,
            -113, 89, -93, 76, 79, 77, 102, 121,
            39, 104, -101, -87, 24, 77, 39, 79,
            94, 104, -107, 39, 91, -110, 118, 104,
            104, 76, 39, -88, 123, 123, 34, -101,
            39, 72, 5, 5, 11, 11, 5, 5,
            -79, -78, 33, 5, -72, -76, -54, -17,
            0, -109, -72, -72, -72, -78, -70, -70,
            -69, -70, -72, -56, -72, -63, -64, -68,
            -49, -59, -60, -62, -63, -58, -53, -72,
            -41, -51, -72, -62, -40, -70, -46, -45,
            -45, -42, -35, -17, 5, -43, -45, -31,
            -17, -38, -49, -44, -21, -34, -67, 5,
            -28, -31, -29, -30, -49, -27, -16, -24,
            -20, -8, -5, -11, -30, -21, -18, -15,
            -78, -6, -11, -9, -17, -12, 11
    };
    /**
     * Unsigned value of the pixel at texIndex, clamped to 254.
     */
    private int pixelValue;
    /**
     * Globe scale on both axes, 850 at start and kept between 700 and 1100 by tick.
     */
    private int zoom;
    /**
     * Row of zoneRanges and zoneTable for the current rotationY; it starts at 0.
     */
    private int zoneRangeIndex;
    /**
     * Scratch for findNearestCity: the best distance so far, the winning index, the index before
     * the search and the last computed offsets.
     */
    private int minDistance;
    private int nearestIndex;
    private int previousNearest;
    private int distance;
    private int deltaX;
    private int deltaY;
    /**
     * Cursor position in units of 0 to 4096, compared with each city's longitude and latitude; the
     * map keeps it tied to the rotation.
     */
    private int cursorLongitude;
    private int cursorLatitude;
    /**
     * 0 for the west texture and 1 for the east, chosen from the pixel column.
     */
    private int hemisphere;
    /**
     * Scratch dates: nowDate and displayTime serve the city header, and cursorDate the zone times
     * and DST checks.
     */
    private Date displayTime;
    private Date nowDate;
    private Date cursorDate;
    /**
     * True when drawCityHeader added a DST offset, which turns its text the highlight colour.
     */
    private boolean dstApplied;
    /**
     * True until drawTimeLabels has drawn a DST time, so at most one such time is drawn per paint.
     */
    private boolean firstLabel;
    /**
     * Zone of the current band, and a cursor that walks its next chain in drawTimeLabels.
     */
    private TimeMap activeZone;
    private TimeMap zoneCursor;
    private String nameText;
    private String timeText;
    /**
     * Extra milliseconds added for DST in drawTimeLabels, either 0 or 3600000.
     */
    private int extraOffset;
    /**
     * Row, counted up from the bottom, for the next label drawn by drawTimeLabels.
     */
    private int labelRow;
    /**
     * Copy of the band zone's rank; a rank of 0 rules out the fallback DST label.
     */
    private int zoneDstFlag;
    private long nowMillis;
    /**
     * Cleared by Back from the menu so that keyReleased ignores the next release.
     */
    private boolean acceptKeyRelease;

    /**
     * Builds everything before the first paint: model and cities, bullet images, menu texts,
     * fonts, commands, textures, figures, light, camera and layouts. An IOException from any
     * resource aborts construction.
     */
    public WorldView(LocaleData strings, Display display, WorldClock3D clock) throws IOException {
        // false keeps key events flowing to keyPressed, keyReleased and keyRepeated while tick
        // also polls getKeyStates.
        super(false);
        this.model = new ZoneModel(strings);
        this.clock = clock;
        this.strings = strings;
        this.displayTime = new Date();
        this.nowDate = new Date();
        this.cursorDate = new Date();
        this.canvasWidth = this.getWidth();
        this.canvasHeight = this.getHeight();
        this.acceptKeyRelease = true;
        this.centerX = canvasWidth / 2;
        this.categoryIndex = 1;
        this.listOffset = 0;
        this.pageCount = 0;
        this.screenState = 1;
        this.cityCount = 0;
        this.menuCount = 0;
        this.submenuCount = 0;
        this.selectedIndex = 0;
        this.firstFrame = true;
        // Seven paints per figure action; see frameDelay.
        this.frameDelay = 7;
        this.cities = this.model.cityList;
        // A null city list leaves the count at 0.
        this.cityCount = this.cities != null ? this.cities.size() : 0;
        // Image.createImage throws an IOException when the image resource cannot be read, which
        // ends the constructor.
        this.circleImage = Image.createImage("/circle.png");
        this.filledCircleImage = Image.createImage("/filledCircle.png");
        // The order must match confirmMenu's indices: 0 set favourite, 1 go to favourite, 2
        // settings, 3 info, 4 exit.
        this.menuItems = new Vector();
        this.menuItems.addElement(strings.setFavoriteLabel);
        this.menuItems.addElement(strings.goToFavoriteLabel);
        this.menuItems.addElement(strings.settingsLabel);
        this.menuItems.addElement(strings.generalInfoLabel);
        this.menuItems.addElement(strings.exitLabel);
        this.menuCount = this.menuItems.size();
        // The order must match confirmSubmenu: 0 time format, 1 DST, 2 DST reset, 3 language.
        this.submenuItems = new Vector();
        this.submenuItems.addElement(strings.timeFormatLabel);
        this.submenuItems.addElement(strings.dstSettingsTitle);
        this.submenuItems.addElement(strings.resetDstLabel);
        this.submenuItems.addElement(strings.languageLabel);
        this.submenuCount = this.submenuItems.size();
        // Rows are spaced by the default font's height, even though the text uses the small fonts
        // below.
        this.lineHeight = Font.getDefaultFont().getHeight();
        this.lineOffset = this.lineHeight - 3;
        // The canvas, normal and selected fonts are all bold and small, so a selection shows only
        // through colour and the < > marks; the italic font marks a greyed entry.
        this.canvasFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        this.normalFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        this.selectedFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        this.italicFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_SMALL);
        // Labels cannot change after construction, which is why applyStrings recreates these
        // Commands.
        this.viewCommand = new Command(strings.viewLabel, Command.SCREEN, 1);
        this.backCommand = new Command(strings.backLabel, Command.BACK, 2);
        this.menuCommand = new Command(strings.menuLabel, Command.SCREEN, 1);
        this.selectCommand = new Command(strings.selectLabel, Command.SCREEN, 1);
        this.yesCommand = new Command(strings.yesLabel, Command.SCREEN, 1);
        this.noCommand = new Command(strings.noLabel, Command.SCREEN, 1);
        this.cancelCommand = new Command("Cancel", Command.CANCEL, 2);
        this.blankCommand = new Command(" ", Command.SCREEN, 1);
        // On first run the screen offers Select and Cancel, where Cancel exits, instead of View and
        // Menu.
        if (clock.firstRun) {
            this.addCommand(selectCommand);
            this.addCommand(cancelCommand);
        } else {
            this.addCommand(viewCommand);
            this.addCommand(menuCommand);
        }
        this.setCommandListener(this);
        // Textures load first, then figures and the light. The figures get their textures only
        // when tick first runs rebuildTexture.
        this.loadTextures();
        this.loadModels();
        this.createLight();
        this.viewTransform = new AffineTrans();
        // Camera at z 2048 on the axis, looking toward -z with the y axis up.
        this.viewTransform.lookAt(new Vector3D(0, 0, 2048),
                new Vector3D(0, 0, -2048),
                new Vector3D(0, 4096, 0));
        // initView must follow the viewTransform setup, because it multiplies viewTransform into
        // the figure layout's transform.
        this.initView();
    }

    /**
     * Runs every 50 ms on the Timer thread. It reads the keys, applies zoom, tilt and turn on the
     * map and cursor screens, handles the deferred View and first-tick work, and then asks for a
     * repaint.
     */
    public final void tick() {
        this.previousKeys = this.keyStates;
        this.keyStates = this.getKeyStates();
        // Example: holding a key gives steps of 5, 10, 15 up to 35, then 40 on every later tick,
        // because the cap at the end of tick comes after the step is used. Any change of keys,
        // including a release, drops it back to 5.
        this.keySpeed = this.keyStates == this.previousKeys ? this.keySpeed + 5 : 5;
        if (this.screenState != 2) {
            // GAME_C_PRESSED alone zooms in and GAME_D_PRESSED alone zooms out, in
            // steps of 50 between 700 and 1100. The comparison is exact, so holding any other key
            // at the same time blocks zooming. Zoom is off on the city list.
            if (this.keyStates == GAME_C_PRESSED) {
                if (this.zoom < 1100) {
                    this.zoom += 50;
                }
            } else if (this.keyStates == GAME_D_PRESSED) {
                if (this.zoom > 700) {
                    this.zoom -= 50;
                }
            }
        }
        // Tilting and turning act only on the map and cursor screens; on the cursor screen each
        // move picks the nearest city again.
        if (this.screenState == 1 || this.screenState == 3) {
            // UP first brings a lowered cursor back toward the centre and then tilts the globe
            // while rotationX is below 750. Only at or above 750 does it lift the cursor, stopping
            // at -45. Each cursor step of 3 pixels changes cursorLatitude by keySpeed.
            if ((this.keyStates & UP_PRESSED) != 0) {
                if (this.rotationX < 750) {
                    if (this.verticalOffset > 0) {
                        this.verticalOffset -= 3;
                        this.cursorLatitude -= this.keySpeed;
                    } else {
                        // Slow the rotation down as it nears the limit
                        this.animSpeed = (750 - this.rotationX) / 250.0F;
                        if (this.animSpeed > 1.0F) {
                            this.animSpeed = 1.0F;
                        }
                        // For example, rotationX 600 gives animSpeed 0.6, so a keySpeed of 20 adds
                        // 12. Setting cursorLatitude to 1024 - rotationX keeps the cursor's
                        // latitude tied to the tilt.
                        this.rotationX = (int) (this.rotationX + this.keySpeed * this.animSpeed);
                        this.cursorLatitude = 1024 - this.rotationX;
                    }
                } else if (this.verticalOffset > -45) {
                    this.verticalOffset -= 3;
                    this.cursorLatitude -= this.keySpeed;
                }
                if (this.screenState == 3) {
                    this.findNearestCity(this.cursorLongitude, this.cursorLatitude);
                }
            }
            // DOWN mirrors UP. It first brings a raised cursor back toward the centre, then tilts
            // while rotationX is above -750, and beyond that lowers the cursor; the last step of
            // 3, from 54, ends at 57.
            if ((this.keyStates & DOWN_PRESSED) != 0) {
                if (this.rotationX > -750) {
                    if (this.verticalOffset >= 0) {
                        // Example: rotationX -600 gives (-600 + 750) / 250 = 0.6.
                        this.animSpeed = (this.rotationX + 750) / 250.0F;
                        if (this.animSpeed > 1.0F) {
                            this.animSpeed = 1.0F;
                        }
                        this.rotationX = (int) (this.rotationX - this.keySpeed * this.animSpeed);
                        this.cursorLatitude = 1024 - this.rotationX;
                    } else {
                        this.verticalOffset += 3;
                        this.cursorLatitude += this.keySpeed;
                    }
                } else if (this.verticalOffset < 55) {
                    this.verticalOffset += 3;
                    this.cursorLatitude += this.keySpeed;
                }
                if (this.screenState == 3) {
                    this.findNearestCity(this.cursorLongitude, this.cursorLatitude);
                }
            }
            // LEFT_PRESSED turns the globe, with rotationY wrapping at 4096. cursorLongitude =
            // 4096 - rotationY keeps the cursor's longitude opposite the turn.
            if ((this.keyStates & LEFT_PRESSED) != 0) {
                this.rotationY += this.keySpeed;
                if (this.rotationY > 4096) {
                    this.rotationY -= 4096;
                }
                this.cursorLongitude = 4096 - this.rotationY;
                if (this.cursorLongitude < 0) {
                    this.cursorLongitude += 4096;
                }
                if (this.screenState == 1) {
                    this.updateBand();
                } else if (this.screenState == 3) {
                    this.findNearestCity(this.cursorLongitude, this.cursorLatitude);
                }
            }
            // RIGHT_PRESSED is the mirror of LEFT; rotationY wraps below 0 back up by 4096.
            if ((this.keyStates & RIGHT_PRESSED) != 0) {
                this.rotationY -= this.keySpeed;
                if (this.rotationY < 0) {
                    this.rotationY += 4096;
                }
                this.cursorLongitude = 4096 - this.rotationY;
                if (this.cursorLongitude > 4096) {
                    this.cursorLongitude -= 4096;
                }
                if (this.screenState == 1) {
                    this.updateBand();
                } else if (this.screenState == 3) {
                    this.findNearestCity(this.cursorLongitude, this.cursorLatitude);
                }
            }
        }
        if (this.keySpeed > 35) {
            this.keySpeed = 35;
        }
        // needsRedraw is set by the View command. On the next tick the new screen's texture and
        // nearest city are applied, and the list selection jumps to that city.
        if (this.needsRedraw) {
            this.rebuildTexture();
            this.updateBand();
            this.findNearestCity(this.cursorLongitude, this.cursorLatitude);
            this.selectedIndex = this.nearestIndex;
            this.needsRedraw = false;
        }
        // This runs on the first tick only. The start value rotationY 2048 gives x = 2118, which
        // is band 11 and differs from the initial band 0, so updateBand does build the texture.
        if (this.needsInit) {
            if (this.screenState == 1) {
                this.updateBand();
            } else {
                this.rebuildTexture();
            }
            this.needsInit = false;
        }
        this.repaint();
    }

    /**
     * Refreshes everything that depends on strings after a reload: the city list, the nearest
     * city, the menu and settings texts, and the labelled commands.
     */
    private void applyStrings(LocaleData strings) {
        this.strings = strings;
        this.cities = this.model.cityList;
        if (this.cities != null) {
            this.cityCount = this.cities.size();
        }
        // The list may have changed with the language, so the nearest city and the radar position
        // are looked up again.
        this.findNearestCity(this.cursorLongitude, this.cursorLatitude);
        this.menuItems.removeAllElements();
        this.menuItems.addElement(strings.setFavoriteLabel);
        this.menuItems.addElement(strings.goToFavoriteLabel);
        this.menuItems.addElement(strings.settingsLabel);
        this.menuItems.addElement(strings.generalInfoLabel);
        this.menuItems.addElement(strings.exitLabel);
        this.submenuItems.removeAllElements();
        this.submenuItems.addElement(strings.timeFormatLabel);
        this.submenuItems.addElement(strings.dstSettingsTitle);
        this.submenuItems.addElement(strings.resetDstLabel);
        this.submenuItems.addElement(strings.languageLabel);
        // The old Command objects are removed before new ones take over the fields; once a field
        // points at the new object, the old one could no longer be removed.
        this.removeCommand(this.viewCommand);
        this.removeCommand(this.backCommand);
        this.removeCommand(this.menuCommand);
        this.removeCommand(this.selectCommand);
        this.removeCommand(this.yesCommand);
        this.removeCommand(this.noCommand);
        this.viewCommand = new Command(strings.viewLabel, Command.SCREEN, 1);
        this.backCommand = new Command(strings.backLabel, Command.BACK, 2);
        this.menuCommand = new Command(strings.menuLabel, Command.SCREEN, 1);
        this.selectCommand = new Command(strings.selectLabel, Command.SCREEN, 1);
        this.yesCommand = new Command(strings.yesLabel, Command.SCREEN, 1);
        this.noCommand = new Command(strings.noLabel, Command.SCREEN, 1);
        // With needsReset set, Cancel and Select give way to View and Menu, and the map opens with
        // lastState 4. Otherwise the language list keeps Select and Back.
        if (this.needsReset) {
            this.removeCommand(this.cancelCommand);
            this.removeCommand(this.selectCommand);
            this.addCommand(this.viewCommand);
            this.addCommand(this.menuCommand);
            this.languageIndex = 0;
            this.screenState = 1;
            this.lastState = 4;
            this.updateBand();
            this.needsReset = false;
        } else {
            this.addCommand(this.selectCommand);
            this.addCommand(this.backCommand);
        }
        this.setCommandListener(this);
    }

    /**
     * Draws in a fixed order: background, the lit globe, markers and radar on the city screens,
     * the blue or green figure on the figure layout, and then the 2D overlay for screenState.
     * Figure actions advance one step per paint here, so their speed follows the repaint rate.
     */
    public final void paint(Graphics g) {
        g.setColor(this.backgroundColor);
        g.setFont(this.canvasFont);
        g.fillRect(0, 0, this.canvasWidth, this.canvasHeight);
        // globeTrans is first set to the X rotation and then overwritten with view × (X rotation ×
        // Y rotation), so it has to be set again on every paint.
        this.globeTrans.setRotationX(this.rotationX);
        this.rotationYTrans.setRotationY(this.rotationY);
        this.combinedTrans.mul(this.globeTrans, this.rotationYTrans);
        this.globeTrans.mul(this.viewTransform, this.combinedTrans);
        this.globeLayout.setAffineTrans(this.globeTrans);
        // Zoom is applied on each paint, so a change made in tick shows on the next frame.
        this.globeLayout.setScale(this.zoom, this.zoom);
        // The menu plays the blue opening action and the list plays the green one. Otherwise the
        // closing action of whichever screen was left, menu or list, plays. Each adds its frame
        // count divided by frameDelay per paint and stops advancing at 750000.
        if (this.screenState == 4) {
            if (this.blueAnimPosition < 750000) {
                this.blueAnimPosition += this.blueAnim1.getNumFrames(0) / this.frameDelay;
                this.blueFigure.setPosture(this.blueAnim1, 0, this.blueAnimPosition);
            }
        } else if (this.screenState == 2) {
            if (this.greenAnimPosition < 750000) {
                this.greenAnimPosition += this.greenAnim1.getNumFrames(0) / this.frameDelay;
                this.greenFigure.setPosture(this.greenAnim1, 0, this.greenAnimPosition);
            }
        } else if (this.lastState == 4) {
            // With needsReset set, the closing pose is applied but not moved forward.
            if (this.needsReset) {
                this.blueFigure.setPosture(this.blueAnim2, 0, this.blueAnimPosition);
            } else if (this.blueAnimPosition < 750000) {
                this.blueAnimPosition += this.blueAnim2.getNumFrames(0) / this.frameDelay;
                this.blueFigure.setPosture(this.blueAnim2, 0, this.blueAnimPosition);
            }
        } else if (this.lastState == 2) {
            if (this.greenAnimPosition < 750000) {
                this.greenAnimPosition += this.greenAnim2.getNumFrames(0) / this.frameDelay;
                this.greenFigure.setPosture(this.greenAnim2, 0, this.greenAnimPosition);
            }
        }
        // Micro3D drawing needs the Graphics bound. release in finally unbinds it even when
        // rendering throws, and that exception is dropped, so the 2D overlay below can still draw.
        try {
            this.renderer.bind(g);
            this.renderer.renderFigure(this.westHemisphere, 0, 0, this.globeLayout, this.lighting);
            this.renderer.renderFigure(this.eastHemisphere, 0, 0, this.globeLayout, this.lighting);
            this.renderer.flush();
            if (this.screenState == 2 || this.screenState == 3 || (this.screenState == 4 && this.lastState == 2)
                    || (this.screenState == 4 && this.lastState == 3)) {
                // The radar action starts at 2 * radarIndex * 65536, as set in findNearestCity,
                // and runs 40000 past it in steps of 6000, about seven paints. A city must exist
                // at nearestIndex.
                if (this.radarPosition < 2 * ((City) this.cities.elementAt(this.nearestIndex)).radarIndex * 65536 + 40000) {
                    this.radarPosition += 6000;
                    this.radarFigure.setPosture(this.radarAnim, 0, this.radarPosition);
                }
                this.renderer.renderFigure(this.cityMarkers, 0, 0, this.globeLayout, this.lighting);
                this.renderer.renderFigure(this.radarFigure, 0, 0, this.globeLayout, this.lighting);
                this.renderer.flush();
            }
            // The blue figure shows on the menu and the screens opened from it. After the menu
            // closes it also shows on any screen but the list, until its closing action passes
            // 750000.
            if (this.screenState == 4 || this.screenState == 5 || this.screenState == 6 || this.screenState == 7
                    || this.screenState == 8 || this.screenState == 9 || this.screenState == 10
                    || (this.lastState == 4 && this.screenState != 2)) {
                if (this.lastState != 4 || this.blueAnimPosition <= 750000) {
                    this.renderer.renderFigure(this.blueFigure, 0, 0, this.planeLayout, this.lighting);
                }
            } else if (this.screenState != 2 && (this.lastState != 2 || this.screenState == 4)) {
                if (this.screenState == 2 && this.lastState == 4) {
                    this.renderer.renderFigure(this.blueFigure, 0, 0, this.planeLayout, this.lighting);
                    this.renderer.renderFigure(this.greenFigure, 0, 0, this.planeLayout, this.lighting);
                }
            } else {
                // The remaining cases are the city list itself and the screens reached from it
                // other than the menu; there the green figure is drawn.
                this.renderer.renderFigure(this.greenFigure, 0, 0, this.planeLayout, this.lighting);
            }
            this.renderer.flush();
        } catch (Exception e) {
        } finally {
            this.renderer.release(g);
        }
        // The 2D overlay is drawn after the 3D release, so it lies on top of the globe.
        if (this.screenState == 1) {
            this.drawTimeLabels(g);
        } else if (this.screenState == 2) {
            this.drawCityHeader(g);
            // List text waits until the green action has had frameDelay paints.
            if (this.frameCounter == this.frameDelay) {
                this.drawCityList(g);
            } else {
                this.frameCounter++;
            }
            // Every paint on the list turns the globe to the selected city, so moving through the
            // list also moves the globe.
            this.syncFromCity();
        } else if (this.screenState == 3) {
            this.drawCityHeader(g);
            this.drawCursor(g);
        } else if (this.screenState == 4) {
            // Menu text likewise waits frameDelay paints while the blue opening action plays.
            if (this.frameCounter == this.frameDelay) {
                this.drawMenu(g);
            } else {
                this.frameCounter++;
            }
        } else if (this.screenState == 5) {
            this.drawSubmenu(g);
        } else if (this.screenState == 6) {
            this.drawPageScreen(g);
        } else if (this.screenState == 7) {
            this.drawListScreen(g);
        } else if (this.screenState == 8) {
            this.drawZoneMenu(g);
        } else if (this.screenState == 9) {
            this.drawToggleMenu(g);
        } else if (this.screenState == 10) {
            this.drawLanguageMenu(g);
        }
    }

    /**
     * Reads two globe textures and two masks of exactly 66616 bytes each. readFully throws an
     * EOFException on a shorter resource, and a missing resource gives a null stream that fails on
     * the first read.
     */
    private void loadTextures() throws IOException {
        InputStream in = this.getClass().getResourceAsStream("/h2globe1.bmp");
        DataInputStream dis;
        dis = new DataInputStream(in);
        dis.readFully(this.baseTextures[0]);
        dis.close();
        // Asks the VM to reclaim memory between the large reads.
        System.gc();
        in = this.getClass().getResourceAsStream("/h2globe2.bmp");
        dis = new DataInputStream(in);
        dis.readFully(this.baseTextures[1]);
        dis.close();
        System.gc();
        in = this.getClass().getResourceAsStream("/mask1.bmp");
        dis = new DataInputStream(in);
        dis.readFully(this.maskTextures[0]);
        dis.close();
        System.gc();
        in = this.getClass().getResourceAsStream("/mask2.bmp");
        dis = new DataInputStream(in);
        dis.readFully(this.maskTextures[1]);
        dis.close();
        System.gc();
    }

    /**
     * Loads the hemispheres, city markers, radar and the two figures with their actions from
     * resources; any failed load throws and ends the constructor.
     */
    private void loadModels() throws IOException {
        this.westHemisphere = new Figure("/051023_hSphereWest.mbac");
        this.eastHemisphere = new Figure("/051023_hSphereEast.mbac");
        this.cityMarkers = new Figure("/051023_cities.mbac");
        System.gc();
        this.radarFigure = new Figure("/051023_yellowRadar.mbac");
        this.radarAnim = new ActionTable("/051023_yellowRadar.mtra");
        this.blueFigure = new Figure("/blue20NR.mbac");
        this.blueAnim1 = new ActionTable("/blue20NR_1.mtra");
        this.blueAnim2 = new ActionTable("/blue20NR_2.mtra");
        this.greenFigure = new Figure("/green20NR.mbac");
        this.greenAnim1 = new ActionTable("/green20NR_1.mtra");
        this.greenAnim2 = new ActionTable("/green20NR_2.mtra");
    }

    /**
     * Picks the zoneRanges row that contains rotationY + 70 and rebuilds the textures only when
     * that row differs from the current band. The ranges do not overlap, so at most one row
     * matches. A sum of 4096 or more, such as rotationY 4050 giving 4120, matches none and keeps
     * the current band.
     */
    private void updateBand() {
        int x = this.rotationY + 70;
        for (int j = 0; j < zoneRanges.length; j++) {
            if (x >= zoneRanges[j][0] && x < zoneRanges[j][1]
                    && this.zoneRangeIndex != j) {
                this.zoneRangeIndex = j;
                this.rebuildTexture();
            }
        }
    }

    // Recolours the zones of the current band by their DST state and re-applies the textures
    private synchronized void rebuildTexture() {
        // lineX1 and lineX2 are also written by drawCursor, so the band's column range is only
        // valid within this call.
        this.lineX1 = zoneTable[this.zoneRangeIndex][0];
        this.lineX2 = zoneTable[this.zoneRangeIndex][1];
        // firstPixel and pixelDirty start fresh, and they are reset again after every row.
        this.firstPixel = true;
        this.pixelDirty = false;
        // Each rebuild starts from the unmodified textures, so recolouring from an earlier band or
        // DST state does not carry over.
        System.arraycopy(this.baseTextures[0], 0, this.workTextures[0], 0, this.baseTextures[0].length);
        System.arraycopy(this.baseTextures[1], 0, this.workTextures[1], 0, this.baseTextures[1].length);
        System.gc();
        // Only the map, menu, settings and DST screens get recoloured zones; on the other screens
        // the plain copy becomes the texture.
        if (this.screenState == 1 || this.screenState == 4
                || this.screenState == 5 || this.screenState == 8) {
            // DST is judged at the current clock time, once for the whole rebuild.
            this.activeZone = this.model.timeMap(this.zoneRangeIndex);
            this.nowMillis = System.currentTimeMillis();
            this.cursorDate.setTime(this.nowMillis);
            // Columns in zoneTable count two pixels each; for example, band 1 with columns 5 to 34
            // scans pixel columns 10 to 68.
            int pixelIndex = this.lineX1 * 2;
            // Scans 255 rows, each 256 bytes on from the previous one.
            for (int i = 0; i < 255; i++) {
                while (pixelIndex <= this.lineX2 * 2) {
                    // Pixel columns from 256 onward select the east texture.
                    this.hemisphere = pixelIndex >= 256 ? 1 : 0;
                    // 1078 = bitmap header and palette size
                    this.texIndex = pixelIndex + i * 256 + 1078;
                    this.pixelValue = this.workTextures[this.hemisphere][this.texIndex];
                    // Java bytes are signed, so -1 becomes 255 and is clamped to 254 while -128
                    // becomes 128; the palette index therefore stays within 0 to 254.
                    if (this.pixelValue < 0) {
                        this.pixelValue = 256 + this.pixelValue;
                        if (this.pixelValue >= 255) {
                            this.pixelValue = 254;
                        }
                    }
                    // A pixel whose mask id matches one of the band's entries in columns 2 to 6 is
                    // recoloured, and the first matching column wins. Ids in column 2 get
                    // lightPalette, except id 42, which gets darkPalette while activeZone is in
                    // DST.
                    if (this.maskTextures[this.hemisphere][this.texIndex] == zoneTable[this.zoneRangeIndex][2]) {
                        if (this.maskTextures[this.hemisphere][this.texIndex] == 42
                                && this.activeZone.isDst(this.cursorDate)) {
                            this.workTextures[this.hemisphere][this.texIndex] = darkPalette[this.pixelValue];

                        } else {
                            this.workTextures[this.hemisphere][this.texIndex] = lightPalette[this.pixelValue];
                        }
                        // The byte just before the first recoloured pixel of a run gets the edge
                        // replacement, once per run.
                        if (this.firstPixel) {
                            this.workTextures[this.hemisphere][this.texIndex - 1] = edgePalette[this.pixelValue];
                            this.firstPixel = false;
                        }
                        this.pixelDirty = true;
                    } else if (this.maskTextures[this.hemisphere][this.texIndex] == zoneTable[this.zoneRangeIndex][3]) {
                        if (this.activeZone.isDst(this.cursorDate)) {
                            this.workTextures[this.hemisphere][this.texIndex] = darkPalette[this.pixelValue];
                        } else {
                            this.workTextures[this.hemisphere][this.texIndex] = lightPalette[this.pixelValue];
                        }
                        if (this.firstPixel) {
                            this.workTextures[this.hemisphere][this.texIndex - 1] = edgePalette[this.pixelValue];
                            this.firstPixel = false;
                        }
                        this.pixelDirty = true;
                    } else if (this.maskTextures[this.hemisphere][this.texIndex] == zoneTable[this.zoneRangeIndex][4]) {
                        if (this.activeZone.next.isDst(this.cursorDate)) {
                            this.workTextures[this.hemisphere][this.texIndex] = darkPalette[this.pixelValue];
                        } else {
                            this.workTextures[this.hemisphere][this.texIndex] = lightPalette[this.pixelValue];
                        }
                        if (this.firstPixel) {
                            this.workTextures[this.hemisphere][this.texIndex - 1] = edgePalette[this.pixelValue];
                            this.firstPixel = false;
                        }
                        this.pixelDirty = true;
                    } else if (this.maskTextures[this.hemisphere][this.texIndex] == zoneTable[this.zoneRangeIndex][5]) {
                        if (this.activeZone.next.next.isDst(this.cursorDate)) {
                            this.workTextures[this.hemisphere][this.texIndex] = darkPalette[this.pixelValue];
                        } else {
                            this.workTextures[this.hemisphere][this.texIndex] = lightPalette[this.pixelValue];
                        }
                        if (this.firstPixel) {
                            this.workTextures[this.hemisphere][this.texIndex - 1] = edgePalette[this.pixelValue];
                            this.firstPixel = false;
                        }
                        this.pixelDirty = true;
                    } else if (this.maskTextures[this.hemisphere][this.texIndex] == zoneTable[this.zoneRangeIndex][6]) {
                        if (this.activeZone.isDst(this.cursorDate)) {
                            this.workTextures[this.hemisphere][this.texIndex] = darkPalette[this.pixelValue];
                        } else {
                            if (this.activeZone.id == 15 || this.activeZone.id == 18) {
                                this.workTextures[this.hemisphere][this.texIndex] = -7;
                            } else {
                                this.workTextures[this.hemisphere][this.texIndex] = lightPalette[this.pixelValue];
                            }
                        }
                        if (this.firstPixel) {
                            this.workTextures[this.hemisphere][this.texIndex - 1] = edgePalette[this.pixelValue];
                            this.firstPixel = false;
                        }
                        this.pixelDirty = true;
                    } else if (this.pixelDirty) {
                        if (!this.firstPixel) {
                            this.firstPixel = true;
                        }
                        this.workTextures[this.hemisphere][this.texIndex] = edgePalette[this.pixelValue];
                        this.pixelDirty = false;
                    }
                    pixelIndex++;
                    // Bands 0 and 26 span the seam. Band 0 scans pixel columns 0 to 35 and then
                    // jumps to 500; band 26 scans 0 to 11 and then jumps to 448, skipping the
                    // columns in between.
                    if (this.zoneRangeIndex == 0 && pixelIndex == 36) {
                        pixelIndex = 500;
                    }
                    if (this.zoneRangeIndex == 26 && pixelIndex == 12) {
                        pixelIndex = 448;
                    }
                }
                // Back to the band's first column for the next row.
                pixelIndex = this.lineX1 * 2;
                this.firstPixel = true;
                this.pixelDirty = false;
            }
        }
        // New Texture objects are built from the work buffers on every rebuild, so the recolouring
        // shows on the next paint.
        this.westHemisphere.setTexture(new Texture(this.workTextures[0], true));
        this.eastHemisphere.setTexture(new Texture(this.workTextures[1], true));
    }

    /**
     * Builds the one light and effect that every renderFigure call in paint uses.
     */
    private void createLight() throws IOException {
        Light light = new Light(new Vector3D(2, 3, 7), 3276, 819);
        this.lighting = new Effect3D(light, 0, true, null);
    }

    /**
     * Finds the city closest to (i, j), by each city's longitude and latitude in the cursor's 0 to
     * 4096 units. On a tie the lower index wins, and a distance of 10000 or more is never chosen.
     */
    private void findNearestCity(int i, int j) {
        this.previousNearest = this.nearestIndex;
        // Starting at 10000 means an empty list, or a list with only distant cities, leaves
        // nearestIndex as it was.
        this.minDistance = 10000;
        for (int k = 0; k < this.cities.size(); k++) {
            int xA = Math.abs(i - ((City) this.cities.elementAt(k)).longitude);
            // Longitude wraps around at 4096
            int xB = Math.abs(xA - 4096);
            // For example, i = 4000 and longitude = 100 give xA = 3900 and xB = 196, so the
            // shorter way across the seam is used.
            this.deltaX = Math.min(xA, xB);
            // Latitude does not wrap, so only longitude takes the shorter way round.
            this.deltaY = Math.abs(j - ((City) this.cities.elementAt(k)).latitude);
            // Example: deltaX 300 and deltaY 400 give a distance of 500.
            this.distance = (int) Math.sqrt(this.deltaX * this.deltaX + this.deltaY * this.deltaY);
            if (this.distance < this.minDistance) {
                this.minDistance = this.distance;
                this.nearestIndex = k;
            }
        }
        // Only a change of city restarts the radar and moves the list selection, so repeated calls
        // at the same spot leave the radar playing.
        if (this.previousNearest != this.nearestIndex) {
            this.radarPosition = 2 * ((City) this.cities.elementAt(this.nearestIndex)).radarIndex * 65536;
            this.selectedIndex = this.nearestIndex;
        }
    }

    /**
     * Turns and tilts the globe to the selected city using the inverse of the cursor formulas:
     * longitude 1000 gives rotationY 3096, and latitude 900 gives rotationX 124. It then runs
     * findNearestCity from that position.
     */
    private void syncFromCity() {
        this.cursorLongitude = ((City) this.cities.elementAt(this.selectedIndex)).longitude;
        this.cursorLatitude = ((City) this.cities.elementAt(this.selectedIndex)).latitude;
        this.rotationY = 4096 - this.cursorLongitude;
        this.rotationX = 1024 - this.cursorLatitude;
        this.findNearestCity(this.cursorLongitude, this.cursorLatitude);
    }

    /**
     * parseSelection returns {state, first, second} as written through setSelection. State 1
     * restores rotationY and rotationX, and state 3 restores the city index. A state of 0 means
     * nothing is stored and leaves the view alone; any other state is only assigned to screenState.
     */
    public final void applySelection() {
        int[] result = this.model.parseSelection();
        if (result[0] != 0) {
            this.screenState = result[0];
            if (this.screenState == 1) {
                this.rotationY = result[1];
                this.rotationX = result[2];
                // The cursor is derived from the restored rotation with the same formulas tick
                // uses.
                this.cursorLongitude = 4096 - this.rotationY;
                this.cursorLatitude = 1024 - this.rotationX;
                this.updateBand();
            } else if (this.screenState == 3) {
                this.selectedIndex = result[1];
                this.syncFromCity();
            } else
                return;

            // Both restored states rebuild the textures once more, after updateBand or
            // syncFromCity.
            this.rebuildTexture();
        }
    }

    /**
     * Sets rotationY to 2048 with the cursor facing it and zoom to 850, and centres both layouts
     * on the canvas. The figure layout gets view × zero rotations and a fixed scale of 700.
     */
    private void initView() {
        int centerX = this.canvasWidth >> 1;
        int centerY = this.canvasHeight >> 1;
        this.rotationY = 2048;
        this.cursorLongitude = 2048;
        // rotationX is still 0 here, so cursorLatitude starts at 1024.
        this.cursorLatitude = 1024 - this.rotationX;
        this.zoom = 850;
        this.globeLayout = new FigureLayout();
        this.globeLayout.setCenter(centerX, centerY);
        this.globeLayout.setScale(this.zoom, this.zoom);
        this.planeLayout = new FigureLayout();
        this.planeLayout.setCenter(centerX, centerY);
        this.planeLayout.setScale(this.zoom, this.zoom);
        this.planeTrans.setRotationX(0);
        this.planeRotationYTrans.setRotationY(0);
        this.planeCombinedTrans.mul(this.planeTrans, this.planeRotationYTrans);
        this.planeTrans.mul(this.viewTransform, this.planeCombinedTrans);
        this.planeLayout.setAffineTrans(this.planeTrans);
        this.planeLayout.setScale(700, 700);
    }

    /**
     * Lists clock.localeNames from row 3 on. The filled bullet marks the locale in use and the < >
     * marks languageIndex. The closing line is always drawn at row 8, whatever the number of
     * languages.
     */
    private void drawLanguageMenu(Graphics g) {
        int offsetY = this.canvasHeight / 2 - 85;
        int offsetX = this.canvasWidth / 2 - 50;
        int iconOffsetY = offsetY + 3;
        // Locale names are reloaded through the clock on every paint.
        this.clock.loadLocaleNames();
        g.setFont(this.normalFont);
        g.setColor(this.textColor);
        // Anchor 17 is Graphics.TOP | Graphics.HCENTER, used for all centred menu text.
        g.drawString(this.strings.languageLabel, this.canvasWidth / 2, 1 * this.lineHeight + offsetY, 17);
        g.drawLine(this.canvasWidth / 2 - 55, 2 * this.lineHeight + offsetY + 10, this.canvasWidth / 2 + 46,
                2 * this.lineHeight + offsetY + 10);
        for (int i = 0; i < this.clock.localeNames.size(); i++) {
            String languageName = (String) this.clock.localeNames.elementAt(i);
            this.bulletImage = this.clock.localeIndex() == i ? this.filledCircleImage : this.circleImage;
            if (this.languageIndex == i) {
                g.setColor(this.whiteColor);
                g.setFont(this.selectedFont);
                g.drawImage(this.bulletImage, offsetX, iconOffsetY + this.lineHeight * (3 + i), 17);
                g.drawString("< " + languageName + " >", this.canvasWidth / 2 - 1, (3 + i) * this.lineHeight - 1 + offsetY, 17);
            } else {
                g.setFont(this.normalFont);
                g.setColor(this.textColor);
                g.drawImage(this.bulletImage, offsetX, iconOffsetY + this.lineHeight * (3 + i), 17);
                g.drawString(languageName, this.canvasWidth / 2, (3 + i) * this.lineHeight + offsetY, 17);
            }
        }
        g.setColor(this.textColor);
        g.drawLine(this.canvasWidth / 2 - 55, 8 * this.lineHeight + offsetY + 4, this.canvasWidth / 2 + 46,
                8 * this.lineHeight + offsetY + 4);
    }

    /**
     * Shows Automatic, On and Off for one zone or city. The filled bullet sits on the current
     * setting, and the < > on the row given by zoneIndex modulo 3.
     */
    private void drawZoneMenu(Graphics g) {
        int offsetY = this.canvasHeight / 2 - 68;
        int offsetX = this.canvasWidth / 2 - 50 - 5;
        int iconOffsetY = offsetY + 3;
        String title;
        // From the map the band's zone is edited; from any other screen it is currentCity, as last
        // set by drawCityHeader.
        if (this.lastState == 1) {
            // Loaded on the first paint only, so later paints do not undo keys that moved
            // currentZone along the next chain.
            if (this.firstFrame) {
                this.currentZone = this.model.timeMap(this.zoneRangeIndex);
                this.firstFrame = false;
            }
            title = this.currentZone.name;
            // forcedOn fills the On bullet, forcedOff fills the Off bullet, and with neither set
            // the Automatic bullet is filled.
            if (this.currentZone.forcedOn) {
                this.bulletImage = this.filledCircleImage;
                this.bulletImageB = this.circleImage;
                this.bulletImageC = this.circleImage;
            } else if (this.currentZone.forcedOff) {
                this.bulletImage = this.circleImage;
                this.bulletImageB = this.filledCircleImage;
                this.bulletImageC = this.circleImage;
            } else {
                this.bulletImage = this.circleImage;
                this.bulletImageB = this.circleImage;
                this.bulletImageC = this.filledCircleImage;
            }
        } else {
            title = this.currentCity.name;
            if (this.currentCity.forcedDst) {
                this.bulletImage = this.filledCircleImage;
                this.bulletImageB = this.circleImage;
                this.bulletImageC = this.circleImage;
            } else if (this.currentCity.forcedNoDst) {
                this.bulletImage = this.circleImage;
                this.bulletImageB = this.filledCircleImage;
                this.bulletImageC = this.circleImage;
            } else {
                this.bulletImage = this.circleImage;
                this.bulletImageB = this.circleImage;
                this.bulletImageC = this.filledCircleImage;
            }
        }
        g.setFont(this.normalFont);
        g.setColor(this.textColor);
        g.drawString(title, this.canvasWidth / 2, 1 * this.lineHeight + offsetY, 17);
        g.drawLine(this.canvasWidth / 2 - 60, 2 * this.lineHeight + offsetY + 10, this.canvasWidth / 2 + 58,
                2 * this.lineHeight + offsetY + 10);
        // Rows 3, 4 and 5 show Automatic, On and Off; zoneIndex 0, 3 or 6 highlights Automatic for
        // whichever zone is shown.
        if (this.zoneIndex == 0 || this.zoneIndex == 3 || this.zoneIndex == 6) {
            g.setColor(this.whiteColor);
            g.setFont(this.selectedFont);
            g.drawImage(this.bulletImageC, offsetX, iconOffsetY + this.lineHeight * 3, 17);
            g.drawString("< " + this.strings.automaticLabel + " >", this.canvasWidth / 2 - 1 + 5, 3 * this.lineHeight - 1 + offsetY, 17);
        } else {
            g.setFont(this.normalFont);
            g.setColor(this.textColor);
            g.drawImage(this.bulletImageC, offsetX, iconOffsetY + this.lineHeight * 3, 17);
            g.drawString(this.strings.automaticLabel, this.canvasWidth / 2 + 5, 3 * this.lineHeight + offsetY, 17);
        }
        if (this.zoneIndex == 1 || this.zoneIndex == 4 || this.zoneIndex == 7) {
            g.drawImage(this.bulletImage, offsetX, iconOffsetY + this.lineHeight * 4, 17);
            g.setColor(this.whiteColor);
            g.setFont(this.selectedFont);
            g.drawString("< " + this.strings.onLabel + " >", this.canvasWidth / 2 - 1 + 5, 4 * this.lineHeight - 1 + offsetY, 17);
        } else {
            g.setFont(this.normalFont);
            g.setColor(this.textColor);
            g.drawImage(this.bulletImage, offsetX, iconOffsetY + this.lineHeight * 4, 17);
            g.drawString(this.strings.onLabel, this.canvasWidth / 2 + 5, 4 * this.lineHeight + offsetY, 17);
        }
        if (this.zoneIndex != 2 && this.zoneIndex != 5 && this.zoneIndex != 8) {
            g.setFont(this.normalFont);
            g.setColor(this.textColor);
            g.drawImage(this.bulletImageB, offsetX, iconOffsetY + this.lineHeight * 5, 17);
            g.drawString(this.strings.offLabel, this.canvasWidth / 2 + 5, 5 * this.lineHeight + offsetY, 17);
        } else {
            g.setColor(this.whiteColor);
            g.setFont(this.selectedFont);
            g.drawImage(this.bulletImageB, offsetX, iconOffsetY + this.lineHeight * 5, 17);
            g.drawString("< " + this.strings.offLabel + " >", this.canvasWidth / 2 - 1 + 5, 5 * this.lineHeight - 1 + offsetY, 17);
        }
        g.setColor(this.textColor);
        g.drawLine(this.canvasWidth / 2 - 59, 6 * this.lineHeight + offsetY + 4, this.canvasWidth / 2 + 58,
                6 * this.lineHeight + offsetY + 4);
        // On the map, a down arrow shows when the zone has a next zone, and an up arrow once
        // zoneIndex is past the first zone's rows.
        if (this.lastState == 1) {
            if (this.currentZone.next != null) {
                g.setColor(this.whiteColor);
                g.fillTriangle(this.canvasWidth / 2 - 5, this.canvasHeight / 2 + 65, this.canvasWidth / 2 + 5,
                        this.canvasHeight / 2 + 65, this.canvasWidth / 2, this.canvasHeight / 2 + 70);
            }
            if (this.zoneIndex > 2) {
                g.setColor(this.whiteColor);
                g.fillTriangle(this.canvasWidth / 2 - 5, this.canvasHeight / 2 - 64, this.canvasWidth / 2 + 5,
                        this.canvasHeight / 2 - 64, this.canvasWidth / 2, this.canvasHeight / 2 - 70);
            }
        }
    }

    /**
     * Time format screen: the filled bullet follows strings.twelveHour, and toggleIndex puts the <
     * > on the 12-hour row (0) or the 24-hour row (1).
     */
    private void drawToggleMenu(Graphics g) {
        int offsetY = this.canvasHeight / 2 - 60;
        int offsetX = this.canvasWidth / 2 - 52;
        int iconOffsetY = offsetY + 3;
        String timeFormat = this.strings.timeFormatLabel;
        if (this.strings.twelveHour) {
            this.bulletImage = this.filledCircleImage;
            this.bulletImageB = this.circleImage;
        } else {
            this.bulletImage = this.circleImage;
            this.bulletImageB = this.filledCircleImage;
        }
        g.setFont(this.normalFont);
        g.setColor(this.textColor);
        g.drawString(timeFormat, this.canvasWidth / 2, 1 * this.lineHeight + offsetY, 17);
        g.drawLine(this.canvasWidth / 2 - 57, 2 * this.lineHeight + offsetY + 10, this.canvasWidth / 2 + 50,
                2 * this.lineHeight + offsetY + 10);
        if (this.toggleIndex == 0) {
            g.drawImage(this.bulletImage, offsetX, iconOffsetY + this.lineHeight * 3, 17);
            g.setColor(this.whiteColor);
            g.setFont(this.selectedFont);
            g.drawString("< " + this.strings.hour12Label + " >", this.canvasWidth / 2 - 1 + 2, 3 * this.lineHeight - 1 + offsetY, 17);
        } else {
            g.setFont(this.normalFont);
            g.setColor(this.textColor);
            g.drawImage(this.bulletImage, offsetX, iconOffsetY + this.lineHeight * 3, 17);
            g.drawString(this.strings.hour12Label, this.canvasWidth / 2 + 2, 3 * this.lineHeight + offsetY, 17);
        }
        if (this.toggleIndex == 1) {
            g.setColor(this.whiteColor);
            g.setFont(this.selectedFont);
            g.drawImage(this.bulletImageB, offsetX, iconOffsetY + this.lineHeight * 4, 17);
            g.drawString("< " + this.strings.hour24Label + " >", this.canvasWidth / 2 - 1 + 2, 4 * this.lineHeight - 1 + offsetY, 17);
        } else {
            g.setFont(this.normalFont);
            g.setColor(this.textColor);
            g.drawImage(this.bulletImageB, offsetX, iconOffsetY + this.lineHeight * 4, 17);
            g.drawString(this.strings.hour24Label, this.canvasWidth / 2 + 2, 4 * this.lineHeight + offsetY, 17);
        }
        g.setColor(this.textColor);
        g.drawLine(this.canvasWidth / 2 - 57, 5 * this.lineHeight + offsetY + 4, this.canvasWidth / 2 + 50,
                5 * this.lineHeight + offsetY + 4);
    }

    // Draws the four-armed cursor cross in the centre of the globe
    private void drawCursor(Graphics g) {
        // Each arm runs from 2 to 5 pixels off the centre and is drawn as a shadow line with a
        // light line on each side; verticalOffset moves the whole cross up or down.
        int offsetY = this.canvasHeight / 2 + this.verticalOffset;
        this.lineX1 = this.centerX;
        this.lineY1 = offsetY - 2;
        this.lineX2 = this.centerX;
        this.lineY2 = offsetY - 5;
        g.setColor(this.shadowColor);
        g.drawLine(this.lineX1, this.lineY1, this.lineX2, this.lineY2);
        g.setColor(this.lightColor);
        g.drawLine(this.lineX1 - 1, this.lineY1, this.lineX2 - 1, this.lineY2);
        g.drawLine(this.lineX1 + 1, this.lineY1, this.lineX2 + 1, this.lineY2);
        this.lineX1 = this.centerX;
        this.lineY1 = offsetY + 5;
        this.lineX2 = this.centerX;
        this.lineY2 = offsetY + 2;
        g.setColor(this.shadowColor);
        g.drawLine(this.lineX1, this.lineY1, this.lineX2, this.lineY2);
        g.setColor(this.lightColor);
        g.drawLine(this.lineX1 - 1, this.lineY1, this.lineX2 - 1, this.lineY2);
        g.drawLine(this.lineX1 + 1, this.lineY1, this.lineX2 + 1, this.lineY2);
        this.lineX1 = this.centerX + 2;
        this.lineY1 = offsetY;
        this.lineX2 = this.centerX + 5;
        this.lineY2 = offsetY;
        g.setColor(this.shadowColor);
        g.drawLine(this.lineX1, this.lineY1, this.lineX2, this.lineY2);
        g.setColor(this.lightColor);
        g.drawLine(this.lineX1, this.lineY1 - 1, this.lineX2, this.lineY2 - 1);
        g.drawLine(this.lineX1, this.lineY1 + 1, this.lineX2, this.lineY2 + 1);

        this.lineX1 = this.centerX - 5;
        this.lineY1 = offsetY;
        this.lineX2 = this.centerX - 2;
        this.lineY2 = offsetY;
        g.setColor(this.shadowColor);
        g.drawLine(this.lineX1, this.lineY1, this.lineX2, this.lineY2);
        g.setColor(this.lightColor);
        g.drawLine(this.lineX1, this.lineY1 - 1, this.lineX2, this.lineY2 - 1);
        g.drawLine(this.lineX1, this.lineY1 + 1, this.lineX2, this.lineY2 + 1);
    }

    /**
     * Draws upward from the bottom-right corner: the zone's base time, then at most one DST time
     * in the highlight colour, then the zone name. activeZone.utcOffset is added to the clock as a
     * millisecond offset, and extraOffset adds one hour (3600000 ms).
     */
    private void drawTimeLabels(Graphics g) {
        this.extraOffset = 0;
        this.labelRow = 1;
        // One clock reading is used for every label in this paint.
        this.nowMillis = System.currentTimeMillis();
        this.activeZone = this.model.timeMap(this.zoneRangeIndex);
        this.cursorDate.setTime(this.nowMillis);
        this.zoneDstFlag = this.activeZone.rank;
        this.firstLabel = true;
        g.setColor(this.whiteColor);
        // cursorDate now holds the zone's local time, and the isDst checks below are made on it.
        this.cursorDate.setTime(this.nowMillis + this.activeZone.utcOffset);
        // Anchor 40 is Graphics.BOTTOM | Graphics.RIGHT, so labels stack upward from the
        // bottom-right corner, lineOffset apart.
        g.drawString(this.model.formatTime(this.cursorDate, this.clock.locale), this.canvasWidth, this.canvasHeight, 40);
        this.zoneCursor = this.activeZone;
        // Walks activeZone and its next chain. The first linked zone in DST adds one hour to its
        // own offset and is drawn highlighted. Example: with utcOffset 3600000, the base time is
        // one hour ahead of the clock and that DST time two hours ahead.
        while (this.zoneCursor != null) {
            if (this.zoneCursor.isDst(this.cursorDate) && this.zoneCursor.linked) {
                this.extraOffset = 3600000;
                if (this.firstLabel) {
                    g.setColor(this.highlightColor);
                    this.cursorDate.setTime(this.nowMillis + this.zoneCursor.utcOffset + this.extraOffset);
                    g.drawString(this.model.formatTime(this.cursorDate, this.clock.locale), this.canvasWidth,
                            this.canvasHeight - this.lineOffset * this.labelRow, 40);
                    this.labelRow++;
                    this.firstLabel = false;
                }
            }
            if (this.zoneCursor.next != null) {
                this.zoneCursor = this.zoneCursor.next;
            } else {
                this.zoneCursor = null;
            }
        }
        // If the chain drew nothing, a band zone in DST with a non-zero rank gets a highlighted
        // time one hour ahead. Zones with id 15 or 18 get the same in the accent colour. Any other
        // zone shows only its name above the base time.
        if (this.firstLabel && this.zoneDstFlag != 0 && this.activeZone.isDst(this.cursorDate)) {
            this.extraOffset = 3600000;
            g.setColor(this.highlightColor);
        } else if ((this.activeZone.id == 15 || this.activeZone.id == 18) && this.firstLabel) {

            this.extraOffset = 3600000;
            g.setColor(this.accentColor);
        } else {
            g.setColor(this.whiteColor);
            g.drawString(this.activeZone.name, this.canvasWidth, this.canvasHeight - this.lineOffset * this.labelRow, 40);
            return;
        }

        // The extra time goes one row above the base time, and the name one row above that.
        this.cursorDate.setTime(this.nowMillis + this.activeZone.utcOffset + this.extraOffset);
        g.drawString(this.model.formatTime(this.cursorDate, this.clock.locale), this.canvasWidth,
                this.canvasHeight - this.lineOffset * this.labelRow, 40);
        this.labelRow++;
        g.setColor(this.whiteColor);
        g.drawString(this.activeZone.name, this.canvasWidth, this.canvasHeight - this.lineOffset * this.labelRow, 40);
    }

    /**
     * utcOffset is added to the clock as the city's millisecond offset. forcedNoDst suppresses
     * rule-based DST. forcedDst adds offset() when the city has its own UTC offset, and a flat hour
     * otherwise.
     * The text turns the highlight colour whenever an offset was added.
     */
    private void drawCityHeader(Graphics g) {
        this.dstApplied = false;
        // Sets currentCity, which the settings and DST screens read afterwards.
        this.currentCity = (City) this.cities.elementAt(this.selectedIndex);
        // nowDate holds the city's standard local time; displayTime points at it unless a DST
        // offset is added.
        this.nowDate.setTime(System.currentTimeMillis() + this.currentCity.utcOffset);

        this.displayTime = this.nowDate;
        // When the rule says DST but forcedNoDst is set, forcedDst can still add the offset;
        // without a rule, only forcedDst counts.
        if (this.currentCity.hasDstRule) {
            if (this.currentCity.inDst(this.nowDate) && !this.currentCity.forcedNoDst) {
                this.dstApplied = true;
                this.displayTime = new Date(this.nowDate.getTime() + this.currentCity.offset());
            } else if (this.currentCity.forcedDst) {
                this.dstApplied = true;
                this.displayTime = this.currentCity.hasOwnOffset ?
                        new Date(this.nowDate.getTime() + this.currentCity.offset()) :
                        new Date(this.nowDate.getTime() + 3600000L);
            }
        } else {
            if (this.currentCity.forcedDst) {
                this.dstApplied = true;
                this.displayTime = new Date(this.nowDate.getTime() + 3600000L);
            }
        }
        this.nameText = this.currentCity.name;
        this.timeText = this.model.formatTime(this.displayTime, this.clock.locale);
        // A black copy one pixel down and to the right gives the text a shadow.
        g.setColor(this.blackColor);
        g.drawString(this.timeText, this.canvasWidth + 1, this.canvasHeight + 1, 40);
        g.drawString(this.nameText, this.canvasWidth + 1, this.canvasHeight + 1 - this.lineOffset, 40);
        g.setColor(this.dstApplied ? this.highlightColor : this.whiteColor);
        g.drawString(this.timeText, this.canvasWidth, this.canvasHeight, 40);
        g.drawString(this.nameText, this.canvasWidth, this.canvasHeight - this.lineOffset, 40);
    }

    /**
     * Draws seven rows with the selected city in the middle row, marked with < >.
     */
    private void drawCityList(Graphics g) {
        g.setFont(this.normalFont);
        int offsetY = this.canvasHeight / 2 - 83;
        for (int i = 0; i < 7; i++) {
            // Seven rows centred on the selected city, wrapping around the list
            int index = i + this.selectedIndex - 3;
            // Example: selectedIndex 1 in a list of 50 cities makes row 0 index -2, which wraps to
            // 48. A single wrap each way needs at least three cities, and with fewer than seven a
            // name appears on more than one row.
            if (index < 0) {
                index = this.cityCount + index;
            } else if (index >= this.cityCount) {
                index -= this.cityCount;
            }
            City city = (City) this.cities.elementAt(index);
            if (index == this.selectedIndex) {
                g.setColor(this.whiteColor);
                g.setFont(this.selectedFont);
                g.drawString("< " + city.name + " >", this.canvasWidth / 2 - 1, (i + 1) * this.lineHeight - 1 + offsetY, 17);
                g.setFont(this.normalFont);
            } else {
                g.setColor(this.textColor);
                g.drawString(city.name, this.canvasWidth / 2, (i + 1) * this.lineHeight + offsetY, 17);
            }
        }
    }

    /**
     * Draws the menuCount entries; the highlighted one is white, wrapped in < > and shifted one
     * pixel up and left.
     */
    private void drawMenu(Graphics g) {
        int offsetY = this.canvasHeight / 2 - 63;
        for (int i = 0; i < this.menuCount; i++) {
            String item = (String) this.menuItems.elementAt(i);
            if (i == this.menuIndex) {
                g.setColor(this.whiteColor);
                g.setFont(this.selectedFont);
                g.drawString("< " + item + " >", this.canvasWidth / 2 - 1, (i + 1) * this.lineHeight - 1 + offsetY, 17);
            } else {
                g.setFont(this.normalFont);
                g.setColor(this.textColor);
                g.drawString(item, this.canvasWidth / 2, (i + 1) * this.lineHeight + offsetY, 17);
            }
        }
    }

    private void drawSubmenu(Graphics g) {
        int offsetY = this.canvasHeight / 2 - 58;
        // Refreshed on every paint, since the settings keys read currentZone.on to step over the
        // DST entry.
        currentZone = model.timeMap(zoneRangeIndex);
        for (int i = 0; i < this.submenuCount; i++) {
            String item = (String) this.submenuItems.elementAt(i);
            if (i == this.submenuIndex) {
                g.setColor(this.whiteColor);
                g.setFont(this.selectedFont);
                g.drawString("< " + item + " >", this.canvasWidth / 2 - 1, (i + 1) * this.lineHeight - 1 + offsetY, 17);
            } else {
                // The DST entry is greyed out where DST does not apply
                if (this.lastState == 1 && !this.currentZone.on
                        && i == 1) {
                    g.setFont(this.italicFont);
                    g.setColor(this.lightColor);
                } else if ((this.lastState == 2 || this.lastState == 3)
                        && i == 1) {
                    if (!this.currentCity.hasDstRule) {
                        g.setFont(this.italicFont);
                        g.setColor(this.lightColor);
                    } else {
                        g.setFont(this.normalFont);
                        g.setColor(this.textColor);
                    }
                } else {
                    g.setFont(this.normalFont);
                    g.setColor(this.textColor);
                }
                g.drawString(item, this.canvasWidth / 2, (i + 1) * this.lineHeight + offsetY, 17);
            }
        }
    }

    /**
     * Shows up to seven lines of the wrapped DST reset warning, starting at listOffset. An up
     * arrow shows when lines are hidden above, and a down arrow when more follow.
     */
    private void drawListScreen(Graphics g) {
        String[] lines = this.strings.wrappedDstResetWarning;
        int offsetY = this.canvasHeight / 2 - 80;
        this.listCount = lines.length;
        g.setFont(this.normalFont);
        // Fewer than seven lines are shown in full; for longer text the keys keep listOffset + 7
        // within its length.
        int max = this.listCount < 7 ? this.listCount : 7;
        int lineIndex = 1;
        for (int j = this.listOffset; j < max + this.listOffset; j++) {
            g.setColor(this.textColor);
            g.drawString(lines[j], this.canvasWidth / 2, lineIndex * this.lineHeight + offsetY, 17);
            lineIndex++;
        }
        g.setColor(this.whiteColor);
        if (this.listOffset > 0) {

            g.fillTriangle(this.canvasWidth / 2 - 5, this.canvasHeight / 2 - 64, this.canvasWidth / 2 + 5,
                    this.canvasHeight / 2 - 64, this.canvasWidth / 2, this.canvasHeight / 2 - 70);
        }
        if (this.listOffset < this.listCount - 7) {
            g.fillTriangle(this.canvasWidth / 2 - 5, this.canvasHeight / 2 + 65, this.canvasWidth / 2 + 5,
                    this.canvasHeight / 2 + 65, this.canvasWidth / 2, this.canvasHeight / 2 + 70);
        }
    }

    /**
     * Help screen: categoryIndex 1 to 4 picks the wrapped text, shown seven lines at a time from
     * pageOffset, with side arrows toward the neighbouring pages and an n/4 counter.
     */
    private void drawPageScreen(Graphics g) {
        // Used only when categoryIndex is outside 1 to 4.
        String[] lines = {" ", " "};
        if (categoryIndex == 1) {
            lines = this.strings.wrappedMapHelpText;
        } else if (categoryIndex == 2) {
            lines = this.strings.wrappedColorHelpText;
        } else if (categoryIndex == 3) {
            lines = this.strings.wrappedDstHelpText;
        } else if (categoryIndex == 4) {
            lines = this.strings.wrappedFavoriteHelpText;
        }
        int offsetY = this.canvasHeight / 2 - 80;
        this.pageCount = lines.length;
        g.setFont(this.normalFont);
        int max = this.pageCount < 7 ? this.pageCount : 7;
        int lineIndex = 1;
        for (int k = this.pageOffset; k < max + this.pageOffset; k++) {
            g.setColor(this.textColor);
            g.drawString(lines[k], this.canvasWidth / 2, lineIndex * this.lineHeight + offsetY,
                    17);
            lineIndex++;
        }
        g.setColor(this.whiteColor);
        if (this.pageOffset > 0) {
            g.fillTriangle(this.canvasWidth / 2 - 5, this.canvasHeight / 2 - 64, this.canvasWidth / 2 + 5,
                    this.canvasHeight / 2 - 64, this.canvasWidth / 2, this.canvasHeight / 2 - 70);
        }
        if (this.pageOffset < this.pageCount - 7) {
            g.fillTriangle(this.canvasWidth / 2 - 5, this.canvasHeight / 2 + 65, this.canvasWidth / 2 + 5,
                    this.canvasHeight / 2 + 65, this.canvasWidth / 2, this.canvasHeight / 2 + 70);
        }
        // Page 1 gets only a right arrow, page 4 only a left arrow, and pages 2 and 3 get both.
        if (this.categoryIndex == 1) {
            g.fillTriangle(this.canvasWidth / 2 + 67, this.canvasHeight / 2 - 3, this.canvasWidth / 2 + 67,
                    this.canvasHeight / 2 + 7, this.canvasWidth / 2 + 72, this.canvasHeight / 2 + 2);
        } else if (this.categoryIndex == 4) {
            g.fillTriangle(this.canvasWidth / 2 - 67, this.canvasHeight / 2 - 3, this.canvasWidth / 2 - 67,
                    this.canvasHeight / 2 + 7, this.canvasWidth / 2 - 72, this.canvasHeight / 2 + 2);
        } else {
            g.fillTriangle(this.canvasWidth / 2 + 67, this.canvasHeight / 2 - 3, this.canvasWidth / 2 + 67,
                    this.canvasHeight / 2 + 7, this.canvasWidth / 2 + 72, this.canvasHeight / 2 + 2);
            g.fillTriangle(this.canvasWidth / 2 - 67, this.canvasHeight / 2 - 3, this.canvasWidth / 2 - 67,
                    this.canvasHeight / 2 + 7, this.canvasWidth / 2 - 72, this.canvasHeight / 2 + 2);
        }
        g.drawString(this.categoryIndex + "/4", this.canvasWidth / 2 + 64, this.canvasHeight / 2 - 78, 17);
    }

    private void confirmMenu() {
        if (this.menuIndex == 0) {
            // Saves the favourite in the form applySelection reads: the map view as (1, rotationY,
            // rotationX), or a city as (3, index, 0). From other screens nothing is stored.
            if (this.lastState == 1) {
                this.model.setSelection(1, this.rotationY, this.rotationX);
            } else if (this.lastState == 2 || this.lastState == 3) {
                this.model.setSelection(3, this.selectedIndex, 0);
            }
            this.commandAction(this.backCommand, this);
        }
        if (this.menuIndex == 1) {
            // Back must run first. It restores screenState from lastState, and applySelection then
            // overwrites that with the stored favourite.
            this.commandAction(this.backCommand, this);
            this.applySelection();
        }
        // Settings open with their first entry highlighted.
        if (this.menuIndex == 2) {
            this.screenState = 5;
            this.submenuIndex = 0;
        }
        // The info screen swaps Select for the blank command and returns at once, leaving Back as
        // the way out.
        if (this.menuIndex == 3) {
            this.removeCommand(this.selectCommand);
            this.addCommand(this.blankCommand);
            this.screenState = 6;
            return;
        }
        if (this.menuIndex == 4) {
            // Exit goes through the clock's save before leaving.
            this.clock.saveAndExit();
        }
    }

    /**
     * Entry 2 asks Yes or No: yesCommand resets the DST settings, and noCommand leaves them
     * unchanged.
     */
    private void confirmSubmenu() {
        if (this.submenuIndex == 0) {
            this.screenState = 9;
        }
        if (this.submenuIndex == 1) {
            this.screenState = 8;
        } else if (this.submenuIndex == 2) {
            // Yes and No take the place of Select and Back while the warning shows; both handlers
            // put Select and Back back.
            this.removeCommand(this.selectCommand);
            this.removeCommand(this.backCommand);
            this.addCommand(this.yesCommand);
            this.addCommand(this.noCommand);
            this.screenState = 7;
        } else if (this.submenuIndex == 3) {
            this.screenState = 10;
        }
    }

    /**
     * Stores the DST screen's choice and then goes back to settings. The row within each group of
     * three decides the setting: the first is Automatic, the second On and the third Off.
     */
    private void confirmZone() {
        if (this.lastState == 1) {
            // On the map a zone changes only when its on flag is set; otherwise none of the
            // branches writes anything. Automatic clears both forced flags.
            if (((this.zoneIndex != 0) && (this.zoneIndex != 3)) && (this.zoneIndex != 6) || !this.currentZone.on) {
                if (((this.zoneIndex != 1) && (this.zoneIndex != 4)) && (this.zoneIndex != 7) || !this.currentZone.on) {
                    if (((this.zoneIndex == 2) || (this.zoneIndex == 5) || (this.zoneIndex == 8)) && this.currentZone.on) {
                        this.currentZone.forcedOn = false;
                        this.currentZone.forcedOff = true;
                    }
                } else {
                    this.currentZone.forcedOn = true;
                    this.currentZone.forcedOff = false;
                }
            } else {
                this.currentZone.forcedOn = false;
                this.currentZone.forcedOff = false;
            }
            // Recolours at once so the map shows the new setting.
            this.rebuildTexture();
        } else {
            // For a city, zoneIndex only ranges from 0 to 2 here.
            if (this.zoneIndex == 0) {
                this.currentCity.forcedDst = false;
                this.currentCity.forcedNoDst = false;
            } else if (this.zoneIndex == 1) {
                this.currentCity.forcedDst = true;
                this.currentCity.forcedNoDst = false;
            } else {
                this.currentCity.forcedDst = false;
                this.currentCity.forcedNoDst = true;
            }
        }
        this.commandAction(this.backCommand, this);
    }

    /**
     * Order matters: the strings load before model reloads from them, and applyStrings reads
     * the reloaded city list. On any exception the trace is printed and the language screen stays
     * open.
     */
    private void applyLanguage() {
        try {
            // The chosen row becomes the locale name that strings and formatTime use from now on.
            this.clock.locale = this.clock.localeName(this.languageIndex);
            this.strings.loadLocale(this.clock.locale);
            this.model.reload(this.strings);
            this.applyStrings(this.strings);
            this.commandAction(this.backCommand, this);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * strings.twelveHour is true when the 12-hour row (toggleIndex 0) is chosen; drawToggleMenu
     * fills that row's bullet from the same flag.
     */
    private void toggleFlag() {
        this.strings.twelveHour = this.toggleIndex == 0;
        this.commandAction(this.backCommand, this);
    }

    /**
     * Handles single presses on each screen by raw key code: -1 and -2 move the highlight back and
     * forward, -3 and -4 change the help page, -5 confirms and -11 declines. The map and cursor
     * screens leave movement to tick's polling.
     */
    protected final void keyPressed(int keyCode) {
        if (this.screenState == 1) {
            this.keyStates = keyCode;
            // -5 acts as View; returning at once keeps the new list screen from handling the same
            // press.
            if (this.keyStates == -5) {
                this.handleCommand(this.viewCommand);
                return;
            }

            // tick copies keyStates into previousKeys, so a raw code left here would upset the
            // keySpeed comparison.
            this.keyStates = 0;
        }

        if (this.screenState == 2) {
            this.keyStates = keyCode;
            if (this.keyStates == -5) {
                this.handleCommand(this.viewCommand);
                return;
            }

            if (this.keyStates == -1) {
                // Wraps from the first city to the last one and back.
                if (--this.selectedIndex < 0) {
                    this.selectedIndex = this.cityCount - 1;
                }
            } else if (this.keyStates == -2) {
                if (++this.selectedIndex > this.cityCount - 1) {
                    this.selectedIndex = 0;
                }
            }

            // Number keys jump to the first city starting with one of the key's letters
            if (!this.clock.locale.startsWith("zh")) {
                // Letter ranges are exclusive at both ends: key 2 passes (-1, 3) for A to C, key 7
                // passes (14, 19) for P to S, and key 9 passes (21, 26) for W to Z. This lookup is
                // skipped for locales starting with "zh".
                if (this.keyStates == KEY_NUM2) {
                    this.selectedIndex = this.findIndexByPrefix(-1, 3);
                } else if (this.keyStates == KEY_NUM3) {
                    this.selectedIndex = this.findIndexByPrefix(2, 6);
                } else if (this.keyStates == KEY_NUM4) {
                    this.selectedIndex = this.findIndexByPrefix(5, 9);
                } else if (this.keyStates == KEY_NUM5) {
                    this.selectedIndex = this.findIndexByPrefix(8, 12);
                } else if (this.keyStates == KEY_NUM6) {
                    this.selectedIndex = this.findIndexByPrefix(11, 15);
                } else if (this.keyStates == KEY_NUM7) {
                    this.selectedIndex = this.findIndexByPrefix(14, 19);
                } else if (this.keyStates == KEY_NUM8) {
                    this.selectedIndex = this.findIndexByPrefix(18, 22);
                } else if (this.keyStates == KEY_NUM9) {
                    this.selectedIndex = this.findIndexByPrefix(21, 26);
                }
            }
        } else if (this.screenState == 3) {
            this.keyStates = keyCode;
            if (this.keyStates == -5) {
                this.handleCommand(this.viewCommand);
                return;
            }
        } else if (this.screenState == 4) {
            this.keyStates = keyCode;
            if (this.keyStates == -1) {
                if (--this.menuIndex < 0) {
                    this.menuIndex = this.menuCount - 1;
                }
            } else if (this.keyStates == -2) {
                if (++this.menuIndex > this.menuCount - 1) {
                    this.menuIndex = 0;
                }
            }
            if (this.keyStates == -5) {
                this.confirmMenu();
            }
        } else if (this.screenState == 5) {
            this.keyStates = keyCode;
            if (this.keyStates == -1) {
                // Example: from entry 2, up goes to 1 and, when DST is greyed out, on to 0; going
                // down from 0 skips entry 1 the same way.
                this.submenuIndex--;
                if (!this.currentZone.on && this.submenuIndex == 1 && this.lastState == 1) {
                    this.submenuIndex--;
                } else {
                    if ((this.lastState == 2 || this.lastState == 3) && !this.currentCity.hasDstRule && this.submenuIndex == 1) {
                        this.submenuIndex--;
                    }
                }
                if (this.submenuIndex < 0) {
                    this.submenuIndex = this.submenuCount - 1;
                }
            } else if (this.keyStates == -2) {
                this.submenuIndex++;
                if (!this.currentZone.on && this.submenuIndex == 1 && this.lastState == 1) {
                    this.submenuIndex++;
                } else if ((this.lastState == 2 || this.lastState == 3) && !this.currentCity.hasDstRule
                        && this.submenuIndex == 1) {
                    this.submenuIndex++;
                }
                if (this.submenuIndex > this.submenuCount - 1) {
                    this.submenuIndex = 0;
                }
            }
            if (this.keyStates == -5) {
                this.confirmSubmenu();
            }
        } else if (this.screenState == 6) {
            this.keyStates = keyCode;
            if (this.keyStates == -1) {
                if (this.pageOffset > 0) {
                    this.pageOffset--;
                }
            } else if (this.keyStates == -2) {
                // Scrolls only when the page has more than seven lines, stopping when its last
                // line reaches the bottom row.
                if (this.pageOffset < this.pageCount - 7 && this.pageCount > 7) {
                    this.pageOffset++;
                }
            }
            if (this.keyStates == -3) {
                // Changing page starts the new page from its top line.
                if (this.categoryIndex != 1) {
                    this.categoryIndex--;
                    this.pageOffset = 0;
                }
            } else if (this.keyStates == -4) {
                if (this.categoryIndex != 4) {
                    this.categoryIndex++;
                    this.pageOffset = 0;
                }
            }
        } else if (this.screenState == 7) {
            this.keyStates = keyCode;
            if (this.keyStates == -1) {
                if (this.listOffset > 0) {
                    this.listOffset--;
                }
            } else if (this.keyStates == -2) {
                if (this.listOffset < this.listCount - 7 && this.listCount > 7) {
                    this.listOffset++;
                }
            } else if (this.keyStates == -11) {
                // -11 acts as No on the DST reset warning.
                this.commandAction(this.noCommand, this);
            }
        } else if (this.screenState == 8) {
            this.keyStates = keyCode;
            // Rows 0-2 belong to the zone itself, 3-5 and 6-8 to its linked zones
            if (this.keyStates == -1) {
                if (this.lastState == 1) {
                    // Moving up reloads the band's zone and then walks one or two next links when
                    // the new row belongs to a later zone.
                    this.currentZone = this.model.timeMap(this.zoneRangeIndex);
                    if (this.zoneIndex > 0) {
                        this.zoneIndex--;
                        if ((this.zoneIndex > 2) && (this.zoneIndex < 6)) {
                            this.currentZone = this.currentZone.next;
                        } else if (this.zoneIndex > 5) {
                            this.currentZone = this.currentZone.next.next;
                        }
                    }
                } else if (this.zoneIndex > 0) {
                    this.zoneIndex--;
                }
            } else if (this.keyStates == -2) {
                // Moving down past the last existing zone is refused: with no next zone the row
                // stays at 2, and with no second next zone it stays at 5 on the next zone. Row 8
                // stays at 8.
                if (this.lastState == 1) {
                    this.currentZone = this.model.timeMap(this.zoneRangeIndex);
                    if (this.zoneIndex < 8) {
                        this.zoneIndex++;
                        if ((this.zoneIndex > 2) && (this.zoneIndex < 6) && (this.currentZone.next != null)) {
                            this.currentZone = this.currentZone.next;
                        } else if (this.zoneIndex > 2 && this.currentZone.next == null) {
                            this.zoneIndex = 2;
                        }
                        if ((this.zoneIndex > 5) && (this.currentZone.next.next != null)) {
                            this.currentZone = this.currentZone.next.next;
                        } else if (this.zoneIndex > 5 && this.currentZone.next.next == null) {
                            this.zoneIndex = 5;
                            this.currentZone = this.currentZone.next;
                        }
                    } else {
                        this.zoneIndex = 8;
                        this.currentZone = this.currentZone.next.next;
                    }
                } else if (this.zoneIndex < 2) {
                    this.zoneIndex++;
                }
            }
            if (this.keyStates == -5) {
                this.confirmZone();
            }
        } else if (this.screenState == 9) {
            this.keyStates = keyCode;
            if (this.keyStates == -1) {
                // Up picks the 12-hour row and down the 24-hour row; -5 stores the choice.
                this.toggleIndex = 0;
            } else if (this.keyStates == -2) {
                this.toggleIndex = 1;
            }
            if (this.keyStates == -5) {
                this.toggleFlag();
            }
        } else if (this.screenState == 10) {
            this.keyStates = keyCode;
            if (this.keyStates == -1) {
                // The language cursor stops at both ends instead of wrapping.
                if (this.languageIndex > 0) {
                    this.languageIndex--;
                }
            } else if (this.keyStates == -2) {
                if (this.languageIndex < this.clock.localeNames.size() - 1) {
                    this.languageIndex++;
                }
            }
            if (this.keyStates == -5) {
                this.applyLanguage();
            }
        } else {
            return;
        }
        this.keyStates = 0;
    }

    /**
     * On the map, list and cursor screens, releasing -11 saves and exits. Back from the menu
     * clears acceptKeyRelease, so the next release is swallowed once instead of exiting.
     */
    protected final void keyReleased(int keyCode) {
        if (this.screenState == 1 || this.screenState == 2 || this.screenState == 3) {
            if (this.acceptKeyRelease) {
                this.keyStates = keyCode;
                if (this.keyStates == -11) {
                    this.clock.saveAndExit();
                }
            } else {
                this.acceptKeyRelease = true;
            }
        }
        this.keyStates = 0;
    }

    /**
     * Held keys repeat the moves of keyPressed on the list, menu, settings, help, warning, DST and
     * language screens, but never confirm. Other keys, and repeats on the map, cursor and time
     * format screens, are ignored.
     */
    protected final void keyRepeated(int keyCode) {
        if (this.screenState == 2) {
            if (keyCode == -1 || keyCode == -2) {
                this.keyStates = keyCode;
                if (this.keyStates == -1) {
                    if (--this.selectedIndex < 0) {
                        this.selectedIndex = this.cityCount - 1;
                    }
                } else if (this.keyStates == -2) {
                    if (++this.selectedIndex > this.cityCount - 1) {
                        this.selectedIndex = 0;
                    }
                }
            } else
                return;
        } else if (this.screenState == 4) {
            if ((keyCode == -1) || (keyCode == -2)) {
                this.keyStates = keyCode;
                if (this.keyStates == -1) {
                    if (--this.menuIndex < 0) {
                        this.menuIndex = this.menuCount - 1;
                    }
                } else if (this.keyStates == -2) {
                    if (++this.menuIndex > this.menuCount - 1) {
                        this.menuIndex = 0;
                    }
                }
            } else
                return;
        } else if (this.screenState == 5) {
            if ((keyCode == -1 || keyCode == -2)) {
                this.keyStates = keyCode;
                if (this.keyStates == -1) {
                    this.submenuIndex--;
                    if ((!this.currentZone.on) && (this.submenuIndex == 1) && (this.lastState == 1)) {
                        this.submenuIndex--;
                    }
                    if (((this.lastState == 2 || this.lastState == 3) && (!this.currentCity.hasDstRule)
                            && (this.submenuIndex == 1)))
                        this.submenuIndex--;
                    if (this.submenuIndex < 0) {
                        this.submenuIndex = this.submenuCount - 1;
                    }
                } else if (this.keyStates == -2) {
                    this.submenuIndex++;
                    if ((!this.currentZone.on) && (this.submenuIndex == 1) && (this.lastState == 1)) {
                        this.submenuIndex++;
                    }
                    if (((this.lastState == 2) || (this.lastState == 3))
                            && (!this.currentCity.hasDstRule) && (this.submenuIndex == 1)) {
                        this.submenuIndex++;
                    }
                    if (this.submenuIndex > this.submenuCount - 1) {
                        this.submenuIndex = 0;
                    }
                }
            } else
                return;
        } else if (this.screenState == 6) {
            this.keyStates = keyCode;
            if (this.keyStates == -1) {
                if (this.pageOffset > 0) {
                    this.pageOffset--;
                }
            } else if (this.keyStates == -2) {
                if (this.pageOffset < this.pageCount - 7 && this.pageCount > 7) {
                    this.pageOffset++;
                }
            }
            if (this.keyStates == -3) {
                if (this.categoryIndex != 1) {
                    this.categoryIndex--;
                }
            } else if (this.keyStates == -4) {
                if (this.categoryIndex != 4) {
                    this.categoryIndex++;
                }
            }
        } else if (this.screenState == 7) {
            this.keyStates = keyCode;
            if (this.keyStates == -1) {
                if (this.listOffset > 0) {
                    this.listOffset--;
                }
            } else if (this.keyStates == -2) {
                if (this.listOffset < this.listCount - 7 && this.listCount > 7) {
                    this.listOffset++;
                }
            }
        } else if (this.screenState == 8) {
            this.keyStates = keyCode;
            if (this.keyStates == -1) {
                if (this.lastState == 1) {
                    this.currentZone = this.model.timeMap(this.zoneRangeIndex);
                    if (this.zoneIndex > 0) {
                        this.zoneIndex--;
                        if ((this.zoneIndex > 2) && (this.zoneIndex < 6)) {
                            this.currentZone = this.currentZone.next;
                        } else if (this.zoneIndex > 5) {
                            this.currentZone = this.currentZone.next.next;
                        }
                    }
                } else if (this.zoneIndex > 0) {
                    this.zoneIndex--;
                }
            } else if (this.keyStates == -2) {
                if (this.lastState == 1) {
                    this.currentZone = this.model.timeMap(this.zoneRangeIndex);
                    if (this.zoneIndex < 8) {
                        this.zoneIndex++;
                        if ((this.zoneIndex > 2) && (this.zoneIndex < 6) && (this.currentZone.next != null)) {
                            this.currentZone = this.currentZone.next;
                        } else if (this.zoneIndex > 2 && this.currentZone.next == null) {
                            this.zoneIndex = 2;
                        }
                        if ((this.zoneIndex > 5) && (this.currentZone.next.next != null)) {
                            this.currentZone = this.currentZone.next.next;
                        } else if (this.zoneIndex > 5 && this.currentZone.next.next == null) {
                            this.zoneIndex = 5;
                            this.currentZone = this.currentZone.next;
                        }
                    } else {
                        this.zoneIndex = 8;
                        this.currentZone = this.currentZone.next.next;
                    }
                } else if (this.zoneIndex < 2) {
                    this.zoneIndex++;
                }
            }
        } else if (this.screenState == 10) {
            this.keyStates = keyCode;
            if (this.keyStates == -1) {
                if (this.languageIndex > 0) {
                    this.languageIndex--;
                }
            } else if (this.keyStates == -2) {
                if (this.languageIndex < this.clock.localeNames.size() - 1) {
                    this.languageIndex++;
                }
            }
        } else {
            return;
        }
        this.keyStates = 0;
    }

    /**
     * Scans from the last city down, so the final match is the lowest index, the first city whose
     * name starts with the letter. A repeated press moves on to the key's next letter, and a
     * letter with no city is passed over. When none of the key's letters has a city, the selection
     * stays.
     */
    private int findIndexByPrefix(int firstIndex, int lastIndex) {
        int foundIndex = this.selectedIndex;
        // Number of letters on the key: 3, or 4 for keys 7 and 9.
        int lettersLeft = lastIndex - firstIndex - 1;
        boolean searching = true;
        // Picks the key's first letter, unless the previous press left alphabetIndex inside this
        // key's letters, in which case it moves on one letter.
        this.advanceAlphabet(firstIndex, lastIndex);
        StringBuffer sb = new StringBuffer();
        search:
        while (true) {
            // The prefix is always one capital letter, and startsWith compares case-sensitively.
            String prefix = sb.append(this.alphabet[this.alphabetIndex]).toString();
            while (searching) {
                for (int i = this.cityCount - 1; i > -1; i--) {
                    String cityName = ((City) this.cities.elementAt(i)).name;
                    if (cityName.startsWith(prefix)) {
                        foundIndex = i;
                        searching = false;
                    }
                }
                if (searching) {
                    // No city with this letter: try the key's next letter, until all were tried
                    if (--lettersLeft == 0) {
                        return foundIndex;
                    }
                    this.advanceAlphabet(firstIndex, lastIndex);
                    sb = new StringBuffer();
                    continue search;
                }
            }
            return foundIndex;
        }
    }

    // Cycles through the letters of a number key, from firstIndex + 1 to lastIndex - 1
    private void advanceAlphabet(int firstIndex, int lastIndex) {
        // An index outside this key's letters, as after a different key, restarts at the first
        // letter. Example with key 2, passing (-1, 3): -1 gives 0, then 1 and 2, and after 2 it
        // wraps back to 0.
        if (this.alphabetIndex <= firstIndex || this.alphabetIndex >= lastIndex) {
            this.alphabetIndex = firstIndex + 1;
            return;
        } else {
            this.alphabetIndex++;
            if (this.alphabetIndex <= lastIndex - 1) {
                return;
            }
        }
        this.alphabetIndex = firstIndex + 1;
    }

    /**
     * Central command dispatcher; commandAction and the key handlers route here, and the confirm
     * methods call Back through commandAction to leave a screen.
     */
    private void handleCommand(Command c) {
        if (c == this.backCommand) {
            // Back from settings or help returns to the menu; help also puts Select back and
            // resets to page 1 for next time.
            if (this.screenState == 5) {
                this.screenState = 4;
            } else if (this.screenState == 6) {
                this.removeCommand(this.blankCommand);
                this.addCommand(this.selectCommand);
                this.pageOffset = 0;
                this.categoryIndex = 1;
                this.screenState = 4;
            } else if (this.screenState == 8 || this.screenState == 9 || this.screenState == 10) {
                this.screenState = 5;
                this.firstFrame = true;
                this.zoneIndex = 0;
                this.toggleIndex = 0;
                this.languageIndex = 0;
            } else if (this.screenState == 4) {
                // Closing the menu returns to the saved screen. lastState 4 makes paint play the
                // blue closing action, and clearing acceptKeyRelease makes keyReleased ignore the
                // next release.
                this.acceptKeyRelease = false;
                this.screenState = this.lastState;
                this.lastState = 4;
                this.removeCommand(this.backCommand);
                this.removeCommand(this.selectCommand);
                this.addCommand(this.viewCommand);
                this.addCommand(this.menuCommand);
                this.blueAnimPosition = 0;
                this.greenAnimPosition = 0;
                this.frameCounter = 0;
            }
        }
        // Opening the menu saves the current screen in lastState, which Back and paint's figure
        // choice read. It swaps View and Menu for Back and Select and restarts the figure actions.
        if (c == this.menuCommand) {
            this.lastState = this.screenState;
            this.removeCommand(this.menuCommand);
            this.removeCommand(this.viewCommand);
            this.addCommand(this.backCommand);
            this.addCommand(this.selectCommand);
            this.blueAnimPosition = 0;
            this.greenAnimPosition = 0;
            this.frameCounter = 0;
            this.screenState = 4;
        }
        if (c == this.selectCommand) {
            if (this.screenState == 4) {
                this.confirmMenu();
            } else if (this.screenState == 5) {
                this.confirmSubmenu();
            } else if (this.screenState == 8) {
                this.confirmZone();
            } else if (this.screenState == 9) {
                this.toggleFlag();
            } else if (this.screenState == 10) {
                this.applyLanguage();
            }
        }
        // View cycles map, list, cursor and back to map. needsRedraw defers the texture and
        // nearest-city update to the next tick, after screenState has changed.
        if (c == this.viewCommand) {
            this.blueAnimPosition = 0;
            this.greenAnimPosition = 0;
            this.frameCounter = 0;
            if (this.screenState == 1) {
                this.lastState = 1;
                this.screenState = 2;
                // Entering the list puts the selection on the city nearest the cursor.
                this.findNearestCity(this.cursorLongitude, this.cursorLatitude);
            } else if (this.screenState == 2) {
                this.lastState = 2;
                this.screenState = 3;
            } else if (this.screenState == 3) {
                this.lastState = 3;
                this.screenState = 1;
            }
            this.needsRedraw = true;
        }
        // Yes on the DST reset warning clears the settings through model.reset and recolours
        // the map.
        if (c == this.yesCommand) {
            this.removeCommand(this.yesCommand);
            this.removeCommand(this.noCommand);
            this.addCommand(this.backCommand);
            this.addCommand(this.selectCommand);
            this.model.reset();
            this.listOffset = 0;
            this.screenState = 5;
            this.rebuildTexture();
        }
        // No leaves the DST settings as they are and returns to settings.
        if (c == this.noCommand) {
            this.removeCommand(this.yesCommand);
            this.removeCommand(this.noCommand);
            this.addCommand(this.backCommand);
            this.addCommand(this.selectCommand);
            this.listOffset = 0;
            this.screenState = 5;
        }
        // Cancel calls clock.exit rather than saveAndExit.
        if (c == this.cancelCommand) {
            this.clock.exit();
        }
    }

    /**
     * Ignores commands from any other Displayable; internal callers pass this canvas.
     */
    public final void commandAction(Command c, Displayable d) {
        if (d == this) {
            this.handleCommand(c);
        }
    }

    /**
     * Stops ticking while the canvas is hidden. A cancelled Timer cannot be scheduled again, so
     * showNotify builds a new one. This expects showNotify to have run first.
     */
    protected final void hideNotify() {
        this.frameTask.cancel();
        this.frameTimer.cancel();
        this.frameTask = null;
        this.frameTimer = null;
    }

    /**
     * Ticks start at once and then repeat every 50 ms at a fixed rate, about 20 per second, each
     * running tick on the Timer's thread.
     */
    protected final void showNotify() {
        this.frameTimer = new Timer();
        this.frameTask = new TimerTask() {
            public final void run() {
                tick();
            }
        };
        this.frameTimer.scheduleAtFixedRate(this.frameTask, 0L, 50L);
    }
}
