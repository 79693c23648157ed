/*
 * A non-player character that plays a looping clip and carries an optional Question and
 * Conversation. meetHero stores the hero and a button, marks the helper busy and fires MEET_HERO.
 * update releases both and hides the button once the hero moves more than 100 units away.
 * isAvailable is false while the helper is busy or after disable.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Array;
import com.fendeto.MessageEvent;
import com.fendeto.games.Clip;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.platformerLib.Entity;

public class Helper extends Entity {
    public static final int MEET_HERO = 1;
    protected int[] frames;
    protected int frameAsIcon;
    private Image icon;
    private Clip clip;
    private ImageButton button;
    private Question question;
    private Hero hero;
    private boolean waiting;
    private Array<Conversation> conversation;
    private boolean isDisable;

    public Helper() {
        // Runs before the clip is built, so a subclass can set frames and frameAsIcon here. A
        // subclass's own field initializers have not run yet at this point.
        initHelper();
        clip = new Clip(MrToc.atlas.findRegion("other"), 100, 100);

        setSize(60, 78);
        setClip(clip);
        clip.setFPS(15);
        clip.playFrames(frames, true);
        icon = new Image(clip.getTextureRegion(frameAsIcon));
    }

    public void setListener(Question question) {
        this.question = question;
    }

    public Question getQuestion() {
        return question;
    }

    public void setConversation(Array<Conversation> conversation) {
        this.conversation = conversation;
    }

    public Array<Conversation> getConversation() {
        return conversation;
    }

    public Image getIcon() {
        return icon;
    }

    public void meetHero(Hero hero, ImageButton button) {
        this.hero = hero;
        this.button = button;
        waiting = true;
        fire(new MessageEvent(MEET_HERO));
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // Compares squared distance, so 10000 means a range of 100 units. meetHero always sets
        // hero and button together.
        if (hero != null && Vector2.dst2(getX(), getY(), hero.getX(), hero.getY()) > 10000) {
            button.setVisible(false);
            button = null;
            hero = null;
            waiting = false;
        }
    }

    public boolean isAvailable() {
        if (isDisable) return false;
        return !waiting;
    }

    public void disable() {
        // Nothing in the class clears this flag, so a disabled helper never becomes available
        // again.
        isDisable = true;
    }

    protected void initHelper() {
    }

    public static class Question {
        public String content;
        public String yesLabel;
        public String noLabel;

        public Question(String content, String yesLabel, String noLabel) {
            this.content = content;
            this.yesLabel = yesLabel;
            this.noLabel = noLabel;
        }

        /**
         * Empty hooks for a subclass to override with the effect of each answer.
         */
        public void onYes() {
        }

        public void onNo() {
        }
    }

    public static class Conversation {
        public boolean heroTalk;
        public String content;

        public Conversation(boolean heroTalk, String content) {
            this.heroTalk = heroTalk;
            this.content = content;
        }
    }
}
