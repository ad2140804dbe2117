package com.alnomex;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.pm.PackageInfo;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays React Native's part for the tests and the example: wraps the MainApplication that
 * Robolectric created in a ReactApplicationContext, with an activity as the current one, and
 * creates every module of the app's packages, by name.
 */
public class ReactHost {
    /**
     * Robolectric creates the app class that the manifest names; this cast fails unless that class
     * is MainApplication.
     */
    public final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    public final ReactApplicationContext context = new ReactApplicationContext(app);
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final Map<String, NativeModule> modules = new LinkedHashMap<>();

    public ReactHost() {
        // This runs before any module is created, so a module that asks for the current activity,
        // even in its constructor, gets this one.
        context.onHostResume(activity);
        for (ReactPackage reactPackage : app.getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                // A repeated name keeps its first place in the map but holds the later module.
                modules.put(module.getName(), module);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T module(String name) {
        // This cast is unchecked. Asking for the wrong type fails at the caller's assignment, and
        // an unknown name gives null.
        return (T) modules.get(name);
    }

    /** Installs the Alipay app on the device. */
    public void installAlipay() {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Only the package name is set, and a lookup by name needs no more.
        shadowOf(app.getPackageManager()).installPackage(alipay);
    }

    /**
     * The printer: the serial socket to the device with this address, which Robolectric shares
     * for the whole test; its shadow holds the printer's side.
     */
    public static BluetoothSocket printer(String mac) throws IOException {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
    }

    /** What the printer has received and not yet read, as text. */
    public static String received(BluetoothSocket printer) throws IOException {
        InputStream sink = shadowOf(printer).getOutputStreamSink();
        // available() counts the bytes written and not yet read, so each call drains only what
        // arrived since the last one.
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        // The bytes are decoded as GBK, so expected Chinese text matches only if the module sent
        // GBK bytes.
        return new String(bytes, Charset.forName("GBK"));
    }

    /** A label item as JavaScript sends it: a type, then key and value pairs. */
    public static WritableNativeMap item(String type, Object... pairs) {
        WritableNativeMap item = new WritableNativeMap();
        item.putString("type", type);
        // Pairs must alternate key and value. An odd count throws ArrayIndexOutOfBoundsException,
        // and a key that is not a String throws ClassCastException.
        for (int i = 0; i < pairs.length; i += 2) {
            item.put((String) pairs[i], pairs[i + 1]);
        }
        return item;
    }

    /**
     * Items keep their given order, which is the order in which they reach the printer.
     */
    public static ReadableArray label(WritableNativeMap... items) {
        WritableNativeArray label = new WritableNativeArray();
        for (WritableNativeMap item : items) {
            label.pushMap(item);
        }
        return label;
    }

    /** A promise as JavaScript holds it: waits for the module to settle it. */
    public static class Call implements Promise {
        /**
         * The latch counts down once. A second resolve or reject overwrites the fields but cannot
         * reopen it.
         */
        private final CountDownLatch settled = new CountDownLatch(1);
        /**
         * These are volatile because the module may settle the promise on a thread other than the
         * one that awaits it.
         */
        public volatile Object resolved;
        public volatile String rejected;

        @Override
        public void resolve(Object value) {
            resolved = value;
            settled.countDown();
        }

        @Override
        public void reject(String message) {
            rejected = message;
            settled.countDown();
        }

        public Call await() throws InterruptedException {
            // A promise that is never settled fails the test after 10 s instead of hanging it.
            if (!settled.await(10, TimeUnit.SECONDS)) {
                throw new AssertionError("promise not settled");
            }
            return this;
        }

        @Override
        public String toString() {
            // If both resolve and reject were called, the text shows the rejection.
            return rejected != null ? "rejected " + rejected : "resolved " + resolved;
        }
    }
}
