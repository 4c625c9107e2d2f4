/*
 * Inflates one menu tab cell, choosing the landscape or portrait layout by the constructor flag,
 * and keeps handles to its tab container, icon and label so that MenuItem.applyToView can restyle
 * them.
 */
package floatmenu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resource.ResourceUtils;

public class FloatIconItemView extends RelativeLayout {
    private RelativeLayout tabLayout;
    protected ImageView iconView;
    protected TextView textView;

    public FloatIconItemView(Context context, boolean horizontal) {
        super(context);
        LayoutInflater.from(context).inflate(
                ResourceUtils.getLayout(horizontal ? "com_tencent_ysdk_icon_item_view_landscape" : "com_tencent_ysdk_icon_item_view_portrait"), this);
        initViews();
    }

    public RelativeLayout getTabLayout() {
        return this.tabLayout;
    }

    /**
     * These lookups run right after inflation in the constructor. An id that the chosen layout
     * lacks leaves that field null.
     */
    private void initViews() {
        this.tabLayout = (RelativeLayout) this.findViewById(ResourceUtils.getId("com_tencent_ysdk_float_window_tab_layout"));
        this.iconView = (ImageView) this.findViewById(ResourceUtils.getId("com_tencent_ysdk_icon_item_icon"));
        this.textView = (TextView) this.findViewById(ResourceUtils.getId("com_tencent_ysdk_icon_item_word"));
    }
}
