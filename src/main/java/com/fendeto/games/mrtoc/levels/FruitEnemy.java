/*
 * A gravity-free enemy projectile of radius 8 with no air or angular friction, so it keeps its
 * launch velocity. It asks the Level to remove it on its first contact with land or a wall.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.platformerLib.Entity;

public class FruitEnemy extends Entity {
    protected float damage = 3;
    private Level level;

    public FruitEnemy(Level level) {
        this.level = level;
        setRadius(8f);
        noGravity = true;
        aFriction = 0f;
        airFriction = 0f;
        setImage(new Image(MrToc.atlas.findRegion("fruit_enemy")));
    }

    public float getDamage() {
        return damage;
    }

    @Override
    public void hitLand(Entity land) {
        super.hitLand(land);
        level.removeEnemyFruit(this);
    }

    @Override
    public void hitWall(Entity land) {
        super.hitWall(land);
        level.removeEnemyFruit(this);
    }

    @Override
    public void onSkipUpdate() {
        // When updates are skipped, removal passes false as the extra argument, unlike the two
        // collision paths.
        level.removeEnemyFruit(this, false);
    }
}
