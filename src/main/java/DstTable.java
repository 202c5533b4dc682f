import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

// This class provides the daylight saving period of a zone for the current year

public final class DstTable {

    // Start and end timestamps of daylight-savings
    private long dstStart = 0;
    private long dstEnd = 0;

    // Daylight-saving shift in milliseconds
    public long dstSaving = 3600000L;

    /**
     * Picks this year's dst start and end from a table that holds a start/end pair for each year
     * from 2004; the year is clamped to 2004..2014, e.g. 2009 reads entries 10 and 11.
     */
    public DstTable(int[] dstTable, int zoneId) throws IOException {

        // Stored values are in units of ten seconds, so 100 becomes 1,000,000 ms.
        long convertToMillis = 10000L; // Transition times are stored in units of ten seconds

        // Get the current year in GMT
        TimeZone gmtTimeZone = TimeZone.getTimeZone("GMT");
        Calendar gmtCal = Calendar.getInstance(gmtTimeZone);
        int entryIndex = 0;
        int yearIndex = gmtCal.get(Calendar.YEAR) - 2004;
        if (yearIndex < 0) yearIndex = 0;
        else if (yearIndex > 10) yearIndex = 10;

        // Retrieve the dstStart and dstEnd corresponding to the current year
        entryIndex = yearIndex * 2;
        this.dstStart = dstTable[entryIndex] * convertToMillis;
        this.dstEnd = dstTable[entryIndex + 1] * convertToMillis;

        // For the listed zones, the period of the previous year's entry
        // is used during the first half of the year
        for (int i = 0; i < LocaleData.southernZones.length; i++) {
            if (zoneId == LocaleData.southernZones[i]) {
                adjustRange(dstTable, yearIndex, convertToMillis);
            }
        }
    }

    private void adjustRange(int[] dstTable, int yearIndex, long convertToMillis) {
        TimeZone gmtTimeZone = TimeZone.getTimeZone("GMT");
        Calendar gmtCal = Calendar.getInstance(gmtTimeZone);
        int month = gmtCal.get(Calendar.MONTH);
        int year = gmtCal.get(Calendar.YEAR);
        // Month goes from 0-11
        // If it's january thru june, and not 2004
        if (month < 6 && year != 2004) {
            // get the offsets from last year instead
            yearIndex -= 1;
            this.dstStart = dstTable[yearIndex * 2] * convertToMillis;
            this.dstEnd = dstTable[(yearIndex * 2) + 1] * convertToMillis;
        }
    }

    /**
     * Both ends are exclusive.
     */
    public final boolean contains(Date date) {
        long millis = date.getTime();
        return (this.dstStart < millis && millis < this.dstEnd);
    }
}
