package com.melbebex.frontarmies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Gestionnaire de préférences du jeu.
 *
 * Classe abstraite regroupant toutes les préférences utilisateur via Gdx.Preferences.
 * Stocke : paramètres audio, progression, statistiques, configuration de chaque mode de jeu.
 */
public abstract class GamePrefs
{
    /**
     * Every getter and setter opens the store by this name, so changing it makes all saved
     * settings, progress and statistics read back as their defaults. The class holds only static
     * methods and is never instantiated.
     */
    public static final String PREFERENCES_NAME = "AppPreferences";



    //-----------------------------------------------------------------------------------------------//
    //---------------------------------------------- Informations sur l'application------------------//
    //-----------------------------------------------------------------------------------------------//

    //Obtient le code de version
    public static int getVersionCode()
    {
        // Returns 0 when no version was ever stored, so any positive VERSION_CODE counts as newer
        // on a fresh install.
        return Gdx.app.getPreferences(PREFERENCES_NAME).getInteger("version_code", 0);
    }

    /**
     * Met à jour le code de version stocké avec la version courante du jeu.
     * Ne modifie rien si la version en mémoire est déjà à jour.
     */
    public static void upgradeVersionCode()
    {
        // The stored code only moves upward here. Example: stored 12, current 10, so 12 is kept.
        // Use setVersionCode to write a lower value.
        int storedVersionCode = getVersionCode();
        int currentVersionCode = FrontArmiesGame.cellSize;
        if (currentVersionCode > storedVersionCode)
            setVersionCode(currentVersionCode);
    }

    //Modifie le code de version
    public static void setVersionCode(int code)
    {
        // Unlike upgradeVersionCode, this writes unconditionally, including a lower code.
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putInteger("version_code", code);
        // Every setter flushes at once, so each call persists on its own. Changing several values
        // in a row costs one flush per value.
        prefs.flush();
    }

    //Modifie l'identifiant de langue
    public static void setLanguageId(int id)
    {
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        // Once written, this id takes precedence over the system language on every later call to
        // getLanguageId.
        prefs.putInteger("language_id", id);
        prefs.flush();
    }

    //Obtient l'identifiant de langue (détecté automatiquement si non défini)
    public static int getLanguageId()
    {
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        // contains() is checked instead of relying on the default so that a stored 0 (English)
        // stays distinct from having no stored choice.
        if (prefs.contains("language_id"))
        {
            return prefs.getInteger("language_id", 0);
        }
        else
        {
            //Sans préférence enregistrée, la langue est déduite de la langue du système (anglais par défaut)
            String language = GameUtils.getLanguageCode();
            // The detected id is not saved, so detection runs again on each call until
            // setLanguageId stores a choice. Ids: en 0, de 1, fr 2, ru 3, da 4, it 5, es 6. The
            // comparison is case-sensitive, so "EN" matches nothing.
            if (language.equals("en"))
                return 0;
            if (language.equals("de"))
                return 1;
            if (language.equals("fr"))
                return 2;
            if (language.equals("ru"))
                return 3;
            if (language.equals("da"))
                return 4;
            if (language.equals("it"))
                return 5;
            if (language.equals("es"))
                return 6;
            // Any other language code falls back to 0, the same id as English.
            return 0;
        }

    }



    //-----------------------------------------------------------------------------------------------//
    //---------------------------------------------- Mission solo -----------------------------------//
    //-----------------------------------------------------------------------------------------------//

    //Obtient la dernière mission complétée par le joueur
    public static int getLastMissionDone()
    {
        // -1 means nothing stored, which keeps it distinct from a stored mission 0.
        return Gdx.app.getPreferences(PREFERENCES_NAME).getInteger("last_mission_done", -1);
    }

    //Modifie la dernière mission complétée
    public static void setLastMissionDone(int mission)
    {
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putInteger("last_mission_done", mission);
        prefs.flush();
    }



    //-----------------------------------------------------------------------------------------------//
    //---------------------------------------------- Audio -------------------------------------------//
    //-----------------------------------------------------------------------------------------------//

    //Indique que le premier lancement est passé.
    static final void markFirstStartDone()
    {
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        // No method here sets this flag back to true. Once it is marked, isFirstStart stays false
        // unless the store is cleared.
        prefs.putBoolean("is_first_start", false);
        prefs.flush();
    }

    //Retourne si c'est le premier lancement
    static final boolean isFirstStart()
    {
        // Defaults to true because the key is absent until markFirstStartDone writes it.
        return Gdx.app.getPreferences(PREFERENCES_NAME).getBoolean("is_first_start", true);
    }

