/*
 * Plays, stops and frees libGDX sound effects and music tracks. Each one is addressed by the
 * ordinal of a SoundEffect or MusicTrack constant and loaded lazily from an mp3 on first use.
 * Parallel static arrays hold the loaded objects and a loaded flag per slot, and most methods
 * check that flag before touching the object. Sounds first loaded inside playSound are queued and
 * replayed by cleanupSounds(), so reset() must run first to create that queue. A track's
 * MusicTrack flags decide which setting gates it and which stop method affects it. A failed music
 * load falls back to reloadMusic, which frees everything and retries.
 */
package com.melbebex.frontarmies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class AudioManager {

	/**
	 * The ordinal of each constant is the soundIndex passed to the methods below, so inserting or
	 * reordering constants changes which file every existing index plays.
	 */
	public enum SoundEffect {
		STAR_REVEAL,
		TAP_1,
		TAP_2,
		TAP_3,
		TAP_4,
		TAP_5,
		TAP_6,
		MENU_OPEN,
		MENU_CLOSE,
		EXPLOSION_1,
		EXPLOSION_2,
		UNIT_SPAWN,
		ROCKET_LAUNCHER,
		TANK,
		ARTILLERY,
		LOSE,
		BUGGY,
		LOW_POWER,
		NORMAL_ENERGY,
		HUD_MOVE,
		HUD_ATTACK,
		UNIT_SELECTED,
		STRUCTURE_SPAWN,
		SELL,
		GAME_START,
		ADVANCE,
		CAMPAIGN_START,
		WIN,
		MONEY,
		STRUCTURE_DONE,
		REPAIR,
		MULTISELECT_START,
		WORLD_TAP,
		MESSAGE,
		SPECIAL_BOMB_START,
		SPECIAL_BOMB_IMPACT,
		NETWORK_CONNECT,
		NETWORK_DISCONNECT,
		NETWORK_ERROR,
		DENY,
		HEAVY_TANK,
		CRATE,
		ASSISTENT_WELCOME,
		ASSISTENT_CAMPAIGN,
		ASSISTENT_MULTIPLAYER,
		ASSISTENT_SETTINGS,
		ASSISTENT_STATISTICS,
		ASSISTENT_SKIRMISH,
		ASSISTENT_SURVIVAL,
		ASSISTENT_QUICK_GAME,
		ASSISTENT_NETWORK,
		ASSISTENT_SKIRMISH_START_1,
		ASSISTENT_SKIRMISH_START_2,
		ASSISTENT_CONTROL_TERMINATED,
		ASSISTENT_WELCOME_BACK,
		ASSISTENT_BUILDING,
		ASSISTENT_UNABLE_TO_COMPLY,
		ASSISTENT_CANCELED,
		ASSISTENT_CONSTRUCTION_COMPLETE,
		ASSISTENT_CANNOT_DEPLOY_HERE,
		ASSISTENT_PRIMARY_BUILDING_SELECTED,
		ASSISTENT_REPAIRING,
		ASSISTENT_STRUCTURE_SOLD,
		ASSISTENT_UNIT_READY,
		ASSISTENT_WIN_1,
		ASSISTENT_WIN_2,
		ASSISTENT_LOSE_1,
		ASSISTENT_LOSE_2,
		ASSISTENT_SELECT_TARGET,
		ASSISTENT_NUCLEAR_AVAILABLE,
		ASSISTENT_NUCLEAR_LAUNCHED,
		ASSISTENT_NUCLEAR_APPROACHING,
		ASSISTENT_LOW_POWER,
		ASSISTENT_MISSION_ACCOMPLISHED,
		ASSISTENT_MISSION_FAILED,
		ASSISTENT_UNIT_LOST,
		ASSISTENT_UNIT_REPAIRED,
		ASSISTENT_OUR_BASE_UNDER_ATTACK,
		ASSISTENT_INSUFFICIENT_FUNDS,
		ASSISTENT_NEW_OPTIONS,
		ASSISTENT_WAVE_INCOMING,
		ASSISTENT_RED_DEFEATED,
		ASSISTENT_BLUE_DEFEATED,
		ASSISTENT_GREEN_DEFEATED,
		ASSISTENT_YELLOW_DEFEATED,
		ASSISTENT_ORANGE_DEFEATED,
		ASSISTENT_PINK_DEFEATED,
		ASSISTENT_WHITE_DEFEATED,
		ASSISTENT_BLACK_DEFEATED,
		ASSISTENT_COMMANDER,
	}
	
	/**
	 * The ordinals are the musicIndex arguments; of the listed tracks only MUSIC_MENU loops and
	 * only SPECIAL_BOMB_END survives stop.
	 */
	public enum MusicTrack {

		MUSIC_MENU(true, false),
		MUSIC_INDUSTRIOUS_FERRET(false, false),
		MUSIC_FUNIN_AND_SUNIN(false, false),
		MUSIC_EXIT_THE_PREMISES(false, false),
		MUSIC_JERRY_FIVE(false, false),
		MUSIC_HAPPY_HAPPY_GAME_SHOW(false, false),
		MUSIC_TWO_EGOS(false, false),
		

		// Misc
		SPECIAL_BOMB_END(false, true);
		


		/**
		 * Passed to Music.setLooping when the track is loaded; a finished track triggers the
		 * completion listener set in playMusic.
		 */
		public boolean looping = false;
		
		// if true, the track is gated by the sound setting instead of the music setting,
		// is left playing by stopTransientMusic() and is stopped by stopAll()
		public boolean survivesStop = false;
		
		MusicTrack(boolean looping, boolean survivesStop) {

			this.looping = looping;
			this.survivesStop = survivesStop;
		}
	}
	
	// sound and music files are loaded from data/, named after the lower-cased enum constant with an .mp3 extension

	public final static int soundCount = SoundEffect.values().length;
	/**
	 * Both arrays are sized from the enum lengths at class initialisation, so each enum index has
	 * exactly one slot.
	 */
	public final static Sound sounds[] = new Sound[soundCount];
	/**
	 * A flag is true when its slot was created since the last reset(); a slot can still hold an
	 * old object while its flag is false.
	 */
	public static boolean[] soundLoaded = new boolean[soundCount];
	
	public final static int musicCount = MusicTrack.values().length;
	public final static Music musics[] = new Music[musicCount];
	public static boolean[] musicLoaded  = new boolean[musicCount];
	
	/**
	 * Holds soundIndex values and is null until reset() first runs.
	 */
	public static List<Integer> pendingSounds;
	
	public final static void stopSound(int soundIndex) {
		
		if (!soundLoaded[soundIndex]) {
			// Loads the sound first if needed, without checking the sound setting; e.g. TAP_1
			// resolves to data/tap_1.mp3, and Locale.ENGLISH keeps the lower-casing the same on
			// every device locale.
			sounds[soundIndex] = Gdx.audio.newSound(Gdx.files.internal("data/" + SoundEffect.values()[soundIndex].name().toLowerCase(Locale.ENGLISH) + ".mp3"));
			soundLoaded[soundIndex] = true;
		}
		sounds[soundIndex].stop();

	}
	
	public final static void playSound(int soundIndex) {
		// Respects the sound setting; pass force as true to play even when sound is off.
		playSound(soundIndex, false);
	}
	
	// a sound that is loaded on first use is not played right away but queued in pendingSounds,
	// where cleanupSounds() retries it
	public final static void playSound(int soundIndex, boolean force) {	
		
		if (!GamePrefs.isSoundOn() && !force) {
			return;
		}
		

		// Before reset() has created pendingSounds, a first-use call only loads the sound and
		// neither plays nor queues it.
		if (!soundLoaded[soundIndex]) {
			sounds[soundIndex] = Gdx.audio.newSound(Gdx.files.internal("data/" + SoundEffect.values()[soundIndex].name().toLowerCase(Locale.ENGLISH) + ".mp3"));
			soundLoaded[soundIndex] = true;
			
			if (pendingSounds != null) {
				// The boxed contains check queues a sound only once, however often it is requested
				// while still pending.
				if (!pendingSounds.contains(soundIndex)) {
					pendingSounds.add(soundIndex);
				}
			}
			
		} else {
			sounds[soundIndex].play();			
		}

	}
	
	public final static void playMusic(int musicIndex) {

		if (MusicTrack.values()[musicIndex].survivesStop) {
			
			if (!GamePrefs.isSoundOn()) {
				return;
			}
			
		} else if (!GamePrefs.isMusicOn()) {		
			return;
		}
				
		// On a GdxRuntimeException, reloadMusic releases all audio and loads the track again; the
		// finally block then configures whatever instance ended up in the slot, and if the retry
		// also failed the flag stays false and nothing plays.
		if (!musicLoaded[musicIndex]) {
			try {
				musics[musicIndex] = Gdx.audio.newMusic(Gdx.files.internal("data/" + MusicTrack.values()[musicIndex].name().toLowerCase(Locale.ENGLISH) + ".mp3"));
			} catch (GdxRuntimeException gre) {
				reloadMusic(musicIndex);
			} finally {
				if (musics[musicIndex] != null) {
					musics[musicIndex].setLooping(MusicTrack.values()[musicIndex].looping);
					musicLoaded[musicIndex] = true;
					
					// When a track finishes, the world map picks the next one, but only if a map
					// exists.
					musics[musicIndex].setOnCompletionListener(new Music.OnCompletionListener() {
						@Override
						public void onCompletion(Music music) {
							if (FrontArmiesGame.world.map != null) {
								FrontArmiesGame.world.map.playNextMusic();
							}
						}
					});
				}
			}
		}		
		
		if (musicLoaded[musicIndex]) {
			musics[musicIndex].play();			
		}
	}
	
	public final static void stopMusic(int musicIndex) {
		
		// Checks only for null, not the loaded flag, so a track whose flag reset() cleared can
		// still be stopped.
		if (musics[musicIndex] == null) {
			return;
		}
		
		if (musics[musicIndex].isPlaying()) {
			musics[musicIndex].stop();
		}
	}
	
	public static final void reset() {
		// Clears the flags and replaces the queue without disposing anything: queued sounds are
		// dropped, and the next use of a slot creates a new object over the old reference.
		pendingSounds = new ArrayList<Integer>();
		
		for (int i = 0; i < soundCount; i++) {
			soundLoaded[i] = false;
		}
		
		
		for (int i = 0; i < musicCount; i++) {
			musicLoaded[i] = false;
		}
	}
	
	public static final void setMusicVolume(int index, float volume) {
		
		// The volume is not stored, so it does not carry over to a track loaded later.
		if (musics[index] == null) {
			return;
		}
		
		musics[index].setVolume(volume);
	}

	public final static void stopTransientMusic() {
		
		for (int musicIndex = 0; musicIndex < musicCount; musicIndex++) {
			
			// A slot that holds an object but has a cleared flag is skipped, so tracks left over
			// from before reset() are not stopped here.
			if (musics[musicIndex] == null || !musicLoaded[musicIndex]) {
				continue;
			}
			
			if (MusicTrack.values()[musicIndex].survivesStop) {
				continue;
			}
	
			if (musics[musicIndex].isPlaying()) {
				musics[musicIndex].stop();
			}
		}
	}
	
	public final static void dispose3() {
		// sounds
		for (int i = 0; i < soundCount; i++) {

			// The flag is cleared before dispose, so a throwing dispose still leaves the slot
			// marked unloaded, though its reference is then kept.
			if (soundLoaded[i]) {
				
				try {
					soundLoaded[i] = false;
					sounds[i].dispose();
					sounds[i] = null;
				} catch (Exception e) {}
			}
		}
				
		// music
		for (int i = 0; i < musicCount; i++) {
				
			if (musicLoaded[i]) {
				
				try {
					musicLoaded[i] = false;
					musics[i].dispose();
					musics[i] = null;
				} catch (Exception e) {}
			}
			
		}

	}
	
	
	/**
	 * Requires reset() to have run, since pendingSounds is read without a null check; Sound.play()
	 * returns -1 when the sound cannot play yet, so such entries stay queued for the next call.
	 */
	public static final void cleanupSounds() {
		
		// retry the queued sounds and drop each one that started playing
		for (int i = 0; i < pendingSounds.size(); i++) {
			
			if (sounds[pendingSounds.get(i)].play() >= 0) {				
				// remove(i) takes the int overload and removes by position, and i-- revisits the
				// index the next entry shifted into; e.g. queue [3, 7] with 3 playing becomes [7],
				// and index 0 is checked again.
				pendingSounds.remove(i);
				i--;
			}
		}
		
	}
	
	private final static void reloadMusic(int musicIndex) {
		
		// release all audio, and only this track if that fails, then load the track again
		try {			
			// Disposing everything and calling reset() also empties pendingSounds, so every other
			// asset is reloaded on its next use.
			stopTransientMusic();

			dispose3();
			reset();

		} catch (Exception e) {
			// If the full release throws, only this track's slot is cleared and freed.
			try {	
				musicLoaded[musicIndex] = false;
				musics[musicIndex].dispose();
				musics[musicIndex] = null;
			} catch (Exception e2) {
			}
		} finally {
			try {
				musics[musicIndex] = Gdx.audio.newMusic(Gdx.files.internal("data/" + MusicTrack.values()[musicIndex].name().toLowerCase(Locale.ENGLISH) + ".mp3"));
			} catch (Exception e2) {
				try {	
					musicLoaded[musicIndex] = false;
					musics[musicIndex].dispose();
					musics[musicIndex] = null;
				} catch (Exception e3) {
				}
			} finally {
				// Looping and the loaded flag are set only when the load above succeeded.
				if (musics[musicIndex] != null) {
					musics[musicIndex].setLooping(MusicTrack.values()[musicIndex].looping);
					musicLoaded[musicIndex] = true;
				}
			}
		}
	}

	public static final boolean isMusicPlaying(int musicIndex) {
		
		if (musics[musicIndex] == null) {
			return false;
		}
		
		return musics[musicIndex].isPlaying();
	}
	
	public static final void pauseMusic(int musicIndex) {
		
		if (musics[musicIndex] == null) {
			return;
		}
		
		if (musics[musicIndex].isPlaying()) {
			musics[musicIndex].pause();
		}
	}
	
	/**
	 * Stops and frees one track; playMusic loads it again on its next call.
	 */
	public final static void releaseMusic(int musicIndex) {
		
		if (musics[musicIndex] == null) {
			return;
		}
		
		if (musics[musicIndex].isPlaying()) {
			musics[musicIndex].stop();
		}
		

		{
			// Disposal happens only while the flag is set, so a slot whose flag reset() cleared
			// keeps its object.
			if (musicLoaded[musicIndex]) {
				
				try {
					musicLoaded[musicIndex] = false;
					musics[musicIndex].dispose();
					musics[musicIndex] = null;
				} catch (Exception e) {}
			}
			
		}
					

	}

	/**
	 * Stops every loaded sound but only survivesStop music; stopTransientMusic() stops the other
	 * tracks, so calling both halts all audio.
	 */
	public static final void stopAll() {
		 for(int i=0; i<soundCount; i++) {
			 if(sounds[i] != null && soundLoaded[i])
				 sounds[i].stop();
		 }

		 
		 for(int j=0; j<musicCount; j++) {

				if (musics[j] == null || !musicLoaded[j]) {
					continue;
				}
				
				if (!MusicTrack.values()[j].survivesStop) {
					continue; // don't stop transients
				}
		
				if (musics[j].isPlaying()) {
					musics[j].stop();
				}
		 }
		 
		 
	}

	/**
	 * Loads a sound ahead of time without playing or queuing it, so its first playSound call plays
	 * at once; does nothing while sound is off.
	 */
	public static final void preloadSound(int soundIndex) {
	
		if (!GamePrefs.isSoundOn()) {
			return;
		}
		
		if (!soundLoaded[soundIndex]) {
			sounds[soundIndex] = Gdx.audio.newSound(Gdx.files.internal("data/" + SoundEffect.values()[soundIndex].name().toLowerCase(Locale.ENGLISH) + ".mp3"));
			soundLoaded[soundIndex] = true;
		}
	
	}

}
