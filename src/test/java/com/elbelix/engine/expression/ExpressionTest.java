package com.elbelix.engine.expression;

import static org.junit.Assert.assertEquals;

import com.elbelix.engine.core.ViewContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpressionTest {
    private final ViewContext ctx = new ViewContext(RuntimeEnvironment.getApplication(), null);

    private float eval(String text) {
        return new Expression(ctx, null, text, -1f, null, false).evaluate();
    }

    @Test
    public void numericFormsFollowTheirVariables() {
        ctx.setVariable("a", "3");
        assertEquals(7f, eval("#a*2+1"), 0f);
        assertEquals(-1f, eval("(1-#a)/2"), 0f);
        assertEquals(10f, eval("ifelse(gt(#a,2),10,20)"), 0f);
        assertEquals(3f, eval("int(7/2)"), 0f);
        assertEquals(-1f, eval(null), 0f);

        List<Float> seen = new ArrayList<>();
        Expression e = new Expression(ctx, "size", "#a*10", 0f, (name, v) -> seen.add(v), true);
        ctx.scale = 2f;
        ctx.setVariable("a", "4");
        assertEquals("[80.0]", seen.toString());
        assertEquals(80f, e.evaluate(), 0f);
    }

    @Test
    public void textFormsGiveStrings() {
        ctx.setVariable("who", "bob");
        ctx.setVariable("n", "7");
        List<String> out = new ArrayList<>();
        new ExpressionNode(ctx, "'lit'", out::add);
        new ExpressionNode(ctx, "@who", out::add);
        new ExpressionNode(ctx, "ifelse(gt(#n,5),'big',@who)", out::add);
        new ExpressionNode(ctx, "(#n)/2", out::add);
        assertEquals("[lit, bob, big, 3]", out.toString());

        List<String> joined = new ArrayList<>();
        new ExpressionNode(ctx, "'hi' + @who", joined::add);
        ctx.setVariable("who", "amy");
        assertEquals("[hibob, hiamy]", joined.toString());
    }

    @Test
    public void formatTextFillsItsSlots() {
        ctx.setVariable("sms_unread_count", "120");
        ctx.setVariable("who", "bob");
        List<String> out = new ArrayList<>();
        new FormatText(ctx, "%d new from %s, 100%%", "#sms_unread_count,@who", out::add);
        ctx.setVariable("sms_unread_count", "5");
        assertEquals("[99+ new from bob, 100%, 5 new from bob, 100%]", out.toString());
    }
}