    //Indique si la musique est activée.
    static final boolean isMusicOn()
    {
        // Music, sound and voice all default to on until their setter stores false.
        return Gdx.app.getPreferences(PREFERENCES_NAME).getBoolean("is_music_on", true);
    }

    //Indique si les sons de jeu sont activés.
    static final boolean isSoundOn()
    {
        return Gdx.app.getPreferences(PREFERENCES_NAME).getBoolean("is_sound_on", true);
    }

    //Modifie le flag voix.
    static final void setVoiceOn(boolean value)
    {
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putBoolean("is_voice_on", value);
        prefs.flush();
    }

    //Indique si les voix de l'assistante sont activées.
    static final boolean isVoiceOn()
    {
        // AssistantHints reads this before every hint, so turning it off silences new hints
        // immediately.
        return Gdx.app.getPreferences(PREFERENCES_NAME).getBoolean("is_voice_on", true);
    }

    //Modifie le flag musique.
    static final void setMusicOn(boolean value)
    {
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putBoolean("is_music_on", value);
        prefs.flush();
    }

    //Modifie le flag son.
    static final void setSoundOn(boolean value)
    {
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putBoolean("is_sound_on", value);
        prefs.flush();
    }



    //-----------------------------------------------------------------------------------------------//
    //---------------------------------------------- Skirmish ---------------------------------------//
    //-----------------------------------------------------------------------------------------------//

    //Modifie l'argent de départ en partie skirmish
    public static void setSkirmishMoney(int money)
    {
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putInteger("skirmish_money", money);
        prefs.flush();
    }

    //Modifie le nombre d'adversaires en partie skirmish
    public static void setSkirmishEnemyCount(int enemyCount)
    {
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putInteger("skirmish_enemy_count", enemyCount);
        prefs.flush();
    }

    //Modifie le nombre d'unités en partie skirmish
    public static void setSkirmishUnitCount(int unitCount)
    {
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putInteger("skirmish_unit_count", unitCount);
        prefs.flush();
    }

    //Modifie si les bases sont activées en partie skirmish
    public static void setSkirmishBases(boolean skirmishBases)
    {
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putBoolean("skirmish_bases", skirmishBases);
        prefs.flush();
    }

    //Modifie si les caisses sont activées en partie skirmish
    public static void setSkirmishCrates(boolean skirmishCrates)
    {
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putBoolean("skirmish_crates", skirmishCrates);
        prefs.flush();
    }

    //Modifie si les équipes sont activées en partie skirmish
    public static void setSkirmishTeams(boolean skirmishCrates)
    {
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putBoolean("skirmish_teams", skirmishCrates);
        prefs.flush();
    }

    //Modifie la couleur du joueur en partie skirmish
    public static void setSkirmishColor(int skirmishColor)
    {
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putInteger("skirmish_color", skirmishColor);
        prefs.flush();
    }

    //Modifie la carte chargée en partie skirmish
    public static void setSkirmishMap(int skirmishMap)
    {
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putInteger("skirmish_map", skirmishMap);
        prefs.flush();
    }

    /**
     * Whatever value is passed here is stored as this player's team group, despite the parameter
     * name.
     */
    public static void setSkirmishPlayer1TeamGroup(int skirmishMap)
    {
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putInteger("skirmish_player1_team_group", skirmishMap);
        prefs.flush();
    }

    public static void setSkirmishPlayer2TeamGroup(int skirmishMap)
    {
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putInteger("skirmish_player2_team_group", skirmishMap);
        prefs.flush();
    }

    public static void setSkirmishPlayer3TeamGroup(int skirmishMap)
    {
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putInteger("skirmish_player3_team_group", skirmishMap);
        prefs.flush();
    }

    public static void setSkirmishPlayer4TeamGroup(int skirmishMap)
    {
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putInteger("skirmish_player4_team_group", skirmishMap);
        prefs.flush();
    }

    //Obtient l'argent de départ en partie skirmish
    public static int getSkirmishMoney()
    {
        // The default starting money is 10000 until setSkirmishMoney stores another value.
        return Gdx.app.getPreferences(PREFERENCES_NAME).getInteger("skirmish_money", 10000);
    }

    //Obtient le nombre d'adversaires en partie skirmish
    public static int getSkirmishEnemyCount()
    {
        // Defaults to one opponent when nothing is stored.
        return Gdx.app.getPreferences(PREFERENCES_NAME).getInteger("skirmish_enemy_count", 1);
    }

