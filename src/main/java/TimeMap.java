import java.io.IOException;
import java.util.Date;
import java.util.Vector;

// This class represents a group of cities sharing a time zone and dst rule,
// possibly followed by further time maps.
public final class TimeMap {

    // The id of this time-zone from language file
    public int id;

    // The name of this time-zone, from language-file
    public String name;

    // The cities of this time-zone
    public Vector cities;

    // the next time-zone
    public TimeMap next;

    // true if time map is linked
    public boolean linked;

    // this time-zone's dst rule
    public DstTable dst;

    // this time map's ranking
    public int rank;

    // true if this time map follows its dst rule
    public boolean on;

    // true if forced to be in dst
    public boolean forcedOn;

    // true if forced not to be in DST
    public boolean forcedOff;

    // A reference to the locale-data which we use to look up the name of this time map
    // and which we use to re-initialize time-map objects in locale-change
    LocaleData data;

    // UTC offset in milliseconds, handed to cities of this time map that have none of their own
    public int utcOffset;

    /**
     * Record layout: 0 id, 1 UTC offset, 2 rank, 3 on flag, 4 transition table or -1, 11 link or
     * -1, 13 next record or -1, and from 14 onward the city indices.
     */
    public TimeMap(LocaleData data, ZoneModel zones, int[] compactEntry) {
        this.data = data;
        this.linked = false;
        this.cities = new Vector(10);
    	this.id = compactEntry[0];
    	this.name = this.data.getUtcLabel(id);
    	this.utcOffset = compactEntry[1];
        this.rank = compactEntry[2];
        // Time maps not flagged on start forced out of dst
        if (compactEntry[3] == 1) {
            this.on = true;
            this.forcedOn = false;
            this.forcedOff = false;
        } else {
            // A map that is not on starts with forcedOff set, so encodeTimeMaps saves it as "i,0"
            // until the user changes it.
            this.on = false;
            this.forcedOn = false;
            this.forcedOff = true;
        }

    	// Create the dst table object if the time map's zone has dst
    	try {
        	// -1 denotes no dst in transition time table
    		if (compactEntry[4] != -1) {
    			this.dst = new DstTable(this.data.transitionTables[compactEntry[4]], id);
    		}
    	} catch (IOException ioException) {
            System.out.println("TimeMap(): Couldn't create dsttable!");
            ioException.printStackTrace();
        }

    	// Mark the time map as linked if its record has a link entry
    	if(compactEntry[11] != -1) this.linked = true;

        // Compile next time-map, if specified
        if (compactEntry[13] != -1)
            next = new TimeMap(data, zones, data.zoneRecords[compactEntry[13]]);

        final int l = compactEntry.length;
    	// Finally, iterate through the city ids we (as a time-map) have, and store them to our list
        // element 14 index starts indexed city-list, thus we store them directly
    	for(int n = 14; n < l; n++) {
    		// The cities are looked up in the model's cities array
    		zones.cities[compactEntry[n]].attachTimeMap(this);
            this.cities.addElement(zones.cities[compactEntry[n]]);
    	}
    }
    
    /**
     * Reloads the locale-specific information contained in this time-map object
     */
    public final void reload(LocaleData ld) {
        // Reload this time map and the ones following it
        this.data = ld;
        this.name = this.data.getUtcLabel(this.id);
        if (this.next != null) {
            this.next.reload(ld);
        }
    }

    // Gets the daylight-saving shift
    public final long dstShift() {
        return this.dst.dstSaving;
    }

    /**
     * Order matters: forcedOn beats forcedOff, and both beat the on flag and the dst table.
     */
    public final boolean isDst(Date date) {
        // Checks for forcedOn and forcedOff flags before doing anything else
        // in order to return appropriate value
        if (this.forcedOn) {
            return true;
        } else if (this.forcedOff) {
            return false;
        } else if (!this.on) {
            return false;
        } else {
            return this.dst.contains(date);
        }
    }
 }
