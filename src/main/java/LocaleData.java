/*
 * Builds every user-visible string for one of five locale codes, along with fixed integer tables
 * for cities, zones and transitions that callers reach through public fields and small getters.
 * The constructor calls loadLocale, which refills the city, UTC-label, month and language vectors
 * and the string fields, then runs wrapText on five help texts. wrapText splits each text into
 * lines that are at most 113 pixels wide in the class's bold font. getCity, getUtcLabel and
 * getLanguageName read the vectors by position, so every locale block must add its entries in the
 * same order. Calling loadLocale again replaces the vectors and wrapped arrays with new objects.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;

/** 
* LocaleData allocates all strings, databases and tables that support localization.
*/
public final class LocaleData
  {
  /**
  * <i>cityCount</i> is the highest valid city index
  */
  public static int cityCount = 93;
  /**
   * Ids of the southern zones (AEST, Chile, Brazil, New Zealand), whose DST period spans the new
   * year.
   */
  public static final int[] southernZones = {25,31,33,34};

  //Vector references
  /**
  * <i>cities</i> is a vector array that contains the translated city strings
  */
  Vector cities;
  /**
  * <i>utcLabels</i> is a vector array that contains UTC labels and country references
  */
  Vector utcLabels;
  /**
  * <i>monthNames</i> is a vector array that contains translated months of the year
  */
  Vector monthNames;
  /**
  * <i>languageNames</i> is a vector array that contains the names of the selectable languages
  */
  Vector languageNames;
  
  //Declaring a font for text-width calculations
  private Font font = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_MEDIUM);
  
  //true when times are shown in the 12-hour format
  public boolean twelveHour = false;
  
  /**
  * Translated title for the DST settings
  */
  String dstSettingsTitle;
  
  /**
  * Translated label for setting the current city as favorite
  */
  String setFavoriteLabel;
  
  /**
  * Translated label for the time format selection: 12 or 24 hour
  */
  String timeFormatLabel;
  
  /**
  * Translated label for moving to the favorite city
  */
  String goToFavoriteLabel;
  
  /**
  * Translated word for 'Menu'
  */
  String menuLabel;     
  
  /**
  * Translated word for 'Select'
  */
  String selectLabel;
  
  /**
  * Translated label for resetting the DST settings
  */
  String resetDstLabel;
  
  /**
  * Translated word for 'Settings'
  */
  String settingsLabel;
  
  /**
  * Translated label for the general information
  */
  String generalInfoLabel;
  
  /**
  * Translated word used to confirm an action
  */
  String yesLabel;
  
  /**
  * Translated word used to reject an action
  */
  String noLabel;
  
  /**
  * Translated word used for automatic calculation of DST
  */
  String automaticLabel;
  
  /**
  * Translated word used to activate an option
  */
  String onLabel;
  
  /**
  * Translated word used to deactivate an option
  */
  String offLabel;
  
  /**
  * Translated word used to switch view
  */
  String viewLabel;
  
  /**
  * Translated word used to exit the program
  */
  String exitLabel;
  
  /**
  * Translated word used to return to the previous screen
  */
  String backLabel;
  
  /**
  * Translated text displayed before all locations and time zones are reset
  */
  String dstResetWarning;
  
  /**
  * Translated text that instructs how to move around the map
  */
  String mapHelpText;
  
  /**
  * Translated text that explains the colours used for standard time and DST
  */
  String colorHelpText;
        
  /**
  * Translated text that explains the default DST setting
  */
  String dstHelpText;
  
  /**
  * Translated text that explains the favorite features
  */
  String favoriteHelpText;
  
  /**
  * Translated word used to indicate morning hours in the 12-hour format
  */
  String amLabel;
  
  /**
  * Translated word used to indicate afternoon hours in the 12-hour format
  */
  String pmLabel;
  
  /**
  * Translated label for the 12-hour clock format
  */
  String hour12Label;
  
  /**
  * Translated label for the 24-hour clock format
  */
  String hour24Label;
  
  /**
  * Translated word for 'Language'
  */
  String languageLabel;
  
  /**
  * Help texts wrapped into lines that fit the display width
  */
  String[] wrappedDstResetWarning;
  /**
   * Each of these five arrays is filled by loadLocale from the matching text through wrapText.
   * Element k is the k-th display line, and it ends in a space, because wrapText appends one after
   * every word it places.
   */
  String[] wrappedMapHelpText;
  /**
   * loadLocale assigns a freshly built array on every call, so a reference kept from an earlier
   * call goes on showing the earlier language's lines rather than the current ones.
   */
  String[] wrappedColorHelpText;
  /**
   * An empty source text would give a zero-length array here, because wrapText then finds no words
   * and closes no lines.
   */
  String[] wrappedDstHelpText;
  /**
   * These fields are null until the first loadLocale finishes. The constructor calls loadLocale,
   * so they are set once construction returns without an exception.
   */
  String[] wrappedFavoriteHelpText;
  
  /**
  * Per-city records; the last entry is the city number
  */
  int[] cityRecord0 = {40,0,0,-1,2048,608,0x00,0};
  /**
   * Each record has eight entries and the last one always equals the record's own position in
   * cityRecords. Record 13 is at index 13 and ends in 13, so a lookup by city number lands on the
   * matching record. The second-to-last entry is 0 for most cities and the city's own UTC offset
   * in milliseconds for a few.
   */
  int[] cityRecord1 = {2,1,1,-1,336,336,0x00,1};
  /**
   * The first entries of all records are distinct and lie between 0 and 93, the same range getCity
   * accepts. They follow no order before record 84; record 2, for example, starts with 45 and
   * record 3 with 39.
   */
  int[] cityRecord2 = {45,1,1,-1,2400,560,0x00,2};
  /**
   * Entries 1 and 2 are each 0 or 1, and they equal each other in every record except records 36
   * and 89, where they read 1 then 0.
   */
  int[] cityRecord3 = {39,1,1,-1,2304,576,0x00,3};
  int[] cityRecord4 = {79,1,1,-1,4032,1432,0x00,4};
  int[] cityRecord5 = {28,1,1,-1,1712,608,0x00,5};
  /**
   * Entry 3 is -1 in almost every record. Only records 6, 14, 36, 63, 68, 69 and 89 hold another
   * value, here 5.
   */
  int[] cityRecord6 = {53,1,1,5,2560,648,0x00,6};
  int[] cityRecord7 = {56,1,1,-1,2592,560,0x00,7};
  /**
   * Records 8 and 9 show the other common pattern in entries 1 to 3, namely 0, 0, -1, against the
   * 1, 1, -1 of records such as 7.
   */
  int[] cityRecord8 = {64,0,0,-1,3168,856,0x00,8};
  int[] cityRecord9 = {66,0,0,-1,3344,560,0x00,9};
  int[] cityRecord10 = {35,1,1,-1,2176,440,0x00,10};
  int[] cityRecord11 = {20,0,0,-1,1168,976,0x00,11};
  int[] cityRecord12 = {15,1,1,-1,1232,544,0x00,12};
  /**
   * 88*16 evaluates to 1408. Records 13, 16 and 17 use the same product in entry 5, so all three
   * hold 1408 there, a value no other record uses in that position.
   */
  int[] cityRecord13 = {27,0,0,-1,1376,88*16,0x00,13};
  int[] cityRecord14 = {47,1,1,2,2384,672,0x00,14};
  int[] cityRecord15 = {84,0,0,-1,3040,768,0x00,15};
  int[] cityRecord16 = {77,1,1,-1,3712,88*16,0x00,16};
  int[] cityRecord17 = {50,0,0,-1,2272,88*16,0x00,17};
  int[] cityRecord18 = {23,0,0,-1,1280,904,0x00,18};
  int[] cityRecord19 = {41,0,0,-1,1968,632,0x00,19};
  int[] cityRecord20 = {9,1,1,-1,1040,544,0x00,20};
  int[] cityRecord21 = {34,1,1,-1,2160,384,0x00,21};
  int[] cityRecord22 = {32,0,0,-1,1856,848,0x00,22};
  int[] cityRecord23 = {10,1,1,-1,928,624,0x00,23};
  int[] cityRecord24 = {83,0,0,-1,2928,696,0x00,24};
  int[] cityRecord25 = {8,1,1,-1,864,592,0x00,25};
  int[] cityRecord26 = {14,1,1,-1,1088,528,0x00,26};
  int[] cityRecord27 = {62,0,0,-1,3088,760,0x00,27};
  int[] cityRecord28 = {30,1,1,-1,1968,416,0x00,28};
  int[] cityRecord29 = {7,1,1,-1,752,408,0x00,29};
  int[] cityRecord30 = {63,0,0,-1,3248,792,0x00,30};
  int[] cityRecord31 = {1,0,0,-1,272,784,0x00,31};
  int[] cityRecord32 = {43,1,1,-1,2304,328,0x00,32};
  int[] cityRecord33 = {68,0,0,-1,3328,768,0x00,33};
  int[] cityRecord34 = {44,1,1,-1,2352,552,0x00,34};
  int[] cityRecord35 = {65,0,0,-1,3248,1088,0x00,35};
  /**
   * Records 36 and 89 match in entries 1 to 4: both have the 1, 0 pair, a 6 in entry 3 and 2448 in
   * entry 4. They differ in entry 5, which is 664 here and 648 in record 89.
   */
  int[] cityRecord36 = {46,1,0,6,2448,664,0x00,36};
  int[] cityRecord37 = {49,0,0,-1,2352,1312,0x00,37};
  /**
   * Record 38 is one of five whose entry 6 is not zero; the others are records 52, 55, 75 and 83.
   */
  int[] cityRecord38 = {81,0,0,-1,2768,648,16200000,38};
  int[] cityRecord39 = {59,0,0,-1,2784,728,0x00,39};
  int[] cityRecord40 = {48,0,0,-1,2400,848,0x00,40};
  int[] cityRecord41 = {42,0,0,-1,2080,944,0x00,41};
  int[] cityRecord42 = {60,0,0,-1,2864,680,0x00,42};
  int[] cityRecord43 = {21,0,0,-1,1168,1160,0x00,43};
  int[] cityRecord44 = {31,1,1,-1,2048,432,0x00,44};
  int[] cityRecord45 = {6,1,1,-1,720,640,0x00,45};
  int[] cityRecord46 = {38,1,1,-1,1984,552,0x00,46};
  int[] cityRecord47 = {69,0,0,-1,3424,848,0x00,47};
  int[] cityRecord48 = {57,0,0,-1,2688,1256,0x00,48};
  int[] cityRecord49 = {55,0,0,-1,2496,776,0x00,49};
  int[] cityRecord50 = {11,1,1,-1,928,792,0x00,50};
  int[] cityRecord51 = {19,1,1,-1,1120,720,0x00,51};
  /**
   * Records 52 and 75 hold the same entry 6 value, 10800000, and both have 1, 1, -1 in entries 1
   * to 3.
   */
  int[] cityRecord52 = {52,1,1,-1,2496,368,10800000,52};
  int[] cityRecord53 = {82,0,0,-1,2880,816,0x00,53};
  int[] cityRecord54 = {17,1,1,-1,1200,560,0x00,54};
  int[] cityRecord55 = {61,1,1,-1,2832,408,21600000,55};
  int[] cityRecord56 = {74,0,0,-1,3600,616,0x00,56};
  int[] cityRecord57 = {12,1,1,-1,1184,504,0x00,57};
  int[] cityRecord58 = {36,1,1,-1,2064,472,0x00,58};
  int[] cityRecord59 = {71,0,0,-1,3360,1376,0x00,59};
  int[] cityRecord60 = {16,1,1,-1,1184,576,0x00,60};
  int[] cityRecord61 = {22,0,0,-1,1248,808,0x00,61};
  int[] cityRecord62 = {29,0,0,-1,1840,288,0x00,62};
  /**
   * Records 63 and 69 both hold 1 in entry 3. Apart from the 6 shared by records 36 and 89, that
   * is the only non-negative entry 3 value that occurs twice.
   */
  int[] cityRecord63 = {25,1,1,1,1552,1272,0x00,63};
  int[] cityRecord64 = {54,0,0,-1,2576,744,0x00,64};
  int[] cityRecord65 = {37,1,1,-1,2192,544,0x00,65};
  /**
   * 0x00 is plain zero written in hex, the same value that entry 6 holds in most records. Record
   * 66 is the only one whose entry 4 is zero, and its first entry, 0, is the lowest in that
   * column.
   */
  int[] cityRecord66 = {0,0,0,-1,0x00,1192,0x00,66};
  int[] cityRecord67 = {5,1,1,-1,672,616,0x00,67};
  int[] cityRecord68 = {24,1,1,3,1232,1392,0x00,68};
  int[] cityRecord69 = {26,1,1,1,1488,1304,0x00,69};
  int[] cityRecord70 = {4,1,1,-1,640,480,0x00,70};
  int[] cityRecord71 = {72,0,0,-1,3488,592,0x00,71};
  int[] cityRecord72 = {67,0,0,-1,3424,656,0x00,72};
  int[] cityRecord73 = {70,0,0,-1,3216,992,0x00,73};
  int[] cityRecord74 = {78,0,0,-1,3920,1104,0x00,74};
  int[] cityRecord75 = {51,1,1,-1,2400,336,10800000,75};
  int[] cityRecord76 = {33,1,1,-1,2240,344,0x00,76};
  int[] cityRecord77 = {76,1,1,-1,3760,1392,0x00,77};
  int[] cityRecord78 = {80,0,0,-1,2624,616,0x00,78};
  int[] cityRecord79 = {73,0,0,-1,3632,592,0x00,79};
  int[] cityRecord80 = {13,1,1,-1,1136,512,0x00,80};
  int[] cityRecord81 = {3,1,1,-1,624,456,0x00,81};
  int[] cityRecord82 = {18,1,1,-1,1152,592,0x00,82};
  int[] cityRecord83 = {58,1,1,-1,2656,352,18000000,83};
  /**
   * From here to record 92 the first entry is the record's position plus one: record 84 holds 85
   * and record 92 holds 93. Earlier records mix their first entries freely.
   */
  int[] cityRecord84 = {85,1,1,-1,2112,448,0x00,84};
  int[] cityRecord85 = {86,1,1,-1,2112,424,0x00,85};
  int[] cityRecord86 = {87,1,1,-1,2208,464,0x00,86};
  int[] cityRecord87 = {88,1,1,-1,2240,488,0x00,87};
  int[] cityRecord88 = {89,1,1,-1,2272,424,0x00,88};
  int[] cityRecord89 = {90,1,0,6,2448,648,0x00,89};
  int[] cityRecord90 = {91,1,1,-1,2384,456,0x00,90};
  int[] cityRecord91 = {92,0,0,-1,3440,736,0x00,91};
  /**
   * Record 92 is the last of 93 records, so positions in cityRecords run from 0 to 92, and an
   * index of 93 makes the array access throw ArrayIndexOutOfBoundsException.
   */
  int[] cityRecord92 = {93,0,0,-1,3184,976,0x00,92};
  
  /**
  * All city records, indexed by city number
  */
  public int[][] cityRecords = {
    cityRecord0,
    cityRecord1,
    cityRecord2,
    cityRecord3,
    cityRecord4,
    cityRecord5,
    cityRecord6,
    cityRecord7,
    cityRecord8,
    cityRecord9,
    cityRecord10,
    cityRecord11,
    cityRecord12,
    cityRecord13,
    cityRecord14,
    cityRecord15,
    cityRecord16,
    cityRecord17,
    cityRecord18,
    cityRecord19,
    cityRecord20,
    cityRecord21,
    cityRecord22,
    cityRecord23,
    cityRecord24,
    cityRecord25,
    cityRecord26,
    cityRecord27,
    cityRecord28,
    cityRecord29,
    cityRecord30,
    cityRecord31,
    cityRecord32,
    cityRecord33,
    cityRecord34,
    cityRecord35,
    cityRecord36,
    cityRecord37,
    cityRecord38,
    cityRecord39,
    cityRecord40,
    cityRecord41,
    cityRecord42,
    cityRecord43,
    cityRecord44,
    cityRecord45,
    cityRecord46,
    cityRecord47,
    cityRecord48,
    cityRecord49,
    cityRecord50,
    cityRecord51,
    cityRecord52,
    cityRecord53,
    cityRecord54,
    cityRecord55,
    cityRecord56,
    cityRecord57,
    cityRecord58,
    cityRecord59,
    cityRecord60,
    cityRecord61,
    cityRecord62,
    cityRecord63,
    cityRecord64,
    cityRecord65,
    cityRecord66,
    cityRecord67,
    cityRecord68,
    cityRecord69,
    cityRecord70,
    cityRecord71,
    cityRecord72,
    cityRecord73,
    cityRecord74,
    cityRecord75,
    cityRecord76,
    cityRecord77,
    cityRecord78,
    cityRecord79,
    cityRecord80,
    cityRecord81,
    cityRecord82,
    cityRecord83,
    cityRecord84,
    cityRecord85,
    cityRecord86,
    cityRecord87,
    cityRecord88,
    cityRecord89,
    cityRecord90,
    cityRecord91,
    cityRecord92
  };
  
  // Time transition tables
  int[] transitionTable0 = {108104400, 109918800, 111249360, 113063760, 114394320, 116208720, 117357840, 119414160, 120502800, 122559120, 123647760, 125704080, 127034640, 128849040, 130179600, 131994000, 133324560, 135138960, 136530000, 138283920, 139674960, 141428880};
  /**
   * Tables 0 to 4 hold identical values, but each one is a separate array object. Writing into one
   * of them through the array that getTransitions returns leaves the others unchanged.
   */
  int[] transitionTable1 = {108104400, 109918800, 111249360, 113063760, 114394320, 116208720, 117357840, 119414160, 120502800, 122559120, 123647760, 125704080, 127034640, 128849040, 130179600, 131994000, 133324560, 135138960, 136530000, 138283920, 139674960, 141428880};
  int[] transitionTable2 = {108104400, 109918800, 111249360, 113063760, 114394320, 116208720, 117357840, 119414160, 120502800, 122559120, 123647760, 125704080, 127034640, 128849040, 130179600, 131994000, 133324560, 135138960, 136530000, 138283920, 139674960, 141428880};
  int[] transitionTable3 = {108104400, 109918800, 111249360, 113063760, 114394320, 116208720, 117357840, 119414160, 120502800, 122559120, 123647760, 125704080, 127034640, 128849040, 130179600, 131994000, 133324560, 135138960, 136530000, 138283920, 139674960, 141428880};
  int[] transitionTable4 = {108104400, 109918800, 111249360, 113063760, 114394320, 116208720, 117357840, 119414160, 120502800, 122559120, 123647760, 125704080, 127034640, 128849040, 130179600, 131994000, 133324560, 135138960, 136530000, 138283920, 139674960, 141428880};
  /**
   * Table 5 matches table 0 in its first six and last ten values and differs only at positions 6
   * to 11. getTransitions(22) returns it.
   */
  int[] transitionTable5 = {108104400, 109918800, 111249360, 113063760, 114394320, 116208720, 117539280, 119353680, 120744720, 122498640, 123889680, 125643600, 127034640, 128849040, 130179600, 131994000, 133324560, 135138960, 136530000, 138283920, 139674960, 141428880};
  /**
   * Like every table here, this one holds 22 values in strictly increasing order.
   * getTransitions(3) returns it.
   */
  int[] transitionTable6 = {109736640, 111066840, 112881600, 114211800, 116087040, 117356760, 119232000, 120501720, 122376960, 123707160, 125521920, 126843840, 128658240, 129988800, 131803200, 133133760, 135008640, 136278720, 138153600, 139423680, 141298560, 142629120};
  /**
   * getTransitions(1) returns this table, because it sits second in transitionTables.
   */
  int[] transitionTable7 = {109935360, 110885400, 112942080, 114030360, 116087040, 117175320, 119292480, 120320280, 122437440, 123465240, 125582400, 126671040, 128908800, 129816000, 132053760, 132960960, 135198720, 136105920, 138343680, 139250880, 141488640, 142404480};
  /**
   * Table 8 is close to table 10 at every position but equal at none, and it is reached with
   * getTransitions(21).
   */
  int[] transitionTable8 = {108042480, 109917360, 111187440, 113062320, 114332400, 116207280, 117477360, 119352240, 120682800, 122497200, 123827760, 125642160, 126972720, 128847600, 130117680, 131992560, 133262640, 135137520, 136468080, 138282480, 139613040, 141427440};
  /**
   * Table 9 also stays near table 10 value by value, and in places it equals table 0 exactly, for
   * example 109918800 at position 1. getTransitions(8) returns it.
   */
  int[] transitionTable9 = {108043560, 109918800, 111188520, 113063760, 114333480, 116208720, 117478440, 119353680, 120683880, 122498640, 123828840, 125643600, 126973800, 128848680, 130118760, 131993640, 133263720, 135138600, 136469160, 138283560, 139614120, 141428520};
  /**
   * Tables 10, 14, 17 to 23, 25 and 26 hold exactly the same 22 values. Tables 8, 9 and 12 are
   * close to them but not identical.
   */
  int[] transitionTable10 = {108043920, 109919160, 111188880, 113064120, 114333840, 116209080, 117478800, 119354040, 120684240, 122499000, 123829200, 125643960, 126974160, 128849040, 130119120, 131994000, 133264080, 135138960, 136469520, 138283920, 139614480, 141428880};
  /**
   * getTransitions(6) returns table 11. Its first values climb in steps of uneven size rather than
   * in the two alternating gaps seen in tables such as 10.
   */
  int[] transitionTable11 = {108129960, 109581480, 111232080, 112882320, 114377040, 115966800, 117522000, 118990800, 120666960, 122317200, 123811920, 125401680, 127017360, 128347920, 130162320, 131492880, 133367760, 134698320, 136512720, 137843280, 139657680, 140988240};
  int[] transitionTable12 = {108044280, 109919520, 111189240, 113064480, 114334200, 116209440, 117479160, 119354400, 120684600, 122499360, 123829560, 125644320, 126974520, 128849400, 130119480, 131994360, 133264440, 135139320, 136469880, 138284280, 139614840, 141429240};
  /**
   * Table 13 is second in transitionTables after table 7, so getTransitions(2) returns it.
   */
  int[] transitionTable13 = {108328320, 109658520, 111473280, 112803480, 114618240, 115948440, 117763200, 119093400, 120908160, 122238360, 124053120, 125383320, 127258560, 128580480, 130403520, 131725440, 133548480, 134870400, 136693440, 138015360, 139838400, 141160320};
  int[] transitionTable14 = {108043920, 109919160, 111188880, 113064120, 114333840, 116209080, 117478800, 119354040, 120684240, 122499000, 123829200, 125643960, 126974160, 128849040, 130119120, 131994000, 133264080, 135138960, 136469520, 138283920, 139614480, 141428880};
  /**
   * getTransitions(5) returns table 15, and getTransitions(4) returns table 16 on the next line.
   */
  int[] transitionTable15 = {108078840, 109660320, 111232440, 112813920, 114386040, 115967520, 117539640, 119121120, 120701880, 122283360, 123855480, 125436960, 127008000, 128589120, 130161600, 131742720, 133323840, 134904960, 136477440, 138058560, 139631040, 141212160};
  int[] transitionTable16 = {107982720, 109572120, 111144960, 112734360, 114298560, 115887960, 117452160, 119041560, 120605760, 122195160, 123768000, 125357400, 126912960, 128520000, 130066560, 131673600, 133220160, 134827200, 136382400, 137989440, 139536000, 141143040};
  int[] transitionTable17 = {108043920, 109919160, 111188880, 113064120, 114333840, 116209080, 117478800, 119354040, 120684240, 122499000, 123829200, 125643960, 126974160, 128849040, 130119120, 131994000, 133264080, 135138960, 136469520, 138283920, 139614480, 141428880};
  int[] transitionTable18 = {108043920, 109919160, 111188880, 113064120, 114333840, 116209080, 117478800, 119354040, 120684240, 122499000, 123829200, 125643960, 126974160, 128849040, 130119120, 131994000, 133264080, 135138960, 136469520, 138283920, 139614480, 141428880};
  int[] transitionTable19 = {108043920, 109919160, 111188880, 113064120, 114333840, 116209080, 117478800, 119354040, 120684240, 122499000, 123829200, 125643960, 126974160, 128849040, 130119120, 131994000, 133264080, 135138960, 136469520, 138283920, 139614480, 141428880};
  int[] transitionTable20 = {108043920, 109919160, 111188880, 113064120, 114333840, 116209080, 117478800, 119354040, 120684240, 122499000, 123829200, 125643960, 126974160, 128849040, 130119120, 131994000, 133264080, 135138960, 136469520, 138283920, 139614480, 141428880};
  int[] transitionTable21 = {108043920, 109919160, 111188880, 113064120, 114333840, 116209080, 117478800, 119354040, 120684240, 122499000, 123829200, 125643960, 126974160, 128849040, 130119120, 131994000, 133264080, 135138960, 136469520, 138283920, 139614480, 141428880};
  int[] transitionTable22 = {108043920, 109919160, 111188880, 113064120, 114333840, 116209080, 117478800, 119354040, 120684240, 122499000, 123829200, 125643960, 126974160, 128849040, 130119120, 131994000, 133264080, 135138960, 136469520, 138283920, 139614480, 141428880};
  int[] transitionTable23 = {108043920, 109919160, 111188880, 113064120, 114333840, 116209080, 117478800, 119354040, 120684240, 122499000, 123829200, 125643960, 126974160, 128849040, 130119120, 131994000, 133264080, 135138960, 136469520, 138283920, 139614480, 141428880};
  /**
   * Table 24 repeats table 10 shifted by one position. Its positions 11 to 20 equal table 10's
   * positions 12 to 21, and it ends with 142759440, one value beyond table 10's last.
   */
  int[] transitionTable24 = {109918800, 111189240, 113063760, 114394680, 116208720, 117479160, 119353680, 120684600, 122498640, 123829560, 125643600, 126974160, 128849040, 130119120, 131994000, 133264080, 135138960, 136469520, 138283920, 139614480, 141428880, 142759440};
  int[] transitionTable25 = {108043920, 109919160, 111188880, 113064120, 114333840, 116209080, 117478800, 119354040, 120684240, 122499000, 123829200, 125643960, 126974160, 128849040, 130119120, 131994000, 133264080, 135138960, 136469520, 138283920, 139614480, 141428880};
  int[] transitionTable26 = {108043920, 109919160, 111188880, 113064120, 114333840, 116209080, 117478800, 119354040, 120684240, 122499000, 123829200, 125643960, 126974160, 128849040, 130119120, 131994000, 133264080, 135138960, 136469520, 138283920, 139614480, 141428880};
  /**
   * getTransitions(7) returns table 27. From position 12 on, its even positions equal table 0's
   * values at those same positions.
   */
  int[] transitionTable27 = {109676880, 111128760, 112821840, 114273720, 115966800, 117418680, 119172240, 120563640, 122317200, 123708600, 125462160, 126913680, 128849040, 130058640, 131994000, 133203600, 135138960, 136348560, 138283920, 139493520, 141428880, 142638480};
  /**
   * Tables 28 and 29 keep their own positions in transitionTables, so getTransitions(28) and
   * getTransitions(29) return them.
   */
  int[] transitionTable28 = {108035280, 109607760, 111180240, 112752720, 114325200, 115958160, 117530640, 119103120, 120675600, 122248080, 123820560, 125393040, 126965520, 128840400, 130110480, 131985360, 133315920, 135130320, 136460880, 138275280, 139605840, 141420240};
  /**
   * Each of the thirty tables appears exactly once in transitionTables, so every table can be
   * reached through getTransitions by exactly one index.
   */
  int[] transitionTable29 = {109434960, 111249360, 112579920, 114394320, 115724880, 117539280, 118869840, 120744720, 122075280, 123889680, 125220240, 127026000, 128356560, 130170960, 131501520, 133376400, 134646480, 136521360, 137851920, 139666320, 140996880, 142811280};

  // put them in an array for easier use
  public int[][] transitionTables = {
    transitionTable24,
    transitionTable7,
    transitionTable13,
    transitionTable6,
    transitionTable16,
    transitionTable15,
    transitionTable11,
    transitionTable27,
    transitionTable9,
    transitionTable10,
    transitionTable23,
    transitionTable25,
    transitionTable26,
    transitionTable12,
    transitionTable14,
    transitionTable17,
    transitionTable18,
    transitionTable19,
    transitionTable20,
    transitionTable21,
    transitionTable22,
    transitionTable8,
    transitionTable5,
    transitionTable4,
    transitionTable3,
    transitionTable2,
    transitionTable1,
    transitionTable0,
    transitionTable28,
    transitionTable29
  };

  // Time zone data
  int[] zoneRecord0 = {25,36000000,0,1,0,840,319,144,38,319,144,14,-1,-1,77,16};
  /**
   * First entries are not record positions and can repeat: zoneRecord8 and zoneRecord9 both start
   * with 33. The southernZones values 25, 31, 33 and 34 occur as the first entries of records 0,
   * 1, 8, 9 and 7.
   */
  int[] zoneRecord1 = {31,-14400000,0,1,3,270,100,0,32,101,127,5,-1,8,68};
  int[] zoneRecord2 = {30,7200000,0,1,2,520,187,0,42,202,67,17,-1,35,14};
  /**
   * Entry 3 is 0 in exactly four records: 3, 24, 25 and 26. These are also the only records whose
   * entry 4 is -1. Everywhere else entry 3 is 1 and entry 4 lies between 0 and 29.
   */
  int[] zoneRecord3 = {18,19800000,3600000,0,-1,660,244,62,22,0,0,-1,-1,-1,53,24,15};
  /**
   * Across the whole table entry 2 takes only the values 0, 2, 3600000 and 3600001. The last two
   * occur only in records 3 and 4, and 2 occurs in records 12 to 14 and 16 to 22.
   */
  int[] zoneRecord4 = {15,12600000,3600001,1,4,580,221,57,23,222,58,0,-1,-1,78,38};
  int[] zoneRecord5 = {32,10800000,0,1,5,560,203,0,43,212,61,18,-1,-1,6};
  /**
   * Records differ in length, from 14 entries here to 27 in zoneRecord11. Reading past an array's
   * own length throws ArrayIndexOutOfBoundsException, so code that walks the later entries has to
   * use each record's length.
   */
  int[] zoneRecord6 = {23,34200000,0,1,0,820,305,121,24,308,140,52,-1,-1};
  int[] zoneRecord7 = {34,43200000,0,1,7,950,332,0,40,345,154,15,-1,-1,4};
  int[] zoneRecord8 = {33,-14400000,0,1,1,270,80,0,32,113,120,7,-1,-1};
  int[] zoneRecord9 = {33,-10800000,0,1,1,320,102,0,31,118,127,3,-1,-1,63,69,13};
  /**
   * Entry 4 values repeat across records: records 10 and 23 both hold 8, records 8 and 9 hold 1,
   * and records 0 and 6 hold 0.
   */
  int[] zoneRecord10 = {11,0,0,1,8,440,148,0,25,165,0,1,-1,-1,44,28,22,62,19};
  /**
   * zoneRecord11 is the longest record, with 27 entries. From entry 14 on, every record holds only
   * values between 0 and 92, and the number of those entries ranges from none to thirteen.
   */
  int[] zoneRecord11 = {12,3600000,0,1,9,480,163,0,41,167,0,13,-1,-1,76,21,10,58,65,46,0,41,84,85,86,87,88};
  /**
   * Entry 13 is -1 in most records. Here it is 0, and records 1, 2, 14, 15, 16, 21, 27 and 28 also
   * hold other values there.
   */
  int[] zoneRecord12 = {24,36000000,2,1,10,840,302,0,38,302,0,-1,-1,0};
  int[] zoneRecord13 = {26,39600000,2,1,11,880,315,0,39,0,0,-1,-1,-1,74};
  int[] zoneRecord14 = {27,43200000,2,1,12,950,332,0,40,0,0,-1,-1,7};
  int[] zoneRecord15 = {13,7200000,0,1,13,520,187,0,42,196,0,16,-1,2,32,34,2,36,37,17,3,89,90};
  int[] zoneRecord16 = {14,10800000,2,1,14,560,203,0,43,203,0,-1,-1,5,75,52,64,49,40};
  int[] zoneRecord17 = {16,14400000,2,1,15,600,218,0,44,0,0,-1,-1,-1,7,48};
  int[] zoneRecord18 = {17,18000000,2,1,16,640,223,0,45,224,41,19,-1,-1,83,39,42};
  int[] zoneRecord19 = {19,21600000,2,1,17,680,242,0,46,243,37,20,-1,-1,55,27};
  int[] zoneRecord20 = {20,25200000,2,1,18,720,252,0,47,0,0,-1,-1,-1,30,8,35};
  int[] zoneRecord21 = {21,28800000,2,1,19,760,253,0,48,0,0,-1,-1,34,9,72,33,47,73,59,91,92};
  int[] zoneRecord22 = {22,32400000,2,1,20,800,283,0,49,0,0,-1,-1,-1,71,79,56};
  int[] zoneRecord23 = {10,-3600000,0,1,8,400,142,0,29,0,0,-1,-1,-1,5};
  int[] zoneRecord24 = {1,-36000000,0,0,-1,40,0,0,26,0,0,-1,-1,-1,31};
  /**
   * zoneRecord25 is the only record whose entry 12 is not -1; it holds 27.
   */
  int[] zoneRecord25 = {0,-39600000,0,0,-1,0,349,0,28,0,0,-1,27,-1,66};
  int[] zoneRecord26 = {9,-7200000,0,0,-1,360,137,0,30,0,0,-1,-1,-1};
  int[] zoneRecord27 = {8,-10800000,0,1,21,320,102,0,31,107,0,2,-1,9};
  int[] zoneRecord28 = {7,-14400000,0,1,22,300,100,0,32,100,0,4,-1,1,61,18};
  /**
   * zoneRecord29 carries ten values after entry 13, the most of any record after zoneRecord11.
   */
  int[] zoneRecord29 = {6,-18000000,0,1,23,240,84,0,33,84,0,8,-1,-1,57,80,26,12,60,54,82,51,11,43};
  int[] zoneRecord30 = {5,-21600000,0,1,24,200,64,0,34,66,0,9,-1,-1,20,23,50};
  int[] zoneRecord31 = {4,-25200000,0,1,25,160,36,0,35,38,0,10,-1,-1,29,25};
  int[] zoneRecord32 = {3,-28800000,0,1,26,120,32,0,36,33,0,11,-1,-1,81,70,67,45};
  int[] zoneRecord33 = {2,-32400000,0,1,27,80,0,0,37,6,0,12,-1,-1,1};
  int[] zoneRecord34 = {29,28800000,0,1,28,760,253,0,48,277,39,50,-1,-1};
  /**
   * zoneRecord35 is the last of 36 records. zoneRecords keeps them in declaration order, unlike
   * transitionTables, so zoneRecords[k] is zoneRecordk.
   */
  int[] zoneRecord35 = {28,7200000,0,1,29,520,187,0,42,188,129,51,-1,-1};

  // ALL ZONE TABLES - MASTER
  int[][] zoneRecords = {
    zoneRecord0,
    zoneRecord1,
    zoneRecord2,
    zoneRecord3,
    zoneRecord4,
    zoneRecord5,
    zoneRecord6,
    zoneRecord7,
    zoneRecord8,
    zoneRecord9,
    zoneRecord10,
    zoneRecord11,
    zoneRecord12,
    zoneRecord13,
    zoneRecord14,
    zoneRecord15,
    zoneRecord16,
    zoneRecord17,
    zoneRecord18,
    zoneRecord19,
    zoneRecord20,
    zoneRecord21,
    zoneRecord22,
    zoneRecord23,
    zoneRecord24,
    zoneRecord25,
    zoneRecord26,
    zoneRecord27,
    zoneRecord28,
    zoneRecord29,
    zoneRecord30,
    zoneRecord31,
    zoneRecord32,
    zoneRecord33,
    zoneRecord34,
    zoneRecord35
  };

  /**
  * Returns the transition table at the given index
  */
  public final int[] getTransitions(int index)
    {
    // The index chooses a position in transitionTables, not a transitionTable number. The array is
    // reordered, so index 0 gives transitionTable24 and index 27 gives transitionTable0. An index
    // outside 0 to 29 throws ArrayIndexOutOfBoundsException.
    return transitionTables[index];
    }
  
  /**
  * Creates the locale data and loads the given locale
  */
  public LocaleData(String locale)
    {
    // Field initializers, including font and every table, run before this body, so font is ready
    // when loadLocale reaches wrapText. A null locale throws NullPointerException at the first
    // equals test inside loadLocale.
    loadLocale(locale);
    }

  /**
  * Loads the translated strings for the given locale and wraps the help texts
  */
  public final void loadLocale(String locale)
    {
    // Each call builds new vectors, so names from an earlier locale never mix with the new ones.
    // The numbers are only starting capacities: cities receives 94 names and simply grows past 93.
    cities = new Vector(cityCount);
    monthNames = new Vector(12);
    // Every locale block adds exactly 35 labels, so this starting capacity matches the final size.
    utcLabels = new Vector(35);
    // The capacity of 10 leaves room beyond the five names each block adds.
    languageNames = new Vector(10);
    // Codes are compared exactly and case-sensitively. The five blocks are separate ifs, and
    // because the codes differ at most one runs. For any other code the vectors stay empty and the
    // string fields keep their earlier values, or stay null on the first call;
    // wrapText(dstResetWarning) then throws NullPointerException.
    if (locale.equals("de-DE"))
      {
      // Every block assigns every string field. A field that one block left out would keep the
      // text of whichever locale was loaded before.
      dstSettingsTitle = "SZ-Einstellungen";
      setFavoriteLabel = "Als Favorit";
      timeFormatLabel = "Zeitformat";
      goToFavoriteLabel = "Gehe zu Favorit";
      menuLabel = "Men\u00fc";
      selectLabel = "W\u00e4hlen";
      resetDstLabel = "Sommerzeit r\u00fccks.";
      settingsLabel = "Einstellungen";
      generalInfoLabel = "Allgemeine Infos";
      yesLabel = "Ja";
      noLabel = "Nein";
      automaticLabel = "Automatisch";
      onLabel = "Ein";
      offLabel = "Aus";
      viewLabel = "Ansicht";
      exitLabel = "Beenden";
      backLabel = "Zur\u00fcck";
      // The long texts hold no line breaks and rely on single spaces between words, which is where
      // wrapText splits them at the end of loadLocale.
      dstResetWarning = "Diese Option aktiviert f\u00fcr alle Orte und Zeitzonen wieder die Berechnung der Sommerzeit! Fortsetzen?";
      mapHelpText = "Verwenden Sie die Navigationstasten, um in der Karte zu navigieren. Dr\u00fccken Sie '*' oder '#', um zu vergr\u00f6\u00dfern oder verkleinern. Mit dem Softkey 'Anzeigen' oder durch Dr\u00fccken k\u00f6nnen Sie die aktive Ansicht wechseln.";
      colorHelpText = "Die Standardzeit wird wei\u00df, die geltende Sommerzeit gelb/rot angezeigt.";
      dstHelpText = "Die Sommerzeit gilt standardm\u00e4\u00dfig, kann aber manuell unter 'Sommerzeit' f\u00fcr den jeweiligen Ort ein- oder ausgeschaltet werden.";
      favoriteHelpText = "Mit 'Als Favorit' und 'Gehe zu Favorit' gelangen Sie schnell zu bevorzugten Orten.";
      // AM and PM are the same literals in all five blocks; only hour12Label and hour24Label
      // differ by language.
      amLabel = "AM";
      pmLabel = "PM";
      hour12Label = "12 Stunden";
      hour24Label = "24 Stunden";
      languageLabel = "Sprache";
      // Labels
      utcLabels.addElement("UTC-11");
      utcLabels.addElement("UTC-10");
      utcLabels.addElement("UTC-9");
      utcLabels.addElement("UTC-8");
      utcLabels.addElement("UTC-7");
      utcLabels.addElement("UTC-6");
      utcLabels.addElement("UTC-5");
      utcLabels.addElement("UTC-4");
      utcLabels.addElement("UTC-3");
      utcLabels.addElement("UTC-2");
      utcLabels.addElement("UTC-1");
      utcLabels.addElement("UTC");
      utcLabels.addElement("UTC+1");
      utcLabels.addElement("UTC+2");
      utcLabels.addElement("UTC+3");
      utcLabels.addElement("UTC+3:30");
      utcLabels.addElement("UTC+4");
      utcLabels.addElement("UTC+5");
      utcLabels.addElement("UTC+5:30");
      utcLabels.addElement("UTC+6");
      utcLabels.addElement("UTC+7");
      utcLabels.addElement("UTC+8");
      utcLabels.addElement("UTC+9");
      utcLabels.addElement("ACST");
      utcLabels.addElement("UTC+10");
      utcLabels.addElement("AEST");
      utcLabels.addElement("UTC+11");
      utcLabels.addElement("UTC+12");
      utcLabels.addElement("Namibia");
      utcLabels.addElement("Mongolei");
      utcLabels.addElement("\u00c4gypten");
      utcLabels.addElement("Chile");
      utcLabels.addElement("Irak");
      utcLabels.addElement("Brasilien");
      utcLabels.addElement("Neuseeland");
      // Cities
      cities.addElement("Samoa");
      cities.addElement("Hawaii");
      cities.addElement("Anchorage");
      cities.addElement("Vancouver");
      cities.addElement("Seattle");
      cities.addElement("San Francisco");
      cities.addElement("Los Angeles");
      cities.addElement("Edmonton");
      cities.addElement("Denver");
      cities.addElement("Chicago");
      cities.addElement("Dallas");
      cities.addElement("Mexico City");
      cities.addElement("Ottawa");
      cities.addElement("Toronto");
      cities.addElement("Detroit");
      cities.addElement("Boston");
      cities.addElement("Philadelphia");
      cities.addElement("New York");
      cities.addElement("Washington DC");
      cities.addElement("Miami");
      cities.addElement("Bogota");
      cities.addElement("Lima");
      cities.addElement("Puerto Rico");
      cities.addElement("Caracas");
      cities.addElement("Santiago");
      cities.addElement("Rio de Janeiro");
      cities.addElement("Sao Paulo");
      cities.addElement("Buenos Aires");
      cities.addElement("Azoren");
      cities.addElement("Reykjavik");
      cities.addElement("Dublin");
      cities.addElement("London");
      cities.addElement("Dakar");
      cities.addElement("Stockholm");
      cities.addElement("Kopenhagen");
      cities.addElement("Berlin");
      cities.addElement("Paris");
      cities.addElement("Rom");
      cities.addElement("Madrid");
      cities.addElement("Athen");
      cities.addElement("Algier");
      cities.addElement("Casablanca");
      cities.addElement("Lagos");
      cities.addElement("Helsinki");
      cities.addElement("Istanbul");
      cities.addElement("Ankara");
      cities.addElement("Jerusalem");
      cities.addElement("Kairo");
      cities.addElement("Khartoum");
      cities.addElement("Johannesburg");
      cities.addElement("Cape Town");
      cities.addElement("St. Petersburg");
      cities.addElement("Moskau");
      cities.addElement("Bagdad");
      cities.addElement("Riyadh");
      cities.addElement("Mekka");
      cities.addElement("Baku");
      cities.addElement("Mauritius");
      cities.addElement("Jekaterinburg");
      cities.addElement("Karachi");
      cities.addElement("Lahore");
      cities.addElement("Omsk");
      cities.addElement("Dhaka");
      cities.addElement("Hanoi");
      cities.addElement("Bangkok");
      cities.addElement("Jakarta");
      cities.addElement("Peking");
      cities.addElement("Schanghai");
      cities.addElement("Hongkong");
      cities.addElement("Manila");
      cities.addElement("Singapur");
      cities.addElement("Perth");
      cities.addElement("Seoul");
      cities.addElement("Tokyo");
      cities.addElement("Osaka");
      cities.addElement("Alice Springs");
      cities.addElement("Sydney");
      cities.addElement("Canberra");
      cities.addElement("Solomonen");
      cities.addElement("Auckland");
      cities.addElement("Teheran");
      cities.addElement("Kabul");
      cities.addElement("Mumbai");
      cities.addElement("Delhi");
      cities.addElement("Kalkutta");
      cities.addElement("Br\u00fcssel");
      cities.addElement("Amsterdam");
      cities.addElement("Prag");
      cities.addElement("Budapest");
      cities.addElement("Warschau");
      cities.addElement("Tel Aviv");
      cities.addElement("Kiew");
      cities.addElement("Taipeh");
      cities.addElement("Kuala Lumpur");
      // Months
      monthNames.addElement("Jan");
      monthNames.addElement("Feb");
      monthNames.addElement("M\u00e4r");
      monthNames.addElement("Apr");
      monthNames.addElement("Mai");
      monthNames.addElement("Jun");
      monthNames.addElement("Jul");
      monthNames.addElement("Aug");
      monthNames.addElement("Sep");
      monthNames.addElement("Okt");
      monthNames.addElement("Nov");
      monthNames.addElement("Dez");
      // language
      languageNames.addElement("English");
      languageNames.addElement("Fran\u00e7ais");
      languageNames.addElement("Deutsch");
      languageNames.addElement("Italiano");
      languageNames.addElement("Espa\u00f1ol");
      }
    // The English block is chosen only by the exact code en-UK; any other English code matches
    // none of the blocks.
    if (locale.equals("en-UK"))//english
      {
      dstSettingsTitle = "DST settings";
      setFavoriteLabel = "Set as favourite";
      timeFormatLabel = "Time format";
      goToFavoriteLabel = "Go to favourite";
      menuLabel = "Menu";
      selectLabel = "Select";
      resetDstLabel = "Reset DST settings";
      settingsLabel = "Settings";
      generalInfoLabel = "General info";
      yesLabel = "Yes";
      noLabel = "No";
      automaticLabel = "Automatic";
      onLabel = "On";
      offLabel = "Off";
      viewLabel = "View";
      exitLabel = "Exit";
      backLabel = "Back";
      dstResetWarning = "This will reset all locations and time zones to automatic calculation of Daylight Savings Time! Continue?";
      mapHelpText = "Use navigation keys to move around the map. Press * or # to zoom in and zoom out. Use View softkey or CENTER press to toggle the active view.";
      colorHelpText = "The colour white is used for standard time and yellow/red is used when daylight savings time (DST) is observed.";
      dstHelpText = "Daylight savings time is observed automatically by default, but can be switched on/off manually (under DST settings for each location).";
      favoriteHelpText = "Use Set as favourite and Go to favourite to quickly move to a favourite location.";
      amLabel = "AM";
      pmLabel = "PM";
      hour12Label = "12 hour";
      hour24Label = "24 hour";
      languageLabel = "Language";
      // Labels
      utcLabels.addElement("UTC-11");
      utcLabels.addElement("UTC-10");
      utcLabels.addElement("UTC-9");
      utcLabels.addElement("UTC-8");
      utcLabels.addElement("UTC-7");
      utcLabels.addElement("UTC-6");
      utcLabels.addElement("UTC-5");
      utcLabels.addElement("UTC-4");
      utcLabels.addElement("UTC-3");
      utcLabels.addElement("UTC-2");
      utcLabels.addElement("UTC-1");
      utcLabels.addElement("UTC");
      utcLabels.addElement("UTC+1");
      utcLabels.addElement("UTC+2");
      utcLabels.addElement("UTC+3");
      utcLabels.addElement("UTC+3:30");
      utcLabels.addElement("UTC+4");
      utcLabels.addElement("UTC+5");
      utcLabels.addElement("UTC+5:30");
      utcLabels.addElement("UTC+6");
      utcLabels.addElement("UTC+7");
      utcLabels.addElement("UTC+8");
      utcLabels.addElement("UTC+9");
      utcLabels.addElement("ACST");
      utcLabels.addElement("UTC+10 ");
      utcLabels.addElement("AEST");
      utcLabels.addElement("UTC+11");
      utcLabels.addElement("UTC+12");
      utcLabels.addElement("Namibia");
      utcLabels.addElement("Mongolia");
      utcLabels.addElement("Egypt");
      utcLabels.addElement("Chile");
      utcLabels.addElement("Iraq");
      utcLabels.addElement("Brazil");
      utcLabels.addElement("New Zealand");
      // Cities
      cities.addElement("Samoa");
      cities.addElement("Hawaiian Islands");
      cities.addElement("Anchorage");
      cities.addElement("Vancouver");
      cities.addElement("Seattle");
      cities.addElement("San Francisco");
      cities.addElement("Los Angeles");
      cities.addElement("Edmonton");
      cities.addElement("Denver");
      cities.addElement("Chicago");
      cities.addElement("Dallas");
      cities.addElement("Mexico City");
      cities.addElement("Ottawa");
      cities.addElement("Toronto");
      cities.addElement("Detroit");
      cities.addElement("Boston");
      cities.addElement("Philadelphia");
      cities.addElement("New York");
      cities.addElement("Washington DC");
      cities.addElement("Miami");
      cities.addElement("Bogota");
      cities.addElement("Lima");
      cities.addElement("Puerto Rico");
      cities.addElement("Caracas");
      cities.addElement("Santiago");
      cities.addElement("Rio de Janeiro");
      cities.addElement("Sao Paulo");
      cities.addElement("Buenos Aires");
      cities.addElement("Azores");
      cities.addElement("Reykjavik");
      cities.addElement("Dublin");
      cities.addElement("London");
      cities.addElement("Dakar");
      cities.addElement("Stockholm");
      cities.addElement("Copenhagen");
      cities.addElement("Berlin");
      cities.addElement("Paris");
      cities.addElement("Rome");
      cities.addElement("Madrid");
      cities.addElement("Athens");
      cities.addElement("Algiers");
      cities.addElement("Casablanca");
      cities.addElement("Lagos");
      cities.addElement("Helsinki");
      cities.addElement("Istanbul");
      cities.addElement("Ankara");
      cities.addElement("Jerusalem");
      cities.addElement("Cairo");
      cities.addElement("Khartoum");
      cities.addElement("Johannesburgh");
      cities.addElement("Cape Town");
      cities.addElement("St Petersburg");
      cities.addElement("Moscow");
      cities.addElement("Baghdad");
      cities.addElement("Riyadh");
      cities.addElement("Mecca");
      cities.addElement("Baku");
      cities.addElement("Mauritius");
      cities.addElement("Yekaterinburg");
      cities.addElement("Karachi");
      cities.addElement("Lahore");
      cities.addElement("Omsk");
      cities.addElement("Dhaka");
      cities.addElement("Hanoi");
      cities.addElement("Bangkok");
      cities.addElement("Jakarta");
      cities.addElement("Beijing");
      cities.addElement("Shanghai");
      cities.addElement("Hong Kong");
      cities.addElement("Manila");
      cities.addElement("Singapore");
      cities.addElement("Perth");
      cities.addElement("Seoul");
      cities.addElement("Tokyo");
      cities.addElement("Osaka");
      cities.addElement("Alice Springs");
      cities.addElement("Sydney");
      cities.addElement("Canberra");
      cities.addElement("Solomon Islands");
      cities.addElement("Auckland");
      cities.addElement("Teheran");
      cities.addElement("Kabul");
      cities.addElement("Mumbai");
      cities.addElement("Delhi");
      cities.addElement("Calcutta");
      cities.addElement("Brussels");
      cities.addElement("Amsterdam");
      cities.addElement("Prague");
      cities.addElement("Budapest");
      cities.addElement("Warsaw");
      cities.addElement("Tel Aviv");
      cities.addElement("Kiev");
      cities.addElement("Taipei");
      cities.addElement("Kuala Lumpur");
      // Months
      monthNames.addElement("Jan");
      monthNames.addElement("Feb");
      monthNames.addElement("Mar");
      monthNames.addElement("Apr");
      monthNames.addElement("May");
      monthNames.addElement("Jun");
      monthNames.addElement("Jul");
      monthNames.addElement("Aug");
      monthNames.addElement("Sept");
      monthNames.addElement("Oct");
      monthNames.addElement("Nov");
      monthNames.addElement("Dec");
      // language
      languageNames.addElement("English");
      languageNames.addElement("Fran\u00e7ais");
      languageNames.addElement("Deutsch");
      languageNames.addElement("Italiano");
      languageNames.addElement("Espa\u00f1ol");
      }
    // The Spanish block repeats the full structure of the others: 35 labels, 94 cities, 12 months
    // and 5 language names, in the same order.
    if (locale.equals("es-ES"))//spanish
      {
      dstSettingsTitle = "Ajustes DST";
      setFavoriteLabel = "Def. como favorito";
      timeFormatLabel = "Formato de hora";
      goToFavoriteLabel = "Ir a favorito";
      menuLabel = "Men\u00fa";
      selectLabel = "Selecc.";
      resetDstLabel = "Restabl. ajust. DST";
      settingsLabel = "Ajustes";
      generalInfoLabel = "Info. general";
      yesLabel = "S\u00ed";
      noLabel = "No";
      automaticLabel = "Autom\u00e1ticos";
      onLabel = "Activar";
      offLabel = "Desactivar";
      viewLabel = "Vista ";
      exitLabel = "Salir";
      backLabel = "Atr\u00e1s";
      dstResetWarning = "Esto restablecer\u00e1 todas las ubicaciones y zonas horarias con el c\u00e1lculo autom\u00e1tico del horario de verano. \u00bfDesea continuar?";
      mapHelpText = "Utilice las teclas de navegaci\u00f3n para desplazarse por el mapa. Pulse * o # para acercar o alejar la imagen. Utilice la tecla Vista o el bot\u00f3n central para alternar la vista activa.";
      colorHelpText = "El color blanco se utiliza para la hora est\u00e1ndar y el amarillo/rojo cuando se tiene en cuenta el horario de verano (DST).";
      dstHelpText = "El horario de verano se tiene en cuenta autom\u00e1ticamente por defecto, pero puede activarse o desactivarse manualmente (en ajustes de DST para cada ubicaci\u00f3n).";
      favoriteHelpText = "Utilice Definir como favorito e Ir a fovorito para pasar r\u00e1pidamente a una ubicaci\u00f3n favorita.";
      amLabel = "AM";
      pmLabel = "PM";
      hour12Label = "12 horas";
      hour24Label = "24 horas";
      languageLabel = "Idioma";
      // Labels
      utcLabels.addElement("UTC-11");
      utcLabels.addElement("UTC-10");
      utcLabels.addElement("UTC-9");
      utcLabels.addElement("UTC-8");
      utcLabels.addElement("UTC-7");
      utcLabels.addElement("UTC-6");
      utcLabels.addElement("UTC-5");
      utcLabels.addElement("UTC-4");
      utcLabels.addElement("UTC-3");
      utcLabels.addElement("UTC-2");
      utcLabels.addElement("UTC-1");
      utcLabels.addElement("UTC");
      utcLabels.addElement("UTC+1");
      utcLabels.addElement("UTC+2");
      utcLabels.addElement("UTC+3");
      utcLabels.addElement("UTC+3:30");
      utcLabels.addElement("UTC+4");
      utcLabels.addElement("UTC+5");
      utcLabels.addElement("UTC+5:30");
      utcLabels.addElement("UTC+6");
      utcLabels.addElement("UTC+7");
      utcLabels.addElement("UTC+8");
      utcLabels.addElement("UTC+9");
      utcLabels.addElement("ACST");
      utcLabels.addElement("UTC+10");
      utcLabels.addElement("AEST");
      utcLabels.addElement("UTC+11");
      utcLabels.addElement("UTC+12");
      utcLabels.addElement("Namibia");
      utcLabels.addElement("Mongolia");
      utcLabels.addElement("Egipto");
      utcLabels.addElement("Chile");
      utcLabels.addElement("Iraq");
      utcLabels.addElement("Brasil");
      utcLabels.addElement("Nueva Zelanda");
      // Cities
      cities.addElement("Samoa");
      cities.addElement("Islas Hawaianas");
      cities.addElement("Anchorage");
      cities.addElement("Vancouver");
      cities.addElement("Seattle");
      cities.addElement("San Francisco");
      cities.addElement("Los \u00c1ngeles");
      cities.addElement("Edmonton");
      cities.addElement("Denver");
      cities.addElement("Chicago");
      cities.addElement("Dallas");
      cities.addElement("Ciudad de M\u00e9xico");
      cities.addElement("Ottawa");
      cities.addElement("Toronto");
      cities.addElement("Detroit");
      cities.addElement("Boston");
      cities.addElement("Filadelfia");
      cities.addElement("Nueva York");
      cities.addElement("Washington DC");
      cities.addElement("Miami");
      cities.addElement("Bogot\u00e1");
      cities.addElement("Lima");
      cities.addElement("Puerto Rico");
      cities.addElement("Caracas");
      cities.addElement("Santiago");
      cities.addElement("R\u00edo de Janeiro");
      cities.addElement("Sao Paulo");
      cities.addElement("Buenos Aires");
      cities.addElement("Azores");
      cities.addElement("Reikiavik");
      cities.addElement("Dubl\u00edn");
      cities.addElement("Londres");
      cities.addElement("Dakar");
      cities.addElement("Estocolmo");
      cities.addElement("Copenhague");
      cities.addElement("Berl\u00edn");
      cities.addElement("Par\u00eds");
      cities.addElement("Roma");
      cities.addElement("Madrid");
      cities.addElement("Atenas");
      cities.addElement("Argel");
      cities.addElement("Casablanca");
      cities.addElement("Lagos");
      cities.addElement("Helsinki");
      cities.addElement("Estambul");
      cities.addElement("Ankara");
      cities.addElement("Jerusal\u00e9n");
      cities.addElement("El Cairo");
      cities.addElement("Jartum");
      cities.addElement("Johannesburgo");
      cities.addElement("Ciudad del Cabo");
      cities.addElement("San Petersburgo");
      cities.addElement("Mosc\u00fa");
      cities.addElement("Bagdad");
      cities.addElement("Riad");
      cities.addElement("La Meca");
      cities.addElement("Bak\u00fa");
      cities.addElement("Mauricio");
      cities.addElement("Yekaterinburg");
      cities.addElement("Karachi");
      cities.addElement("Lahore");
      cities.addElement("Omsk");
      cities.addElement("Dhaka");
      cities.addElement("Hanoi");
      cities.addElement("Bangkok");
      cities.addElement("Yakarta");
      cities.addElement("Pek\u00edn");
      cities.addElement("Shanghai");
      cities.addElement("Hong Kong");
      cities.addElement("Manila");
      cities.addElement("Singapur");
      cities.addElement("Perth");
      cities.addElement("Se\u00fal");
      cities.addElement("Tokio");
      cities.addElement("Osaka");
      cities.addElement("Alice Springs");
      cities.addElement("Sydney");
      cities.addElement("Canberra");
      cities.addElement("Islas Salom\u00f3n");
      cities.addElement("Auckland");
      cities.addElement("Teher\u00e1n");
      cities.addElement("Kabul");
      cities.addElement("Mumbai");
      cities.addElement("Delhi");
      cities.addElement("Calcuta");
      cities.addElement("Bruselas");
      cities.addElement("Amsterdam");
      cities.addElement("Praga");
      cities.addElement("Budapest");
      cities.addElement("Varsovia");
      cities.addElement("Tel Aviv");
      cities.addElement("Kiev");
      cities.addElement("Taipei");
      cities.addElement("Kuala Lumpur");
      // Months
      monthNames.addElement("Ene");
      monthNames.addElement("Feb");
      monthNames.addElement("Mar");
      monthNames.addElement("Abr");
      monthNames.addElement("May");
      monthNames.addElement("Jun");
      monthNames.addElement("Jul");
      monthNames.addElement("Ago");
      monthNames.addElement("Sep");
      monthNames.addElement("Oct");
      monthNames.addElement("Nov");
      monthNames.addElement("Dic");
      // language
      languageNames.addElement("English");
      languageNames.addElement("Fran\u00e7ais");
      languageNames.addElement("Deutsch");
      languageNames.addElement("Italiano");
      languageNames.addElement("Espa\u00f1ol");
      }
    // Like the others, the French block first sets every string field and then fills the four
    // lists. The assignments and the list order can be edited separately, as long as each list
    // keeps its positions.
    if (locale.equals("fr-FR"))
      {
      dstSettingsTitle = "Param\u00e8tres DST";
      setFavoriteLabel = "D\u00e9f. comme favori";
      timeFormatLabel = "Format";
      goToFavoriteLabel = "Aller \u00e0 Favori";
      menuLabel = "Menu";
      selectLabel = "S\u00e9lection";
      resetDstLabel = "R\u00e9init. param. DST";
      settingsLabel = "Param\u00e8tres";
      generalInfoLabel = "Infos g\u00e9n\u00e9rales";
      yesLabel = "Oui";
      noLabel = "Non";
      automaticLabel = "Automatique";
      onLabel = "Activ\u00e9";
      offLabel = "D\u00e9sactiv\u00e9";
      viewLabel = "Afficher";
      exitLabel = "Fermer";
      backLabel = "Retour";
      dstResetWarning = "Cette op\u00e9ration r\u00e9initialisera tous les emplacements et fuseaux horaires pour calculer automatiquement l'heure d'\u00e9t\u00e9. Continuer?";
      mapHelpText = "Utilisez des touches de navigation pour vous d\u00e9placer sur la carte. Appuyez sur * ou sur # pour faire un zoom avant et un zoom arri\u00e8re. Utilisez la touche programmable Afficher ou appuyez au centre pour permuter la vue active.";
      colorHelpText = "La couleur blanche est utilis\u00e9e pour l'heure standard tandis que les couleurs jaune/rouge sont employ\u00e9es dans le cas o\u00f9 l'heure d'\u00e9t\u00e9 est observ\u00e9e.";
      dstHelpText = "L'heure d'\u00e9t\u00e9 est observ\u00e9e automatiquement par d\u00e9faut, mais vous pouvez l'activer/d\u00e9sactiver manuellement (\u00e0 partir des param\u00e8tres d'heure d'\u00e9t\u00e9 de chaque endroit).";
      favoriteHelpText = "Utilisez D\u00e9finir comme favori et Acc\u00e9der au favori pour acc\u00e9der rapidement \u00e0 un endroit favori.";
      amLabel = "AM";
      pmLabel = "PM";
      hour12Label = "12 heures";
      hour24Label = "24 heures";
      languageLabel = "Langue";
      // Labels
      utcLabels.addElement("UTC-11");
      utcLabels.addElement("UTC-10");
      utcLabels.addElement("UTC-9");
      utcLabels.addElement("UTC-8");
      utcLabels.addElement("UTC-7");
      utcLabels.addElement("UTC-6");
      utcLabels.addElement("UTC-5");
      utcLabels.addElement("UTC-4");
      utcLabels.addElement("UTC-3");
      utcLabels.addElement("UTC-2");
      utcLabels.addElement("UTC-1");
      utcLabels.addElement("UTC");
      utcLabels.addElement("UTC+1");
      utcLabels.addElement("UTC+2");
      utcLabels.addElement("UTC+3");
      utcLabels.addElement("UTC+3:30");
      utcLabels.addElement("UTC+4");
      utcLabels.addElement("UTC+5");
      utcLabels.addElement("UTC+5:30");
      utcLabels.addElement("UTC+6");
      utcLabels.addElement("UTC+7");
      utcLabels.addElement("UTC+8");
      utcLabels.addElement("UTC+9");
      utcLabels.addElement("ACST");
      utcLabels.addElement("UTC+10");
      utcLabels.addElement("AEST");
      utcLabels.addElement("UTC+11");
      utcLabels.addElement("UTC+12");
      utcLabels.addElement("Namibie");
      utcLabels.addElement("Mongolie");
      utcLabels.addElement("Egypte");
      utcLabels.addElement("Chili");
      utcLabels.addElement("Iraq");
      utcLabels.addElement("Br\u00e9sil");
      utcLabels.addElement("Nouvelle-Z\u00e9lande");
      // Cities
      cities.addElement("Samoa");
      cities.addElement("Hawa\u00ef (Iles)");
      cities.addElement("Anchorage");
      cities.addElement("Vancouver");
      cities.addElement("Seattle");
      cities.addElement("San Francisco");
      cities.addElement("Los Angeles");
      cities.addElement("Edmonton");
      cities.addElement("Denver");
      cities.addElement("Chicago");
      cities.addElement("Dallas");
      cities.addElement("Mexico City");
      cities.addElement("Ottawa");
      cities.addElement("Toronto");
      cities.addElement("Detroit");
      cities.addElement("Boston");
      cities.addElement("Philadelphie");
      cities.addElement("New York");
      cities.addElement("Washington DC");
      cities.addElement("Miami");
      cities.addElement("Bogota");
      cities.addElement("Lima");
      cities.addElement("Porto Rico");
      cities.addElement("Caracas");
      cities.addElement("Santiago");
      cities.addElement("Rio de Janeiro");
      cities.addElement("Sao Paulo");
      cities.addElement("Buenos Aires");
      cities.addElement("A\u00e7ores");
      cities.addElement("Reykjavik");
      cities.addElement("Dublin");
      cities.addElement("Londres");
      cities.addElement("Dakar");
      cities.addElement("Stockholm");
      cities.addElement("Copenhague");
      cities.addElement("Berlin");
      cities.addElement("Paris");
      cities.addElement("Rome");
      cities.addElement("Madrid");
      cities.addElement("Ath\u00e8nes");
      cities.addElement("Alger");
      cities.addElement("Casablanca");
      cities.addElement("Lagos");
      cities.addElement("Helsinki");
      cities.addElement("Istanbul");
      cities.addElement("Ankara");
      cities.addElement("J\u00e9rusalem");
      cities.addElement("Le Caire");
      cities.addElement("Khartoum");
      cities.addElement("Johannesburgh");
      cities.addElement("Le Cap");
      cities.addElement("Saint-P\u00e9tersbourg");
      cities.addElement("Moscou");
      cities.addElement("Bagdad");
      cities.addElement("Riyad");
      cities.addElement("La Mecque");
      cities.addElement("Bakou");
      cities.addElement("Maurice");
      cities.addElement("Ekat\u00e9rinbourg");
      cities.addElement("Karachi");
      cities.addElement("Lahore");
      cities.addElement("Omsk");
      cities.addElement("Dhaka");
      cities.addElement("Hano\u00ef");
      cities.addElement("Bangkok");
      cities.addElement("Jakarta");
      cities.addElement("P\u00e9kin");
      cities.addElement("Shanghai");
      cities.addElement("Hong Kong");
      cities.addElement("Manille");
      cities.addElement("Singapour");
      cities.addElement("Perth");
      cities.addElement("S\u00e9oul");
      cities.addElement("Tokyo");
      cities.addElement("Osaka");
      cities.addElement("Alice Springs");
      cities.addElement("Sydney");
      cities.addElement("Canberra");
      cities.addElement("Salomon (Iles)");
      cities.addElement("Auckland");
      cities.addElement("T\u00e9h\u00e9ran");
      cities.addElement("Kaboul");
      cities.addElement("Mumba\u00ef");
      cities.addElement("Delhi");
      cities.addElement("Calcutta");
      cities.addElement("Bruxelles");
      cities.addElement("Amsterdam");
      cities.addElement("Prague");
      cities.addElement("Budapest");
      cities.addElement("Varsovie");
      cities.addElement("Tel Aviv");
      cities.addElement("Kiev");
      cities.addElement("Taipei");
      cities.addElement("Kuala Lumpur");
      // Months
      monthNames.addElement("Jan");
      monthNames.addElement("F\u00e9v");
      monthNames.addElement("Mar");
      monthNames.addElement("Avr");
      monthNames.addElement("Mai");
      monthNames.addElement("Jun");
      monthNames.addElement("Jul");
      monthNames.addElement("Ao\u00fb");
      monthNames.addElement("Sep");
      monthNames.addElement("Oct");
      monthNames.addElement("Nov");
      monthNames.addElement("D\u00e9c");
      // language
      languageNames.addElement("English");
      languageNames.addElement("Fran\u00e7ais");
      languageNames.addElement("Deutsch");
      languageNames.addElement("Italiano");
      languageNames.addElement("Espa\u00f1ol");
      }
    // The Italian block follows the same layout, but some of its entries are much longer than the
    // matching entries in other locales.
    if (locale.equals("it-IT"))
      {
      dstSettingsTitle = "Impost. ora legale";
      setFavoriteLabel = "Imp.come preferito";
      timeFormatLabel = "Formato ora";
      goToFavoriteLabel = "Vai a preferito";
      menuLabel = "Menu";
      selectLabel = "Seleziona";
      resetDstLabel = "Riprist.imp.ora leg.";
      settingsLabel = "Impostazioni";
      generalInfoLabel = "Info generali";
      yesLabel = "S\u00ec";
      noLabel = "No";
      automaticLabel = "Automatico";
      onLabel = "Attiva";
      offLabel = "Disattiva";
      viewLabel = "Visualiz.";
      exitLabel = "Esci";
      backLabel = "Indietro";
      dstResetWarning = "Verr\u00e0 ripristinato il calcolo automatico dell'ora legale per tutte le localit\u00e0 e tutti i fusi orari. Continuare?";
      mapHelpText = "Usare i tasti di navigazione per spostarsi sulla mappa. Premere * o # per ingrandire e ridurre. Usare il tasto funzione Visualizza o il tasto centrale per alternare tra le visualizzazioni attive.";
      colorHelpText = "Per l'ora solare viene utilizzato il colore bianco; quando viene applicata l'ora legale, viene utilizzato il giallo/rosso.";
      dstHelpText = "L'ora legale viene applicata automaticamente come impostazione predefinita, ma pu\u00f2 essere attivata/disattivata manualmente (nelle impostazioni dell'ora legale di ogni localit\u00e0).";
      favoriteHelpText = "Utilizzare Imposta come preferito e Vai a preferito per spostarsi rapidamente in una localit\u00e0 preferita.";
      amLabel = "AM";
      pmLabel = "PM";
      hour12Label = "12 ore";
      hour24Label = "24 ore";
      languageLabel = "Lingua";
      // Labels
      utcLabels.addElement("UTC-11");
      utcLabels.addElement("UTC-10");
      utcLabels.addElement("UTC-9");
      utcLabels.addElement("UTC-8");
      utcLabels.addElement("UTC-7");
      utcLabels.addElement("UTC-6");
      utcLabels.addElement("UTC-5");
      utcLabels.addElement("UTC-4");
      utcLabels.addElement("UTC-3");
      utcLabels.addElement("UTC-2");
      utcLabels.addElement("UTC-1");
      utcLabels.addElement("UTC");
      utcLabels.addElement("UTC+1");
      utcLabels.addElement("UTC+2");
      utcLabels.addElement("UTC+3");
      utcLabels.addElement("UTC+3:30");
      utcLabels.addElement("UTC+4");
      utcLabels.addElement("UTC+5");
      utcLabels.addElement("UTC+5:30");
      utcLabels.addElement("UTC+6");
      utcLabels.addElement("UTC+7");
      utcLabels.addElement("UTC+8");
      utcLabels.addElement("UTC+9");
      // Positions 23 and 25 hold full phrases in Italian where the other blocks hold short codes,
      // so anything that measures label width gets much longer strings for this locale.
      utcLabels.addElement("Ora solare Australia centrale");
      utcLabels.addElement("UTC+10");
      utcLabels.addElement("Ora solare Australia orientale");
      utcLabels.addElement("UTC+11");
      utcLabels.addElement("UTC+12");
      utcLabels.addElement("Namibia");
      utcLabels.addElement("Mongolia");
      utcLabels.addElement("Egitto");
      utcLabels.addElement("Cile");
      utcLabels.addElement("Iraq");
      utcLabels.addElement("Brasile");
      utcLabels.addElement("Nuova Zelanda");
      // Cities
      cities.addElement("Samoa");
      cities.addElement("Isole Hawai");
      cities.addElement("Anchorage");
      cities.addElement("Vancouver");
      cities.addElement("Seattle");
      cities.addElement("San Francisco");
      cities.addElement("Los Angeles");
      cities.addElement("Edmonton");
      cities.addElement("Denver");
      cities.addElement("Chicago");
      cities.addElement("Dallas");
      cities.addElement("Citt\u00e0 del Messico");
      cities.addElement("Ottawa");
      cities.addElement("Toronto");
      cities.addElement("Detroit");
      cities.addElement("Boston");
      cities.addElement("Filadelfia");
      cities.addElement("New York");
      cities.addElement("Washington DC");
      cities.addElement("Miami");
      cities.addElement("Bogota");
      cities.addElement("Lima");
      cities.addElement("Portorico");
      cities.addElement("Caracas");
      cities.addElement("Santiago");
      cities.addElement("Rio de Janeiro");
      cities.addElement("San Paolo");
      cities.addElement("Buenos Aires");
      cities.addElement("Azzorre");
      cities.addElement("Reykjavik");
      cities.addElement("Dublino");
      cities.addElement("Londra");
      cities.addElement("Dakar");
      cities.addElement("Stoccolma");
      cities.addElement("Copenhagen");
      cities.addElement("Berlino");
      cities.addElement("Parigi");
      cities.addElement("Roma");
      cities.addElement("Madrid");
      cities.addElement("Atene");
      cities.addElement("Algeri");
      cities.addElement("Casablanca");
      cities.addElement("Lagos");
      cities.addElement("Helsinki");
      cities.addElement("Istanbul");
      cities.addElement("Ankara");
      cities.addElement("Gerusalemme");
      cities.addElement("Il Cairo");
      cities.addElement("Khartoum");
      cities.addElement("Johannesburgh");
      cities.addElement("Citt\u00e0 del Capo");
      cities.addElement("San Pietroburgo");
      cities.addElement("Mosca");
      cities.addElement("Baghdad");
      cities.addElement("Riyadh");
      cities.addElement("Mecca");
      cities.addElement("Baku");
      cities.addElement("Mauritius");
      cities.addElement("Yekaterinburg");
      cities.addElement("Karachi");
      cities.addElement("Lahore");
      cities.addElement("Omsk");
      cities.addElement("Dhaka");
      cities.addElement("Hanoi");
      cities.addElement("Bangkok");
      cities.addElement("Giacarta");
      cities.addElement("Beijing");
      cities.addElement("Shanghai");
      cities.addElement("Hong Kong");
      cities.addElement("Manila");
      cities.addElement("Singapore");
      cities.addElement("Perth");
      cities.addElement("Seoul");
      cities.addElement("Tokyo");
      cities.addElement("Osaka");
      cities.addElement("Alice Springs");
      cities.addElement("Sydney");
      cities.addElement("Canberra");
      cities.addElement("Isole Salomone");
      cities.addElement("Auckland");
      cities.addElement("Teheran");
      cities.addElement("Kabul");
      cities.addElement("Mumbai");
      cities.addElement("Delhi");
      cities.addElement("Calcutta");
      cities.addElement("Bruxelles");
      cities.addElement("Amsterdam");
      cities.addElement("Praga");
      cities.addElement("Budapest");
      cities.addElement("Varsavia");
      cities.addElement("Tel Aviv");
      cities.addElement("Kiev");
      cities.addElement("Taipei");
      cities.addElement("Kuala Lumpur");
      // Months
      monthNames.addElement("Gen");
      monthNames.addElement("Feb");
      monthNames.addElement("Mar");
      monthNames.addElement("Apr");
      // Position 4 holds the full month name, which is longer than the three-letter forms around
      // it.
      monthNames.addElement("Maggio");
      monthNames.addElement("Giu");
      monthNames.addElement("Lug");
      monthNames.addElement("Ago");
      monthNames.addElement("Set");
      monthNames.addElement("Ott");
      monthNames.addElement("Nov");
      monthNames.addElement("Dic");
      // language
      languageNames.addElement("English");
      languageNames.addElement("Fran\u00e7ais");
      languageNames.addElement("Deutsch");
      languageNames.addElement("Italiano");
      languageNames.addElement("Espa\u00f1ol");
      }
    // get help strings wrapped
    wrappedDstResetWarning = wrapText(dstResetWarning);
    // Wrapping runs after whichever block matched, or after none, and uses the same 113-pixel
    // limit in the bold medium font for all five texts.
    wrappedMapHelpText = wrapText(mapHelpText);
    wrappedColorHelpText = wrapText(colorHelpText);
    wrappedDstHelpText = wrapText(dstHelpText);
    wrappedFavoriteHelpText = wrapText(favoriteHelpText);
    }
  
  /**
  * Returns the city selection string for display and comparison
  */
  public final String getCity(int cityNumber)
    {
    // Accepts 0 to cityCount inclusive, which is 0 to 93 while cityCount is 93, matching the 94
    // names each block adds. Values such as -1 or 94 return the empty string instead of throwing.
    // After an unmatched locale the vector is empty and elementAt throws even for 0. cityCount is
    // a public non-final static, so changing it moves this bound.
    if ((cityNumber >= 0) && (cityNumber < (LocaleData.cityCount + 1)))
      {
      // Within this class only String objects are added to cities, so the cast succeeds for them.
      return (String)cities.elementAt(cityNumber);
      }
    else return "";
    }

  /**
  * Returns the UTC label string for display and comparison
  */
  public final String getUtcLabel(int labelNumber)
    {
    // Unlike getCity, this bound comes from the vector's real size: 35 after a matching locale and
    // 0 after an unmatched one, in which case every call returns the empty string.
    if ((labelNumber >= 0) && (labelNumber < utcLabels.size()))
      {
      // The position is the same across locales, so a caller can keep a label number while the
      // language changes.
      return (String)utcLabels.elementAt(labelNumber);
      }
    else return "";
    }

  /**
  * Returns the language name at the given index
  */
  public final String getLanguageName(int langNo)
    {
    // There is no range check here: an index outside 0 to 4 makes Vector.elementAt throw
    // ArrayIndexOutOfBoundsException.
    return (String)languageNames.elementAt(langNo);
    }

  /**
  * Splits a text into lines that fit 113 pixels in the bold font;
  * words that are too wide on their own are cut
  */
  private String[] wrapText(String longString)
    {
    // elements collects the words in order; eol collects the finished lines, which become the
    // returned array.
    Vector elements = new Vector();
    Vector eol = new Vector();
    // Despite its name, word holds the separator, a single space. line holds the line being built.
    String word = " ", line = "";
    // Starting true means a first word wider than 113 pixels goes straight to cutting instead of
    // closing an empty line. It is set true again whenever a line is closed, so the retried word
    // is judged on its own.
    boolean justWrappedLonger = true;
    int start = 0;
    int nextIndex = 0;
    // Text with no space is split into single characters, each treated as a word, so the result
    // puts a space after every character. An empty string adds nothing and leads to a zero-length
    // result.
    if (longString.indexOf(word) == -1)
      { for (int l = 0; l < longString.length(); l++) { elements.addElement(longString.substring(l,l+1)); }}
    else
      {
      // nextIndex starts at 0 only so the loop is entered. The pass that finds no further space
      // adds the tail and leaves nextIndex at -1, which ends the loop.
      while (nextIndex != -1)
        {
        // Searching from start skips the space consumed on the previous pass.
        nextIndex = longString.indexOf(word,start);
        if (nextIndex != -1)
          {
          // For example, with "ab cd", start 0 finds the space at 2 and adds "ab"; start becomes
          // 3, the next search returns -1, and the tail "cd" is added. Two spaces in a row give an
          // empty word.
          elements.addElement(longString.substring(start,nextIndex));
          // Moving start one past the space keeps the separator out of every word.
          start = nextIndex + 1;
          }
        else
          { 
          // The text after the last space becomes the final word. If the text ends in a space this
          // tail is empty and is still added.
          elements.addElement(longString.substring(start,longString.length()));
          }
        }
      }
    // Words are placed greedily in order. w is also stepped back below, so the loop can run more
    // passes than there are words.
    for (int w = 0; w < elements.size(); w++)
      {
      // The test measures line plus the word without its trailing space. Because line already ends
      // with the space added after the previous word, the gap between words counts but the space
      // after the new word does not.
      if (font.stringWidth(line + (String)elements.elementAt(w)) <= 113)
        {
        // Appending the space here is what makes every finished line end in a space.
        line = line + (String)elements.elementAt(w) + " ";
        justWrappedLonger = false;
        }
      else
        {
        String part1, rest;
        // When justWrappedLonger is false the current line holds text, so closing it may let the
        // word fit on a fresh line. When it is true, line is empty, either at the start or right
        // after a close, so the word alone is too wide.
        if (!justWrappedLonger)
          {
          // close the current line and retry the same word on a new one
          eol.addElement(line);
          // The line just closed keeps its trailing space, and the flag set next marks the new
          // line as empty for the retry.
          line = "";
          justWrappedLonger = true;
          // Stepping w back makes the loop's w++ present the same word again, now against an empty
          // line. It also stops the last-word check below from firing early, since w no longer
          // equals the final index.
          w--;
          }
        else
          {
          // the word alone is too wide: cut it and carry the rest over
          int step = 1;
          // Example: a 20-character word whose first 15 characters fit. The loop drops one
          // character per pass for five passes, so step ends at 6 and part1 holds those 15
          // characters.
          part1 = (String)elements.elementAt(w);
          while (font.stringWidth(part1) > 113)
            {
            part1 = part1.substring(0,part1.length()-1);
            step++;
            }
          // line is empty on this path, so the cut piece becomes a line of its own and nothing
          // earlier is lost.
          eol.addElement(part1);
          // step-1 counts the characters removed, so substring(length-(step-1)) is exactly the
          // dropped tail. With 20 characters and step 6 it starts at 15 and yields the last five.
          rest = ((String)elements.elementAt(w)).substring((((String)elements.elementAt(w)).length()-(step-1)));
          // The leftover piece starts the next line. Justwrappedlonger turns false, so a following
          // word that does not fit closes that line and moves to a new one.
          line = rest + " ";
          justWrappedLonger = false;
          }
        }
      // The line is closed after the last word is placed, including a line that holds only a cut
      // remainder. Without this the final line would stay in line and never reach eol.
      if (w == (elements.size()-1))
        { eol.addElement(line); }
      }
    // The array length equals the number of closed lines, in reading order.
    String[] text = new String[eol.size()];
    for (int y = 0; y < eol.size(); y++)
      {
      text[y] = (String)eol.elementAt(y);
      }
    // System.gc only asks the virtual machine to collect the temporary vectors and substrings; the
    // returned array does not depend on it.
    System.gc();
    return text;
    }
  }
