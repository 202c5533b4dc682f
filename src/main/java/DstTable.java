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
    public DstTable(int[] dstTable, int dstNuance) throws IOException {

        // Stored values are in units of ten seconds, so 100 becomes 1,000,000 ms.
        long convertToMillis = 10000L; // Transition times are stored in units of ten seconds

        // Get the current year in GMT
        TimeZone gmtTimeZone = TimeZone.getTimeZone("GMT");
        Calendar gmtCal = Calendar.getInstance(gmtTimeZone);
        int tableYear = 0;
        int dstOffset = gmtCal.get(Calendar.YEAR) - 2004;
        if (dstOffset < 0) dstOffset = 0;
        else if (dstOffset > 10) dstOffset = 10;

        // Retrieve the dstStart and dstEnd corresponding to the current year
        tableYear = dstOffset * 2;
        this.dstStart = (long)dstTable[tableYear] * convertToMillis;
        this.dstEnd = (long)dstTable[tableYear + 1] * convertToMillis;

        // For the listed zones, the period of the previous year's entry
        // is used during the first half of the year
        for (int i = 0; i < LocaleData.hemisphereDays.length; i++) {
            if (dstNuance == LocaleData.hemisphereDays[i]) {
                adjustRange(dstTable, dstOffset, convertToMillis);
            }
        }
    }

    private void adjustRange(int[] dstTable, int dstOffset, long convertToMillis) {
        TimeZone gmtTimeZone = TimeZone.getTimeZone("GMT");
        Calendar gmtCal = Calendar.getInstance(gmtTimeZone);
        int month = gmtCal.get(Calendar.MONTH);
        int year = gmtCal.get(Calendar.YEAR);
        // Month goes from 0-11
        // If it's january thru june, and not 2004
        if (month < 6 && year != 2004) {
            // get the offsets from last year instead
            dstOffset -= 1;
            this.dstStart = (long)dstTable[dstOffset * 2] * convertToMillis;
            this.dstEnd = (long)dstTable[(dstOffset * 2) + 1] * convertToMillis;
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
