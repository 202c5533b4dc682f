/*
 * Drives WorldClock3D end to end inside the emulator, one test per job a user does with it, by
 * pressing keys and choosing soft-key commands through the Phone helper and then reading what the
 * view paints. Most tests start on an empty record store and pick a language first, because a
 * first run always opens on the language screen. Screens are read through Phone.screen, so
 * shown(n) is the n-th string the current view draws in one paint. Some checks go past the screen,
 * reading the view's fields directly or by reflection, and counting the records the MIDlet leaves
 * in its store on exit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.Vector;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/** One test a job, each through WorldClock3D as the emulator runs it and as a user drives it. */
public class JobsTest {
    /**
     * Key codes the emulator's display passes to the view for the arrows and the centre key. The
     * digit keys elsewhere use MIDP's codes, which equal the digits' character codes, so 50 is the
     * 2 key and 57 the 9 key.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    /** Starts on an empty store and picks a language on the welcome screen. */
    static WorldClock3D startIn(String language) throws Exception {
        WorldClock3D clock = Phone.start(null);
        choose(language);
        return clock;
    }

    /** Moves down the current list screen to the entry and picks it with the centre key. */
    static void choose(String entry) throws Exception {
        // The highlighted entry is drawn as "< entry >", so this presses down until that string
        // appears, giving up after 20 tries. A screen that draws nothing gets no press and is
        // asked again.
        for (int i = 0; i < 20; i++) {
            Vector shown = Phone.screen();
            if (shown.contains("< " + entry + " >")) {
                Phone.press(FIRE);
                return;
            }
            if (shown.size() > 0) Phone.press(DOWN);
        }
        throw new AssertionError("no entry " + entry + " in " + Phone.screen());
    }

    static String shown(int line) throws Exception {
        return (String) Phone.screen().elementAt(line);
    }

    /** The seconds of the day in a time that formatTime wrote. */
    static int seconds(String time) {
        // Takes the third space-separated word, so a trailing AM or PM is ignored; "1 Jan
        // 13:05:09" gives 13 * 3600 + 5 * 60 + 9 = 47109.
        String[] hms = time.split(" ")[2].split(":");
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
    }

    /** Holds the key until the condition holds, as a user holds it on the keypad. */
    static void hold(int key, java.util.function.BooleanSupplier until) throws Exception {
        // Only the press is sent until the condition holds, which lets the view repeat the key;
        // polling stops after 200 * 10 ms, about two seconds, so a condition that never holds,
        // like () -> false, holds the key for that long.
        Phone.display().keyPressed(key);
        for (int i = 0; i < 200 && !until.getAsBoolean(); i++) Thread.sleep(10);
        Phone.display().keyReleased(key);
        // The sync and pause let the release and the last repeated frame settle before the caller
        // reads the screen.
        Phone.sync();
        Thread.sleep(100);
    }

