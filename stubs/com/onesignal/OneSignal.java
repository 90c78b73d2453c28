// Stand-in for com.onesignal.OneSignal (OneSignal 3.x push SDK, not served by the registry).
// Written from the app's callers only; it is not the vendor's code.
package com.onesignal;

import android.content.Context;

/**
 * No push service is contacted. init() only keeps the builder, so its handlers can be fetched
 * with {@link #getNotificationOpenedHandler()} and {@link #getNotificationReceivedHandler()}.
 * The other builder options are accepted and ignored.
 */
public final class OneSignal {

    public enum OSInFocusDisplayOption {
        Notification
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    /** The builder of the last init() call, or null before any. init may run on any thread. */
    private static volatile Builder initializedBuilder;

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /** The opened handler given to the last init(), or null. */
    public static NotificationOpenedHandler getNotificationOpenedHandler() {
        Builder builder = initializedBuilder;
        return builder == null ? null : builder.openedHandler;
    }

    /** The received handler given to the last init(), or null. */
    public static NotificationReceivedHandler getNotificationReceivedHandler() {
        Builder builder = initializedBuilder;
        return builder == null ? null : builder.receivedHandler;
    }

    public static final class Builder {
        private NotificationOpenedHandler openedHandler;
        private NotificationReceivedHandler receivedHandler;

        private Builder() {
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder autoPromptLocation(boolean enable) {
            return this;
        }

        public Builder disableGmsMissingPrompt(boolean disable) {
            return this;
        }

        public Builder filterOtherGCMReceivers(boolean filter) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            receivedHandler = handler;
            return this;
        }

        public void init() {
            initializedBuilder = this;
        }
    }
}
