import java.io.IOException;
import java.util.Date;

// This class represents a location at which time offsets can be looked up.
// A city either follows its own dst rule or that of its time map.

public final class City {

    // The id of this city from language file
    public int id;

    // The name of this city, from language-file
    public String name;

    // true if the city record has a UTC offset of its own
    public boolean hasOwnOffset;

    // Values taken from the city record
    public int longitude;

    public int latitude;

    // this city's timemap
    public TimeMap timeMap;

    // this city's dst rule
    public DstTable dst;

    // true if city has a dst/time-zone rule
    public boolean hasDstRule;

    // true if city observes current time-map's timezone
    public boolean useTimeMap;

    // true if forced to be in dst
    public boolean forcedDst;

    // true if forced not to be in dst
    public boolean forcedNoDst;

    // UTC offset in milliseconds, taken from the time map when the record has none
    public int utcOffset;

    // index of this city's marker in the radar action
    public int radarIndex;

    // A reference to the locale-data which we use to look up the name of this city
    // and which we use to re-initialize city objects in locale-change
    LocaleData data;

    /**
     * Record layout: 0 id, 1 has dst rule, 2 uses time map, 3 transition table or -1, 4 longitude,
     * 5 latitude, 6 UTC offset in milliseconds or 0, 7 radar index.
     */
    public City(LocaleData data, int[] compactEntry) throws IOException {
        this.data = data;
    	this.id = compactEntry[0];
    	this.name = this.data.getCity(id);
    	this.longitude = compactEntry[4];
    	this.latitude = compactEntry[5];
    	this.radarIndex = compactEntry[7];
    	this.forcedDst = false;
    	this.forcedNoDst = false;
    	this.dst = null;

    	// Create the dst table object if the city's zone has dst
    	// (-1 denotes no dst in transition time table)
    	if (compactEntry[3] != -1) {
    		// The city id is passed as zoneId, which decides whether the previous year's range
    		// is used.
    		this.dst = new DstTable(this.data.getTransitions(compactEntry[3]), id);
    	}

        this.hasDstRule = compactEntry[1] == 1;
        this.useTimeMap = compactEntry[2] == 1;

    	// A city without an offset of its own takes its time map's in attachTimeMap
    	this.hasOwnOffset = compactEntry[6] != 0;
    	this.utcOffset = this.hasOwnOffset ? compactEntry[6] : -1;
    }

    // Gets the current amount of time shifted, in dst; an hour without a transition table
    private long dstShift() {
        return this.dst == null ? 3600000L : this.dst.dstSaving;
    }

    // Returns a boolean for whether DST is now active.
    private boolean isDstNow(Date date) {
        // Forced flags take priority over the dst rule.
        if (this.forcedDst) {
            return true;
        } else if (this.forcedNoDst) {
            return false;
        } else if (this.hasDstRule) {
            return this.dst.contains(date);
        } else {
            return false;
        }
    }

    public final void attachTimeMap(TimeMap timeMap) {
        if(this.utcOffset == -1) this.utcOffset = timeMap.utcOffset;
        this.timeMap = timeMap;
    }
    /**
     * Reloads the locale-specific information contained in this city object
     */
    public final void reload(LocaleData ld) {
        this.data = ld;
        this.name = this.data.getCity(id);
    }

    public final long offset() {
        return this.useTimeMap ? this.timeMap.dstShift() : this.dstShift();
    }

    public final boolean inDst(Date date) {
        return this.useTimeMap ? this.timeMap.isDst(date) : this.isDstNow(date);
    }
}
