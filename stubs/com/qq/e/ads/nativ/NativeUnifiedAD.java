// Plain stand-in for the GDT SDK's NativeUnifiedAD (the real SDK can't be had here). loadData
// fills as many self-render items (StandInNativeUnifiedADData) as asked for, or fails when a run
// marked the placement id no-fill, on the main looper. It never clicks or reports an exposure by
// itself.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import standin.StandInAds;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(int count) {
        StandInAds.load(posId, () -> {
            List<NativeUnifiedADData> ads = new ArrayList<>();
            // Always gives max(1, count) items, whereas the GDT SDK may return fewer than asked
            // for.
            for (int i = 0; i < Math.max(1, count); i++) {
                ads.add(new StandInNativeUnifiedADData(posId));
            }
            listener.onADLoaded(ads);
        }, (code, msg) -> listener.onNoAD(new AdError(code, msg)));
    }
}
