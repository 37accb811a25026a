// Plain stand-in: run control and shared plumbing of the ad-SDK stand-ins in stubs/ (the real
// ad SDKs can't be had here). Nothing in src/main calls it; tests and runs use setNoFill/setPrice.
// The stand-ins never click, touch or report an exposure by themselves.
package standin;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInAds {
    /** Tag of the placeholder ad view; a person's click on it -> the SDK's click callback. */
    public static final String TAG_AD = "standin-ad";
    /** Tag of the placeholder's skip/close control. */
    public static final String TAG_CLOSE = "standin-close";
    /** How long a video (and a splash) plays before it reports completion (main looper time). */
    public static final long VIDEO_MS = 3000;
    /** Code and message a no-fill placement's load fails with. */
    public static final int NO_FILL_CODE = 204;
    public static final String NO_FILL_MSG = "no fill";
    /** Code and message a full-screen show fails with when there is no activity to show on. */
    public static final int SHOW_FAIL_CODE = 500;
    public static final String SHOW_FAIL_MSG = "no activity to show on";
    /**
     * Price (ecpm) reported when none was set for a placement id ("unknown"). Where the SDK's
     * price is a String (MS getPlatFormEcpm, GDT getECPMLevel) the stand-ins report "" instead.
     */
    public static final int UNKNOWN_PRICE = -1;

    private static final Set<String> NO_FILL = ConcurrentHashMap.newKeySet();
    private static final Map<String, Integer> PRICES = new ConcurrentHashMap<>();

    private StandInAds() {
    }

    public static void setNoFill(String placementId, boolean noFill) {
        if (noFill) {
            NO_FILL.add(String.valueOf(placementId));
        } else {
            NO_FILL.remove(String.valueOf(placementId));
        }
    }

    public static void setPrice(String placementId, int ecpm) {
        PRICES.put(String.valueOf(placementId), ecpm);
    }

    public static void reset() {
        NO_FILL.clear();
        PRICES.clear();
    }

    private static boolean isNoFill(String placementId) {
        return NO_FILL.contains(String.valueOf(placementId));
    }

    /** The price set for the placement id, else UNKNOWN_PRICE. */
    public static int price(String placementId) {
        Integer p = PRICES.get(String.valueOf(placementId));
        return p == null ? UNKNOWN_PRICE : p;
    }

    public static String title(String placementId) {
        return "Ad " + placementId;
    }

    public static String desc(String placementId) {
        return "Stand-in ad for placement " + placementId;
    }

    /** A url of the given kind (img, icon, video, ...) for the placement id; nothing serves it. */
    public static String url(String placementId, String kind) {
        return "https://ads.standin.example/" + kind + "/" + placementId;
    }

    /** What a load's error callback gets. */
    public interface Fail {
        void fail(int code, String msg);
    }

    /**
     * Answers a load on the main looper (never inside the load call): fill.run(), or
     * fail(NO_FILL_CODE, ...) when the placement id is marked no-fill.
     */
    public static void load(String placementId, Runnable fill, Fail fail) {
        post(() -> {
            if (isNoFill(placementId)) {
                fail.fail(NO_FILL_CODE, NO_FILL_MSG + ": " + placementId);
            } else {
                fill.run();
            }
        });
    }

    /** Runs r once, when v is (or next gets) attached to a window. */
    public static void whenAttached(View v, Runnable r) {
        if (v.isAttachedToWindow()) {
            post(r);
            return;
        }
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                view.removeOnAttachStateChangeListener(this);
                post(r);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    /** A plain solid placeholder with the title on it (no tag, no control, no listener). */
    public static FrameLayout placeholder(Context context, String title) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(0x30, 0x60, 0x90));
        TextView text = new TextView(context);
        text.setText(title);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        view.addView(text, new FrameLayout.LayoutParams(-1, -1));
        return view;
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static void postDelayed(Runnable r, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** What a shown placeholder reports; a stand-in overrides the events its SDK has. */
    public static class Events {
        /** The placeholder these events belong to (set when it is made). */
        protected Shown shown;

        /** The ad is on screen (exposure). */
        public void shown() {
        }

        /** A person clicked the ad view. */
        public void clicked() {
        }

        /** It played for its duration (only when shown with a duration). */
        public void completed() {
        }

        /** A person pressed the skip/close control; early = before it completed. */
        public void closed(boolean early) {
        }
    }

    /** A placeholder on screen: a solid FrameLayout with the title and a skip/close control. */
    public static final class Shown {
        public final FrameLayout view;
        private final Events events;
        private final long durationMs;
        private boolean exposed;
        private long shownAt;
        private boolean completed;
        private boolean closed;

        Shown(Context context, String title, String closeText, long durationMs, Events events) {
            this.events = events;
            this.durationMs = durationMs;
            events.shown = this;
            view = placeholder(context, title);
            view.setTag(TAG_AD);
            TextView close = new TextView(context);
            close.setTag(TAG_CLOSE);
            close.setText(closeText);
            close.setTextColor(Color.WHITE);
            close.setPadding(16, 8, 16, 8);
            view.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
            view.setOnClickListener(v -> {
                if (!closed) {
                    events.clicked();
                }
            });
            close.setOnClickListener(v -> close());
        }

        void expose() {
            if (exposed || closed) {
                return;
            }
            exposed = true;
            shownAt = SystemClock.uptimeMillis();
            events.shown();
            if (durationMs > 0) {
                postDelayed(() -> {
                    if (!closed && !completed) {
                        completed = true;
                        events.completed();
                    }
                }, durationMs);
            }
        }

        /** Milliseconds it has been on screen. */
        public long playedMs() {
            return exposed ? SystemClock.uptimeMillis() - shownAt : 0;
        }

        /** Takes the placeholder off the screen and reports the close (once). */
        public void close() {
            if (closed) {
                return;
            }
            closed = true;
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            events.closed(!completed);
        }
    }

    /** A placeholder for a container; it reports its exposure when attached to a window. */
    public static Shown inContainer(Context context, String title, String closeText, long durationMs,
            Events events) {
        Shown shown = new Shown(context, title, closeText, durationMs, events);
        whenAttached(shown.view, shown::expose);
        return shown;
    }

    /** Puts a placeholder into the container; exposure when it is attached to a window. */
    public static Shown showIn(ViewGroup container, String title, String closeText, long durationMs,
            Events events) {
        Shown shown = inContainer(container.getContext(), title, closeText, durationMs, events);
        container.addView(shown.view, new ViewGroup.LayoutParams(-1, -1));
        return shown;
    }

    /**
     * Full-screen: puts a placeholder onto the activity's content and reports the exposure from
     * this show call (posted to the main looper). Null when there is no activity to show on.
     */
    public static Shown showFull(Context context, String title, String closeText, long durationMs,
            Events events) {
        Activity a = activity(context);
        if (a == null || a.isFinishing()) {
            return null;
        }
        Shown shown = new Shown(a, title, closeText, durationMs, events);
        a.addContentView(shown.view, new ViewGroup.LayoutParams(-1, -1));
        post(shown::expose);
        return shown;
    }
}
