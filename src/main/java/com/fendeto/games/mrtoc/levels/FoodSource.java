/*
 * A harvestable food spot. Once harvested it hides its food image and counts elapsed time in
 * update until more than 180 has passed, then shows the food again and becomes available.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.platformerLib.Entity;

public class FoodSource extends Entity {
    private Image food;
    public boolean isAvailable;
    private float time;
    private float readyTime = 180f;
    public float health = 8;

    public FoodSource() {
        noGravity = true;
        noLandCollision = true;
        edgeUpdateLimRatio = 10f;
        food = new Image(MrToc.atlas.findRegion("food"));
        isAvailable = true;
        setImage(food);
        time = 0;
    }

    public void harvest() {
        isAvailable = false;
        setImage(null);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        if (!isAvailable) {
            time += delta;
            // The test is strictly greater than readyTime, so with a delta of 1/60 the food
            // returns after just over 10800 updates. Time then resets to 0 for the next harvest.
            if (time > readyTime) {
                isAvailable = true;
                setImage(food);
                time = 0;
            } else {
                // While waiting, the image is cleared again on every update, not only once in
                // harvest.
                setImage(null);
            }
        }
    }
}
