/*
 * One lazily created instance keeps a list of status listeners. It passes the live SDK's forced
 * sign-out to each of them, in registration order.
 */
package com.torvarex.zalsatia.tencentlivesdk.login;

import com.tencent.ilivesdk.core.ILiveLoginManager;

import java.util.LinkedList;

/**
 * Singleton fan-out of the live SDK's user status (a forced sign-out) to every registered
 * listener, as MessageObservable does for messages.
 */
public class StatusObservable implements ILiveLoginManager.TILVBStatusListener {
    private static StatusObservable instance;
    private LinkedList<ILiveLoginManager.TILVBStatusListener> listObservers = new LinkedList<>();

    public static synchronized StatusObservable getInstance() {
        if (instance == null) {
            instance = new StatusObservable();
        }
        return instance;
    }

    public void addObserver(ILiveLoginManager.TILVBStatusListener ob) {
        // A listener already in the list (by equals) is not added twice, so it gets one call per
        // event.
        if (!listObservers.contains(ob)) {
            listObservers.add(ob);
        }
    }

    public void deleteObserver(ILiveLoginManager.TILVBStatusListener ob) {
        listObservers.remove(ob);
    }

    @Override
    public void onForceOffline(int error, String message) {
        // Iterates over a copy, so a listener may remove itself or others during the call without
        // breaking the loop.
        for (ILiveLoginManager.TILVBStatusListener listObserver : new LinkedList<>(listObservers)) {
            listObserver.onForceOffline(error, message);
        }
    }
}
