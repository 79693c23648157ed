/*
 * A pooled projectile thrown left or right by launch. It flies with no friction and bounces almost
 * elastically, and it hands itself back to the Level when it hits a wall or its update is skipped.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.platformerLib.Entity;

public class Fruit extends Entity implements Pool.Poolable {
    protected float damage = 5;
    private Level level;

    public Fruit(Level level) {
        this.level = level;
        setRadius(4f);
        setImage(new Image(MrToc.atlas.findRegion("fruit")));
        airFriction = 0f;
        aFriction = 0f;
        // Near 1, so each bounce keeps about 99 percent of the speed.
        restitution = .99f;
        friction = 0;
    }

    public float getDamage() {
        return damage;
    }

    @Override
    public void reset() {
        setV(0, 0);
    }

    public void launch(boolean isRight) {
        if (isRight) {
            setVX(400f);
            // The spin sign is the opposite of the horizontal direction: moving right at +400
            // spins at -720.
            setASpeed(-720f);
        } else {
            setASpeed(720f);
            setVX(-400f);
        }
        setVY(140f);
    }

    @Override
    public void hitWall(Entity wall) {
        super.hitWall(wall);
        level.removeFruit(this);
    }

    @Override
    public void onSkipUpdate() {
        level.removeFruit(this, false);
    }
}
