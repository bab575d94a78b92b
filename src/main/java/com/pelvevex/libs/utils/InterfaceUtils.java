package com.pelvevex.libs.utils;

/**
 * Carries events from dialogs and adapters to the one screen that listens at the moment.
 */
public class InterfaceUtils {
    public interface EventListener {
        void eventCompleted(Object data);
    }

    public static EventListener mListener;

    public static void sendEvent(Object data) {
        if (mListener != null) {
            mListener.eventCompleted(data);
        }
    }
}
