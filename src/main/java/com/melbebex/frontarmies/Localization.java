/*
 * Keeps the game's on-screen texts as key-to-text tables for seven languages and exposes the
 * active one through static state. A numeric index picks the table. loadSavedLanguage reads the
 * index from GamePrefs, and cycleLanguage advances it and writes it back; both go through
 * applyLanguage, which calls one load method. Each load method installs a new map in the shared
 * strings field and sets the sprite that getLanguage returns. translate then reads that map and
 * hands back the key itself when there is no entry, so one of the loading paths has to run before
 * the first lookup. The font path and the glyph list are the same for every language.
 */
package com.melbebex.frontarmies;

import java.util.HashMap;
import java.util.Map;

/**
* Localization of string constants, supporting multiple languages.
*/
abstract public class Localization {

    /**
     * Shared key-to-text table for the active language. It is null until applyLanguage or a load
     * method first assigns it, so translate throws NullPointerException if it runs before
     * loadSavedLanguage or cycleLanguage. Later loads assign a new HashMap instead of clearing
     * this one, so after a switch no entry from the previous language is left behind.
     */
    private static Map<String, String> strings;
    /**
     * Chooses the table in applyLanguage: each of 0 to 6 names a load method, and any other value
     * picks the empty fallback. cycleLanguage keeps it within 0 to 6 once it is non-negative, but
     * loadSavedLanguage copies whatever GamePrefs returns without checking.
     */
    private static int languageIndex;
    /**
     * Sprite for the active language, set together with strings by each load method and by the
     * fallback branch. It is null until the first of those runs.
     */
    private static Assets.Sprite language;

    /**
    * Cycle to the next language, from English, to German, to French, etc.
    */
    public static void cycleLanguage() {
        // 0 english, 1 german, 2 french, 3 russian, 4 danish, 5 italian, 6 spanish
        languageIndex++;
        // The bound 7 equals the number of load methods. Worked case: at 6 the increment gives 7,
        // this test resets it to 0, and applyLanguage loads the English table. A negative index,
        // which can only come from a saved value, is not caught here: -2 becomes -1, which still
        // selects the fallback, and one more cycle reaches 0.
        if (languageIndex >= 7) {
            languageIndex = 0;
        }
        // The table is switched before the id is stored, so the value handed to GamePrefs always
        // names the table now in use. That includes a negative id that led to the fallback, which
        // is stored as it stands.
        applyLanguage();
        // This write is the value that loadSavedLanguage later reads back through
        // GamePrefs.getLanguageId. Only this method stores the id; applyLanguage and the load
        // methods change the tables without persisting anything.
        GamePrefs.setLanguageId(languageIndex);
    }

    /**
    * Sprite of the selected language.
    */
    public static Assets.Sprite getLanguage() {
        // Returns the sprite set by the last load. It is null if neither loadSavedLanguage,
        // cycleLanguage, applyLanguage nor a load method has run yet. Under a fallback index it
        // returns the English sprite even though no English texts are loaded.
        return language;
    }

    /**
    * Translate a string into the selected language. 
    * @param key Lookup key; returned unchanged when no translation exists.
    */
    public static String translate(String key) {
        // The lookup is two steps, containsKey and then get. Every value put by the load methods
        // is a non-null literal, so a present key never yields null here. Case and spelling must
        // match exactly: translate("Start") misses, because the tables only hold "start", and it
        // returns "Start" itself.
        if (strings.containsKey(key)) {
            return strings.get(key);
        } else {
            // On a miss the key itself becomes the shown text. With the empty fallback table every
            // call ends here. In a normal table, a key missing from only one language shows as raw
            // text just in that language. Text such as has_been_defeated comes back with its
            // [NAME] marker intact, because nothing in this method replaces it.
            return key;
        }
    }

    /**
    * Load and set the language that was selected the last time the game was running.
    */
    public static void loadSavedLanguage() {
        // There is no range check here; applyLanguage turns any id outside 0 to 6 into the
        // fallback. This call is one of the paths that makes strings and the sprite non-null
        // before translate and getLanguage are used.
        languageIndex = GamePrefs.getLanguageId();
        // Unlike cycleLanguage, nothing is written back here. A stored id stays exactly as it was,
        // even when it led to the fallback table.
        applyLanguage();
    }

    /**
    * Apply the new language according to languageIndex.
    */
    public static void applyLanguage() {
        // This chain and the bound in cycleLanguage must stay in step. A new language needs a new
        // branch here and a bound of 8 there; otherwise cycling never reaches it, or its index
        // drops into the fallback. Each branch replaces both strings and the sprite, so calling
        // again with the same index rebuilds the same table from scratch.
        if (languageIndex == 0) {
            loadEnglish();
        } else if (languageIndex == 1) {
            loadGerman();
        } else if (languageIndex == 2) {
            loadFrench();
        } else if (languageIndex == 3) {
            loadRussian();
        } else if (languageIndex == 4) {
            loadDanish();
        } else if (languageIndex == 5) {
            loadItalian();
        } else if (languageIndex == 6) {
            loadSpanish();
        } else {
            // Reached for any index outside 0 to 6, for example a saved 9 or -1. The English
            // sprite is paired with an empty map, so getLanguage reports English while translate
            // returns every key unchanged. A new map is assigned here, as in the load methods, so
            // no earlier translation survives.
            language = Assets.Sprite.MENU_1983_1537;
            strings = new HashMap<String, String>(); // Fallback
        }
    }
    
    /**
     * Fixed relative path that does not depend on languageIndex; switching language never changes
     * which font file is named.
     */
    public static String getFontPath() {
        return "data/font.ttf";
    }
    
    /**
     * Returns one literal that does not depend on languageIndex, matching the single path from
     * getFontPath. If a table below starts using a letter absent from this literal, the set no
     * longer covers all supported languages as the method's comment says. New translations and
     * this list therefore have to be changed together.
     */
    public static String getGlyphs() {
        // characters needed by all supported languages
        return "\u0401\u0410\u0411\u0412\u0413\u0414\u0415\u0416\u0417\u0418\u0419\u041a\u041b\u041c\u041d\u041e\u041f\u0420\u0421\u0422\u0423\u0424\u0425\u0426\u0427\u0428\u0429\u042a\u042b\u042c\u042d\u042e\u042f\u0430\u0431\u0432\u0433\u0434\u0435\u0436\u0437\u0438\u0439\u043a\u043b\u043c\u043d\u043e\u043f\u0440\u0441\u0442\u0443\u0444\u0445\u0446\u0447\u0448\u0449\u044a\u044b\u044c\u044d\u044e\u044f\u0451\u200b\u00c0\u00c2\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00ce\u00cf\u00d4\u00d9\u00db\u00dc\u00e0\u00e2\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ee\u00ef\u00f4\u00f9\u00fb\u00fc\u00ff\u0152\u0153\u0178\u00c0\u00c1\u00c2\u00c4\u00c7\u00c8\u00c9\u00ca\u00cb\u00cd\u00ce\u00cf\u00d1\u00d3\u00d4\u00d6\u00d9\u00da\u00db\u00dc\u00e0\u00e1\u00e2\u00e4\u00e7\u00e8\u00e9\u00ea\u00eb\u00ed\u00ee\u00ef\u00f1\u00f3\u00f4\u00f6\u00f9\u00fa\u00fb\u00fc\u00ff\u0152\u0153\u0178\u01fe\u01ff\u00c5\u00c6\u00d8\u00e5\u00e6\u00f8\u00c0\u00c8\u00c9\u00cc\u00d2\u00d3\u00d9\u00e0\u00e8\u00e9\u00ec\u00f2\u00f3\u00f9\u00aa\u00ba\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00ca\u00cb\u00cd\u00ce\u00cf\u00d1\u00d4\u00d5\u00d6\u00d8\u00da\u00db\u00dc\u00df\u00e1\u00e2\u00e3\u00e4\u00e5\u00e6\u00e7\u00ea\u00eb\u00ed\u00ee\u00ef\u00f1\u00f4\u00f5\u00f6\u00f8\u00fa\u00fb\u00fc\u00ff\u0152\u0153\u0178\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00aa\u00ba\u00c0\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00ca\u00cb\u00cc\u00ce\u00cf\u00d2\u00d4\u00d6\u00d8\u00d9\u00db\u00e0\u00e2\u00e3\u00e4\u00e5\u00e6\u00e7\u00e8\u00ea\u00eb\u00ec\u00ee\u00ef\u00f2\u00f4\u00f6\u00f8\u00f9\u00fb\u00ff\u0100\u0101\u0102\u0103\u0112\u0113\u0114\u0115\u012a\u012b\u012c\u012d\u014c\u014d\u014e\u014f\u0152\u0153\u016a\u016b\u016c\u016d\u0178\u200b\u00c4\u00d6\u00dc\u00df\u00e4\u00f6\u00fc";
    }