    //Obtient le nombre d'unités en partie skirmish
    public static int getSkirmishUnitCount()
    {
        return Gdx.app.getPreferences(PREFERENCES_NAME).getInteger("skirmish_unit_count", 1);
    }

    //Obtient si les bases sont activées en partie skirmish
    public static boolean isSkirmishBases()
    {
        return Gdx.app.getPreferences(PREFERENCES_NAME).getBoolean("skirmish_bases", true);
    }

    //Obtient si les caisses sont activées en partie skirmish
    public static boolean isSkirmishCrates()
    {
        return Gdx.app.getPreferences(PREFERENCES_NAME).getBoolean("skirmish_crates", true);
    }

    //Obtient si les équipes sont activées en partie skirmish
    public static boolean isSkirmishTeams()
    {
        // Teams default to off, while bases and crates default to on.
        return Gdx.app.getPreferences(PREFERENCES_NAME).getBoolean("skirmish_teams", false);
    }

    //Obtient la couleur du joueur en partie skirmish
    public static int getSkirmishColor()
    {
        return Gdx.app.getPreferences(PREFERENCES_NAME).getInteger("skirmish_color", 0);
    }

    //Obtient la carte chargée en partie skirmish
    public static int getSkirmishMap()
    {
        return Gdx.app.getPreferences(PREFERENCES_NAME).getInteger("skirmish_map", 0);
    }

    //Obtient le groupe d'équipe du joueur 1 en partie skirmish
    public static int getSkirmishPlayer1TeamGroup()
    {
        // The default groups are 0, 1, 2 and 3, one per player, so with nothing stored no two
        // players share a group.
        return Gdx.app.getPreferences(PREFERENCES_NAME).getInteger("skirmish_player1_team_group", 0);
    }

    //Obtient le groupe d'équipe du joueur 2 en partie skirmish
    public static int getSkirmishPlayer2TeamGroup()
    {
        return Gdx.app.getPreferences(PREFERENCES_NAME).getInteger("skirmish_player2_team_group", 1);
    }

    //Obtient le groupe d'équipe du joueur 3 en partie skirmish
    public static int getSkirmishPlayer3TeamGroup()
    {
        return Gdx.app.getPreferences(PREFERENCES_NAME).getInteger("skirmish_player3_team_group", 2);
    }

    //Obtient le groupe d'équipe du joueur 4 en partie skirmish
    public static int getSkirmishPlayer4TeamGroup()
    {
        return Gdx.app.getPreferences(PREFERENCES_NAME).getInteger("skirmish_player4_team_group", 3);
    }



    //-----------------------------------------------------------------------------------------------//
    //---------------------------------------------- Mode survie ------------------------------------//
    //-----------------------------------------------------------------------------------------------//

    //Modifie la couleur du joueur en mode survie
    public static void setSurvivalColor(int skirmishColor)
    {
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putInteger("survival_color", skirmishColor);
        prefs.flush();
    }

    //Modifie la carte chargée en mode survie
    public static void setSurvivalMap(int skirmishMap)
    {
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putInteger("survival_map", skirmishMap);
        prefs.flush();
    }

    //Obtient la couleur du joueur en mode survie
    public static int getSurvivalColor()
    {
        return Gdx.app.getPreferences(PREFERENCES_NAME).getInteger("survival_color", 0);
    }

    //Obtient la carte chargée en mode survie
    public static int getSurvivalMap()
    {
        return Gdx.app.getPreferences(PREFERENCES_NAME).getInteger("survival_map", 0);
    }



    //-----------------------------------------------------------------------------------------------//
    //---------------------------------------------- Mode multijoueur -------------------------------//
    //-----------------------------------------------------------------------------------------------//

    //Modifie la couleur du joueur en mode multijoueur LAN
    public static void setMultiplayerLanColor(int skirmishColor)
    {
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putInteger("multiplayer_lan_color", skirmishColor);
        prefs.flush();
    }

    /**
     * LAN keys are written both as "multiplayer_lan_" and "multplayer_lan_". Each getter must use
     * exactly the string its setter writes, or the stored value is never read and the default is
     * returned.
     */
    public static void setMultiplayerLanMoney(int money)
    {
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putInteger("multiplayer_lan_money", money);
        prefs.flush();
    }

    public static void setMultiplayerLanEnemyCount(int count)
    {
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putInteger("multiplayer_lan_enemy_count", count);
        prefs.flush();
    }

    public static void setMultiplayerLanUnitCount(int count)
    {
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putInteger("multplayer_lan_unit_count", count);
        prefs.flush();
    }

