/*
 * A help panel listing the keyboard controls, drawn on a nine-patch background stretched to w by
 * h. Its only control is a Close button. The button fires a MessageEvent carrying CLOSE from the
 * dialog, so a listener on the dialog decides what closing means.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fendeto.MessageEvent;
import com.fendeto.games.mrtoc.MrToc;

public class HelpDesktopDialog extends Group {
    public static final int CLOSE = 1;

    public HelpDesktopDialog(float w, float h) {
        setSize(w, h);
        // Borders of 40 on all four sides keep the corners unscaled at any w and h.
        NinePatch bg = new NinePatch(MrToc.atlas.findRegion("pause_dialog_bg"), 40, 40, 40, 40);
        Image bgImg = new Image(bg);
        addActor(bgImg);
        bgImg.setSize(w, h);

        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.font = MrToc.font36;
        style.fontColor = new Color(0x1f1d14ff);
        TextButton close = new TextButton("Close", style);
        // Placed 28 units in from the right and bottom edges, using the button's own width so the
        // button stays inside the panel.
        close.setPosition(getWidth() - close.getWidth() - 28, 28);
        addActor(close);
        close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Fired on the dialog rather than on the button, so listeners attached to the
                // dialog receive it.
                fire(new MessageEvent(CLOSE));
            }
        });

        TextField.TextFieldStyle txfStyle = new TextField.TextFieldStyle();
        txfStyle.font = MrToc.font36;
        txfStyle.fontColor = new Color(0x1f1d14ff);
        TextArea textArea = new TextArea("A : move left\nD : move right\n\nK : attack\nL : jump", txfStyle);
        addActor(textArea);
        textArea.setSize(400, 200);
        // Disabling touch keeps the area from taking focus or clicks, so the text is display only.
        // Its size and position are fixed and do not follow w and h.
        textArea.setTouchable(Touchable.disabled);
        textArea.setPosition(100, 70);
    }
}