    /**
    * English.
    */
    public static void loadEnglish() {
        // Load pattern shared by all seven methods: assign the sprite, assign a brand-new HashMap
        // to strings, then put the entries. The map is installed in the static field before it is
        // filled. Because it is new, any key that only an earlier language defined stops resolving
        // after the switch.
        language = Assets.Sprite.MENU_1983_1537;
        // The other load methods translate the keys in this table. A key added here but not in
        // another method resolves in English and shows as its raw key in that other language. A
        // key added to another method but not here shows raw only in English.
        strings = new HashMap<String, String>();

        // Language
        strings.put("languageString", "EN");
        // Three self-descriptions of the table: a two-letter code, the name in its own language,
        // and the English name. Each load method sets all three, so the native and the English
        // spelling are both available whichever table is active.
        strings.put("languageName", "ENGLISH");
        strings.put("languageNameEN", "ENGLISH");

        // Main menu
        strings.put("title", "FRONT ARMIES");
        // title maps to the same text in every table, so a language switch never changes it. It is
        // still stored in the map and goes through translate like any other key.
        strings.put("start", "START");
        strings.put("continue", "CONTINUE");
        strings.put("exit", "EXIT");

        // Ingame menu
        strings.put("pause", "PAUSE");
        // Category labels for what can be built. Short labels are stored in upper case in every
        // table, while sentence texts such as confirm_exit and the assistant lines use normal
        // case. translate returns each value as stored and never changes its case.
        strings.put("structures", "STRUCTURES");
        strings.put("vehicles", "VEHICLES");
        strings.put("watercrafts", "WATERCRAFTS");
        strings.put("aircrafts", "AIRCRAFTS");

        // Game menu (start)
        strings.put("campaign", "CAMPAIGN");
        // lan keeps the parenthesised LAN abbreviation in every table; only the word in front of
        // it is translated.
        strings.put("multiplayer", "MULTIPLAYER");
        strings.put("skirmish", "SKIRMISH");
        strings.put("survival", "SURVIVAL");
        strings.put("lan", "NETWORK (LAN)");

        // Start a new game (multiplayer)
        strings.put("quick_game", "QUICK GAME");
        // Labels for the quick-game settings. The values are captions only; numbers such as the
        // enemy count or unit count are not part of these strings and must be joined to them
        // elsewhere.
        strings.put("color", "COLOR");
        strings.put("money", "MONEY");
        strings.put("enemy_count", "ENEMIES");
        strings.put("bases", "BASES");
        strings.put("crates", "CRATES");
        strings.put("teams", "TEAMS");
        strings.put("unit_count", "UNITS");
        // Options
        strings.put("map", "MAP");

        // Skirmish (start a new and show old games)
        strings.put("statistics", "STATISTICS");

        // Settings
        strings.put("settings", "SETTINGS");
        // Settings labels. Each of the seven keys from settings to voice is put in all seven
        // tables, so none of them falls back to its raw key after a language switch.
        strings.put("language", "LANGUAGE");
        strings.put("privacy_policy", "PRIVACY POLICY");
        strings.put("about", "ABOUT");
        strings.put("music", "MUSIC");
        strings.put("sound", "SOUND");
        strings.put("voice", "VOICE");

        // Leave mission
        strings.put("confirm_exit", "Do you really want to exit this mission?");
        // Short answer labels stored next to the confirm_exit question. confirm_sell further down
        // is another full-sentence question phrased for a yes or no reply.
        strings.put("yes", "YES");
        strings.put("no", "NO");

        // Defeated
        strings.put("has_been_defeated", "[NAME] HAS BEEN DEFEATED.");

        // Multiplayer colors
        strings.put("red", "RED");
        // Keys are lowercase English color words, and the values are the shown names: red gives
        // RED here, ROT in the German table and КРАСНЫЙ in the Russian one. Each table defines the
        // same eight colors.
        strings.put("blue", "BLUE");
        strings.put("green", "GREEN");
        strings.put("yellow", "YELLOW");
        strings.put("orange", "ORANGE");
        strings.put("pink", "PINK");
        strings.put("white", "WHITE");
        strings.put("black", "BLACK");

        // Ingame HUD
        strings.put("score", "SCORE");
        // HUD words. wave and waves_survived are separate keys, so the singular and plural wording
        // can differ per language, as ONDA and ONDAS do in the Spanish table.
        strings.put("special", "SPECIAL");
        strings.put("wave", "WAVE");

        // Survival
        strings.put("waves_survived", "WAVES SURVIVED");

        // LAN
        strings.put("looking_for_other_players", "LOOKING FOR OTHER PLAYERS IN LOCAL AREA NETWORK");
        // Lobby texts. players and player are separate keys even though some tables give them the
        // same text; in the German table both map to SPIELER.
        strings.put("waiting_for_connection", "WAITING FOR CONNECTION");
        strings.put("spectate", "SPECTATE");
        strings.put("players", "PLAYERS");
        strings.put("player", "PLAYER");
        strings.put("enemy", "ENEMY");
        // Team labels keep the letter in angle brackets in every table, so translate("team_c")
        // yields TEAM <C> here and ÉQUIPE <C> in the French table. Four team keys are defined,
        // which matches the four-player limit stated in assistent_network_error_1.
        strings.put("team_a", "TEAM <A>");
        strings.put("team_b", "TEAM <B>");
        strings.put("team_c", "TEAM <C>");
        strings.put("team_d", "TEAM <D>");

        // Statistics
        strings.put("mission_accomplished", "MISSION ACCOMPLISHED");
        // End-of-mission headings, kept apart from the you_win and you_lose texts in the result
        // group below.
        strings.put("mission_failed", "MISSION FAILED");

        // Names
        strings.put("headquarters", "HEADQUARTERS");
        // Names of structures and units. Keys are snake_case forms of the English names. A table
        // may shorten a value: advanced_power_plant becomes ADV. POWER PLANT here and ERW.
        // KRAFTWERK in German, while the French table spells it out in full.
        strings.put("concrete_wall", "CONCRETE WALL");
        strings.put("power_plant", "POWER PLANT");
        strings.put("guard_tower", "GUARD TOWER");
        strings.put("advanced_tower", "ADVANCED TOWER");
        strings.put("advanced_power_plant", "ADV. POWER PLANT");
        strings.put("service_depot", "SERVICE DEPOT");
        strings.put("refinery", "REFINERY");
        strings.put("factory", "FACTORY");
        strings.put("tech_center", "TECH CENTER");
        strings.put("shipyard", "SHIPYARD");
        strings.put("helipad", "HELIPAD");
        strings.put("airfield", "AIRFIELD");
        strings.put("missile_silo", "MISSILE SILO");
        strings.put("artillery", "ARTILLERY");
        strings.put("rocket_launcher", "ROCKET LAUNCHER");
        strings.put("tank", "TANK");
        strings.put("buggy", "BUGGY");
        strings.put("heavy_tank", "HEAVY TANK");
        strings.put("mineral_truck", "MINERAL TRUCK");
        strings.put("demolition_truck", "DEMOLITION TRUCK");
        strings.put("mobile_headquarters", "MOBILE HEADQUARTERS");
        strings.put("ship", "SHIP");
        strings.put("frigate", "FRIGATE");
        strings.put("cruiser", "CRUISER");
        strings.put("helicopter", "HELICOPTER");
        strings.put("harrier", "HARRIER");
        // bomb closes the names group here and in the other six tables; the selling question
        // follows it in each.
        strings.put("bomb", "BOMB");

        // Selling
        strings.put("confirm_sell", "Do you really want to sell this building?");

        // you win
        strings.put("you_win", "YOU WIN!");
        // Result texts and counters. you_win and you_lose are banner phrases, while wins and
        // failures label running totals, so each pair has its own wording per language.
        strings.put("you_lose", "YOU LOSE!");
        strings.put("retry", "RETRY");
        strings.put("mission", "MISSION");
        strings.put("wins", "WINS");
        strings.put("failures", "FAILURES");
        strings.put("units_destroyed", "UNITS DESTROYED");
        strings.put("units_lost", "UNITS LOST");
        strings.put("structures_destroyed", "STRUCTURES DESTROYED");
        strings.put("structures_lost", "STRUCTURES LOST");
        // waves_survived_in_a_row is a separate key from waves_survived, so the streak label and
        // the single-run label can be translated independently.
        strings.put("waves_survived_in_a_row", "WAVES SURVIVED IN A ROW");

        // Assistent
        strings.put("assistent_welcome", "Commander, welcome to Front Armies! I am your assistent and will instruct you on game controls and overall battle strategy through the whole campaign.");
        // Every assistant message uses the key prefix assistent_, spelled that way in every table;
        // a key written any other way misses and shows as raw text. Several messages come in
        // numbered pairs, such as assistent_win_1 and assistent_win_2, which carry different
        // wording.
        strings.put("assistent_welcome_2", "Commander, welcome to Front Armies!");
        strings.put("assistent_welcome_back", "Commander, welcome back.");
        strings.put("assistent_skirmish_start_1", "Commander, good luck.");
        strings.put("assistent_skirmish_start_2", "Commander, you can do it.");
        strings.put("assistent_mission_start_1", "Commander, there are enemy units in this area. Find and destroy them all.");
        strings.put("assistent_mission_start_2", "Commander, there are enemy units and structures in this area. Find and destroy them all.");
        strings.put("assistent_win_1", "Commander, well done!");
        strings.put("assistent_win_2", "Commander, excellent work!");
        strings.put("assistent_lose_1", "Commander, try again!");
        strings.put("assistent_lose_2", "Commander, what a pity!");
        // The help hints run from assistent_help_1 to assistent_help_19 without gaps in every
        // table, so appending any number from 1 to 19 to the prefix always finds an entry.
        strings.put("assistent_help_1", "Tap to select a unit. Tap again to move it.");
        strings.put("assistent_help_2", "Tap and hold to select multiple units at once.");
        strings.put("assistent_help_3", "Tap the first button at the left to deselect all units.");
        strings.put("assistent_help_4", "Tap the second button at the left to select all units currently visible on the screen except units that cannot attack.");
        strings.put("assistent_help_5", "Pinch to zoom in or out on the map.");
        strings.put("assistent_help_6", "Tap the blue \"i\"-button at the top to see properties of all units and structures currently available.");
        strings.put("assistent_help_7", "Tap the button at the right to build units.");
        strings.put("assistent_help_8", "Use the Mobile Headquarters to build structures. Select the unit and tap the action button at the bottom. Make sure the unit has enough space for doing so.");
        strings.put("assistent_help_9", "Artilleries have a high range. However, they are also very slow. These properties can be strategically crucial.");
        strings.put("assistent_help_10", "The more factories you own the faster you can build units. The same applies to watercrafts and aircrafts.");
        strings.put("assistent_help_11", "A combination of vehicles and watercrafts should not be underestimated.");
        strings.put("assistent_help_12", "If a overland route to enemy territory is not possible, try water or air routes.");
        strings.put("assistent_help_13", "Helicopters and Harrier can fly fast over cliffs and other obstacles, but they are easily destructible.");
        strings.put("assistent_help_14", "Advanced Towers can attack vehicles and aircrafts. However, they only work as long as they are supplied with enough power from Power Plants.");
        // The capacity figure is literal text in this string and in its six translations. It is
        // not read from any game value, so changing it means editing all seven copies.
        strings.put("assistent_help_15", "The maximum capacity of Mineral Trucks is 700.");
        strings.put("assistent_help_16", "As long as units are moving, they are harder to hit.");
        strings.put("assistent_help_17", "If power is low, construction phases will be slower. Make sure to always have sufficient power. Keep an eye on the power bar at the top with the yellow lightning symbol.");
        strings.put("assistent_help_18", "To repair a unit, select it and move it to the service depot.");
        strings.put("assistent_help_19", "To repair, sell or set a building as primary, select it and tap the appropriate action button at the bottom. New units are build in primary buildings only.");
        // Full-sentence warning. Unlike the short labels above, it uses normal case and ends with
        // punctuation, and translate returns it exactly as stored.
        strings.put("assistent_low_power", "Commander, power is low. Build a new power plant or repair your power plants if they are damaged. If the power is low units and structures will be build at a lower speed.");
        strings.put("assistent_stay_tuned", "Commander, stay tuned for the next update of Front Armies. New missions are waiting for you.");
        // The connection advice and the four-player figure are plain text. The same figure appears
        // in this message in every table.
        strings.put("assistent_network_error_1", "Commander, make sure you are conncted to a Wi-Fi or activated a Portable Wi-Fi Hotspot. Not more than four players can join a game.");
        // Ends with a lead-in for the version; the version itself is not stored in any table. The
        // port number in the text is literal and repeated in all seven tables.
        strings.put("assistent_network_error_2", "For communication Front Armies uses UDP port 25015. Also, make sure every player has the same version of Front Armies. Your version is:");
        // Generic error line, the last entry of every table.
        strings.put("assistent_network_error_3", "An error has occurred.");
    }