    public static void setMultiplayerLanBases(boolean enableBases)
    {
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putBoolean("multplayer_lan_bases", enableBases);
        prefs.flush();
    }

    public static void setMultiplayerLanCrates(boolean enableCrates)
    {
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putBoolean("multplayer_lan_crates", enableCrates);
        prefs.flush();
    }

    public static void setMultiplayerLanTeams(boolean teams)
    {
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putBoolean("multiplayer_lan_teams", teams);
        prefs.flush();
    }

    public static void setMultiplayerLanPlayer1TeamGroup(int skirmishMap)
    {
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putInteger("multplayer_lan_player1_team_group", skirmishMap);
        prefs.flush();
    }

    public static void setMultiplayerLanPlayer2TeamGroup(int skirmishMap)
    {
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putInteger("multplayer_lan_player2_team_group", skirmishMap);
        prefs.flush();
    }

    public static void setMultiplayerLanPlayer3TeamGroup(int skirmishMap)
    {
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putInteger("multplayer_lan_player3_team_group", skirmishMap);
        prefs.flush();
    }

    public static void setMultiplayerLanPlayer4TeamGroup(int skirmishMap)
    {
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putInteger("multplayer_lan_player4_team_group", skirmishMap);
        prefs.flush();
    }

    //Modifie la carte chargée en mode multijoueur LAN
    public static void setMultiplayerLanMap(int skirmishMap)
    {
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putInteger("multiplayer_lan_map", skirmishMap);
        prefs.flush();
    }

    //Obtient la couleur du joueur en mode multijoueur LAN
    public static int getMultiplayerLanColor()
    {
        return Gdx.app.getPreferences(PREFERENCES_NAME).getInteger("multiplayer_lan_color", 0);
    }

    //Obtient la carte chargée en mode multijoueur LAN
    public static int getMultiplayerLanMap()
    {
        return Gdx.app.getPreferences(PREFERENCES_NAME).getInteger("multiplayer_lan_map", 0);
    }


    public static int getMultiplayerLanMoney()
    {
        // Same 10000 default as skirmish money.
        return Gdx.app.getPreferences(PREFERENCES_NAME).getInteger("multiplayer_lan_money", 10000);
    }

    public static int getMultiplayerLanEnemyCount()
    {
        // Unlike skirmish, the LAN enemy count defaults to 0 when nothing is stored.
        return Gdx.app.getPreferences(PREFERENCES_NAME).getInteger("multiplayer_lan_enemy_count", 0);
    }

    public static boolean isMultiplayerLanTeams()
    {
        return Gdx.app.getPreferences(PREFERENCES_NAME).getBoolean("multiplayer_lan_teams", false);
    }

    public static boolean isMultiplayerLanBases()
    {
        return Gdx.app.getPreferences(PREFERENCES_NAME).getBoolean("multplayer_lan_bases", true);
    }

    public static boolean isMultiplayerLanCrates()
    {
        return Gdx.app.getPreferences(PREFERENCES_NAME).getBoolean("multplayer_lan_crates", true);
    }

    public static int getMultiplayerLanUnitCount()
{
    return Gdx.app.getPreferences(PREFERENCES_NAME).getInteger("multplayer_lan_unit_count", 1);
}

    //Obtient le groupe d'équipe du joueur 1 en mode multijoueur LAN
    public static int getMultiplayerLanPlayer1TeamGroup()
    {
        return Gdx.app.getPreferences(PREFERENCES_NAME).getInteger("multplayer_lan_player1_team_group", 0);
    }

    //Obtient le groupe d'équipe du joueur 2 en mode multijoueur LAN
    public static int getMultiplayerLanPlayer2TeamGroup()
    {
        return Gdx.app.getPreferences(PREFERENCES_NAME).getInteger("multplayer_lan_player2_team_group", 1);
    }

    //Obtient le groupe d'équipe du joueur 3 en mode multijoueur LAN
    public static int getMultiplayerLanPlayer3TeamGroup()
    {
        return Gdx.app.getPreferences(PREFERENCES_NAME).getInteger("multplayer_lan_player3_team_group", 2);
    }

    //Obtient le groupe d'équipe du joueur 4 en mode multijoueur LAN
    public static int getMultiplayerLanPlayer4TeamGroup()
    {
        return Gdx.app.getPreferences(PREFERENCES_NAME).getInteger("multplayer_lan_player4_team_group", 3);
    }



    //-----------------------------------------------------------------------------------------------//
    //---------------------------------------------- Statistiques -----------------------------------//
    //-----------------------------------------------------------------------------------------------//

