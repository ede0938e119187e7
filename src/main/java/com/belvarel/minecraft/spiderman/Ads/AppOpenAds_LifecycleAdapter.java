/*
 * Passes process lifecycle events on to AppOpenAds. Only ON_START is handled, by calling onStart;
 * the ON_ANY pass returns at once because no handler exists for it. When a MethodCallsLogger is
 * supplied, onStart runs only if the logger approves the call, which keeps it from running twice
 * for one event.
 */
package com.belvarel.minecraft.spiderman.Ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenAds_LifecycleAdapter implements GeneratedAdapter {
    final AppOpenAds mReceiver;

    AppOpenAds_LifecycleAdapter(AppOpenAds receiver) {
        mReceiver = receiver;
    }

    @Override
    public void callMethods(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event,
                            boolean onAny, @Nullable MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                mReceiver.onStart();
            }
            return;
        }
    }
}