    /**
    * German.
    */
    public static void loadGerman() {
        // Same load pattern as loadEnglish, with its own sprite constant. Keys stay in English and
        // only the values change, so a caller's lookup key is the same whichever language is
        // active.
        language = Assets.Sprite.MENU_1983_1580;
        strings = new HashMap<String, String>();

        // Language
        strings.put("languageString", "DE");
        strings.put("languageName", "DEUTSCH");
        // languageNameEN is GERMAN here, so the English name of the active language stays readable
        // while the German table is loaded.
        strings.put("languageNameEN", "GERMAN");

        // Main menu
        strings.put("title", "FRONT ARMIES");
        strings.put("start", "START");
        strings.put("continue", "WEITER");
        strings.put("exit", "BEENDEN");

        // Ingame menu
        strings.put("pause", "PAUSE");
        // German values contain umlauts, such as Ä in GEBÄUDE. They are stored as literal
        // characters in the source, so the file must be compiled with an encoding that preserves
        // them.
        strings.put("structures", "GEBÄUDE");
        strings.put("vehicles", "FAHRZEUGE");
        strings.put("watercrafts", "WASSERFAHRZEUGE");
        strings.put("aircrafts", "LUFTFAHRZEUGE");

        // Game menu (start)
        strings.put("campaign", "KAMPAGNE");
        strings.put("multiplayer", "MULTIPLAYER");
        // skirmish is GEPLÄNKEL, another value with an umlaut.
        strings.put("skirmish", "GEPLÄNKEL");
        strings.put("survival", "SURVIVAL");
        strings.put("lan", "NETZWERK (LAN)");

        // Start a new game (multiplayer)
        strings.put("quick_game", "SCHNELLSTART");
        // quick_game is the single compound word SCHNELLSTART here. Nothing in this class limits
        // how long a value may be.
        strings.put("color", "FARBE");
        strings.put("money", "GELD");
        strings.put("enemy_count", "GEGNER");
        strings.put("bases", "BASEN");
        strings.put("crates", "KISTEN");
        strings.put("teams", "TEAMS");
        strings.put("unit_count", "EINHEITEN");
        // Options
        strings.put("map", "KARTE");

        // Skirmish (start a new and show old games)
        strings.put("statistics", "STATISTIKEN");

        // Settings
        strings.put("settings", "EINSTELLUNGEN");
        strings.put("language", "SPRACHE");
        strings.put("privacy_policy", "DATENSCHUTZBESTIMMUNGEN");
        // about is ÜBER, which starts with an umlaut.
        strings.put("about", "ÜBER");
        strings.put("music", "MUSIK");
        strings.put("sound", "SOUND");
        strings.put("voice", "STIMME");

        // Leave mission
        strings.put("confirm_exit", "Möchtest du wirklich diese Mission beenden?");
        // The German answers JA and NEIN, stored right after the question they reply to.
        strings.put("yes", "JA");
        strings.put("no", "NEIN");

        // Defeated
        strings.put("has_been_defeated", "[NAME] WURDE BESIEGT.");

        // Multiplayer colors
        strings.put("red", "ROT");
        strings.put("blue", "BLAU");
        strings.put("green", "GRÜN");
        strings.put("yellow", "GELB");
        strings.put("orange", "ORANGE");
        strings.put("pink", "PINK");
        // white is WEISS, written in upper case without the sharp s.
        strings.put("white", "WEISS");
        strings.put("black", "SCHWARZ");

        // Ingame HUD
        strings.put("score", "PUNKTE");
        strings.put("special", "SPEZIAL");
        strings.put("wave", "WELLE");

        // Survival
        strings.put("waves_survived", "WELLEN ÜBERSTANDEN");

        // LAN
        strings.put("looking_for_other_players", "SUCHE ANDERE SPIELER IM LOKALEN NETZWERK");
        strings.put("waiting_for_connection", "WARTE AUF VERBINDUNG");
        strings.put("spectate", "ZUSCHAUEN");
        strings.put("players", "SPIELER");
        // players and player both map to SPIELER here, so the two keys cannot be told apart by
        // their German text.
        strings.put("player", "SPIELER");
        strings.put("enemy", "GEGNER");
        strings.put("team_a", "TEAM <A>");
        strings.put("team_b", "TEAM <B>");
        strings.put("team_c", "TEAM <C>");
        strings.put("team_d", "TEAM <D>");

        // Statistics
        strings.put("mission_accomplished", "MISSION ERFOLGREICH");
        strings.put("mission_failed", "MISSION FEHLGESCHLAGEN");

        // Names
        strings.put("headquarters", "HAUPTQUARTIER");
        strings.put("concrete_wall", "BETONMAUER");
        strings.put("power_plant", "KRAFTWERK");
        strings.put("guard_tower", "WACHTURM");
        // ERW. shortens the value in the same way as ADV. in English, for both advanced_tower and
        // advanced_power_plant.
        strings.put("advanced_tower", "ERW. WACHTURM");
        strings.put("advanced_power_plant", "ERW. KRAFTWERK");
        strings.put("service_depot", "WERKSTATT");
        strings.put("refinery", "RAFFINERIE");
        strings.put("factory", "FABRIK");
        strings.put("tech_center", "TECH-ZENTRUM");
        strings.put("shipyard", "WERFT");
        strings.put("helipad", "HELIPORT");
        strings.put("airfield", "FLUGFELD");
        strings.put("missile_silo", "RAKETENSILO");
        strings.put("artillery", "ARTILLERIE");
        strings.put("rocket_launcher", "RAKETENWERFER");
        strings.put("tank", "PANZER");
        strings.put("buggy", "BUGGY");
        strings.put("heavy_tank", "SCHWERER PANZER");
        strings.put("mineral_truck", "MINERALIENSAMMLER");
        strings.put("demolition_truck", "SPRENG-LKW");
        strings.put("mobile_headquarters", "MOBILES HAUPTQUARTIER");
        strings.put("ship", "SCHIFF");
        strings.put("frigate", "FREGATTE");
        strings.put("cruiser", "KREUZER");
        strings.put("helicopter", "HELIKOPTER");
        strings.put("harrier", "HARRIER");
        strings.put("bomb", "BOMBE");

        // Selling
        strings.put("confirm_sell", "Möchtest du dieses Gebäude wirklich verkaufen?");

        // you win
        strings.put("you_win", "SIEG");
        // you_win and you_lose are the nouns SIEG and NIEDERLAGE here, with no exclamation mark,
        // unlike the English values.
        strings.put("you_lose", "NIEDERLAGE");
        strings.put("retry", "NOCHMAL");
        strings.put("mission", "MISSION");
        strings.put("wins", "SIEGE");
        strings.put("failures", "NIEDERLAGEN");
        strings.put("units_destroyed", "EINHEITEN ZERSTÖRT");
        strings.put("units_lost", "EINHEITEN VERLOREN");
        strings.put("structures_destroyed", "GEBÄUDE ZERSTÖRT");
        strings.put("structures_lost", "GEBÄUDE VERLOREN");
        // Streak label, worded separately from waves_survived above.
        strings.put("waves_survived_in_a_row", "ÜBERSTANDENE WELLEN IN EINER RUNDE");

        // Assistent
        strings.put("assistent_welcome", "Kommandeur, willkommen bei Front Armies. Ich bin deine Assistentin und werde dich mit der Steuerung und Kampfstrategien auf deinem gesamten Weg durch die Kampagne vertraut machen.");
        // The assistant texts in this table address the player with the informal du throughout.
        strings.put("assistent_welcome_2", "Kommandeur, willkommen bei Front Armies.");
        strings.put("assistent_welcome_back", "Kommandeur, willkommen zurück.");
        strings.put("assistent_skirmish_start_1", "Kommandeur, viel Erfolg.");
        strings.put("assistent_skirmish_start_2", "Kommandeur, du schaffst das.");
        strings.put("assistent_mission_start_1", "Kommandeur, es sind feindliche Einheiten in diesem Gebiet. Finde und zerstöre sie alle.");
        strings.put("assistent_mission_start_2", "Kommandeur, es sind feindliche Einheiten und Gebäude in diesem Gebiet. Finde und zerstöre sie alle.");
        strings.put("assistent_win_1", "Kommandeur, sehr gut gemacht!");
        strings.put("assistent_win_2", "Kommandeur, ausgezeichnete Arbeit!");
        strings.put("assistent_lose_1", "Kommandeur, versuche es erneut!");
        strings.put("assistent_lose_2", "Kommandeur, wie schade!");
        strings.put("assistent_help_1", "Tippe, um eine Einheit auszuwählen. Tippe erneut, um sie zu bewegen.");
        strings.put("assistent_help_2", "Tippe und halte, um mehrere Einheiten gleichzeitig auszuwählen.");
        strings.put("assistent_help_3", "Tippe den ersten Schalter links, um alle Einheiten abzuwählen.");
        strings.put("assistent_help_4", "Tippe den zweiten Schalter links, um alle angriffsfähigen Einheiten, die aktuell auf dem Bildschirm sind, auszuwählen.");
        strings.put("assistent_help_5", "Nutze zwei Finger, um die Karte zu vergrößern oder zu verkleinern.");
        strings.put("assistent_help_6", "Tippe den blauen \"i\"-Schalter, um Eigenschaften aller derzeit verfügbaren Einheiten und Gebäude einzusehen.");
        strings.put("assistent_help_7", "Tippe den Schalter rechts, um Einheiten zu bauen.");
        strings.put("assistent_help_8", "Nutze das Mobile Hauptquartier, um Gebäude zu bauen. Wähle die Einheit aus und tippe auf den Aktions-Schalter unten. Achte darauf, dass die Einheit dafür genug Platz um sich herum hat.");
        strings.put("assistent_help_9", "Artillerien haben eine hohe Reichweite, allerdings sind sie auch sehr langsam. Diese Eigenschaften können strategisch entscheidend sein.");
        strings.put("assistent_help_10", "Je mehr Fabriken du baust, desto schneller kannst du Fahrzeuge produzieren. Gleiches gilt für Wasser- und Luftfahrzeuge.");
        strings.put("assistent_help_11", "Eine Kombination aus Land- und Wasserfahrzeugen sollte nicht unterschätzt werden.");
        strings.put("assistent_help_12", "Falls ein Landweg zu feindlichem Gebiet nicht möglich ist, versuche es über Wasser- oder Luftwege.");
        strings.put("assistent_help_13", "Helikopter und Harrier können schnell über Klippen und anderen Hindernissen hinwegfliegen, sie sind jedoch leicht zerstörbar.");
        strings.put("assistent_help_14", "Erweiterte Wachtürme können Land- und Luftfahrzeuge angreifen. Allerdings funktionieren sie nur, solange sie mit genug Energie aus Kraftwerken versorgt werden.");
        // The capacity figure of 700 is repeated here as literal text.
        strings.put("assistent_help_15", "Das maximale Fassungsvermögen von Mineraliensammlern beträgt 700.");
        strings.put("assistent_help_16", "Solange Einheiten in Bewegung sind, sind sie schwieriger zu treffen.");
        strings.put("assistent_help_17", "Falls das Energieniveau kritisch ist, werden Bauvorgänge langsamer ausgeführt. Achte stehts auf ausreichend Energie, erkennbar an der Leiste oben mit dem gelben Blitz-Symbol.");
        strings.put("assistent_help_18", "Um eine Einheit zu reparieren, wähle sie aus und bewege sie zu einer Werkstatt.");
        strings.put("assistent_help_19", "Um ein Gebäude zu reparieren, zu verkaufen oder als primäres Gebäude zu setzen, markiere es und tippe auf den entsprechenden Aktions-Schalter unten. Neue Einheiten werden nur in primären Gebäuden gebaut.");
        strings.put("assistent_low_power", "Kommandeur, das Energieniveau ist kritisch. Baue ein neues Kraftwerk oder repariere deine Kraftwerke, sofern sie beschädigt sind. Wenn das Energieniveau kritisch ist, werden Einheiten und Gebäude langsamer produziert.");
        strings.put("assistent_stay_tuned", "Kommandeur, verpasse nicht die nächsten Updates von Front Armies. Neue Missionen warten auf dich.");
        strings.put("assistent_network_error_1", "Kommandeur, stelle sicher, dass du mit einem WLAN verbunden bist oder einen WLAN-Hotspot aktiviert hast. Nicht mehr als vier Spieler können an einem Spiel teilnehmen.");
        // Port number and version lead-in repeated from the English table, again without the
        // version itself.
        strings.put("assistent_network_error_2", "Zur Kommunikation nutzt Front Armies UDP Port 25015. Stelle außerdem sicher, dass alle Spieler die gleiche Version von Front Armies nutzen. Deine Version ist:");
        // Last entry of the German table; the blank line that follows has no effect.
        strings.put("assistent_network_error_3", "Es ist ein Fehler aufgetreten.");

    }