    //Modifie le record de vagues survécues en mode survie (ignoré s'il est inférieur au record actuel)
    public static void setStatisticsWavesSurvived(int waves)
    {
        // Only a lower value is rejected; an equal one is rewritten. Example: record 7, waves 5 is
        // ignored and waves 9 stores 9. With nothing stored the record reads 0, so any count of 0
        // or more is accepted.
        if (waves < getStatisticsWavesSurvived())
            return;

        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putInteger("statistics_waves_survived", waves);
        prefs.flush();
    }

    //Incrémente le nombre de victoires
    public static void incrementStatisticsWins()
    {
        // Each increment reads the current value, including its default, then writes it back plus
        // one. On an empty store the first call reads 0 and stores 1.
        int wins = getStatisticsWins();
        wins = wins + 1;

        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putInteger("statistics_wins", wins);
        prefs.flush();
    }

    //Incrémente le nombre d'échecs
    public static void incrementStatisticsFailures()
    {
        int failures = getStatisticsFailures();
        failures = failures + 1;

        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putInteger("statistics_failures", failures);
        prefs.flush();
    }

    //Incrémente le nombre d'unités ennemies détruites
    public static void incrementStatisticsUnitsDestroyed()
    {
        int units = getStatisticsUnitsDestroyed();
        units = units + 1;

        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putInteger("statistics_units_destroyed", units);
        prefs.flush();
    }

    //Incrémente le nombre d'unités perdues
    public static void incrementStatisticsUnitsLost()
    {
        int units = getStatisticsUnitsLost();
        units = units + 1;

        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putInteger("statistics_units_lost", units);
        prefs.flush();
    }

    //Incrémente le nombre de structures ennemies détruites
    public static void incrementStatisticsStructuresDestroyed()
    {
        int structures = getStatisticsStructuresDestroyed();
        structures = structures + 1;

        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putInteger("statistics_structures_destroyed", structures);
        prefs.flush();
    }

    //Incrémente le nombre de structures perdues
    public static void incrementStatisticsStructuresLost()
    {
        int structures = getStatisticsStructuresLost();
        structures = structures + 1;

        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        prefs.putInteger("statistics_structures_lost", structures);
        prefs.flush();
    }

    //Indique que le dialogue assistante "LowPower" a déjà été affiché
    static final void markAssistantGirlLowPowerSeen()
    {
        Preferences prefs = Gdx.app.getPreferences(PREFERENCES_NAME);
        // This flag only goes from false to true. The key string, with its spelling "assistent",
        // must match the one the getter reads.
        prefs.putBoolean("has_seen_assistent_girl_low_power", true);
        prefs.flush();
    }

    //Retourne si le dialogue "LowPower" a déjà été affiché
    static final boolean hasSeenAssistantGirlLowPower()
    {
        return Gdx.app.getPreferences(PREFERENCES_NAME).getBoolean("has_seen_assistent_girl_low_power", false);
    }

    //Obtient le nombre de victoires
    public static int getStatisticsWins()
    {
        return Gdx.app.getPreferences(PREFERENCES_NAME).getInteger("statistics_wins", 0);
    }

    //Obtient le nombre d'échecs
    public static int getStatisticsFailures()
    {
        return Gdx.app.getPreferences(PREFERENCES_NAME).getInteger("statistics_failures", 0);
    }

    //Obtient le nombre d'unités ennemies détruites
    public static int getStatisticsUnitsDestroyed()
    {
        return Gdx.app.getPreferences(PREFERENCES_NAME).getInteger("statistics_units_destroyed", 0);
    }

    //Obtient le nombre d'unités perdues
    public static int getStatisticsUnitsLost()
    {
        return Gdx.app.getPreferences(PREFERENCES_NAME).getInteger("statistics_units_lost", 0);
    }

    //Obtient le nombre de structures ennemies détruites
    public static int getStatisticsStructuresDestroyed()
    {
        return Gdx.app.getPreferences(PREFERENCES_NAME).getInteger("statistics_structures_destroyed", 0);
    }

    //Obtient le nombre de structures perdues
    public static int getStatisticsStructuresLost()
    {
        return Gdx.app.getPreferences(PREFERENCES_NAME).getInteger("statistics_structures_lost", 0);
    }

    //Obtient le nombre de vagues survécues en mode survie
    public static int getStatisticsWavesSurvived()
    {
        return Gdx.app.getPreferences(PREFERENCES_NAME).getInteger("statistics_waves_survived", 0);
    }
}
