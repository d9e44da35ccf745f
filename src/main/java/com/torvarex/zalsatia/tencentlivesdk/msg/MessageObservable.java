/*
 * Process-wide hub that receives live messages and passes each one to every registered listener,
 * in the order they were added. Listeners register with addObserver and leave with deleteObserver.
 * The single instance is created lazily in getInstance, and it implements the same listener
 * interface as its observers, so it can itself be registered as one message listener that fans
 * out.
 */
package com.torvarex.zalsatia.tencentlivesdk.msg;

import com.tencent.ilivesdk.data.ILiveMessage;
import com.tencent.ilivesdk.listener.ILiveMessageListener;

import java.util.LinkedList;

public class MessageObservable implements ILiveMessageListener {
    private static MessageObservable instance;
    private LinkedList<ILiveMessageListener> listObservers = new LinkedList<>();

    public static MessageObservable getInstance() {
        if (instance == null) {
            synchronized (MessageObservable.class) {
                if (instance == null) {
                    instance = new MessageObservable();
                }
            }
        }
        return instance;
    }

    public void addObserver(ILiveMessageListener ob) {
        // A listener that is already registered, judged by equals, is not added a second time, so
        // it gets each message only once.
        if (!listObservers.contains(ob)) {
            listObservers.add(ob);
        }
    }

    public void deleteObserver(ILiveMessageListener ob) {
        listObservers.remove(ob);
    }

    @Override
    public void onNewMessage(ILiveMessage liveMessage) {
        // Iterates a copy so that a listener that adds or removes observers inside its callback
        // does not break this loop; such changes take effect from the next message.
        LinkedList<ILiveMessageListener> tmpList = new LinkedList<>(listObservers);
        for (ILiveMessageListener listObserver : tmpList) {
            listObserver.onNewMessage(liveMessage);
        }
    }

}