    /**
    * French.
    */
    public static void loadFrench() {
        // French table, using the same pattern of a new map plus puts and its own sprite constant.
        language = Assets.Sprite.MENU_1983_1623;
        strings = new HashMap<String, String>();

        // Language
        strings.put("languageString", "FR");
        // FRANÇAIS contains a cedilla, stored as a literal character like the accented values
        // below.
        strings.put("languageName", "FRANÇAIS");
        strings.put("languageNameEN", "FRENCH");

        // Main menu
        strings.put("title", "FRONT ARMIES");
        // start is DÉBUTER here, whereas the English, German and Danish tables keep START.
        strings.put("start", "DÉBUTER");
        strings.put("continue", "CONTINUER");
        strings.put("exit", "QUITTER");

        // Ingame menu
        strings.put("pause", "PAUSE");
        strings.put("structures", "STRUCTURES");
        strings.put("vehicles", "VÉHICULES");
        strings.put("watercrafts", "BATEAUX");
        strings.put("aircrafts", "AVIONS");

        // Game menu (start)
        strings.put("campaign", "CAMPAGNE");
        strings.put("multiplayer", "MULTIJOUEUR");
        strings.put("skirmish", "ESCARMOUCHE");
        strings.put("survival", "SURVIE");
        strings.put("lan", "RÉSEAU (LAN)");

        // Start a new game (multiplayer)
        strings.put("quick_game", "JEU RAPIDE");
        strings.put("color", "COULEUR");
        strings.put("money", "ARGENT");
        strings.put("enemy_count", "ENNEMIS");
        strings.put("bases", "BASES");
        strings.put("crates", "CAISSES");
        // teams is ÉQUIPES, the same word used with the bracketed letters in team_a to team_d.
        strings.put("teams", "ÉQUIPES");
        strings.put("unit_count", "UNITÉS");
        // Options
        strings.put("map", "CARTE");

        // Skirmish (start a new and show old games)
        strings.put("statistics", "STATISTIQUES");

        // Settings
        strings.put("settings", "RÉGLAGES");
        strings.put("language", "LANGUE");
        // Long labels such as POLITIQUE DE CONFIDENTIALITÉ are stored whole; no method here
        // shortens or wraps values.
        strings.put("privacy_policy", "POLITIQUE DE CONFIDENTIALITÉ");
        strings.put("about", "À PROPOS");
        strings.put("music", "MUSIQUE");
        strings.put("sound", "SON");
        strings.put("voice", "VOIX");

        // Leave mission
        strings.put("confirm_exit", "Veux-tu vraiment quitter la mission ?");
        // The question just above has a space before its question mark, following French
        // punctuation; translate returns that spacing unchanged.
        strings.put("yes", "OUI");
        strings.put("no", "NON");

        // Defeated
        strings.put("has_been_defeated", "[NAME] A PERDU.");

        // Multiplayer colors
        strings.put("red", "ROUGE");
        // Color values for the same eight keys as the English table.
        strings.put("blue", "BLEU");
        strings.put("green", "VERT");
        strings.put("yellow", "JAUNE");
        strings.put("orange", "ORANGE");
        strings.put("pink", "ROSE");
        strings.put("white", "BLANC");
        strings.put("black", "NOIR");

        // Ingame HUD
        strings.put("score", "SCORE");
        // special keeps its accent, SPÉCIAL.
        strings.put("special", "SPÉCIAL");
        strings.put("wave", "VAGUE");

        // Survival
        strings.put("waves_survived", "VAGUES EN SURVIE");

        // LAN
        strings.put("looking_for_other_players", "RECHERCHE D'AUTRES JOUEURS DANS LE RÉSEAU LOCAL");
        strings.put("waiting_for_connection", "ATTENTE DE CONNEXION");
        strings.put("spectate", "SPECTATEUR");
        strings.put("players", "JOUEURS");
        strings.put("player", "JOUEUR");
        strings.put("enemy", "ENNEMI");
        // Team labels use ÉQUIPE and keep the bracketed letter, as in the other tables.
        strings.put("team_a", "ÉQUIPE <A>");
        strings.put("team_b", "ÉQUIPE <B>");
        strings.put("team_c", "ÉQUIPE <C>");
        strings.put("team_d", "ÉQUIPE <D>");

        // Statistics
        strings.put("mission_accomplished", "MISSION ACCOMPLIE");
        strings.put("mission_failed", "MISSION ÉCHOUÉE");

        // Names
        strings.put("headquarters", "QUARTIER GÉNÉRAL");
        strings.put("concrete_wall", "MUR EN BÉTON");
        strings.put("power_plant", "CENTRALE ÉLECTRIQUE");
        strings.put("guard_tower", "TOUR DE GARDE");
        strings.put("advanced_tower", "TOUR AVANCÉE");
        // advanced_power_plant is spelled out in full here rather than shortened.
        strings.put("advanced_power_plant", "CENTRALE ÉLECTRIQUE AVANCÉE");
        strings.put("service_depot", "ATELIER DE RÉPARATION");
        strings.put("refinery", "RAFFINERIE");
        strings.put("factory", "USINE");
        strings.put("tech_center", "CENTRE TECHNIQUE");
        strings.put("shipyard", "CHANTIER NAVAL");
        strings.put("helipad", "HÉLIPORT");
        strings.put("airfield", "AÉRODROME");
        strings.put("missile_silo", "SILO À MISSILE");
        strings.put("artillery", "ARTILLERIE");
        strings.put("rocket_launcher", "LANCE-ROQUETTES");
        strings.put("tank", "TANK");
        strings.put("buggy", "BUGGY");
        strings.put("heavy_tank", "TANK LOURD");
        strings.put("mineral_truck", "CAMION DE MINÉRAUX");
        strings.put("demolition_truck", "CAMION DE DÉMOLITION");
        strings.put("mobile_headquarters", "QUARTIER GÉNÉRAL MOBILE");
        strings.put("ship", "NAVIRE");
        strings.put("frigate", "FRÉGATE");
        strings.put("cruiser", "CROISEUR");
        strings.put("helicopter", "HÉLICOPTÈRE");
        // harrier becomes the generic word CHASSEUR here, whereas the English and German tables
        // keep HARRIER.
        strings.put("harrier", "CHASSEUR");
        strings.put("bomb", "BOMBE");

        // Selling
        strings.put("confirm_sell", "Veux-tu vraiment vendre ce bâtiment ?");

        // you win
        strings.put("you_win", "TU GAGNES !");
        // Exclamation marks are preceded by a space, as in TU GAGNES !, and are kept as stored.
        strings.put("you_lose", "TU PERDS !");
        strings.put("retry", "RÉESSAYER");
        strings.put("mission", "MISSION");
        strings.put("wins", "VICTOIRES");
        strings.put("failures", "ÉCHECS");
        strings.put("units_destroyed", "UNITÉS DÉTRUITES");
        strings.put("units_lost", "UNITÉS PERDUES");
        strings.put("structures_destroyed", "STRUCTURES DÉTRUITES");
        strings.put("structures_lost", "STRUCTURES PERDUES");
        strings.put("waves_survived_in_a_row", "VAGUES CONSÉCUTIVES EN SURVIE");

        // Assistent
        strings.put("assistent_welcome", "Commandant, bienvenue sur Front Armies ! Je suis ton assistant et je vais t'enseigner les commandes du jeu et la stratégie globale de combat à travers toute la campagne.");
        strings.put("assistent_welcome_2", "Commandant, bienvenue sur Front Armies !");
        strings.put("assistent_welcome_back", "Commandant, bienvenue.");
        strings.put("assistent_skirmish_start_1", "Commandant, bonne chance.");
        // This value ends with a space after the period; translate returns it as stored, trailing
        // space included.
        strings.put("assistent_skirmish_start_2", "Commandant, tu peux le faire. ");
        strings.put("assistent_mission_start_1", "Commandant, il y a des unités ennemies dans cette zone. Trouve et détruis-les toutes.");
        strings.put("assistent_mission_start_2", "Commandant, il y a des structures et des unités ennemies dans cette zone. Trouve et détruis-les toutes.");
        strings.put("assistent_win_1", "Commandant, bien joué !");
        strings.put("assistent_win_2", "Commandant, excellent travail !");
        strings.put("assistent_lose_1", "Commandant, essaie à nouveau !");
        strings.put("assistent_lose_2", "Commandant, quel dommage !");
        // The help texts address the player with tu, matching the informal tone of the other
        // French messages.
        strings.put("assistent_help_1", "Touche pour sélectionner une unité. Touche encore pour la déplacer.");
        strings.put("assistent_help_2", "Touche et maintiens appuyé pour sélectionner plusieurs unités en même temps.");
        strings.put("assistent_help_3", "Touche le premier bouton à gauche pour désélectionner toutes les unités.");
        strings.put("assistent_help_4", "Touche le deuxième bouton à gauche pour sélectionner toutes les unités actuellement visibles sur l'écran sauf les unités qui ne peuvent pas attaquer.");
        strings.put("assistent_help_5", "Pince pour zoomer ou dézoomer sur la carte.");
        strings.put("assistent_help_6", "Touche le i-bouton bleu en haut pour voir les propriétés de toutes les unités et structures actuellement disponibles.");
        strings.put("assistent_help_7", "Touche le bouton à droite pour construire des unités.");
        strings.put("assistent_help_8", "Utilise le quartier général mobile pour construire des structures. Sélectionne l'unité et touche le bouton d'action en bas. Assure-toi que l'unité dispose d'assez d'espace pour le faire.");
        strings.put("assistent_help_9", "Les artilleries ont une portée élevée. Cependant, elles sont aussi très lentes. Ces propriétés peuvent être stratégiquement cruciales.");
        strings.put("assistent_help_10", "Plus tu as d'usines, plus vite tu peux construire des unités. Le même principe s'applique aux bateaux et aux avions.");
        strings.put("assistent_help_11", "Une combinaison de véhicules et de bateaux ne devrait pas être sous-estimée.");
        strings.put("assistent_help_12", "Si une route terrestre vers le territoire ennemi n'est pas possible, essaie des routes de l'eau ou de l'air.");
        strings.put("assistent_help_13", "Les hélicoptères et le chasseur peuvent voler rapidement au-dessus des falaises et d'autres obstacles, mais ils sont facilement destructibles.");
        strings.put("assistent_help_14", "Les tours avancées peuvent attaquer les véhicules et les avions. Cependant, elles peuvent fonctionner uniquement lorsque les centrales électriques leur fournissent assez d'électricité.");
        strings.put("assistent_help_15", "La capacité maximum des camions de minéraux est de 700.");
        strings.put("assistent_help_16", "Tant que les unités se déplacent, elles sont plus difficiles à toucher.");
        strings.put("assistent_help_17", "S'il y a peu d'électricité, les phases de construction seront plus lentes. Assure-toi de toujours avoir assez d'électricité. Garde un œil sur la barre d'électricité en haut avec le symbole d'éclair jaune.");
        strings.put("assistent_help_18", "Pour réparer une unité, sélectionne-la et déplace-la jusqu'à l'atelier de réparation.");
        strings.put("assistent_help_19", "Pour réparer, vendre ou rendre principal un bâtiment, sélectionne-le et touche le bouton d'action approprié en bas. De nouvelles unités sont construites uniquement dans les bâtiments principaux.");
        strings.put("assistent_low_power", "Commandant, il y a peu d'électricité. Construis une nouvelle centrale électrique ou répare tes centrales électriques si elles sont endommagées. S'il y a peu d'électricité, les unités et les structures se construiront plus lentement.");
        strings.put("assistent_stay_tuned", "Commandant, reste à l'écoute de la nouvelle mise à jour de Front Armies. De nouvelles missions t'attendent.");
        strings.put("assistent_network_error_1", "Commandant, vérifie ta connexion au Wi-Fi ou ton activation d'un point d'accès Wi-Fi mobile. Quatre joueurs au maximum peuvent rejoindre une partie.");
        // The version lead-in ends with a space and a colon; as in English, the version is not
        // part of the text.
        strings.put("assistent_network_error_2", "Pour la communication, Front Armies utilise le port UDP 25015. De plus, assure-toi que chaque joueur possède la même version de Front Armies. Ta version est :");
        // Last entry of the French table.
        strings.put("assistent_network_error_3", "Une erreur s'est produite.");
    }

