/*
 * Runs a MIDlet that shows an animated splash screen while it restores user preferences, builds
 * the locale data and the world view, and then hands the display to the view in startApp.
 * Preferences are five string records in one record store: locale index, time format, selection,
 * time-map flags and city flags. The constructor opens the store, reads all five only when all
 * five exist, and closes it again. saveAndExit reopens the store, writes every record through
 * saveAll and closes it before the MIDlet ends. The list of locales comes from the application
 * properties numLocales and locale1 to localeN.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class WorldClock3D extends MIDlet implements CommandListener {
    // Application business logic
    LocaleData localeData;
    String locale;
    
    // Application user-interface
    public Vector localeNames;
    public Vector locales;
    WorldView view;

    // LCDUI elements
    SplashCanvas canvas;
    Display display;
    private Thread thread;
    Command cancelCommand;

    // Record-store
    private RecordStore store;
    private String storeName;
    public boolean firstRun;
    public boolean started = false;

    /**
     * The splash canvas and its thread start before any loading, so the progress bar can advance
     * in steps of 10 as each stage finishes.
     */
    public WorldClock3D() throws IOException {
        this.cancelCommand = new Command("Cancel", Command.CANCEL, 2);

        // Start animated progress bar
        canvas = new SplashCanvas();
        canvas.setCommandListener(this);
        canvas.addCommand(cancelCommand);
        thread = new Thread(canvas);
        thread.start();
        display = Display.getDisplay(this);
        display.setCurrent(canvas);

        // Create and open a record store to remember user-preferences between launches
		byte[] idata = null;
        // The single-space defaults for selection and cities match the value ZoneModel uses for
        // "no selection" and the value encodeCities returns when no city is forced, so a fresh
        // start and an empty saved record behave the same.
        int recordCount = 0;
        String savedLocaleIndex = "";
        String savedSelection = " ";
        String savedTimeFormat = "";
        String savedTimeMaps = "";
        String savedCities = " ";
        storeName = "wc3d200";
        try {
            store = RecordStore.openRecordStore(this.storeName, true);
            recordCount = store.getNumRecords();
        } catch(Exception ex1) {
            ex1.printStackTrace();
        }

        // If the record store has all values, read them and skip the welcome animation
        if (recordCount == 5) {
            try {
                idata = store.getRecord(1);
                savedLocaleIndex = new String(idata);
                idata = store.getRecord(2);
                savedTimeFormat = new String(idata);
                idata = store.getRecord(3);
                savedSelection = new String(idata);
                idata = store.getRecord(4);
                savedTimeMaps = new String(idata);
                idata = store.getRecord(5);
                savedCities = new String(idata);
            } catch(Exception ex1) {
                ex1.printStackTrace();
            }
            firstRun = false;
        } else {
            // Record store is not complete -- the welcome animation will play
            firstRun = true;
        }
        canvas.progress += 10;

        // The store is closed until saveAndExit, so the save methods only work between that
        // method's open and close calls.
        try {
            store.closeRecordStore();
        } catch (Exception ex) {
        	ex.printStackTrace();
        }

        // Load the list of locales from the application properties
        loadLocales();

        // Initialize model and view using saved or default values
        initLocale(savedLocaleIndex);
        canvas.progress += 10;
        this.view = new WorldView(this.localeData, display, this);
        canvas.progress += 10;

        // Apply remaining saved user preferences to configuration
        if (!savedTimeFormat.equals("")) {
            // Record 2 holds "1" for twelve-hour display and "0" otherwise, as written by
            // saveTimeFormat.
            localeData.twelveHour = Integer.parseInt(savedTimeFormat) == 1;
        } else {
            localeData.twelveHour = false;                
        }
        if (!savedTimeMaps.equals("")) {
            // Parses "index,flag;" pairs. For "0,0;12,1;", the first pass has the semicolon at 3
            // and the comma at 1, so it calls setTimeMapFlag(0, 0). The second pass has the
            // semicolon at 8 and the comma at 6, giving setTimeMapFlag(12, 1). Then no ';' remains
            // and the loop ends. The loop also stops if the next comma lies after the next
            // semicolon.
            int semiColonIndex = savedTimeMaps.indexOf(';');
            int commaIndex = 0;
            int previousIndex = 0;
            while (semiColonIndex != -1 && (commaIndex = savedTimeMaps.indexOf(',', previousIndex)) <= semiColonIndex) {
                view.model.setTimeMapFlag(Integer.parseInt(savedTimeMaps.substring(previousIndex, commaIndex)),
                    Integer.parseInt(savedTimeMaps.substring(commaIndex + 1, semiColonIndex)));
                previousIndex = semiColonIndex + 1;
                semiColonIndex = savedTimeMaps.indexOf(';', previousIndex);
            }
        }
        canvas.progress += 10;
        if (!savedCities.equals("")) {
            int semiColonIndex = savedCities.indexOf(';');
            int commaIndex = 0;
            int previousIndex = 0;
            // Uses the same pair format for cities. Here an index refers to the model's
            // name-sorted cityList. The default " " contains no ';', so the loop applies nothing.
            while (semiColonIndex != -1 && (commaIndex = savedCities.indexOf(',', previousIndex)) <= semiColonIndex) {
                view.model.setCityFlag(Integer.parseInt(savedCities.substring(previousIndex, commaIndex)),
                    Integer.parseInt(savedCities.substring(commaIndex + 1, semiColonIndex)));
                previousIndex = semiColonIndex + 1;
                semiColonIndex = savedCities.indexOf(';', previousIndex);
            }
        }
        canvas.progress += 10;

        // Continue on from last selected place
        if (!savedSelection.equals(" ")) {
        	view.model.selection = savedSelection;
        	view.applySelection();
        }

        // Keep the splash screen visible for a second
        try {
            Thread.sleep(1000L);
        } catch (Exception ex) {}

        // Sets the bar to its end value, derived from the canvas width, just before the
        // constructor returns.
        canvas.progress = (canvas.width / 2) - 2;
    }    

    public void startApp() {
        // startApp can run more than once. Only the first call chooses the screen and releases the
        // splash; later calls just show the view again.
        if (!this.started) {
            if (this.firstRun) {
                // Open the welcome on the language screen, to return to the map as after the menu
                this.view.screenState = 10;
                this.view.lastState = 4;
                // Display the world view
                display.setCurrent(this.view);
                // applyStrings swaps Select and Cancel for Menu and View once a language is chosen
                this.view.needsReset = true;
                this.firstRun = false;
            } else {
                display.setCurrent(this.view);
            }
            started = true;
            // Stops the splash thread and drops its images and the canvas itself, so the garbage
            // collector can reclaim them.
            if (canvas != null) {
            	canvas.stop();
            	canvas.globeImage = null;
                canvas.clockImage = null;
                canvas.eastFigure = null;
                canvas.westFigure = null;
                canvas = null;
            }
            System.gc();
        } else
            display.setCurrent(this.view);
    }
    
    public void pauseApp() {
    }

    public void destroyApp(boolean forced) {
    }

    /**
     * Each save method writes one fixed record id (locale 1, time format 2, selection 3, time
     * maps 4, cities 5). A record is added only when the count equals its id minus one, so saveAll
     * must run them in this order.
     */
    public final void saveLocale() {
        int i = locales.indexOf(locale);
        String pushId = Integer.toString(i);
        try {
            int recordCount = store.getNumRecords();
            if (recordCount == 0) {
                // The strings written here are decimal digits, so their character length equals
                // their byte count.
                store.addRecord(pushId.getBytes(), 0, pushId.length());
            } else {
                store.setRecord(1, pushId.getBytes(), 0, pushId.length());
            }
        } catch(Exception ex1) {
            ex1.printStackTrace();
        }
    }

    public final void saveTimeFormat() {
        int i = localeData.twelveHour ? 1 : 0;
        String pushTimeFormat = Integer.toString(i);
        try {
            int recordCount = store.getNumRecords();
            if (recordCount == 1) {
                store.addRecord(pushTimeFormat.getBytes(), 0, pushTimeFormat.length());
            } else {
                store.setRecord(2, pushTimeFormat.getBytes(), 0, pushTimeFormat.length());
            }
        } catch(Exception ex1) {
            ex1.printStackTrace();
        }
    }

    public final void saveSelection() {
        // The selection has the "state;first;second" form, all ASCII, so length() matches the byte
        // count.
        String pushSelection = view.model.selection;
        try {
            int recordCount = store.getNumRecords();
            if (recordCount == 2) {
                store.addRecord(pushSelection.getBytes(), 0, pushSelection.length());
            } else {
                store.setRecord(3, pushSelection.getBytes(), 0, pushSelection.length());
            }
        } catch(Exception ex1) {
            ex1.printStackTrace();
        }
    }

    public final void saveTimeMaps() {
        // encodeTimeMaps writes only forced maps, indexed by their position in the model's
        // flattened timeMaps array.
        String pushTimeMaps = view.model.encodeTimeMaps();
        try {
            int recordCount = store.getNumRecords();
            if (recordCount == 3) {
                store.addRecord(pushTimeMaps.getBytes(), 0, pushTimeMaps.length());
            } else {
                store.setRecord(4, pushTimeMaps.getBytes(), 0, pushTimeMaps.length());
            }
        } catch(Exception ex1) {
            ex1.printStackTrace();
        }
    }

    public final void saveCities() {
        // encodeCities returns " " rather than an empty string when no city is forced.
        String pushCities = view.model.encodeCities();
        try {
            int recordCount = store.getNumRecords();
            if (recordCount == 4) {
                store.addRecord(pushCities.getBytes(), 0, pushCities.length());
            } else {
                store.setRecord(5, pushCities.getBytes(), 0, pushCities.length());
            }
        } catch(Exception ex1) {
            ex1.printStackTrace();
        }
    }

    /**
     * Leaves without writing preferences. This is the path taken when the splash is cancelled.
     */
    public final void exit() {
        view = null;
        System.gc();
        destroyApp(true);
        notifyDestroyed();
    }
    
    public final void saveAndExit() {
        try {
            // The constructor closed the store, so it must be opened again before saveAll can add
            // or set records.
            store = RecordStore.openRecordStore(storeName, true);
        } catch(Exception ex1) {
            ex1.printStackTrace();
        }
        
        saveAll();
        
        try {
            store.closeRecordStore();
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
        System.gc();
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Order matters: each save adds its record only when the current count equals its id minus
     * one, so running them in sequence fills records 1 to 5 on a first save.
     */
    public final void saveAll() {
        saveLocale();
        saveTimeFormat();
        saveSelection();
        saveTimeMaps();
        saveCities();
    }

    public final int localeIndex() {
        return locales.indexOf(locale);
    }

    public final void loadLocales() {
        // Properties are numbered from 1 but stored from index 0, so the saved index i refers to
        // the property locale(i+1).
        int i = Integer.parseInt(getAppProperty("numLocales"));
        locales = new Vector(i);
        for(int l = 1; l < i + 1; l++) {
            String locale = getAppProperty("locale" + l);
            locales.addElement(locale);
        }
    }

    public final void initLocale(String savedLocaleIndex) {
        // With no saved index, or when the index resolves to null or plain "en", the locale falls
        // back to "en-UK".
        locale = !savedLocaleIndex.equals("")
            ? localeName(Integer.parseInt(savedLocaleIndex)) : "en-UK";
        if (locale == null || locale.equals("en")) locale = "en-UK";
        localeData = new LocaleData(locale);
    }
    
    public void commandAction(Command c, Displayable d) {
    	// Only the splash canvas carries the cancel command, so cancelling is possible only during
    	// loading.
    	if (d == canvas) {
    		if (c == cancelCommand) exit();
    	}
    }
    
    public final void loadLocaleNames() {
        // Fills one display name per locale index from 0 to numLocales-1, using whichever locale
        // data is loaded when it is called.
        int i = Integer.parseInt(getAppProperty("numLocales"));
        localeNames = new Vector(i);
        for(int l = 0; l < i; l++) {
            String languageName = localeData.getLanguageName(l);
            localeNames.addElement(languageName);
        }
    }
    
    public final String localeName(int i) {
        // Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside the locale
        // list.
        return (String) locales.elementAt(i);
    }
}
