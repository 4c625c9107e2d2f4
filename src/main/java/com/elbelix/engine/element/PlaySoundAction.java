/*
 * Plays one sound by name through the context's sound player. `parse` resolves the name against
 * the resource directory, loads the sound and reads the optional volume, loop and keep-current
 * settings. `execute` passes those four values to the player.
 */
package com.elbelix.engine.element;

import com.elbelix.engine.core.ViewContext;

import org.xmlpull.v1.XmlPullParser;

public class PlaySoundAction extends Action {
    private boolean keepCurrent;
    private boolean loop;
    private String soundName;
    private float volume;

    /**
     * Defaults are full volume, no looping and no keep-current; each is kept when its attribute is
     * absent.
     */
    public PlaySoundAction(ViewContext context) {
        super(context);
        this.volume = 1.0f;
        this.loop = false;
        this.keepCurrent = false;
    }

    @Override // com.elbelix.engine.element.Action
    public void execute() {
        this.context.sounds.play(this.soundName, this.volume, this.loop, this.keepCurrent);
    }

    @Override // com.elbelix.engine.element.Action
    public boolean parse(XmlPullParser parser, String endTag) {
        try {
            this.soundName = parser.getAttributeValue(null, "sound");
            // Without a `sound` attribute the action is rejected and nothing is loaded.
            if (this.soundName == null) {
                return false;
            }
            // The stored name includes the resource directory, so `load` here and `play` in
            // `execute` use the same full key.
            this.soundName = this.context.resourceDir + this.soundName;
            this.context.sounds.load(this.soundName);
            String volStr = parser.getAttributeValue(null, "volume");
            if (volStr != null) {
                this.volume = Float.parseFloat(volStr);
            }
            String loopStr = parser.getAttributeValue(null, "loop");
            if (loopStr != null) {
                // `Boolean.parseBoolean` gives true only for "true" in any letter case; any other
                // text means false.
                this.loop = Boolean.parseBoolean(loopStr);
            }
            // The attribute is spelled `keepCur`, not `keepCurrent`.
            String keepStr = parser.getAttributeValue(null, "keepCur");
            if (keepStr != null) {
                this.keepCurrent = Boolean.parseBoolean(keepStr);
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
