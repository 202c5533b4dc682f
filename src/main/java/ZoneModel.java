import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

// This class holds the cities and time maps of the application model

public final class ZoneModel {

    // Cities data collection
    public Vector rootMaps;
    public Vector cityList;
    public City[] cities;
    public TimeMap[] timeMaps;
    LocaleData data;
    int rootCount;
    
    // A record of the currently "selected" time zone
    public String selection = " ";
    public int[] selectionParts = new int[] {0, 0, 0};

    // Context
    public TimeZone gmt = TimeZone.getTimeZone("GMT");
    Calendar calendar = Calendar.getInstance(gmt);
    StringBuffer buffer = new StringBuffer(20);

    /**
     * Builds the cities first, because TimeMap constructors look them up in the cities array by
     * index. It then builds the root time maps in display order and flattens them into timeMaps.
     */
    public ZoneModel(LocaleData localeData) {
        // Instantiate cities and timemaps from resource compact index

        // Start with an empty array of City objects in which the city entries will be linked
        this.cities = new City[LocaleData.cityCount];
        // Fixed at 36 slots; flattenTimeMaps writes one slot for every root time map and every map
        // chained after it.
        this.timeMaps = new TimeMap[36];

        // Take a reference to the locale-data which we will link to our cities
        data = localeData;

        // Initialize the root zones vector
        rootMaps = new Vector(27);

        // Initialize the cities vector
        cityList = new Vector(LocaleData.cityCount);

        // Instantiate the city objects from the city records of the locale resource
        final int cityCount = localeData.cityRecords.length;
        try {
            for (int j = 0; j < cityCount; j++) {
                cities[j] = new City(localeData, localeData.cityRecords[j]);
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }

        System.gc();

        // Create the root time maps; each links its cities and any following time maps
        rootMaps.addElement(new TimeMap(localeData, this, localeData.zoneRecords[25]));
        rootMaps.addElement(new TimeMap(localeData, this, localeData.zoneRecords[24]));
        rootMaps.addElement(new TimeMap(localeData, this, localeData.zoneRecords[33]));
        rootMaps.addElement(new TimeMap(localeData, this, localeData.zoneRecords[32]));
        rootMaps.addElement(new TimeMap(localeData, this, localeData.zoneRecords[31]));
        rootMaps.addElement(new TimeMap(localeData, this, localeData.zoneRecords[30]));
        rootMaps.addElement(new TimeMap(localeData, this, localeData.zoneRecords[29]));
        rootMaps.addElement(new TimeMap(localeData, this, localeData.zoneRecords[28]));
        rootMaps.addElement(new TimeMap(localeData, this, localeData.zoneRecords[27]));
        rootMaps.addElement(new TimeMap(localeData, this, localeData.zoneRecords[26]));
        rootMaps.addElement(new TimeMap(localeData, this, localeData.zoneRecords[23]));
        rootMaps.addElement(new TimeMap(localeData, this, localeData.zoneRecords[10]));
        rootMaps.addElement(new TimeMap(localeData, this, localeData.zoneRecords[11]));
        rootMaps.addElement(new TimeMap(localeData, this, localeData.zoneRecords[15]));
        rootMaps.addElement(new TimeMap(localeData, this, localeData.zoneRecords[16]));
        rootMaps.addElement(new TimeMap(localeData, this, localeData.zoneRecords[4]));
        rootMaps.addElement(new TimeMap(localeData, this, localeData.zoneRecords[17]));
        rootMaps.addElement(new TimeMap(localeData, this, localeData.zoneRecords[18]));
        rootMaps.addElement(new TimeMap(localeData, this, localeData.zoneRecords[3]));
        rootMaps.addElement(new TimeMap(localeData, this, localeData.zoneRecords[19]));
        rootMaps.addElement(new TimeMap(localeData, this, localeData.zoneRecords[20]));
        rootMaps.addElement(new TimeMap(localeData, this, localeData.zoneRecords[21]));
        rootMaps.addElement(new TimeMap(localeData, this, localeData.zoneRecords[22]));
        rootMaps.addElement(new TimeMap(localeData, this, localeData.zoneRecords[6]));
        rootMaps.addElement(new TimeMap(localeData, this, localeData.zoneRecords[12]));
        rootMaps.addElement(new TimeMap(localeData, this, localeData.zoneRecords[13]));
        rootMaps.addElement(new TimeMap(localeData, this, localeData.zoneRecords[14]));

        System.gc();

        this.rootCount = this.rootMaps.size();

        // Sort the cities by name
        this.cities = sortCities(this.cities);

        // Add cities to the model list
        for (int j = 0; j < cityCount; j++) {
            this.cityList.addElement(cities[j]);
        }

        // Flatten composite timemaps so the refresh algorithm doesn't have to
        flattenTimeMaps();   
    }

    private void flattenTimeMaps() {
        // Collect every root time map and the chain of time maps following it into one array
        int j = 0;
        TimeMap timeMap;

        int n = this.rootMaps.size();
        for(int i = 0; i < n; i++) {
            timeMap = (TimeMap)this.rootMaps.elementAt(i);
            // Traverse thru the linked list that it points to
            while (timeMap != null) {
                this.timeMaps[j] = timeMap;
                j++;
                // break out of the while loop if current zone is the last
                if (timeMap.next == null) break;
                timeMap = timeMap.next;
            }
        }
    }

    public final TimeMap timeMap(int rootMapId) {
        return (TimeMap)this.rootMaps.elementAt(rootMapId);
    }

    public final int[] parseSelection() {
        if (!this.selection.equals(" ")) {
            this.selectionParts[0] = Integer.parseInt(this.selection.substring(0, this.selection.indexOf(';')));
            // Expects the "state;first;second" format written by setSelection.
            this.selectionParts[1] = Integer.parseInt(this.selection.substring(this.selection.indexOf(";", 0) + 1, this.selection.lastIndexOf(';')));
            this.selectionParts[2] = Integer.parseInt(this.selection.substring(this.selection.lastIndexOf(';') + 1, this.selection.length()));
        }
        return this.selectionParts;
    }

    public final void setSelection(int state, int first, int second) {
        this.selection = (state + ";" + first + ";" + second);
    }

    public final void setTimeMapFlag(int timeMapIndex, int timeMapFlag) {
        // Indexes outside the array are ignored, and flag values other than 0 or 1 leave the map
        // unchanged.
        if (timeMapIndex < this.timeMaps.length) {
            if (timeMapFlag == 1) {
                this.timeMaps[timeMapIndex].forcedOn = true;
                this.timeMaps[timeMapIndex].forcedOff = false;
            }
            if (timeMapFlag == 0) {
                this.timeMaps[timeMapIndex].forcedOn = false;
                this.timeMaps[timeMapIndex].forcedOff = true;
            }
        }
    }
    
    public final String encodeTimeMaps() {
        TimeMap timeMap;
        int timeMapsCount = this.timeMaps.length;
        StringBuffer timeMapFlags = new StringBuffer(timeMapsCount + timeMapsCount);
        for (int i = 0; i < timeMapsCount; i++) {
            timeMap = this.timeMaps[i];
            if (timeMap.forcedOn) {
                timeMapFlags.append(i);
                timeMapFlags.append(',');
                timeMapFlags.append('1');
                timeMapFlags.append(';');
            } else if (timeMap.forcedOff) {
                timeMapFlags.append(i);
                timeMapFlags.append(',');
                timeMapFlags.append('0');
                timeMapFlags.append(';');
            }
        }
        return timeMapFlags.toString();
    }
    
    public final String encodeCities() {
        City city;
        int citiesCount = this.cityList.size();
        StringBuffer cityFlags = new StringBuffer(citiesCount + citiesCount);
        for (int i = 0; i < citiesCount; i++) {
            city = (City)this.cityList.elementAt(i);
            if (city.forcedDst) {
                cityFlags.append(i);
                cityFlags.append(',');
                cityFlags.append('1');
                cityFlags.append(';');
            } else if (city.forcedNoDst) {
                cityFlags.append(i);
                cityFlags.append(',');
                cityFlags.append('0');
                cityFlags.append(';');
            }
        }
        String encCities = cityFlags.toString();
        // An empty result becomes a single space, which the constructor of WorldClock3D reads as
        // "no pairs".
        return encCities.equals("") ? " " : encCities;
    }
    
    public final void setCityFlag(int cityIndex, int cityFlag) {
        if (cityIndex < this.cityList.size()) {
            City city = (City)this.cityList.elementAt(cityIndex);
            if (cityFlag == 1) {
                city.forcedDst = true;
                city.forcedNoDst = false;
            }
            if (cityFlag == 0) {
                city.forcedDst = false;
                city.forcedNoDst = true;
            }
        }
    }
    
    public final void reset() {
        TimeMap timeMap;
        for (int i = 0; i < this.timeMaps.length; i++) {
            timeMap = this.timeMaps[i];
            timeMap.forcedOn = timeMap.forcedOff = false;
        }
        // Clears all flags, then forces time maps 0, 1, 12 and 24 out of dst using the same
        // "index,flag;" format that is saved.
        String savedTimeMaps = "0,0;1,0;12,0;24,0;";
        int semiColonIndex = savedTimeMaps.indexOf(';');
        int commaIndex = 0;
        int previousIndex = 0;
        while (semiColonIndex != -1 && (commaIndex = savedTimeMaps.indexOf(',', previousIndex)) <= semiColonIndex) {
            setTimeMapFlag(Integer.parseInt(savedTimeMaps.substring(previousIndex, commaIndex)),
                Integer.parseInt(savedTimeMaps.substring(commaIndex + 1, semiColonIndex)));
            previousIndex = semiColonIndex + 1;
            semiColonIndex = savedTimeMaps.indexOf(';', previousIndex);
        }
        for (int i = 0; i < this.cityList.size(); i++) {
            ((City)this.cityList.elementAt(i)).forcedDst = ((City)this.cityList.elementAt(i)).forcedNoDst = false;
        }
    }
    
    /**
     * Reuses one shared buffer and calendar, so calls must not overlap. The twelveHour flag chooses
     * 12-hour display with AM/PM, where hour 0 is shown as 12.
     */
    public final String formatTime(Date date, String language) {
        buffer.delete(0, buffer.length());

        this.calendar.setTime(date);        

        // Fetch values from calendar object depending on local preferences
        int curHour;
        if (this.data.twelveHour) {
            curHour = this.calendar.get(Calendar.HOUR);
            if (curHour == 0)
            	curHour = 12;
        } else
            curHour = this.calendar.get(Calendar.HOUR_OF_DAY);
        int curSecond = this.calendar.get(Calendar.SECOND);
        int curMinute = this.calendar.get(Calendar.MINUTE);
        int curDate = this.calendar.get(Calendar.DATE);
        int curMonth = this.calendar.get(Calendar.MONTH);

        // Compose string by the appropriate pattern
        if (!language.startsWith("zh")) {
            this.buffer.append(curDate);
            this.buffer.append(" ");
            this.buffer.append(this.data.monthNames.elementAt(curMonth));
            this.buffer.append(" ");
        } else {
            this.buffer.append(curMonth + 1);
            this.buffer.append("\u6708"); // month
            this.buffer.append(curDate);
            this.buffer.append("\u65e5 "); // date
        }
        if (curHour < 10) {
            this.buffer.append("0");
            this.buffer.append(curHour);
        } else
            this.buffer.append(curHour);
        this.buffer.append(":");
        if (curMinute < 10) {
            this.buffer.append("0");
            this.buffer.append(curMinute);
        } else
            this.buffer.append(curMinute);
        this.buffer.append(":");
        if (curSecond < 10) {
            this.buffer.append("0");
            this.buffer.append(curSecond);
        } else
            this.buffer.append(curSecond);

        // Append the localized AM/PM label in 12-hour mode
        if (this.data.twelveHour) {
            int amPm = this.calendar.get(Calendar.AM_PM);
            this.buffer.append(" ");
            if (amPm == Calendar.AM){
                this.buffer.append(this.data.amLabel);
            } else {
                this.buffer.append(this.data.pmLabel);
            }
        }

        return this.buffer.toString();
    }

    /**
     * Reloads the locale-specific information contained in models and
     * timemaps
     */
    public final void reload(LocaleData ld) {
        // Reload the names of all time maps and cities, then re-sort the cities
        int timeMapCount = this.rootMaps.size();
        int cityCount = this.cityList.size();

        // Each root reloads its chain of following maps, so only the roots are visited.
        for (int i = timeMapCount - 1; i >= 0; i--) {
            ((TimeMap)this.rootMaps.elementAt(i)).reload(ld);
        }
        for (int i = cityCount - 1; i >= 0; i--) {
            ((City)this.cityList.elementAt(i)).reload(ld);
        }

        // Names change with the locale, so the cities are sorted again and the list is rebuilt in
        // the new order.
        this.cities = sortCities(this.cities);

        for (int i = 0; i < cityCount; i++) {
            this.cityList.setElementAt(this.cities[i], i);
        }
    }
    
		/**
		 * Sorts the supplied collection of cities in alphabetical order.
		 */
		private static City[] sortCities(City[] cities) {
			int a;
			int b;
			City c0;
			City c1;
			
			int length = cities.length;
			
			// Selection-style swap sort, O(n²); it compares names with String.compareTo, which
			// orders by character code.
			for (a = 0; a < length; a++) {
				c0 = cities[a];
				for (b = a + 1; b < length; b++) {
					c1 = cities[b];
					if (c0.name.compareTo(c1.name) > 0) {
						cities[a] = c1;
						cities[b] = c0;
						c0 = c1;
					}
				}
			}

			return cities;
		}
}