    static Object field(Object o, String name) throws Exception {
        // Reads a private field by name on the object's own class, so it finds no field that is
        // only inherited.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Chooses View (by its label) and waits for the view's next frame, which applies the new screen. */
    static void view(String label) throws Exception {
        // needsRedraw is read on the current displayable after the command, so this waits until
        // the view has drawn the screen the command switched to.
        Phone.command(label);
        while ((Boolean) field(Phone.display().getCurrent(), "needsRedraw")) Thread.sleep(10);
    }

    static int records() throws Exception {
        // Opens the MIDlet's store without creating it, so a run that never saved fails here
        // instead of reading zero.
        return MIDletBridge.getRecordStoreManager().openRecordStore("wc3d200", false).getNumRecords();
    }

    static boolean exited(WorldClock3D clock) {
        return MIDletBridge.getCurrentMIDlet() != clock;
    }

    /**
     * Kept in a field so the splash tests can join it after checking the screen that shows while
     * it still runs.
     */
    static Thread launcher;

    /** Starts the MIDlet on the launcher thread and returns it once its constructor has built the view. */
    static WorldClock3D loading() throws Exception {
        // The MIDlets held before the start are noted so the loop only returns the one this call
        // created.
        Set before = Phone.midlets();
        launcher = new Thread() {
            public void run() {
                try {
                    Phone.start(null);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        launcher.start();
        while (true) {
            for (Object midlet : Phone.midlets()) {
                // A WorldClock3D whose view field is set has built its view but may still be
                // inside Phone.start, which is what lets the splash be seen.
                if (!before.contains(midlet) && midlet instanceof WorldClock3D && ((WorldClock3D) midlet).view != null) return (WorldClock3D) midlet;
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void startShowsTheSplashWhileLoadingThenTheView() throws Exception {
        WorldClock3D clock = loading();
        DisplayAccess display = MIDletBridge.getMIDletAccess(clock).getDisplayAccess();
        SplashCanvas splash = (SplashCanvas) display.getCurrent();
        assertEquals("[Cancel]", Phone.commands(display).toString());
        // Joining waits until Phone.start returns, by which time loading has ended and the view
        // has replaced the splash.
        launcher.join();
        assertSame(clock.view, display.getCurrent());
        assertFalse(splash.running);
    }

    @Test
    public void cancelOnTheSplashExitsWithoutSaving() throws Exception {
        WorldClock3D clock = loading();
        // The Cancel is sent to the new MIDlet's own display, since Phone.display follows the
        // current MIDlet.
        Phone.command(MIDletBridge.getMIDletAccess(clock).getDisplayAccess(), "Cancel");
        launcher.join();
        assertTrue(exited(clock));
        // Zero records proves the cancel exits before anything is written.
        assertEquals(0, records());
    }

    @Test
    public void firstRunWelcomesOnTheLanguageScreen() throws Exception {
        WorldClock3D clock = Phone.start(null);
        WorldView view = clock.view;
        assertSame(view, Phone.display().getCurrent());
        // screenState 10 is the language screen and 1 the state after a language is picked, as
        // these asserts show; the commands then switch to the chosen language.
        assertEquals(10, view.screenState);
        assertEquals("[Select, Cancel]", Phone.commands().toString());
        choose("Deutsch");
        assertEquals(1, view.screenState);
        assertEquals("[Ansicht, Men\u00fc]", Phone.commands().toString());
        assertEquals("Gehe zu Favorit", view.menuItems.elementAt(1));
    }

    @Test
    public void cancelOnTheLanguageScreenExitsWithoutSaving() throws Exception {
        WorldClock3D clock = Phone.start(null);
        Phone.command("Cancel");
        assertTrue(exited(clock));
        assertEquals(0, records());
    }

    @Test
    public void mapTurnsToAnotherZoneZoomsWithinBoundsAndRecoloursForDst() throws Exception {
        final WorldView view = startIn("English").view;
        assertEquals("UTC", shown(1));
        // Holding right turns the globe until rotationY reaches 1850, far enough that the zone
        // label below the clock reads UTC+1.
        hold(RIGHT, () -> view.rotationY < 1850);
        assertEquals("UTC+1", shown(1));
        // Holding each digit key for the full two seconds drives zoom to its limit: 1100 with the
        // 7 key, 700 with the 9 key.
        hold(55, () -> false);
        assertEquals(1100, field(view, "zoom"));
        hold(57, () -> false);
        assertEquals(700, field(view, "zoom"));
        // UTC+1's band recolours the pixels of mask id 7 by the zone's DST state
        int pixel = 1078 + 240;
        view.maskTextures[0][pixel] = 7;
        Phone.command("Menu");
        choose("Settings");
        choose("DST settings");
        choose("Off");
        // The recoloured byte is read after each DST choice so the two values can be compared; the
        // same work texture is read both times.
        byte off = view.workTextures[0][pixel];
        choose("DST settings");
        choose("On");
        assertNotEquals(off, view.workTextures[0][pixel]);
    }

    @Test
    public void cityListIsSortedWrapsAndJumpsToALetter() throws Exception {
        WorldView view = startIn("English").view;
        view("View");
        // A strictly rising order also proves no two cities share a name.
        for (int i = 1; i < view.cities.size(); i++) {
            assertTrue(((City) view.cities.elementAt(i - 1)).name.compareTo(((City) view.cities.elementAt(i)).name) < 0);
        }
        Phone.press(50);
        assertEquals("Algiers", shown(3));
        // UP from the first city wraps to the last; the next press of 2 still goes on to B, so the
        // key's letter cycle outlives the UP press.
        Phone.press(UP);
        assertEquals("Yekaterinburg", shown(3));
        Phone.press(50);
        assertEquals("Baghdad", shown(3));
        assertTrue(shown(2).matches("\\d+ Dec \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void cityCursorPicksTheNearestCity() throws Exception {
        final WorldView view = startIn("English").view;
        view("View");
        // Choosing View twice moves on to screenState 3, the city cursor on the map.
        view("View");
        assertEquals(3, view.screenState);
        String start = shown(3);
        final int turned = view.rotationY + 300;
        hold(LEFT, () -> view.rotationY > turned);
        // The cursor keeps the start city's latitude and takes its longitude from the turned
        // globe, 4096 units to a full turn, and the loop finds the nearest city by the same rule
        // the view is expected to use.
        int longitude = 4096 - view.rotationY;
        int latitude = 0;
        for (int i = 0; i < view.cities.size(); i++) {
            if (((City) view.cities.elementAt(i)).name.equals(start)) latitude = ((City) view.cities.elementAt(i)).latitude;
        }
        City nearest = null;
        int nearestDistance = 10000;
        for (int i = 0; i < view.cities.size(); i++) {
            City city = (City) view.cities.elementAt(i);
            // dx takes the shorter way round the globe: longitude 100 and a city at 4000 differ by
            // 3900 one way and 196 the other, so dx is 196.
            int dx = Math.min(Math.abs(longitude - city.longitude), Math.abs(Math.abs(longitude - city.longitude) - 4096));
            int dy = latitude - city.latitude;
            int distance = (int) Math.sqrt(dx * dx + dy * dy);
            // Strict < keeps the first city of any tie, in list order.
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = city;
            }
        }
        assertNotEquals(start, shown(3));
        assertEquals(nearest.name, shown(3));
    }

    @Test
    public void favouriteCityIsStoredAndReturnedTo() throws Exception {
        WorldView view = startIn("English").view;
        view("View");
        // Two presses of the 2 key go to the first A city, then the first B city, Baghdad.
        Phone.press(50);
        Phone.press(50);
        Phone.command("Menu");
        choose("Set as favourite");
        Phone.press(DOWN);
        Phone.press(DOWN);
        assertEquals("Bangkok", shown(3));
        Phone.command("Menu");
        // Going to the favourite selects it again and returns to the city cursor state, 3, as the
        // asserts below check.
        choose("Go to favourite");
        assertEquals("Baghdad", shown(3));
        assertEquals(3, view.screenState);
    }

    static void openSettings(String entry) throws Exception {
        Phone.command("Menu");
        choose("Settings");
        choose(entry);
    }

    @Test
    public void timeFormatSwitchesBetween12And24Hours() throws Exception {
        startIn("English");
        openSettings("Time format");
        choose("12 hour");
        // Two Backs leave the option list and then the settings list, returning to the clock.
        Phone.command("Back");
        Phone.command("Back");
        assertTrue(shown(0), shown(0).matches("\\d+ \\w+ (0[1-9]|1[0-2]):\\d\\d:\\d\\d (AM|PM)"));
        openSettings("Time format");
        choose("24 hour");
        Phone.command("Back");
        Phone.command("Back");
        assertTrue(shown(0), shown(0).matches("\\d+ \\w+ ([01]\\d|2[0-3]):\\d\\d:\\d\\d"));
    }

    /** Selects the city on the list by its first letter's key and the down key. */
    static void selectCity(int key, String name) throws Exception {
        Phone.press(key);
        // The letter key gives the first city of its letters, then DOWN walks on to the wanted
        // one, at most 20 steps.
        for (int i = 0; i < 20 && !shown(3).equals(name); i++) Phone.press(DOWN);
        assertEquals(name, shown(3));
    }

    @Test
    public void dstSettingsForceACityAndAZone() throws Exception {
        startIn("English");
        view("View");
        selectCity(53, "London");
        int automatic = seconds(shown(2));
        openSettings("DST settings");
        choose("On");
        Phone.command("Back");
        Phone.command("Back");
        // Adding 86400 before the modulo keeps the shift positive across midnight, so 86000 before
        // and 3200 after gives 3600. The delta of 2 allows for the clock ticking between the two
        // readings.
        assertEquals(3600, (seconds(shown(2)) - automatic + 86400) % 86400, 2);
        openSettings("DST settings");
        choose("Off");
        Phone.command("Back");
        Phone.command("Back");
        assertEquals(0, (seconds(shown(2)) - automatic + 86400) % 86400, 2);

        // Algiers has no DST rule: its entry is greyed and skipped
        selectCity(50, "Algiers");
        Phone.command("Menu");
        choose("Settings");
        Phone.press(DOWN);
        // One DOWN and one UP move straight between Reset DST settings and Time format, so the DST
        // entry is never landed on.
        assertTrue(Phone.screen().contains("< Reset DST settings >"));
        Phone.press(UP);
        assertTrue(Phone.screen().contains("< Time format >"));
        Phone.command("Back");
        Phone.command("Back");

        // On the map, the band's zone forced On shows its DST time an hour ahead
        view("View");
        view("View");
        openSettings("DST settings");
        choose("On");
        Phone.command("Back");
        Phone.command("Back");
        Vector map = Phone.screen();
        assertEquals("UTC", map.elementAt(2));
        assertEquals(3600, (seconds((String) map.elementAt(1)) - seconds((String) map.elementAt(0)) + 86400) % 86400);
    }

    @Test
    public void resetDstSettingsAsksYesOrNo() throws Exception {
        ZoneModel model = startIn("English").view.model;
        // Flag 1 forces DST on for city 3 and for time maps 5 and 12, as the asserts on forcedDst
        // and forcedOn show.
        model.setCityFlag(3, 1);
        model.setTimeMapFlag(5, 1);
        model.setTimeMapFlag(12, 1);
        openSettings("Reset DST settings");
        assertEquals("[Yes, No]", Phone.commands().toString());
        Phone.command("No");
        // No must leave every flag as it was and return to the settings list, where the reset
        // entry is still selected for the next choice.
        assertTrue(((City) model.cityList.elementAt(3)).forcedDst);
        assertTrue(model.timeMaps[5].forcedOn);
        choose("Reset DST settings");
        Phone.command("Yes");
        // After Yes both encodings equal those of a fresh model: " " for no city flags, and the
        // four time maps that are always listed, with flag 0.
        assertEquals("0,0;1,0;12,0;24,0;", model.encodeTimeMaps());
        assertEquals(" ", model.encodeCities());
    }

    @Test
    public void languageRenamesAndSortsTheCities() throws Exception {
        WorldClock3D clock = startIn("English");
        WorldView view = clock.view;
        openSettings("Language");
        choose("Fran\u00e7ais");
        // The language choice also sets clock.locale, which formatTime reads for month names.
        assertEquals("fr-FR", clock.locale);
        assertTrue(Phone.screen().contains("< Langue >"));
        Vector names = new Vector();
        for (int i = 0; i < view.cities.size(); i++) names.addElement(((City) view.cities.elementAt(i)).name);
        assertTrue(names.contains("Londres"));
        assertFalse(names.contains("London"));
        for (int i = 1; i < names.size(); i++) assertTrue(((String) names.elementAt(i - 1)).compareTo((String) names.elementAt(i)) < 0);
        assertTrue(view.model.formatTime(new java.util.Date(0), clock.locale).startsWith("1 Jan"));
        // 40 days after the epoch is day 41 of the year, 31 in January plus 10, so the date starts
        // "10 Fév".
        assertTrue(view.model.formatTime(new java.util.Date(40L * 86400000), clock.locale).startsWith("10 F\u00e9v"));
    }

    @Test
    public void generalInfoPagesAndScrolls() throws Exception {
        startIn("English");
        Phone.command("Menu");
        choose("General info");
        Vector page = Phone.screen();
        assertTrue(page.contains("1/4"));
        Phone.press(UP);
        // UP at the top of a page leaves the screen as it was; DOWN scrolls by one line, so the
        // old second line becomes the first.
        assertEquals(page, Phone.screen());
        Phone.press(DOWN);
        assertEquals(page.elementAt(1), Phone.screen().elementAt(0));
        for (int i = 0; i < 20; i++) Phone.press(DOWN);
        Vector end = Phone.screen();
        assertTrue(end.size() > 1 && !end.equals(page));
        Phone.press(DOWN);
        // After 20 DOWNs the page is at its end and one more press changes nothing; RIGHT and LEFT
        // then turn the pages shown as n/4.
        assertEquals(end, Phone.screen());
        Phone.press(RIGHT);
        assertTrue(Phone.screen().contains("2/4"));
        Phone.press(RIGHT);
        Phone.press(RIGHT);
        Phone.press(RIGHT);
        assertTrue(Phone.screen().contains("4/4"));
        Phone.press(LEFT);
        assertTrue(Phone.screen().contains("3/4"));
    }

    @Test
    public void exitKeepsTheSettingsForTheNextStart() throws Exception {
        WorldClock3D clock = startIn("Fran\u00e7ais");
        ZoneModel model = clock.view.model;
        // Sets the 12-hour flag, forces time map 7 on, and sets city 9 to flag 0, so the restart
        // below can check that each one is saved.
        clock.localeData.twelveHour = true;
        model.setTimeMapFlag(7, 1);
        model.setCityFlag(9, 0);
        view("Afficher");
        Phone.press(50);
        String favourite = shown(3);
        Phone.command("Menu");
        choose("D\u00e9f. comme favori");
        Phone.command("Menu");
        choose("Fermer");
        assertTrue(exited(clock));
        // Exiting through the menu writes 5 records into the store that records() opens.
        assertEquals(5, records());

        // Restarting on the same record store manager reads the saved settings back, so the second
        // run opens in French on the city cursor at the favourite, skipping the language screen.
        WorldClock3D again = Phone.start(MIDletBridge.getRecordStoreManager());
        assertEquals("fr-FR", again.locale);
        assertTrue(again.localeData.twelveHour);
        assertEquals(3, again.view.screenState);
        assertEquals(favourite, shown(3));
        assertTrue(again.view.model.timeMaps[7].forcedOn);
        assertTrue(((City) again.view.model.cityList.elementAt(9)).forcedNoDst);
        assertEquals("[Afficher, Menu]", Phone.commands().toString());
    }

    @Test
    public void releasingTheEndKeyOnTheMapSaves() throws Exception {
        WorldClock3D clock = startIn("English");
        // Only a release is sent, as when the key is let go; the release alone exits and saves the
        // same 5 records as the menu does.
        Phone.display().keyReleased(-11);
        Phone.sync();
        assertTrue(exited(clock));
        assertEquals(5, records());
    }
}
