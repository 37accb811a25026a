/*
 * Abstract custom dislike dialog built on the SDK's dislike dialog base; a subclass supplies the
 * layout resource id, the dialog's layout parameters and the ids of the list views that hold the
 * dislike options.
 */
package com.br.belvavan.ad.sd.ads.nativ.effect;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;

/**
 * 不喜欢弹窗对象抽象类；
 */
public abstract class DislikeDialogAbstract extends TTDislikeDialogAbstract {

    public DislikeDialogAbstract(Context context) {
        super(context);
    }

    /**
     * Passes a theme resource id on to the parent dialog.
     */
    public DislikeDialogAbstract(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 获取自定义样式id；
     * @return 自定义样式id；
     */
    public abstract int getLayoutId();

    /**
     * 获取不喜欢弹窗的布局参数；
     * @return 布局参数；
     */
    public abstract ViewGroup.LayoutParams getLayoutParams();

    /**
     * 对话框中所有需要展示的TTDislikeListView子类（一般包含几栏或几列的不喜欢选项）；
     * @return id数组；
     */
    public abstract int[] getTTDislikeListViewIds();
}
