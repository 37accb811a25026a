// Plain stand-in for the TT/GroMore SDK's TTDislikeDialogAbstract, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;

public abstract class TTDislikeDialogAbstract extends Dialog {
    public TTDislikeDialogAbstract(Context context) { super(context); }

    public TTDislikeDialogAbstract(Context context, int themeResId) { super(context, themeResId); }
}