    /**
    * Russian.
    */
    public static void loadRussian() {
        // Russian table. Values are Cyrillic while keys stay Latin, so lookups work the same as
        // for any other table.
        language = Assets.Sprite.MENU_1983_1666;
        strings = new HashMap<String, String>();

        // Language
        strings.put("languageString", "RU");
        // languageName is written in Cyrillic, while languageNameEN gives RUSSIAN.
        strings.put("languageName", "РУССКИЙ");
        strings.put("languageNameEN", "RUSSIAN");

        // Main menu
        strings.put("title", "FRONT ARMIES");
        strings.put("start", "СТАРТ");
        strings.put("continue", "ПРОДОЛЖИТЬ");
        strings.put("exit", "ВЫХОД");

        // Ingame menu
        strings.put("pause", "ПАУЗА");
        strings.put("structures", "ЗДАНИЯ");
        strings.put("vehicles", "ТРАНСПОРТ");
        strings.put("watercrafts", "ВОДНЫЙ ТРАНСПОРТ");
        strings.put("aircrafts", "ВОЗДУШНЫЙ ТРАНСПОРТ");

        // Game menu (start)
        strings.put("campaign", "КАМПАНИЯ");
        strings.put("multiplayer", "МУЛЬТИПЛЕЕР");
        strings.put("skirmish", "БОЙ");
        strings.put("survival", "ВЫЖИВАНИЕ");
        // lan keeps the Latin abbreviation LAN after the Cyrillic word.
        strings.put("lan", "СЕТЬ (LAN)");

        // Start a new game (multiplayer)
        strings.put("quick_game", "БЫСТРАЯ ИГРА");
        strings.put("color", "ЦВЕТ");
        strings.put("money", "ДЕНЬГИ");
        strings.put("enemy_count", "ВРАГИ");
        strings.put("bases", "БАЗЫ");
        strings.put("crates", "ЯЩИКИ");
        strings.put("teams", "КОМАНДЫ");
        // unit_count uses ЮНИТЫ, the same word the unit-related help texts of this table use.
        strings.put("unit_count", "ЮНИТЫ");
        // Options
        strings.put("map", "КАРТА");

        // Skirmish (start a new and show old games)
        strings.put("statistics", "СТАТИСТИКА");

        // Settings
        strings.put("settings", "НАСТРОЙКИ");
        strings.put("language", "ЯЗЫК");
        strings.put("privacy_policy", "ПОЛИТИКА КОНФИДЕНЦИАЛЬНОСТИ");
        strings.put("about", "ОБ ИГРЕ");
        strings.put("music", "МУЗЫКА");
        strings.put("sound", "ЗВУК");
        strings.put("voice", "РЕЧЬ");

        // Leave mission
        strings.put("confirm_exit", "Вы действительно хотите покинуть данную миссию?");
        // The answers ДА and НЕТ for the question just above.
        strings.put("yes", "ДА");
        strings.put("no", "НЕТ");

        // Defeated
        strings.put("has_been_defeated", "[NAME] ПОВЕРЖЕН(А).");

        // Multiplayer colors
        strings.put("red", "КРАСНЫЙ");
        // Color values for the same eight keys as the English table.
        strings.put("blue", "СИНИЙ");
        strings.put("green", "ЗЕЛЕНЫЙ");
        strings.put("yellow", "ЖЕЛТЫЙ");
        strings.put("orange", "ОРАНЖЕВЫЙ");
        strings.put("pink", "РОЗОВЫЙ");
        strings.put("white", "БЕЛЫЙ");
        strings.put("black", "ЧЕРНЫЙ");

        // Ingame HUD
        strings.put("score", "РЕЗУЛЬТАТ");
        // special is a two-word value here, longer than in the other tables; this class applies no
        // width limit.
        strings.put("special", "СПЕЦИАЛЬНОЕ ОРУЖИЕ");
        // wave and waves_survived are built on АТАКА here instead of a word for wave.
        strings.put("wave", "АТАКА");

        // Survival
        strings.put("waves_survived", "АТАК ВЫДЕРЖАНО");

        // LAN
        strings.put("looking_for_other_players", "ПОИСК ДРУГИХ ИГРОКОВ В ЛОКАЛЬНОЙ СЕТИ");
        strings.put("waiting_for_connection", "ОЖИДАНИЕ ПОДКЛЮЧЕНИЯ");
        strings.put("spectate", "НАБЛЮДАТЬ");
        strings.put("players", "ИГРОКИ");
        strings.put("player", "ИГРОК");
        strings.put("enemy", "ПРОТИВНИК");
        // Team labels keep the Latin letters in angle brackets, so <A> to <D> look the same in
        // every script.
        strings.put("team_a", "КОМАНДА <A>");
        strings.put("team_b", "КОМАНДА <B>");
        strings.put("team_c", "КОМАНДА <C>");
        strings.put("team_d", "КОМАНДА <D>");

        // Statistics
        strings.put("mission_accomplished", "МИССИЯ ВЫПОЛНЕНА");
        strings.put("mission_failed", "МИССИЯ ПРОВАЛЕНА");

        // Names
        strings.put("headquarters", "ШТАБЫ");
        strings.put("concrete_wall", "БЕТОННАЯ СТЕНА");
        strings.put("power_plant", "ЭЛЕКТРОСТАНЦИЯ");
        strings.put("guard_tower", "СТОРОЖЕВАЯ БАШНЯ");
        strings.put("advanced_tower", "УЛУЧШЕННАЯ БАШНЯ");
        strings.put("advanced_power_plant", "УЛУЧШЕННАЯ ЭЛЕКТРОСТАНЦИЯ");
        strings.put("service_depot", "РЕМОНТНОЕ ДЕПО");
        strings.put("refinery", "НЕФТЯНОЙ ЗАВОД");
        strings.put("factory", "ФАБРИКА");
        strings.put("tech_center", "ТЕХНИЧЕСКИЙ ЦЕНТР");
        strings.put("shipyard", "ВЕРФЬ");
        strings.put("helipad", "ВЕРТОЛЕТНАЯ ПЛОЩАДКА");
        strings.put("airfield", "АЭРОДРОМ");
        strings.put("missile_silo", "ПУСКОВАЯ ШАХТА");
        strings.put("artillery", "АРТИЛЛЕРИЯ");
        strings.put("rocket_launcher", "РАКЕТНАЯ УСТАНОВКА");
        strings.put("tank", "ТАНК");
        strings.put("buggy", "БАГГИ");
        strings.put("heavy_tank", "ТЯЖЕЛЫЙ ТАНК");
        strings.put("mineral_truck", "ШАХТНЫЙ ГРУЗОВИК");
        strings.put("demolition_truck", "ПОДРЫВНОЙ ГРУЗОВИК");
        strings.put("mobile_headquarters", "МОБИЛЬНЫЕ ШТАБЫ");
        strings.put("ship", "КОРАБЛЬ");
        strings.put("frigate", "ФРЕГАТ");
        strings.put("cruiser", "КРЕЙСЕР");
        strings.put("helicopter", "ВЕРТОЛЕТ");
        // harrier is rendered with a descriptive word rather than the English name.
        strings.put("harrier", "РАЗОРИТЕЛЬ");
        strings.put("bomb", "БОМБА");

        // Selling
        strings.put("confirm_sell", "Вы действительно хотите продать это здание?");

        // you win
        strings.put("you_win", "ВЫ ПОБЕДИЛИ!");
        strings.put("you_lose", "ВЫ ПРОИГРАЛИ!");
        strings.put("retry", "ПОВТОРИТЬ");
        strings.put("mission", "МИССИЯ");
        strings.put("wins", "ПОБЕДЫ");
        strings.put("failures", "ПОРАЖЕНИЯ");
        strings.put("units_destroyed", "УНИЧТОЖЕНО ЮНИТОВ");
        strings.put("units_lost", "ПОТЕРЯНО ЮНИТОВ");
        strings.put("structures_destroyed", "УНИЧТОЖЕНО ЗДАНИЙ");
        strings.put("structures_lost", "ПОТЕРЯНО ЗДАНИЙ");
        strings.put("waves_survived_in_a_row", "АТАК ПОДРЯД ВЫДЕРЖАНО");

        // Assistent
        strings.put("assistent_welcome", "Командир, добро пожаловать во Front Armies! Я ваш помощник, я научу вас пользоваться управлением в игре и покажу, какую стратегию во время битвы лучше использовать во время всей кампании.");
        // The assistant texts use the formal вы form throughout.
        strings.put("assistent_welcome_2", "Командир, добро пожаловать во Front Armies!");
        strings.put("assistent_welcome_back", "С возвращением, командир.");
        strings.put("assistent_skirmish_start_1", "Удачи, командир.");
        strings.put("assistent_skirmish_start_2", "Вы сможете сделать это, командир.");
        strings.put("assistent_mission_start_1", "Командир, в данной зоне находятся юниты противника. Необходимо найти и уничтожить их всех.");
        strings.put("assistent_mission_start_2", "Командир, в данной зоне находятся юниты и здания противника. Необходимо найти и уничтожить их всех.");
        strings.put("assistent_win_1", "Так держать, командир!");
        strings.put("assistent_win_2", "Отличная работа, командир!");
        strings.put("assistent_lose_1", "Попробуйте еще раз, командир!");
        strings.put("assistent_lose_2", "Очень жаль, командир!");
        strings.put("assistent_help_1", "Нажмите для выбора юнита. Нажмите еще раз, чтобы переместить.");
        strings.put("assistent_help_2", "Нажмите и удерживайте для выбора нескольких юнитов одновременно.");
        strings.put("assistent_help_3", "Нажмите первую кнопку слева, чтобы снять выделение со всех юнитов.");
        strings.put("assistent_help_4", "Нажмите вторую кнопку слева, чтобы выбрать всех видимых на экране юнитов, кроме юнитов, которые не могут атаковать.");
        strings.put("assistent_help_5", "Увеличивайте и уменьшайте масштаб карты двумя пальцами.");
        strings.put("assistent_help_6", "Нажмите синюю кнопку с буквой \"i\" сверху для просмотра свойств всех доступных юнитов и зданий.");
        strings.put("assistent_help_7", "Нажмите кнопку справа, чтобы создать юнитов.");
        strings.put("assistent_help_8", "Используйте мобильные штабы для постройки зданий. Выберите юнита и нажмите кнопку с командой внизу. Убедитесь, что юниту хватит места, чтобы сделать это.");
        strings.put("assistent_help_9", "У артиллерии широкий радиус поражения. Но она очень медленная. Эти свойства могут иметь критическое значение для стратегии.");
        strings.put("assistent_help_10", "Чем больше у вас фабрик, тем быстрее строятся юниты. Это правило действует и для кораблей и самолетов.");
        strings.put("assistent_help_11", "Не стоит недооценивать сочетание транспорта и кораблей.");
        strings.put("assistent_help_12", "Если до вражеской территории нельзя добраться по суше, попробуйте путь по воде или воздуху.");
        strings.put("assistent_help_13", "Вертолеты и самолеты вертикального взлета могут быстро преодолевать скалы и другие препятствия, но их легко уничтожить.");
        strings.put("assistent_help_14", "Улучшенные башни могут атаковать транспорт и самолеты. Однако они работают только при условии подачи достаточного питания от электростанции.");
        // The capacity figure of 700 is repeated as literal text, followed by a unit word.
        strings.put("assistent_help_15", "Максимальная вместимость шахтного грузовика - 700 единиц.");
        strings.put("assistent_help_16", "Движущиеся юниты поразить сложнее.");
        strings.put("assistent_help_17", "Если энергии  недостаточно, строительство замедляется. Необходимо следить за тем, чтобы энергия вырабатывалась в нужном объеме. Следите за индикатором энергии с желтой молнией сверху.");
        strings.put("assistent_help_18", "Чтобы отремонтировать юнита, выберите его и переместите в ремонтное депо.");
        strings.put("assistent_help_19", "Чтобы отремонтировать, продать или установить здание как основное, выберите его и нажмите кнопку с соответствующей командой внизу. Новые юниты строятся только в основных зданиях.");
        strings.put("assistent_low_power", "Командир, у нас мало энергии. Постройте новую электростанцию или почините существующие электростанции, если они повреждены. Если энергии недостаточно, новые юниты и здания будут строиться медленно.");
        strings.put("assistent_stay_tuned", "Командир, следите за следующим обновлением Front Armies. Вас ждут новые миссии.");
        strings.put("assistent_network_error_1", "Командир, убедитесь, что вы подключены к Wi-Fi или активировали портативную точку доступа Wi-Fi. К игре могут присоединиться не более 4 игроков.");
        // Port number and version lead-in repeated; the version itself is not included.
        strings.put("assistent_network_error_2", "Front Armies использует UDP порт 25015 для связи. Убедитесь, что все игроки используют одну версию Front Armies. Ваша версия:");
        strings.put("assistent_network_error_3", "Произошла ошибка.");
    }

