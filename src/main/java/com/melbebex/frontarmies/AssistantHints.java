package com.melbebex.frontarmies;

//Gestionnaire de conseils audio de l'assistante.
//
//Déclenche la lecture des sons assistant selon les événements de jeu.
// Applique des temps de recharge pour éviter qu'un même conseil soit rejoué trop souvent.
public class AssistantHints
{
    /**
     * -1 means no hint has played yet, so nothing is stopped on the first call. Cooldowns count
     * calls to tick() and are shared process-wide; only showEvent raises them.
     */
    private static int lastEventId = -1;
    private static int lastEventCooldown = 0;
    private static int unitLostCooldown = 0;
    private static int baseAttackCooldown = 0;
    private static int fundsCooldown = 0;

    //Déclenche un son assistante si les cooldowns le permettent
    public static void showEvent(int eventId)
    {
        //Si les voix sont désactivées, on n'affiche aucun conseil de l'assistante
        if(!GamePrefs.isVoiceOn())
            return;

        // Ids are compared with SoundEffect ordinals, so reordering that enum changes which events
        // get these cooldowns.
        if (eventId == AudioManager.SoundEffect.ASSISTENT_UNIT_LOST.ordinal())
        {
            if (unitLostCooldown > 0)
                return;
            // 1800, 2100 and 3000 all exceed 60, so the repeat check below never blocks these
            // three events.
            unitLostCooldown = 1800;
        }
        else if(eventId == AudioManager.SoundEffect.ASSISTENT_OUR_BASE_UNDER_ATTACK.ordinal())
        {
            if (baseAttackCooldown > 0)
                return;
            baseAttackCooldown = 2100;
        }
        else if(eventId == AudioManager.SoundEffect.ASSISTENT_INSUFFICIENT_FUNDS.ordinal())
        {
            if (fundsCooldown > 0)
                return;
            fundsCooldown = 3000;
        }

        //Si le même son a été lancé il y a moins de 60 ticks, on n'affiche rien
        if (lastEventId == eventId && lastEventCooldown > 0)
            return;

        //Si un autre son assistant était en cours, on l'arrête
        if (lastEventId >= 0)
            AudioManager.stopSound(lastEventId);
        // A different hint interrupts the current one immediately; the same hint after 60 ticks
        // restarts.
        AudioManager.playSound(eventId, true);
        lastEventId = eventId;
        lastEventCooldown = 60;
    }

    //Décrémente les cooldowns
    public static void tick()
    {
        if (lastEventCooldown > 0)
            lastEventCooldown--;
        if (unitLostCooldown > 0)
            unitLostCooldown--;
        if (baseAttackCooldown > 0)
            baseAttackCooldown--;
        if (fundsCooldown > 0)
            fundsCooldown--;
    }
}
