/*
 * Holds a socket.io connection that logs into a room and relays each "switch_msg" event to the
 * app's own package as a broadcast with a "data" extra. onCreate builds the socket. Each start
 * command stores room_id and, if the socket is not connected, attaches the listeners and connects,
 * but only when room_id is positive. onConnect emits "login" with the room id, so every connect or
 * reconnect logs in again. onConnectError retries the connection, and disconnect closes the socket
 * and drops all listeners on onDestroy or stopService.
 */
package com.obnotia.livinglibrary.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.obnotia.livinglibrary.http.HttpUtils;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

/**
 * 任务切换信号
 */
public class SwitchSignalService extends Service {
    private static String TAG = "socket.io==";
    private Socket mSocket;
    private IMServiceBinder binder = new IMServiceBinder();
    private int room_id = 0;
    private boolean isStop =false;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // A malformed SOCKETUrl becomes a RuntimeException, so creating the service fails
            // instead of running with no socket.
            mSocket = IO.socket(HttpUtils.SOCKETUrl);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDestroy() {
        disconnect();
        super.onDestroy();
    }

    public class IMServiceBinder extends Binder {
        public SwitchSignalService getService() {
            return SwitchSignalService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // room_id comes from each command and is 0 when absent. While already connected, a new
        // value is stored but login goes out only on the next connect.
        room_id = intent.getIntExtra("room_id", 0);
        if (mSocket != null) {
            if (!mSocket.connected()) {
                // The switch_msg and connect listeners are attached before connect so no message or
                // connect is missed; the other connection listeners are attached after it.
                mSocket.off("switch_msg", onLogin);
                mSocket.off(Socket.EVENT_CONNECT, onConnect);
                mSocket.off(Socket.EVENT_DISCONNECT, onDisconnect);
                mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);
                mSocket.off(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
                mSocket.on("switch_msg", onLogin);
                mSocket.on(Socket.EVENT_CONNECT, onConnect);
                connect();
                mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect);
                mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
                mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
            }
        }
        // Handlers are removed and added again on each command while the socket is not connected,
        // so repeated commands leave one listener of each.
        return START_REDELIVER_INTENT;
    }

    private void connect() {
        // With room_id 0 nothing connects, since login needs a positive room.
        if (mSocket != null && room_id > 0) {
            // onConnect sends the room login, as a string room id, once the connection (or a
            // reconnection) is up.
            mSocket.connect();
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        isStop = true;
        stopSelf();
    }

    @Override
    public boolean stopService(Intent name) {
        isStop = true;
        disconnect();
        return super.stopService(name);
    }

    private void disconnect(){
        if (mSocket != null) {
            // mSocket itself stays set, so a later start command finds it not connected and
            // attaches the listeners again.
            mSocket.disconnect();
            mSocket.off("switch_msg", onLogin);
            mSocket.off(Socket.EVENT_CONNECT, onConnect);
            mSocket.off(Socket.EVENT_DISCONNECT, onDisconnect);
            mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);
            mSocket.off(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
        }
    }


    private Emitter.Listener onLogin = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Intent intent = new Intent("com.pgc.imswitchsignalservice.broadcast");
            // args[0] is cast to String, so the event's first argument must be text. The action
            // matches SwitchSignalManager's public broadcast action.
            intent.putExtra("data", (String) args[0]);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    };


    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (mSocket != null && room_id > 0) {
                // The id is sent as a string; for example, room_id 12 goes out as "12".
                mSocket.emit("login", room_id + "");
            }
        }
    };

    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

        }
    };

    /**
     * Registered for both connect-error and connect-timeout events.
     */
    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (mSocket != null) {
                // connect() then calls connect again, but only when room_id > 0; onConnect sends the
                // login.
                mSocket.connect();
                connect();
            }
        }
    };
}
