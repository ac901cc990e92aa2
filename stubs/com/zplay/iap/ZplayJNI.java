// Stand-in for the native game's side of the JNI bridge (libgame), which is not built here.
// The game side (a test or the start) queues codes in messages; what Java sends back is logged
// and recorded in order in received.
package com.zplay.iap;

import android.util.Log;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public class ZplayJNI {
    public static final Queue<Integer> messages = new ConcurrentLinkedQueue<>();
    public static final List<String> received = new CopyOnWriteArrayList<>();

    public static int getMessage() {
        Integer code = messages.poll();
        return code == null ? 0 : code;
    }

    public static void sendMessage(int code) {
        receive("sendMessage " + code);
    }

    public static void sendData(int channel, String data) {
        receive("sendData " + channel + " " + data);
    }

    public static void recharge(int index) {
        receive("recharge " + index);
    }

    private static void receive(String call) {
        Log.i("ZplayJNI", call);
        received.add(call);
    }
}