    /**
    * Danish.
    */
    public static void loadDanish() {
        // Danish table, same load pattern. Values use Æ, Ø and Å, stored as literal characters.
        language = Assets.Sprite.MENU_1983_1709;
        strings = new HashMap<String, String>();

        // Language
        strings.put("languageString", "DA");
        strings.put("languageName", "DANSK");
        strings.put("languageNameEN", "DANISH");

        // Main menu
        strings.put("title", "FRONT ARMIES");
        strings.put("start", "START");
        // continue is FORTSÆT.
        strings.put("continue", "FORTSÆT");
        strings.put("exit", "AFSLUT");

        // Ingame menu
        strings.put("pause", "PAUSE");
        strings.put("structures", "KONSTRUKTIONER");
        strings.put("vehicles", "KØRETØJER");
        strings.put("watercrafts", "FARTØJER");
        strings.put("aircrafts", "LUFTFARTØJER");

        // Game menu (start)
        strings.put("campaign", "KAMPAGNE");
        strings.put("multiplayer", "MULTIPLAYER");
        // skirmish is KÆMP.
        strings.put("skirmish", "KÆMP");
        strings.put("survival", "OVERLEVELSE");
        strings.put("lan", "NETVÆRK (LAN)");

        // Start a new game (multiplayer)
        strings.put("quick_game", "LYNSPIL");
        strings.put("color", "FARVE");
        strings.put("money", "PENGE");
        strings.put("enemy_count", "FJENDER");
        strings.put("bases", "BASER");
        strings.put("crates", "KASSER");
        strings.put("teams", "TEAMS");
        strings.put("unit_count", "ENHEDER");
        // Options
        strings.put("map", "KORT");

        // Skirmish (start a new and show old games)
        strings.put("statistics", "STATISTIKER");

        // Settings
        strings.put("settings", "INDSTILLINGER");
        strings.put("language", "SPROG");
        strings.put("privacy_policy", "PRIVATLIVSPOLITIK");
        strings.put("about", "OM");
        strings.put("music", "MUSIK");
        strings.put("sound", "LYD");
        strings.put("voice", "STEMME");

        // Leave mission
        strings.put("confirm_exit", "Ønsker du virkelig at afslutte denne mission?");
        strings.put("yes", "JA");
        strings.put("no", "NEJ");

        // Defeated
        strings.put("has_been_defeated", "[NAME] ER BLEVET BESEJRET.");

        // Multiplayer colors
        strings.put("red", "RØD");
        // BLÅ contains Å.
        strings.put("blue", "BLÅ");
        strings.put("green", "GRØN");
        strings.put("yellow", "GUL");
        strings.put("orange", "ORANGE");
        strings.put("pink", "PINK");
        strings.put("white", "HVID");
        strings.put("black", "SORT");

        // Ingame HUD
        strings.put("score", "SCORE");
        strings.put("special", "SPECIAL");
        strings.put("wave", "BØLGE");

        // Survival
        strings.put("waves_survived", "BØLGER OVERLEVET");

        // LAN
        strings.put("looking_for_other_players", "LEDER EFTER SPILLERE PÅ ET LOKALT NETVÆRK");
        strings.put("waiting_for_connection", "AFVENTER FORBINDELSE");
        // spectate is the two-word value SE PÅ.
        strings.put("spectate", "SE PÅ");
        strings.put("players", "SPILLERE");
        strings.put("player", "SPILLER");
        strings.put("enemy", "FJENDE");
        strings.put("team_a", "TEAM <A>");
        strings.put("team_b", "TEAM <B>");
        strings.put("team_c", "TEAM <C>");
        strings.put("team_d", "TEAM <D>");

        // Statistics
        strings.put("mission_accomplished", "MISSION GENNEMFØRT");
        strings.put("mission_failed", "MISSION MISLYKKET");

        // Names
        strings.put("headquarters", "HOVEDKVARTERER");
        strings.put("concrete_wall", "BETONVÆG");
        strings.put("power_plant", "KRAFTVÆRK");
        strings.put("guard_tower", "VAGTTÅRN");
        strings.put("advanced_tower", "AVANCERET TÅRN");
        strings.put("advanced_power_plant", "AVANCERET KRAFTVÆRK");
        strings.put("service_depot", "TJENESTELAGER");
        strings.put("refinery", "RAFFINADERI");
        strings.put("factory", "FABRIK");
        strings.put("tech_center", "TECH CENTER");
        strings.put("shipyard", "SKIBSVÆRFT");
        strings.put("helipad", "HELIKOPTERLANDINGSPLADS");
        strings.put("airfield", "FLYVEPLADS");
        strings.put("missile_silo", "RAKETSILO");
        strings.put("artillery", "ARTILLERI");
        strings.put("rocket_launcher", "RAKETSTYR");
        strings.put("tank", "TANK");
        strings.put("buggy", "BUGGY");
        // heavy_tank keeps the English words HEAVY TANK in this table.
        strings.put("heavy_tank", "HEAVY TANK");
        strings.put("mineral_truck", "LASTBIL MED LAD");
        strings.put("demolition_truck", "NEDRIVNINGSLASTBIL");
        strings.put("mobile_headquarters", "MOBILE HOVEDKVARTERER");
        strings.put("ship", "SKIB");
        strings.put("frigate", "FREGAT");
        strings.put("cruiser", "CRUISER");
        strings.put("helicopter", "HELIKOPTER");
        // harrier is JETFLY here, the same word the help texts of this table use for it.
        strings.put("harrier", "JETFLY");
        strings.put("bomb", "BOMBE");

        // Selling
        strings.put("confirm_sell", "Ønsker du virkelig at sælge denne bygning?");

        // you win
        strings.put("you_win", "DU VANDT!");
        strings.put("you_lose", "DU TABTE!");
        strings.put("retry", "PRØV IGEN");
        strings.put("mission", "MISSION");
        strings.put("wins", "VUNDNE");
        strings.put("failures", "TABTE");
        strings.put("units_destroyed", "ENHEDER TILINTETGJORT");
        strings.put("units_lost", "ENHEDER TABT");
        strings.put("structures_destroyed", "KONSTRUKTIONER TILINTETGJORT");
        strings.put("structures_lost", "KONSTRUKTIONER TABT");
        strings.put("waves_survived_in_a_row", "BØLGER OVERLEVET I TRÆK");

        // Assistent
        strings.put("assistent_welcome", "Kommandør, velkommen til Front Armies! Jeg er din assisstent, og jeg vil instruere dig i spillekontrollerne og overordnet kampstrategi gennem hele slaget.");
        // Assistant texts for the same assistent_ keys as in the English table.
        strings.put("assistent_welcome_2", "Kommandør, velkommen til Front Armies!");
        strings.put("assistent_welcome_back", "Kommandør, velkommen tilbage.");
        strings.put("assistent_skirmish_start_1", "Kommandør, held og lykke!");
        strings.put("assistent_skirmish_start_2", "Kommandør, du kan klare det!");
        strings.put("assistent_mission_start_1", "Kommandør, der er fjendtlige enheder i dette område. Find og tilintetgør dem alle.");
        strings.put("assistent_mission_start_2", "Kommandør, der er fjendtlige enheder og konstruktioner i dette område. Find og tilintetgør dem alle.");
        strings.put("assistent_win_1", "Kommandør, godt klaret!");
        strings.put("assistent_win_2", "Kommandør, fremragende arbejde!");
        strings.put("assistent_lose_1", "Kommandør, prøv igen!");
        strings.put("assistent_lose_2", "Kommandør, sikke en skam!");
        strings.put("assistent_help_1", "Tryk for at vælge en enhed. Tryk igen for at flytte den.");
        strings.put("assistent_help_2", "Tryk og hold for at vælge flere enheder på en gang.");
        strings.put("assistent_help_3", "Tryk på den første knap til venstre for at fravælge alle enheder.");
        strings.put("assistent_help_4", "Tryk på den anden knap til venstre for at vælge alle angrebsdygtige enheder, der er synlige på skærmen.");
        strings.put("assistent_help_5", "Tryk for at zoome ind eller ud på kortet.");
        strings.put("assistent_help_6", "Tryk på den blå \"i\"-knap i toppen for at se alle enheder og konstruktioners egenskaber, der er tilgængelige i øjeblikket.");
        strings.put("assistent_help_7", "Tryk på knappen til højre for at bygge enheder.");
        strings.put("assistent_help_8", "Brug de mobile hovedkvarterer for at bygge konstruktioner. Vælg en enhed og tryk på handlingsknappen nederst. Vær sikker på, der er nok plads til enheden kan udføre handlingen.");
        strings.put("assistent_help_9", "Artillerierne har en høj rækkevidde, men de er ogås meget langsomme. Disse egenskaber kan være strategisk afgørende.");
        strings.put("assistent_help_10", "Jo flere fabrikker, du ejer, des hurtigere kan du bygge enheder. Det samme gælder for fartøjer og luftfartøjer.");
        strings.put("assistent_help_11", "Man bør ikke undervurdere en kombination af køretøjer og fartøjer.");
        strings.put("assistent_help_12", "Hvis det ikke er muligt at rejse over land til fjendens territorium, så prøv til vands eller i luften.");
        strings.put("assistent_help_13", "Helikoptere og jetfly kan flyve hurtigt over klipper og andre forhindringer, men de er lette at tilintetgøre.");
        strings.put("assistent_help_14", "Avancerede tårn kan angribe køretøjer og luftfartøjer, men de virker kun, så længe de har tilstrækkelig strøm fra et kraftværk.");
        // The capacity figure of 700 is repeated as literal text.
        strings.put("assistent_help_15", "Den maksimale kapacitet for en lastbil med lad er 700.");
        strings.put("assistent_help_16", "Så længe alle enheder bevæger sig, er de sværere at ramme.");
        strings.put("assistent_help_17", "Hvis strømmen er svag, bliver bygningsfaser langsommere. Vær sikker på der altid er strøm nok. Hold øje med energibaren øverst med det gule lynsymbol.");
        strings.put("assistent_help_18", "For at reparere en enhed skal du vælge den og flytte den til et servicelager.");
        strings.put("assistent_help_19", "For at reparere, sælge eller vælge en bygning som primær, skal du vælge den og trykke på den ønskede handlingsknap i bunden. Nye enheder kan kun blive bygget i primære bygninger.");
        strings.put("assistent_low_power", "Kommandør, strømmen er svag. Byg et nyt kraftværk eller reparer dine kraftværker, hvis de er beskadiget. Hvis strømmen er svag, bliver enheder og konstruktioner bygget med en lavere hastighed.");
        strings.put("assistent_stay_tuned", "Kommandør, bliv hængende for den næste opdatering af Front Armies. Nye missioner venter på dig!");
        strings.put("assistent_network_error_1", "Kommandør, vær sikker på du er forbundet til Wi-Fi eller et aktiveret mobilt hotspot. Højst fire spillere kan være med i et spil.");
        // Port number and version lead-in repeated without the version.
        strings.put("assistent_network_error_2", "Front Armies bruger UDP port 25015 til at kommunikere. Vær sikker på alle spillere har den samme version af Front Armies. Din version er:");
        strings.put("assistent_network_error_3", "Der er sket en fejl.");
    }

/**
* Italian.
*/
    public static void loadItalian() {
        // Italian table, same pattern with its own sprite constant.
        language = Assets.Sprite.MENU_1983_1752;
        strings = new HashMap<String, String>();

        // Language
        strings.put("languageString", "IT");
        strings.put("languageName", "ITALIANO");
        strings.put("languageNameEN", "ITALIAN");

        // Main menu
        strings.put("title", "FRONT ARMIES");
        strings.put("start", "INIZIA");
        strings.put("continue", "CONTINUA");
        strings.put("exit", "ESCI");

        // Ingame menu
        strings.put("pause", "PAUSA");
        strings.put("structures", "STRUTTURE");
        strings.put("vehicles", "VEICOLI");
        strings.put("watercrafts", "MARINA");
        strings.put("aircrafts", "AVIAZIONE");

        // Game menu (start)
        strings.put("campaign", "CAMPAGNA");
        strings.put("multiplayer", "MULTIPLAYER");
        strings.put("skirmish", "SCHERMAGLIA");
        // survival is translated freely as ULTIMO SANGUE. The key stays the same, so callers need
        // no change.
        strings.put("survival", "ULTIMO SANGUE");
        strings.put("lan", "RETE (LAN)");

        // Start a new game (multiplayer)
        strings.put("quick_game", "PARTITA VELOCE");
        strings.put("color", "COLORE");
        // money includes the article, I SOLDI.
        strings.put("money", "I SOLDI");
        strings.put("enemy_count", "NEMICI");
        strings.put("bases", "BASI");
        strings.put("crates", "CASSE");
        strings.put("teams", "SQUADRE");
        // unit_count is UNITÀ, with a grave accent.
        strings.put("unit_count", "UNITÀ");
        // Options
        strings.put("map", "MAPPA");

        // Skirmish (start a new and show old games)
        strings.put("statistics", "STATISTICHE");

        // Settings
        strings.put("settings", "IMPOSTAZIONI");
        strings.put("language", "LINGUA");
        strings.put("privacy_policy", "POLITICA SULLA RISERVATEZZA");
        // about keeps the English word ABOUT in this table.
        strings.put("about", "ABOUT");
        strings.put("music", "MUSICA");
        strings.put("sound", "SUONO");
        strings.put("voice", "VOCE");

        // Leave mission
        strings.put("confirm_exit", "Vuoi davvero abbandonare la missione?");
        // yes is SI here, as in the Spanish table.
        strings.put("yes", "SI");
        strings.put("no", "NO");

        // Defeated
        strings.put("has_been_defeated", "[NAME] É STATO SCONFITTO.");

        // Multiplayer colors
        strings.put("red", "ROSSO");
        // Color values for the same eight keys as the English table.
        strings.put("blue", "BLU");
        strings.put("green", "VERDE");
        strings.put("yellow", "GIALLO");
        strings.put("orange", "ARANCIONE");
        strings.put("pink", "ROSA");
        strings.put("white", "BIANCO");
        strings.put("black", "NERO");

        // Ingame HUD
        strings.put("score", "PUNTEGGIO");
        strings.put("special", "SPECIALE");
        strings.put("wave", "ONDATA");

        // Survival
        strings.put("waves_survived", "ONDATE");

        // LAN
        strings.put("looking_for_other_players", "STO CERCANDO ALTRI GIOCATORI NELLA RETE LOCALE");
        // Lobby texts, with the same keys as the English LAN group.
        strings.put("waiting_for_connection", "IN ATTESA DI CONNESSIONE");
        strings.put("spectate", "FAI DA SPETTATORE");
        strings.put("players", "GIOCATORI");
        strings.put("player", "GIOCATORE");
        strings.put("enemy", "NEMICO");
        // Team labels use SQUADRA and keep the bracketed letter.
        strings.put("team_a", "SQUADRA <A>");
        strings.put("team_b", "SQUADRA <B>");
        strings.put("team_c", "SQUADRA <C>");
        strings.put("team_d", "SQUADRA <D>");

        // Statistics
        strings.put("mission_accomplished", "MISSIONE COMPLETATA");
        strings.put("mission_failed", "MISSION FALLITA");

        // Names
        strings.put("headquarters", "QUARTIER GENERALE");
        strings.put("concrete_wall", "MURA DI CEMENTO");
        strings.put("power_plant", "CENTRALE ELETTRICA");
        strings.put("guard_tower", "TORRE DI GUARDIA");
        strings.put("advanced_tower", "TORRE AVANZATA");
        strings.put("advanced_power_plant", "CENTRALE ELETTRICA AVANZATA");
        strings.put("service_depot", "DEPOSITO");
        strings.put("refinery", "RAFFINERIA");
        strings.put("factory", "FABBRICA");
        strings.put("tech_center", "CENTRO TECNOLOGICO");
        strings.put("shipyard", "CANTIERE NAVALE");
        strings.put("helipad", "ELISCALO");
        strings.put("airfield", "AEROPORTO");
        strings.put("missile_silo", "SITO MISSILISTICO");
        strings.put("artillery", "ARTIGLIERIA");
        strings.put("rocket_launcher", "LANCIARAZZI");
        // tank is the single word CARROARMATO, while heavy_tank writes CARRO ARMATO as two words.
        strings.put("tank", "CARROARMATO");
        strings.put("buggy", "BUGGY");
        strings.put("heavy_tank", "CARRO ARMATO PESANTE");
        strings.put("mineral_truck", "TRASPORTO MINERALI");
        strings.put("demolition_truck", "CARRO DA DEMOLIZIONE");
        strings.put("mobile_headquarters", "QUARTIER GENERALE MOBILE");
        strings.put("ship", "BARCA");
        strings.put("frigate", "FREGATA");
        strings.put("cruiser", "INCROCIATORE");
        strings.put("helicopter", "ELICOTTERO");
        strings.put("harrier", "CACCIA");
        // bomb is BOMBARDIERE here.
        strings.put("bomb", "BOMBARDIERE");

        // Selling
        strings.put("confirm_sell", "Vuoi davvero vendere questo edificio?");

        // you win
        strings.put("you_win", "HAI VINTO!");
        strings.put("you_lose", "HAI PERSO!");
        strings.put("retry", "RIPROVA");
        strings.put("mission", "MISSIONE");
        strings.put("wins", "VITTORIE");
        strings.put("failures", "SCONFITTE");
        strings.put("units_destroyed", "UNITÁ DISTRUTTE");
        strings.put("units_lost", "UNITÁ PERSE");
        strings.put("structures_destroyed", "EDIFICI DISTRUTTI");
        strings.put("structures_lost", "EDIFICI PERSI");
        strings.put("waves_survived_in_a_row", "ONDATE CONSECUTIVE SOPRAVVISSUTE");

        // Assistent
        strings.put("assistent_welcome", "Comandante, benvenuto in Front Armies! Io sono il tuo assistente e ti istruirò sui comandi di gioco e sulle strategie di battaglia durante l'intera campagna.");
        // This value ends with a trailing space; translate returns it as stored.
        strings.put("assistent_welcome_2", "Comandante, benvenuto in Front Armies! ");
        strings.put("assistent_welcome_back", "Comandante, bentornato.");
        strings.put("assistent_skirmish_start_1", "Comandante, buona fortuna.");
        strings.put("assistent_skirmish_start_2", "Comandante, ce la puoi fare.");
        strings.put("assistent_mission_start_1", "Comandante, ci sono unità nemiche in quest'area. Trovali e distruggili tutti.");
        strings.put("assistent_mission_start_2", "Comandante, ci sono unità ed edifici nemici in quest'area. Trovali e distruggili tutti.");
        strings.put("assistent_win_1", "Comandante, ben fatto!");
        strings.put("assistent_win_2", "Comandante, eccellente lavoro!");
        strings.put("assistent_lose_1", "Comandante, prova ancora!");
        strings.put("assistent_lose_2", "Comandante, che peccato!");
        strings.put("assistent_help_1", "Tap to select a unità. Clicca di nuovo per muoverla.");
        strings.put("assistent_help_2", "Tieni cliccato per selezionare piú unità contemporaneamente.");
        strings.put("assistent_help_3", "Clicca il primo bottone a sinistra per deselezionare tutte le unità.");
        strings.put("assistent_help_4", "Clicca il secondo bottone a sinistra per selezionare tutte le unità visibili nella schermata, tranne quelle che non possono attaccare.");
        // The help texts here use clicca where other tables speak of tapping.
        strings.put("assistent_help_5", "Usa la rotella per zoomare sulla mappa.");
        strings.put("assistent_help_6", "Clicca sulla \"i\" blu in alto, per vedere le proprietà di tutte le unità ed edifici disponibili.");
        strings.put("assistent_help_7", "Clicca il bottone a destra per costruire unità.");
        strings.put("assistent_help_8", "Usa il Quartier Generale Mobile per costruire edifici. Seleziona l'unità e clicca sul bottone dell'azione in basso. Assicurati che l'unità abbia spazio a sufficienza per farlo.");
        strings.put("assistent_help_9", "L'artiglieria ha un raggio elevato ma é molto lenta. Queste proprietà possono essere strategicamente cruciali.");
        strings.put("assistent_help_10", "Piú fabbriche possiedi, piú velocemente puoi costruire unità. Lo stesso avviene per i cantieri navali e gli aeroporti.");
        strings.put("assistent_help_11", "Non sottostimare il valore di una combinazione di veicoli terrestri e marini.");
        strings.put("assistent_help_12", "Se un percorso via terra verso territorio nemico non é possibile, prova via mare o aria.");
        strings.put("assistent_help_13", "Elicotteri e Caccia possono volare velocemente sopra scogliere ed altri ostacoli, ma possono essere distrutti facilmente.");
        strings.put("assistent_help_14", "Le Torri Avanzate possono attaccare veicoli terrestri ed aerei. Funzionano finché ricevono piena energia dalle Centrali Elettriche.");
        strings.put("assistent_help_15", "La capacità massima dei Trasporti Minerali é 700.");
        strings.put("assistent_help_16", "Finché le unità sono in movimento, sono piú difficili da colpire.");
        strings.put("assistent_help_17", "Se l'energia é bassa, la fase di costruzione sarà piú lenta. Assicurati di avere energia a sufficienza. Controlla la barra di energia in alto (saetta gialla)");
        strings.put("assistent_help_18", "Per riparare un'unità, selezionala e muovila al deposito.");
        strings.put("assistent_help_19", "Per riparar, vendere o considerare un edificio come primario, selezionalo e clicca sull'azione adeguata in basso. Nuove unità sono costruite solo in edifici primari.");
        strings.put("assistent_low_power", "Comandante, l'energia é bassa. Costruisci una nuova centrale elettrica o ripara le centrali esistenti, se danneggiate. Se l'energia é bassa, unità ed edifici saranno costruiti più lentamente.");
        strings.put("assistent_stay_tuned", "Comandante, rimani sintonizzato per il prossimo aggiornamento di Front Armies. Nuove missioni ti attendono.");
        strings.put("assistent_network_error_1", "Comandante, assicurati di essere connesso ad una rete Wi-Fi/Hotspot. Quattro giocatori al massimo possono partecipare.");
        // The version lead-in ends right after the word for version; the version itself is not
        // stored here.
        strings.put("assistent_network_error_2", "Per comunicare, Front Armies usa la porta UDP 25015. Assicurati che ogni giocatore abbia la stessa versione di Front Armies. La tua versione é");
        strings.put("assistent_network_error_3", "Si é verificato un errore.");
    }

