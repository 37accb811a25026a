/*
 * A FrameLayout that carries a millisecond-style time value and bases equals and hashCode on that
 * value alone, so two same-class instances with equal time compare equal whatever their children.
 */
package com.br.belvavan.ad.bs.hk.ad.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Objects;

public class SuperFrameLayout extends FrameLayout {

    /**
     * Stays 0 until setTime is called; it is the only field equals and hashCode read.
     */
    protected long time;

    public SuperFrameLayout(Context context) {
        super(context);
    }

    public SuperFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SuperFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class must match, so a subclass instance never equals a plain SuperFrameLayout
        // with the same time.
        if (o == null || getClass() != o.getClass()) return false;
        SuperFrameLayout that = (SuperFrameLayout) o;
        return time == that.time;
    }

    @Override
    public int hashCode() {
        // Uses only time, which keeps it consistent with equals.
        return Objects.hash(time);
    }

}
