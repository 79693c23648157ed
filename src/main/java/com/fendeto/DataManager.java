package com.fendeto;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Saved values in the libGDX preferences of the given name; every write is flushed at once. With
 * an Encryptor, each int is saved with the time of saving and the digest encrypt(value, time), and
 * it is read back only while that digest still matches; else the default is returned.
 */
public class DataManager {
	private static final String TIME_SUFFIX = "_t";
	private static final String DIGEST_SUFFIX = "_d";

	private Preferences prefs;
	private Encryptor encryptor;

	public DataManager(String prefName) {
		prefs = Gdx.app.getPreferences(prefName);
	}

	public void setEncryptor(Encryptor encryptor) {
		this.encryptor = encryptor;
	}

	public void saveInt(String key, int value) {
		prefs.putInteger(key, value);
		if (encryptor != null) {
			long time = System.currentTimeMillis();
			prefs.putLong(key + TIME_SUFFIX, time);
			prefs.putString(key + DIGEST_SUFFIX, encryptor.encrypt(value, time));
		}
		prefs.flush();
	}

	public int getInt(String key, int def) {
		if (!prefs.contains(key)) {
			return def;
		}
		int value = prefs.getInteger(key, def);
		if (encryptor == null) {
			return value;
		}
		long time = prefs.getLong(key + TIME_SUFFIX, 0);
		if (!encryptor.encrypt(value, time).equals(prefs.getString(key + DIGEST_SUFFIX, null))) {
			return def;
		}
		return value;
	}

	public void setBoolean(String key, boolean value) {
		prefs.putBoolean(key, value);
		prefs.flush();
	}

	public boolean getBoolean(String key, boolean def) {
		return prefs.getBoolean(key, def);
	}

	public void clear() {
		prefs.clear();
		prefs.flush();
	}

	/**
	 * The MD5 digest of the string's UTF-8 bytes, as 32 lower-case hex digits.
	 */
	public static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
