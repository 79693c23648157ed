/*
 * Holds a stock of fruit images scattered inside the entity's radius. The stock starts half full
 * and grows by one fruit each time more than fruitRate time accumulates while below maxFruit.
 * harvestFruits empties the whole stock at once and returns how many there were.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.platformerLib.Entity;

public class FruitSource extends Entity {
    private int maxFruit = 20;
    private int fruitRate = 20;
    private float time;
    private Group group = new Group();
    private int numFruit;

    public FruitSource(float radius) {
        noGravity = true;
        noLandCollision = true;
        edgeUpdateLimRatio = 10f;
        setRadius(radius);
        // Starts at 20 / 2 = 10 fruit, each one placed by addFruit.
        numFruit = maxFruit / 2;
        for (int i = 0; i < numFruit; i++)
            addFruit();
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        if (numFruit < maxFruit) {
            time += delta;
            if (time > fruitRate) {
                time = 0;
                addFruit();
                numFruit++;
            }
        } else {
            // Time is held at 0 while the source is full. Harvesting a full source therefore
            // restarts the growth clock from zero instead of yielding a fruit at once.
            time = 0;
        }
    }

    public int harvestFruits() {
        // The count is copied before clearFruit zeroes the field, so the caller gets the number
        // held before emptying.
        int numFruit = this.numFruit;
        clearFruit();
        return numFruit;
    }

    private void clearFruit() {
        group.clearChildren();
        numFruit = 0;
    }

    private void addFruit() {
        Image fruit = new Image(MrToc.atlas.findRegion("fruit"));
        group.addActor(fruit);
        // A random distance below r and a random angle pick a point around the group origin. Each
        // image's lower-left corner is placed at that point.
        float d = (float) (r * Math.random());
        float p = (float) (2 * Math.random() * 3.14);
        fruit.setX((float) (d * Math.cos(p)));
        fruit.setY((float) (d * Math.sin(p)));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (!skipDraw) {
            group.setPosition(getX(), getY());
            group.draw(batch, parentAlpha);
        }
    }
}
