/*
 * Persists game progress and settings through a DataManager opened on one preferences name.
 * Per-level jewels, coin and time are stored under keys made by appending the level id to a fixed
 * prefix. Each value is multiplied by the level id on save and divided by it on read, so levelId
 * must be nonzero. Jewels are packed into a three-digit 0/1 number, and saving a level also raises
 * the running jewel total. Ability unlocks are stored as fixed integers that must match exactly to
 * read as set.
 */
package com.fendeto.games.mrtoc;

import com.badlogic.gdx.utils.Array;
import com.fendeto.DataManager;
import com.fendeto.Encryptor;

public class Data {
    public int coinPct;

    private String prefName = "prefMrToc2";
    private final String firstPlayKey = "w2";
    private final String jewelKey = "ewqe";
    private final String coinKey = "ewqre";
    private final String totalJewelsKey = "agegew";
    private final String timeKey = "ag22ew";
    private final String heroSwimKey = "ew4qre";
    private final String heroWallkickKey = "ew4kre";
    private final String heroFlyKey = "ew66re";
    private final String soundOnKey = "sound";
    private final String musicOnKey = "music";
    private final String numSessionsKey = "sson";
    private final String userHasRateKey = "uhr";

    private final int SWIM_VALUE = 2122;
    private final int WALLKICK_VALUE = 3121;
    private final int FLY_VALUE = 4433;

    private DataManager dataManager;

    public Data() {
        dataManager = new DataManager(prefName);
        // The Encryptor passes DataManager.md5 the decimal text of a sum computed from the value
        // and the time.
        dataManager.setEncryptor(new Encryptor() {
            @Override
            public String encrypt(int value, long time) {
                return DataManager.md5((value * 23 + time - 3455) + "");
            }
        });
    }

    /**
     * Defaults to true, so a fresh install reads as first play until setNotFirstPlay writes false.
     */
    public boolean isFirstPlay() {
        return dataManager.getBoolean(firstPlayKey, true);
    }

    public void setNotFirstPlay() {
        dataManager.setBoolean(firstPlayKey, false);
    }

    public void saveLevelData(int levelId, Array<Integer> jewels, int coin, int time) {
        String keyJewel = jewelKey + "" + levelId;
        String keyCoin = coinKey + "" + levelId;
        String keyTime = timeKey + "" + levelId;

        String viewedJewels = "";
        // Only the count raises the total. With one jewel saved earlier and three passed now, 2 is
        // added, while an equal or smaller count adds nothing.
        int savedJewels = getJewels(levelId).size;
        int numJewels = jewels.size - savedJewels;
        if (numJewels > 0) incNumJewels(numJewels);
        // Builds one digit for each jewel id from 1 to 3 in order, so jewels {1,3} give "101".
        // Leading zeros vanish in Integer.valueOf, so {3} is stored as 1.
        for (int i = 1; i < 4; i++) {
            if (jewels.contains(i, false)) viewedJewels += "1";
            else viewedJewels += "0";
        }
        int finalJewel = Integer.valueOf(viewedJewels);
        // Example: "101" on level 4 stores 404, and getJewels divides that back to 101.
        int jewelValue = finalJewel * levelId;
        dataManager.saveInt(keyJewel, jewelValue);

        // Coin and time are scaled the same way, and getCoinPerc and getTime undo it by integer
        // division.
        int coinValue = coin * levelId;
        dataManager.saveInt(keyCoin, coinValue);

        int timeValue = time * levelId;
        dataManager.saveInt(keyTime, timeValue);
    }

    /**
     * A level never saved returns 0, because the default 0 divides to 0.
     */
    public int getTime(int levelId) {
        String keyTime = timeKey + "" + levelId;
        int time = dataManager.getInt(keyTime, 0);

        return time / levelId;
    }

    public int getCoinPerc(int levelId) {
        String keyCoin = coinKey + "" + levelId;
        return dataManager.getInt(keyCoin, 0) / levelId;
    }

