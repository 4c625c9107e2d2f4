package com.elbelix.engine.element;

import com.elbelix.engine.core.ViewContext;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * A template Trigger: the commands inside it (SoundCommand, VariableCommand) run on fire(); the
 * attribute event names the widget event it answers, message a text posted to the host.
 */
public class Trigger {
    public String event;
    private String message;
    private final ViewContext context;
    private final ArrayList<Action> actions = new ArrayList<>();

    public Trigger(ViewContext context) {
        this.context = context;
    }

    public boolean parse(XmlPullParser parser, String endTag) {
        event = parser.getAttributeValue(null, "event");
        message = parser.getAttributeValue(null, "message");
        try {
            while (true) {
                int type = parser.next();
                if (type == XmlPullParser.END_DOCUMENT) {
                    return false;
                } else if (type == XmlPullParser.END_TAG && parser.getName().equals(endTag)) {
                    return true;
                } else if (type == XmlPullParser.START_TAG) {
                    Action action = null;
                    if (parser.getName().equals("SoundCommand")) {
                        action = new PlaySoundAction(context);
                    } else if (parser.getName().equals("VariableCommand")) {
                        action = new DelayedExpressionAction(context);
                    }
                    if (action != null && action.parse(parser, parser.getName())) {
                        actions.add(action);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void fire() {
        for (int i = 0; i < actions.size(); i++) {
            actions.get(i).execute();
        }
        if (message != null && context.callback != null) {
            context.callback.onPlayEvent(message, 0, event);
        }
    }
}
