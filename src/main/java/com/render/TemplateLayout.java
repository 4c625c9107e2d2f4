package com.render;

import android.content.Context;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;

import com.ads.engine.variable.BindingParser;
import com.ads.engine.variable.Variable;
import com.elbelix.engine.core.ViewContext;
import com.elbelix.engine.element.Widget;
import com.elbelix.engine.expression.Expression;
import com.elbelix.engine.expression.ExpressionNode;
import com.elbelix.engine.expression.FormatText;
import com.media.view.HostView;
import com.media.view.Layout;
import com.media.view.NumberDrawable;
import com.media.view.TouchGuardView;
import com.media.view.widget.ErrorLogger;
import com.obrenix.adengine.lk_view.AdImageView;
import com.obrenix.adengine.lk_view.AdTextView;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * The template layout: reads template.xml under the template's directory, or the raw resource named
 * like the directory, and hands each element to the element classes.
 */
public class TemplateLayout {
    private final ViewContext ctx;
    private Layout root;

    public TemplateLayout(ViewContext ctx) {
        this.ctx = ctx;
    }

    public Layout inflate(String path) {
        root = new Layout(ctx);
        try (InputStream in = open(path)) {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, "UTF-8");
            for (int type = p.next(); type != XmlPullParser.END_DOCUMENT; type = p.next()) {
                if (type == XmlPullParser.START_TAG) {
                    element(p, root);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return root;
    }

    private InputStream open(String path) throws Exception {
        File file = new File(path, "template.xml");
        if (file.isFile()) {
            return new FileInputStream(file);
        }
        Context c = ctx.context;
        return c.getResources().openRawResource(c.getResources().getIdentifier(file.getParentFile().getName(), "raw", c.getPackageName()));
    }

    /** Builds the element at p into parent (the root, or a frame it nests in); one that fails is skipped. */
    public void element(XmlPullParser p, ViewGroup parent) {
        try {
            build(p, parent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void build(XmlPullParser p, ViewGroup parent) {
        String tag = p.getName();
        String name = p.getAttributeValue(null, "name");
        View view = null;
        switch (tag) {
            case "Var":
                Variable v = ctx.variables.getVariable(name);
                if (v == null) {
                    v = new Variable(ctx, name);
                    ctx.variables.putVariable(v);
                }
                v.parseVariable(p);
                break;
            case "Binders":
                new BindingParser(ctx).parseBindings(p, tag);
                break;
            case "Button":
                Widget w = new Widget(ctx);
                w.setLayout(root);
                w.parseElement(p, tag);
                break;
            case "Text":
                final AdTextView text = new AdTextView(ctx.context);
                ExpressionNode.ResultListener show = text::showText;
                if (p.getAttributeValue(null, "format") != null) {
                    new FormatText(ctx, p.getAttributeValue(null, "format"), p.getAttributeValue(null, "paras"), show);
                } else {
                    new ExpressionNode(ctx, p.getAttributeValue(null, "text"), show);
                }
                view = text;
                break;
            case "ImageSlot":
                view = new AdImageView(ctx.context);
                break;
            case "Number":
                NumberDrawable number = new NumberDrawable(ctx);
                view = number.parseElement(p, tag) ? number : null;
                break;
            case "Image":
                HostView image = new HostView(ctx);
                view = image.parseElement(p, tag) ? image : null;
                break;
            case "Touch":
                TouchGuardView guard = new TouchGuardView(ctx);
                view = guard.loadFromXml(p, tag) ? guard : null;
                break;
            case "Video":
                ErrorLogger video = new ErrorLogger(ctx);
                if (p.getAttributeValue(null, "poster") != null) {
                    video.setPath(p.getAttributeValue(null, "poster"));
                }
                video.loadFromXml(p, tag);
                view = video;
                break;
            default:
                return;
        }
        if (view != null) {
            if (!(view instanceof com.media.view.BaseFrameView)) {
                view.setX(new Expression(ctx, null, p.getAttributeValue(null, "x"), 0f, null, true).evaluate());
                view.setY(new Expression(ctx, null, p.getAttributeValue(null, "y"), 0f, null, true).evaluate());
                if (name != null) {
                    ctx.putView(name, view);
                }
            }
            parent.addView(view);
        }
    }
}
