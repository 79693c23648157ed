package com.fendeto.games.mrtoc;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Plays the sounds and music loaded by MrToc.create by short names. Unknown names are ignored.
 * The sound and music switches start from the saved settings; music asked for while music is off
 * starts once it is turned on.
 */
public class Media {
	private Map<String, Sound> sounds = new HashMap<String, Sound>();
	private Map<String, Music> musics = new HashMap<String, Music>();
	/**
	 * Music that is playing, or would be if music were on.
	 */
	private Set<String> playing = new HashSet<String>();
	private boolean soundOn;
	private boolean musicOn;

	public Media(AssetManager manager) {
		addSound(manager, "click", "sounds/click.mp3");
		addSound(manager, "coin", "sounds/coin.ogg");
		addSound(manager, "explosion", "sounds/explosion.mp3");
		addSound(manager, "explosion2", "sounds/explosion2.mp3");
		addSound(manager, "jewel", "sounds/get_jewel.mp3");
		addSound(manager, "hit", "sounds/hit.mp3");
		addSound(manager, "hit1", "sounds/hit2.mp3");
		addSound(manager, "jump", "sounds/jump.mp3");
		addSound(manager, "clink", "sounds/clink.mp3");
		addSound(manager, "clink2", "sounds/clink2.mp3");
		addSound(manager, "landing", "sounds/landing.mp3");
		addSound(manager, "harvest", "sounds/harvest_fruit.ogg");
		addSound(manager, "eat", "sounds/eat.mp3");
		addSound(manager, "failed", "sounds/failed.mp3");
		addSound(manager, "tunneling", "sounds/tunneling.ogg");
		addSound(manager, "switch", "sounds/switch.mp3");
		addSound(manager, "tick", "sounds/tick.mp3");
		addSound(manager, "goddamnit", "sounds/goddamnit.mp3");
		addSound(manager, "hey", "sounds/hey.mp3");
		addSound(manager, "comeon", "sounds/comeon.mp3");
		addSound(manager, "rou", "sounds/rou.mp3");
		addSound(manager, "rou2", "sounds/rou2.mp3");

		musics.put("intro", manager.get("music/intro_music.ogg", Music.class));
		musics.put("level", manager.get("music/level_music.ogg", Music.class));
		musics.put("completed", manager.get("music/level_completed_music.ogg", Music.class));
		musics.put("underwater", manager.get("music/underwater.mp3", Music.class));

		soundOn = MrToc.data.isSoundOn();
		musicOn = MrToc.data.isMusicOn();
	}

	private void addSound(AssetManager manager, String name, String file) {
		sounds.put(name, manager.get(file, Sound.class));
	}

	public void playSound(String name) {
		Sound sound = sounds.get(name);
		if (soundOn && sound != null)
			sound.play();
	}

	public void playMusic(String name, boolean loop) {
		Music music = musics.get(name);
		if (music == null)
			return;
		music.setLooping(loop);
		playing.add(name);
		if (musicOn)
			music.play();
	}

	public void stopMusic(String name) {
		Music music = musics.get(name);
		if (music == null)
			return;
		music.stop();
		playing.remove(name);
	}

	public void stopAllMusic() {
		for (Music music : musics.values())
			music.stop();
		playing.clear();
	}

	public void setSound(boolean on) {
		soundOn = on;
	}

	/**
	 * Resumes the music that was asked for while music was off.
	 */
	public void setMusicOn() {
		musicOn = true;
		for (String name : playing)
			musics.get(name).play();
	}

	/**
	 * Pauses the playing music; it stays asked for until it is stopped.
	 */
	public void setMusicOff() {
		musicOn = false;
		for (String name : playing)
			musics.get(name).pause();
	}
}
