/*
 * Checks the models' rules one by one, on the models of a single MIDlet the emulator starts once
 * for the whole class. The DST tests build tables whose on and off times are known, then ask
 * DstTable, TimeMap and City whether a given moment is in DST. Other tests parse and encode the
 * stored settings, format times, wrap text by pixel width, and cycle the letter keys on a live
 * view. The letter-key test starts its own MIDlet through JobsTest, which then becomes the current
 * one.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on, on the models of a MIDlet the emulator runs. */
public class RulesTest {
    static WorldClock3D clock;

    @BeforeClass
    public static void start() throws Exception {
        // The class shares this MIDlet's localeData; tests that change it, such as twelveHour, set
        // it back.
        clock = Phone.start(null);
    }

    /** A table whose pair n runs from n * 2 * 10^7 ms to (n * 2 + 1) * 10^7 ms. */
    static int[] table() {
        // 22 entries give the 11 pairs that yearPair's clamp to 0..10 can pick; pair 3 holds 6000
        // and 7000, that is 6 * 10^7 ms to 7 * 10^7 ms.
        int[] table = new int[22];
        for (int i = 0; i < table.length; i++) table[i] = i * 1000;
        return table;
    }

    /** The pair of the table that this year reads: the year clamped to 2004..2014. */
    static int yearPair() {
        int year = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.YEAR);
        // The first year gives pair 0, the fourth year gives 3, and any year past the range gives
        // 10.
        return Math.min(10, Math.max(0, year - 2004));
    }

    static Date inPair(int pair) {
        // One millisecond past the pair's start, since the start itself counts as outside.
        return new Date(pair * 2 * 10000000L + 1);
    }

    @Test
    public void dstTableReadsThisYearsPairWithBothEndsExclusive() throws Exception {
        int pair = yearPair();
        DstTable dst = new DstTable(table(), 0);
        assertTrue(dst.contains(inPair(pair)));
        assertFalse(dst.contains(new Date(pair * 2 * 10000000L)));
        assertFalse(dst.contains(new Date((pair * 2 + 1) * 10000000L)));
        assertFalse(dst.contains(inPair(pair - 1)));
    }

    @Test
    public void dstTableOfASouthernZoneTakesLastYearsPairInTheFirstHalfYear() throws Exception {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        int pair = yearPair();
        // A southern zone reads the year before in January to June, unless the year is already the
        // first one in the table, when there is no earlier pair to read.
        int expected = now.get(Calendar.MONTH) < 6 && now.get(Calendar.YEAR) != 2004 ? pair - 1 : pair;
        for (int i = 0; i < LocaleData.southernZones.length; i++) {
            DstTable dst = new DstTable(table(), LocaleData.southernZones[i]);
            assertTrue(dst.contains(inPair(expected)));
            // The pair not expected must not match, so the zone reads only one year.
            assertFalse(dst.contains(inPair(expected == pair ? pair - 1 : pair)));
        }
    }

    @Test
    public void forcedFlagsBeatTheRuleAndACityOnItsMapFollowsTheMap() throws Exception {
        ZoneModel model = new ZoneModel(clock.localeData);
        Date inside = inPair(yearPair());
        Date outside = inPair(yearPair() - 1);
        TimeMap map = model.timeMaps[2];
        map.dst = new DstTable(table(), 0);
        // With on set and no forced flag, the map follows its table.
        map.on = true;
        map.forcedOff = false;
        assertTrue(map.isDst(inside));
        assertFalse(map.isDst(outside));
        map.forcedOff = true;
        assertFalse(map.isDst(inside));
        // forcedOn is set while forcedOff is still true and wins, giving DST even outside the
        // pair.
        map.forcedOn = true;
        assertTrue(map.isDst(outside));
        map.forcedOn = map.forcedOff = map.on = false;
        // With on false and neither forced flag set, the map is never in DST, even inside the
        // pair.
        assertFalse(map.isDst(inside));

        City city = (City) model.cityList.elementAt(0);
        city.dst = new DstTable(table(), 0);
        city.hasDstRule = true;
        city.useTimeMap = false;
        assertTrue(city.inDst(inside));
        city.forcedNoDst = true;
        // The city rules repeat the map's: forcedNoDst beats the table and forcedDst beats
        // forcedNoDst; with useTimeMap the city takes its map's answer instead.
        assertFalse(city.inDst(inside));
        city.forcedDst = true;
        assertTrue(city.inDst(outside));
        city.forcedDst = false;
        city.useTimeMap = true;
        city.timeMap = map;
        map.forcedOn = true;
        assertTrue(city.inDst(outside));
        // A city with no transition table that does not follow its map shifts by an hour
        assertEquals(3600000L, new City(clock.localeData, clock.localeData.cityRecords[38]).offset());
    }

    @Test
    public void selectionIsParsedIntoStateAndPosition() throws Exception {
        ZoneModel model = new ZoneModel(clock.localeData);
        model.setSelection(1, 2048, -300);
        assertArrayEquals(new int[] {1, 2048, -300}, model.parseSelection());
        // A blank selection string parses to the values last set, so the asserted values do not
        // change.
        model.selection = " ";
        assertArrayEquals(new int[] {1, 2048, -300}, model.parseSelection());
        model.setSelection(3, 42, 0);
        assertArrayEquals(new int[] {3, 42, 0}, model.parseSelection());
        // A two-digit state such as 24 parses as readily as the one-digit ones.
        model.setSelection(24, 5, 6);
        assertArrayEquals(new int[] {24, 5, 6}, model.parseSelection());
    }

    @Test
    public void flagsAreEncodedAsIndexAndFlagPairs() throws Exception {
        ZoneModel model = new ZoneModel(clock.localeData);
        // With no city flags the encoding is a single space, not an empty string.
        assertEquals(" ", model.encodeCities());
        model.setCityFlag(2, 1);
        model.setCityFlag(5, 0);
        model.setCityFlag(7, 3);
        model.setCityFlag(93, 1);
        // Only flags 0 and 1 are kept: flag 3 on city 7 and any flag on index 93 are dropped, and
        // pairs come out in index order.
        assertEquals("2,1;5,0;", model.encodeCities());
        // Time maps 0, 1, 12 and 24 are always listed; map 3 set to 1 joins in index order, while
        // flag 2 and index 36 are dropped.
        assertEquals("0,0;1,0;12,0;24,0;", model.encodeTimeMaps());
        model.setTimeMapFlag(0, 1);
        model.setTimeMapFlag(3, 1);
        model.setTimeMapFlag(4, 2);
        model.setTimeMapFlag(36, 1);
        assertEquals("0,1;1,0;3,1;12,0;24,0;", model.encodeTimeMaps());
    }

    @Test
    public void timeIsFormattedIn12Or24Hours() throws Exception {
        ZoneModel model = new ZoneModel(clock.localeData);
        Date midnight = new Date(0);
        // 13 h plus 5 min plus 9 s after the epoch is 13:05:09 in 24 hours and 01:05:09 PM in 12;
        // midnight becomes 12:00:00 AM.
        Date afternoon = new Date(13 * 3600000L + 5 * 60000L + 9000L);
        clock.localeData.twelveHour = false;
        assertEquals("1 Jan 00:00:00", model.formatTime(midnight, "en-UK"));
        assertEquals("1 Jan 13:05:09", model.formatTime(afternoon, "en-UK"));
        clock.localeData.twelveHour = true;
        assertEquals("1 Jan 12:00:00 AM", model.formatTime(midnight, "en-UK"));
        assertEquals("1 Jan 01:05:09 PM", model.formatTime(afternoon, "en-UK"));
        clock.localeData.twelveHour = false;
    }

    static String[] wrap(String text) throws Exception {
        // wrapText is private, so it is called by reflection on the shared localeData.
        Method wrapText = LocaleData.class.getDeclaredMethod("wrapText", String.class);
        wrapText.setAccessible(true);
        return (String[]) wrapText.invoke(clock.localeData, text);
    }

    @Test
    public void wrapTextFitsLinesAndCutsAnOverLongWord() throws Exception {
        Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        String[] lines = wrap(clock.localeData.mapHelpText);
        String joined = "";
        for (int i = 0; i < lines.length; i++) {
            // Lines are measured after trimming, against 113 pixels in the bold, proportional,
            // medium font.
            assertTrue(lines[i], font.stringWidth(lines[i].trim()) <= 113);
            joined += lines[i];
        }
        // Joining the lines gives back the text plus one trailing space, so each word comes back
        // once with its space after it.
        assertEquals(clock.localeData.mapHelpText + " ", joined);
        assertTrue(lines.length > 1);

        String word = "Kraftfahrzeughaftpflicht";
        lines = wrap(word + " ok");
        assertTrue(font.stringWidth(lines[0]) <= 113);
        // A word too wide for a line is cut, and the first line is a shorter prefix of it.
        assertTrue(word.startsWith(lines[0]) && lines[0].length() < word.length());
        assertEquals(word + " ok ", lines[0] + lines[1]);
        // The leftover of a cut word keeps its line when the next word does not fit after it
        assertEquals(word + " " + word + " ", String.join("", wrap(word + " " + word)));
    }

    @Test
    public void letterKeyCyclesItsLettersAndSkipsThoseWithNoCity() throws Exception {
        JobsTest.startIn("English");
        JobsTest.view("View");
        // The 9 key cycles through its letters: W to Warsaw, then Y to Yekaterinburg, then back to
        // Warsaw, skipping letters that begin no city.
        Phone.press(57);
        assertEquals("Warsaw", JobsTest.shown(3));
        Phone.press(57);
        assertEquals("Yekaterinburg", JobsTest.shown(3));
        Phone.press(57);
        assertEquals("Warsaw", JobsTest.shown(3));

        // A key none of whose letters begins a city keeps the selection
        WorldView view = (WorldView) Phone.display().getCurrent();
        for (int i = 0; i < view.cities.size(); i++) {
            City city = (City) view.cities.elementAt(i);
            // Lowercasing every W, X, Y and Z name leaves the 9 key no city to go to, since each
            // letter is matched in upper case.
            if ("WXYZ".indexOf(city.name.charAt(0)) >= 0) city.name = city.name.toLowerCase();
        }
        Phone.press(50);
        // Algiers, picked with the 2 key first, stays selected.
        Phone.press(57);
        assertEquals("Algiers", JobsTest.shown(3));
    }
}