    /**
    * Spanish
    */
    public static void loadSpanish() {
        // Spanish table, the last of the seven and the one index 6 selects; the next cycleLanguage
        // call goes back to English.
        language = Assets.Sprite.MENU_1983_1795;
        strings = new HashMap<String, String>();

        // Language
        strings.put("languageString", "ES");
        // ESPAÑOL contains Ñ, stored as a literal character.
        strings.put("languageName", "ESPAÑOL");
        strings.put("languageNameEN", "SPANISH");

        // Main menu
        strings.put("title", "FRONT ARMIES");
        strings.put("start", "INICIO");
        strings.put("continue", "CONTINUAR");
        strings.put("exit", "SALIDA");

        // Ingame menu
        strings.put("pause", "PAUSA");
        strings.put("structures", "ESTRUCTURA");
        strings.put("vehicles", "VEHÍCULOS");
        strings.put("watercrafts", "EMBARCACIÓNES");
        strings.put("aircrafts", "AVIONES");

        // Game menu (start)
        strings.put("campaign", "CAMPAÑA");
        strings.put("multiplayer", "MULTIJUGADOR");
        strings.put("skirmish", "ESCARAMUZA");
        strings.put("survival", "SOBREVIVENCIA");
        strings.put("lan", "RED (LAN)");

        // Start a new game (multiplayer)
        strings.put("quick_game", "JUEGO RÁPIDO");
        strings.put("color", "COLOR");
        strings.put("money", "DINERO");
        strings.put("enemy_count", "ENEMIGOS");
        strings.put("bases", "BASE");
        strings.put("crates", "ARCÓNS");
        strings.put("teams", "EQUIPOS");
        strings.put("unit_count", "UNIDADES");
        // Options
        strings.put("map", "MAPA");

        // Skirmish (start a new and show old games)
        strings.put("statistics", "ESTADÍSTICA");

        // Settings
        strings.put("settings", "CONFIGURACIÓN");
        strings.put("language", "IDIOMA");
        strings.put("privacy_policy", "POLÍTICA DE PRIVACIDAD");
        strings.put("about", "SOBRE");
        strings.put("music", "MÚSICA");
        strings.put("sound", "SONIDO");
        strings.put("voice", "VOZ");

        // Leave mission
        strings.put("confirm_exit", "¿Estas seguro a querer salir de esta misión?");
        // The question just above opens with an inverted question mark, stored as a literal
        // character. yes is SI.
        strings.put("yes", "SI");
        strings.put("no", "NO");

        // Defeated
        strings.put("has_been_defeated", "[NAME] HA PERDIDO.");

        // Multiplayer colors
        strings.put("red", "ROJO");
        strings.put("blue", "AZUL");
        strings.put("green", "VERDE");
        strings.put("yellow", "AMARILLO");
        strings.put("orange", "NARANJA");
        // pink is FUCSIA.
        strings.put("pink", "FUCSIA");
        strings.put("white", "BLANCO");
        strings.put("black", "NEGRO");

        // Ingame HUD
        strings.put("score", "PUNTAJE");
        strings.put("special", "ESPECIAL");
        // wave is ONDA, and waves_survived uses ONDAS.
        strings.put("wave", "ONDA");

        // Survival
        strings.put("waves_survived", "ONDAS SOBREVIVÍA");

        // LAN
        strings.put("looking_for_other_players", "BUSCANDO POR JUGADORES EN LA RED LOCAL");
        strings.put("waiting_for_connection", "ESPERANDO POR CONEXIÓN");
        // spectate is the two-word value MIRAR JUEGOS.
        strings.put("spectate", "MIRAR JUEGOS");
        strings.put("players", "JUGADORES");
        strings.put("player", "JUGADOR");
        strings.put("enemy", "ENEMIGO");
        strings.put("team_a", "EQUIPO <A>");
        strings.put("team_b", "EQUIPO <B>");
        strings.put("team_c", "EQUIPO <C>");
        strings.put("team_d", "EQUIPO <D>");

        // Statistics
        strings.put("mission_accomplished", "MISIÓN CUMPLIDA CON ÉXITO");
        strings.put("mission_failed", "MISIÓN FALLIDA");

        // Names
        strings.put("headquarters", "CUARTEL GENERAL");
        strings.put("concrete_wall", "MURO CONCRETO");
        strings.put("power_plant", "CENTRAL ELÉCTRICA");
        strings.put("guard_tower", "TORRE DE VIGILANCIA");
        strings.put("advanced_tower", "TORRE EXTENDIDA");
        strings.put("advanced_power_plant", "CENTRAL ELÉCTRICA EXTENDIDA");
        strings.put("service_depot", "DEPÓSITO DE SERVICIO");
        strings.put("refinery", "REFINERÍA");
        strings.put("factory", "FÁBRICA");
        strings.put("tech_center", "CENTRO TÉCNICO");
        strings.put("shipyard", "ASTILLERO");
        strings.put("helipad", "HELIPUERTO");
        strings.put("airfield", "CAMPO DE AVIACIÓN");
        strings.put("missile_silo", "SILO DE MISILES");
        strings.put("artillery", "ARTILLERÍA");
        strings.put("rocket_launcher", "LANZAMISILES");
        strings.put("tank", "TANQUE");
        strings.put("buggy", "BUGGY");
        strings.put("heavy_tank", "TANQUE PESADO");
        strings.put("mineral_truck", "CAMÍON MINERAL");
        strings.put("demolition_truck", "CAMÍON DESTRUCTIVO");
        strings.put("mobile_headquarters", "CUARTEL GENERAL MÓVIL");
        strings.put("ship", "BARCO");
        strings.put("frigate", "FRAGATA");
        strings.put("cruiser", "CRUCERO");
        strings.put("helicopter", "HELICÓPTERO");
        // harrier is JET, the same word the help texts of this table use in the plural.
        strings.put("harrier", "JET");
        strings.put("bomb", "BOMBA");

        // Selling
        strings.put("confirm_sell", "¿Estas seguro a querer vender este edificación?");

        // you win
        strings.put("you_win", "GANAS!");
        // The result banners end with an exclamation mark and are returned as stored.
        strings.put("you_lose", "HAS PERDIDO!");
        strings.put("retry", "REPETIR");
        strings.put("mission", "MISIÓN");
        strings.put("wins", "GANANCIAS");
        strings.put("failures", "PÉRDIDAS");
        strings.put("units_destroyed", "UNIDADES DESTRUIDAS");
        strings.put("units_lost", "UNIDADES PERDIDAS");
        strings.put("structures_destroyed", "CONSTRUCCIÓNES DESTRUIDAS");
        strings.put("structures_lost", "CONSTRUCCIÓN PERDIDAS");
        strings.put("waves_survived_in_a_row", "ONDAS SOBREVIVÍA EN UNA FILA");

        // Assistent
        strings.put("assistent_welcome", "Comandante, bienvenido a Front Armies! Soy tu asistente y te instruiré a los controles de juego y la estrategias general a través de toda la campaña.");
        // Assistant texts for the same assistent_ keys as in the English table.
        strings.put("assistent_welcome_2", "Comandante, bienvenido a Front Armies!");
        strings.put("assistent_welcome_back", "Comandante, bienvenido de nuevo.");
        strings.put("assistent_skirmish_start_1", "Comandante, buena suerte.");
        strings.put("assistent_skirmish_start_2", "Comandante, puedes hacerlo.");
        strings.put("assistent_mission_start_1", "Comandante, hay unidades enemigas en esta área. Encuéntralos y destrúyelos a todos.");
        strings.put("assistent_mission_start_2", "Comandante, hay unidades y estructuras enemigas en esta área. Encuéntralos y destrúyelos a todos.");
        strings.put("assistent_win_1", "Comandante, bien hecho.");
        strings.put("assistent_win_2", "Comandante, excelente trabajo.");
        strings.put("assistent_lose_1", "Comandante, vuelve a intentarlo.");
        strings.put("assistent_lose_2", "Comandante, qué pena.");
        strings.put("assistent_help_1", "Toque para seleccionar una unidad. Toque de nuevo para moverlo.");
        strings.put("assistent_help_2", "Toque presionado para seleccionar varias unidades a la vez.");
        strings.put("assistent_help_3", "Toque el primer botón de la izquierda para anular la selección de todas las unidades.");
        strings.put("assistent_help_4", "Toque el segundo botón de la izquierda para seleccionar todas las unidades visibles actualmente en la pantalla, excepto las unidades que no pueden atacar.");
        strings.put("assistent_help_5", "Pellizca para acercar o alejar el mapa.");
        strings.put("assistent_help_6", "Toque el botón azul \"i\" en la parte superior para ver las propiedades de todas las unidades y estructuras disponibles actualmente.");
        strings.put("assistent_help_7", "Toque el botón de la derecha para construir unidades.");
        strings.put("assistent_help_8", "Utilice la sede móvil para construir estructuras. Seleccione la unidad y toque el botón de acción en la parte inferior. Asegúrese de que la unidad tenga suficiente espacio para hacerlo.");
        strings.put("assistent_help_9", "Las artilleras tienen una gama alta. Sin embargo, también son muy lentos. Estas propiedades pueden ser estratégicamente cruciales.");
        strings.put("assistent_help_10", "Cuantas más fábricas tengas, más rápido podrás construir unidades. Lo mismo se aplica a las embarcaciones y aeronaves.");
        strings.put("assistent_help_11", "No se debe subestimar una combinación de vehículos y embarcaciones.");
        strings.put("assistent_help_12", "Si una ruta terrestre a territorio enemigo no es posible, prueba rutas acuáticas o aéreas.");
        strings.put("assistent_help_13", "Helicópteros y jets pueden volar rápido sobre acantilados y otros obstáculos, pero son fácilmente destructibles.");
        strings.put("assistent_help_14", "Torre extendida puede atacar vehículos y aviones. Sin embargo, sólo funcionan siempre y cuando se suministen suficiente energía de las centrales eléctricas.");
        // The capacity figure of 700 is repeated as literal text.
        strings.put("assistent_help_15", "La capacidad máxima de camiónes minerales es de 700.");
        strings.put("assistent_help_16", "Mientras las unidades se muevan, son más difíciles de golpear.");
        strings.put("assistent_help_17", "Si la energía es baja, las fases de construcción serán más lentas. Asegúrese de tener siempre suficiente energía eléctrica. Mantenga un ojo en la barra de energía electríca en la parte superior con el símbolo de relámpago amarillo.");
        strings.put("assistent_help_18", "Para reparar una unidad, selecciónela y muévala al depósito de servicio.");
        strings.put("assistent_help_19", "Para reparar, vender o configurar un edificio como principal, selecciónelo y toque el botón de acción adecuado en la parte inferior. Las nuevas unidades solo se construyen en edificios primarios.");
        strings.put("assistent_low_power", "Comandante, la energía eléctrica es baja. Construir una nueva Central eléctrica o reparar sus centrales eléctricas si están dañadas. Si la energía es baja, unidades y estructuras se construirán a una velocidad más baja.");
        strings.put("assistent_stay_tuned", "Comandante, esté atento a la próxima actualización de Front Armies. Nuevas misiones te están esperando.");
        strings.put("assistent_network_error_1", "Comandante, asegúrese de que está consnituado a un Wi-Fi o activado un punto de acceso Wi-Fi portátil. No más de cuatro jugadores pueden unirse a un juego.");
        // Port number and version lead-in repeated without the version.
        strings.put("assistent_network_error_2", "Para la comunicación Front Armies utiliza el puerto UDP 25015. Además, asegúrate de que cada jugador tenga la misma versión de Front Armies. Su versión es:");
        // Last entry of the last table. The class holds no shared key list, so the seven tables
        // stay aligned only through these repeated put calls.
        strings.put("assistent_network_error_3", "Se ha producido un error.");
    }
    
}