    /**
     * A level never saved decodes to an empty array.
     */
    public Array<Integer> getJewels(int levelId) {
        String keyJewel = jewelKey + "" + levelId;

        int value = dataManager.getInt(keyJewel, 0);
        value = value / levelId; //get real value.


        Array<Integer> jewels = new Array<Integer>();

        // Digits are decoded from the highest place down. 101 passes the 100 test (adds 1, leaves
        // 1), fails the 10 test, and passes the 1 test (adds 3), giving [1,3].
        if (value >= 100) {
            value = value - 100;
            jewels.add(1);
        }

        if (value >= 10) {
            value = value - 10;
            jewels.add(2);
        }

        if (value >= 1) {
            jewels.add(3);
        }

        return jewels;
    }

    /**
     * Read-modify-write on the running total, with no bound applied.
     */
    public void incNumJewels(int numJewelsAdd) {
        int currentJewels = getNumJewels();
        currentJewels = currentJewels + numJewelsAdd;
        dataManager.saveInt(totalJewelsKey, currentJewels);
    }

    public int getNumJewels() {
        return dataManager.getInt(totalJewelsKey, 0);
    }

    public void setHeroCanSwim() {
        dataManager.saveInt(heroSwimKey, SWIM_VALUE);
    }

    /**
     * True only when the stored value equals SWIM_VALUE. The default 0 and any other number read
     * as false, and the same rule holds for wall kick and fly.
     */
    public boolean isHeroCanSwim() {
        int value = dataManager.getInt(heroSwimKey, 0);

        return value == SWIM_VALUE;
    }

    public void setHeroCanWallKick() {
        dataManager.saveInt(heroWallkickKey, WALLKICK_VALUE);
    }

    public boolean isHeroCanWallKick() {
        int value = dataManager.getInt(heroWallkickKey, 0);

        return value == WALLKICK_VALUE;
    }

    public void setHeroCanFly() {
        dataManager.saveInt(heroFlyKey, FLY_VALUE);
    }

    public boolean isHeroCanFly() {
        int value = dataManager.getInt(heroFlyKey, 0);
        return value == FLY_VALUE;
    }

    /**
     * Writing 0 makes all three isHeroCan checks return false.
     */
    public void clearAbilities() {
        dataManager.saveInt(heroFlyKey, 0);
        dataManager.saveInt(heroWallkickKey, 0);
        dataManager.saveInt(heroSwimKey, 0);
    }

    public int getNumSession() {
        return dataManager.getInt(numSessionsKey, 0);
    }

    /**
     * The count defaults to 0, so the first call stores 1.
     */
    public void incSession() {
        dataManager.saveInt(numSessionsKey, getNumSession() + 1);
    }

    public boolean isUserHasRated() {
        return dataManager.getBoolean(userHasRateKey, false);
    }

    public void setUserHasRated() {
        dataManager.setBoolean(userHasRateKey, true);
    }

    public int getLastLevelId() {
        return dataManager.getInt("zzzid", 0);
    }

    /**
     * Only ever raises the stored id: 5 then 3 leaves 5, and an equal id is ignored too.
     */
    public void setLastLevelId(int levelId) {
        if (levelId <= getLastLevelId()) return;
        else dataManager.saveInt("zzzid", levelId);
    }

    public void setSoundOn() {
        dataManager.setBoolean(soundOnKey, true);
    }

    public void setSoundOff() {
        dataManager.setBoolean(soundOnKey, false);
    }

    public void setMusicOn() {
        dataManager.setBoolean(musicOnKey, true);
    }

    public void setMusicOff() {
        dataManager.setBoolean(musicOnKey, false);
    }

    /**
     * Sound and music read as on when never set.
     */
    public boolean isSoundOn() {
        return dataManager.getBoolean(soundOnKey, true);
    }

    public boolean isMusicOn() {
        return dataManager.getBoolean(musicOnKey, true);
    }

    public void clear() {
        dataManager.clear();
    }

    public void saveBoolean(String key, boolean value) {
        dataManager.setBoolean(key, value);
    }

    /**
     * Keys that were never set read as false.
     */
    public boolean getBoolean(String key) {
        return dataManager.getBoolean(key, false);
    }

    /**
     * Resets the same three keys as clearAbilities to 0, in a different order.
     */
    public void heroClearAbility() {
        dataManager.saveInt(heroSwimKey, 0);
        dataManager.saveInt(heroWallkickKey, 0);
        dataManager.saveInt(heroFlyKey, 0);
    }
}
