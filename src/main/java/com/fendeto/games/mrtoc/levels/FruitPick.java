/*
 * A floating pickup label showing a fruit icon with the picked count beside it. It ignores gravity
 * and land, drifts up at 50 units per second, and removes itself from the Level once its age
 * passes one second.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.platformerLib.Entity;

public class FruitPick extends Entity {
    private Group group = new Group();
    private float time;
    private Level level;

    public FruitPick(Level level, int total) {
        this.level = level;
        noGravity = true;
        noLandCollision = true;

        Image fruitImg = new Image(MrToc.atlas.findRegion("fruit_label"));
        group.addActor(fruitImg);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = MrToc.font36;
        style.fontColor = new Color(0x635b00ff);
        Label label = new Label("" + total, style);
        group.addActor(label);
        // The label sits 10 units right of the icon and is centred on it vertically. For example,
        // a 40-high icon and a 36-high label give y = 2.
        label.setX(fruitImg.getWidth() + 10);
        label.setY((fruitImg.getHeight() - label.getHeight()) / 2);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        moveBy(0, 50 * delta);
        time += delta;
        if (time > 1f) {
            level.removeEntity(this);
        }
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The group is private and never given a parent, so it is moved to the entity and drawn by
        // hand on each draw.
        group.setPosition(getX(), getY());
        group.draw(batch, parentAlpha);
    }
}
