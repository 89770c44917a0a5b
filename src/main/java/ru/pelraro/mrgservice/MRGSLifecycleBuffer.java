package ru.pelraro.mrgservice;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Records onStart/onStop events in arrival order while enabled, so they can be replayed once the
 * service is initialised.
 */
public class MRGSLifecycleBuffer {

    public static class Event {
        public enum Type { ON_START, ON_STOP }

        public final Type type;
        public final Activity activity;

        Event(Type type, Activity activity) {
            this.type = type;
            this.activity = activity;
        }
    }

    private final List<Event> mEvents = new ArrayList<Event>();
    private boolean mEnabled;

    public synchronized void enableBuffer(boolean enabled) {
        mEnabled = enabled;
    }

    public synchronized void onStart(Activity activity) {
        if (mEnabled) mEvents.add(new Event(Event.Type.ON_START, activity));
    }

    public synchronized void onStop(Activity activity) {
        if (mEnabled) mEvents.add(new Event(Event.Type.ON_STOP, activity));
    }

    /**
     * A copy, so the events can be replayed while new ones arrive.
     */
    public synchronized List<Event> getBufferedEvents() {
        return new ArrayList<Event>(mEvents);
    }

    public synchronized void clearBuffer() {
        mEvents.clear();
    }
}
