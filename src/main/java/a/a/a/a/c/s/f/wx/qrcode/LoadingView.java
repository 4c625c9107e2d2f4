/*
 * Keeps the QR sign-in screen's progress bar, code image and tip text in step, looking the three
 * views up by resource name in the presenter's activity. The loading flag makes show and hide
 * idempotent, and showCode ends loading before showing its result.
 */
package a.a.a.a.c.s.f.wx.qrcode;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.resource.ResourceUtils;

public class LoadingView {

    private ProgressBar progressBar;
    private ImageView codeView;
    private TextView tipsView;
    /**
     * False at start, so the first show makes the bar visible and a hide before any show does
     * nothing.
     */
    private boolean loading;

    public LoadingView(QRCodePresenter presenter) {
        Activity activity = presenter.getActivity();
        Resources res = activity.getResources();
        String pkg = activity.getPackageName();
        this.codeView = activity.findViewById(ResourceUtils.getId(res, "com_tencent_ysdk_qrCodeIm", pkg));
        this.tipsView = activity.findViewById(ResourceUtils.getId(res, "com_tencent_ysdk_tipsTv", pkg));
        this.progressBar = activity.findViewById(ResourceUtils.getId(res, "com_tencent_ysdk_loadingIm", pkg));
    }

    public void hide() {
        if (!loading) {
            return;
        }

        this.loading = false;
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void show() {
        if (loading) {
            return;
        }

        this.loading = true;
        progressBar.setVisibility(View.VISIBLE);
    }

    /** Shows the code to scan (or none) and the tip beside it, in place of the progress bar. */
    public void showCode(Bitmap code, String tips) {
        hide();
        codeView.setImageBitmap(code);
        // A null code hides the image, leaving only the tip text, as error paths use it.
        codeView.setVisibility(code == null ? View.INVISIBLE : View.VISIBLE);
        tipsView.setText(tips);
    }
}
