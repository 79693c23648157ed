/*
 * A gate whose image is a vertically stretching nine-patch that animates between full height h and
 * the image's unstretched height. While a resize action runs, act copies the image height into the
 * entity and keeps the bottom at the position saved by deploy. If the hero stands on top during a
 * resize, the animation stops and the gate waits. update then starts closing once the hero has
 * left. setHero must come before close() or any resize, and deploy before any animation.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.platformerLib.Entity;

public class Gate extends Entity {
    private int type;
    private Image gateImg;
    private float gateH;
    private Hero hero;
    private boolean waitingHero;
    private float bottomPos;
    private float gateMinH;

    public Gate(int type, float h) {
        edgeUpdateLimRatio = 1f;
        setSize(64, h);
        this.type = type;
        this.gateH = h;

        // The borders are 1 left, 1 right, 35 top and 12 bottom, so height changes stretch only
        // the middle band.
        NinePatch ninePatch = new NinePatch(MrToc.atlas.findRegion("gate" + type), 1, 1, 35, 12);

        gateImg = new Image(ninePatch);
        setImage(gateImg);
        imgOffsetY = -4;
        // Read before close(true) stretches the image, so this is its unstretched height, which
        // open animates to.
        gateMinH = gateImg.getHeight();
        close(true);
    }

    public int getType() {
        return type;
    }

    public void open() {
        gateImg.addAction(Actions.sizeTo(gateImg.getWidth(), gateMinH, 1f));
    }

    @Override
    public void act(float delta) {
        // Checked before gateImg.act, which can finish and drop the action. This way the last
        // frame of the resize is still copied.
        boolean resizing = gateImg.getActions().size > 0;
        gateImg.act(delta);
        super.act(delta);
        if (resizing) {
            setHeight(gateImg.getHeight());
            // Entity Y is the centre, so half the height is added to keep the bottom at bottomPos.
            // The image is then offset by minus half to line up.
            setY(bottomPos + getHeight() / 2);
            gateImg.setY(-gateImg.getHeight() / 2);
            // This halts an opening as well as a closing. The later close in update then runs in
            // either case.
            if (isTouchingHero()) {
                waitingHero = true;
                gateImg.clearActions();
            }
        }
    }

    public void close() {
        if (isTouchingHero()) {
            waitingHero = true;
        } else {
            waitingHero = false;
            close(false);
        }
    }

    @Override
    public void update(float delta) {
        if (waitingHero && !isTouchingHero()) {
            close(false);
            waitingHero = false;
        }
        super.update(delta);
    }

    private boolean isTouchingHero() {
        // True when the hero overlaps horizontally, is above the gate's centre, and its bottom is
        // less than 3 units above the gate top.
        return hero.getRight() > getLeft() && hero.getLeft() < getRight() &&
                hero.getY() > getY() && hero.getBottom() - getTop() < 3;
    }

    public void close(boolean noAnim) {
        if (noAnim) {
            setHeight(gateH);
            gateImg.setHeight(gateH);
            gateImg.setY(-gateImg.getHeight() / 2);
        } else {
            gateImg.addAction(Actions.sizeTo(gateImg.getWidth(), gateH, 1f));
        }
    }

    public void deploy() {
        bottomPos = getBottom();
    }

    public void setHero(Hero hero) {
        this.hero = hero;
    }
}
