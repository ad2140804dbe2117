/*
 * Exposes a Bluetooth label printer to React Native JavaScript: BLE scanning and connected-device
 * lookups go through BleController, while connecting, closing and printing go through
 * HyPrintController and the static PrinterHelper. Most methods turn the controller's maps of
 * "code" and "msg" strings into a Promise, resolving when the code is zero or more and rejecting
 * otherwise. A print job follows a fixed order: ready check, optional paper type, print area,
 * layout items via parsePrintItem, then the final print call. connectBT, close, getStatus and
 * print each do their work on a new thread.
 */
package com.alnomex.hyPrint;

import com.alnomex.BleController.BleCallback;
import com.alnomex.BleController.BleController;
import com.clj.fastble.data.BleDevice;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import cpcl.PrinterHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HyPrintModule extends ReactContextBaseJavaModule {
    /**
     * Both controllers are created once per module instance and shared by every call, including
     * calls that run at the same time on separate threads.
     */
    private HyPrintController _hyPrintController = new HyPrintController();
    private BleController _bleController = new BleController();
    private static ReactApplicationContext reactContext;

    public HyPrintModule(ReactApplicationContext reactContext) {
        super(reactContext);
        HyPrintModule.reactContext = reactContext;
        // initConfig runs here, before any scan or device lookup can reach the BLE controller.
        _bleController.initConfig();

    }
    @ReactMethod
    public void scan( final Promise promise){

        // The promise settles from the callback, not here: a finished scan resolves with the
        // devices converted by handleBleDevices, and a closed Bluetooth adapter rejects with a
        // message asking the user to turn Bluetooth on.
        _bleController.scan(new BleCallback() {
            @Override
            public void onScanFinished(List<BleDevice> devices) {
                WritableArray data = handleBleDevices(devices);
                promise.resolve(data);
            }

            @Override
            public void onBleIsClose() {
                promise.reject("蓝牙未开启，请打开蓝牙后重试");
            }
        });


    }

    @ReactMethod
    public void connectBT(final String mac, final Promise promise) {
        // The existing connection is closed before connecting so the new MAC starts from a closed
        // link; the close result is ignored, and only the connect code decides the outcome.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //先关闭设备
                _hyPrintController.close();

                Map<String, String> rst = _hyPrintController.connectBT(mac);
                // The controller reports status as decimal text; zero or more counts as connected,
                // while a code such as "-2" rejects with the controller's message.
                int code = Integer.parseInt(rst.get("code"));
                String msg = rst.get("msg");


                if (code >= 0) {
                    promise.resolve(msg);
                } else {
                    promise.reject(msg);
                }
            }
        }).start();

    }

    @ReactMethod
    public void close(final Promise promise){
        new Thread(new Runnable() {
            @Override
            public void run() {
                 // Same rule as connecting: a non-negative code resolves with the controller's
                 // message, a negative one rejects with it.
                 Map<String, String > rst = _hyPrintController.close();
                 int code = Integer.valueOf(rst.get("code"));
                 String msg = rst.get("msg");
                if (code >= 0) {
                    promise.resolve(msg);
                } else {
                    promise.reject(msg);
                }
            }

        }).start();

    }

    @ReactMethod
    public void getStatus(final Promise promise){
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Both checks must pass: the printer link must be open and getConnectedDevices
                // must return at least one device. Either failure rejects with the same
                // not-connected message, and on success the array holds every device that list
                // returned.
                if (PrinterHelper.IsOpened()){
                    List<BleDevice> devices = _bleController.getConnectedDevices();
                    if(devices.size() == 0 ){promise.reject("未链接任何设备"); return;}
                    WritableArray data = handleBleDevices(devices);
                    promise.resolve(data);
                }else {
                    promise.reject("未链接任何设备");
                }
            }
        }).start();
    }

    /**
     * horizontal, vertical and height stay strings and go unchanged to printAreaSize; pageType is
     * optional, and when it is non-empty it must be a decimal integer string.
     */
    @ReactMethod
    public void print(final String horizontal, final String vertical, final String height, final String pageType ,final ReadableArray printData, final Promise promise) {
         new Thread(new Runnable() {
            @Override
            public void run() {
                //1. 重置打印机
                Map<String, String> rst = _hyPrintController.ready();
                int code = Integer.valueOf(rst.get("code"));
                // Out of paper (2) and cover open (6) stop the job as failures do.
                if (code < 0 || code == 2 || code == 6) {
                    promise.reject(rst.get("msg"));
                    return;
                }
                //2. 设置打印纸张
                if(pageType != null && !pageType.isEmpty()) {
                    // Integer.valueOf throws NumberFormatException on this thread for non-numeric
                    // text such as "A4".
                    int pageTypeCode = Integer.valueOf(pageType);
                    Map<String, String> pageTypeRst = _hyPrintController.papertypeCPCL(pageTypeCode);
                    int pageTypeStatus = Integer.valueOf(pageTypeRst.get("code"));

                    if (pageTypeStatus < 0) {
                        promise.reject(pageTypeRst.get("msg"));
                        return;
                    }
                }


                //3 设置打印区域
                try {
                    // Any exception from setting the area is caught and ignored, so the job
                    // continues with the layout items even if this step fails.
                    PrinterHelper.printAreaSize("0", horizontal, vertical, height, "1");
                }catch (Exception e){

                }

                //4. 开始遍历数据
                Map<String, String> result = parsePrintItem(printData);
                // parsePrintItem always returns a map with a code, "0" for an empty array, so this
                // parse has a value; a failing item's message is prefixed with the label-failed
                // text before rejecting.
                int _code = Integer.valueOf(result.get("code"));
                //退出打印
                if (_code < 0) {
                    String msg = "面单打印失败，原因" + result.get("msg");
                    promise.reject(msg);
                    return;
                }

                //5. 打印
                _hyPrintController.print();
                promise.resolve("打印成功");

            }
        }).start();


    }

    /**
     * Runs the layout items in array order, choosing the printer call by each item's "type". The
     * first item with a negative code stops the run and its map is returned; otherwise the map
     * comes from the last item that set it. A "contrast" item never sets result, and unknown types
     * are skipped silently.
     */
    public Map<String, String>  parsePrintItem(ReadableArray printData) {
        Map<String ,String > result = null;
        for (int i = 0; i < printData.size(); i++) {
            ReadableMap item = printData.getMap(i);
            String type = item.getString("type");
            // JavaScript must send these type strings exactly, including "printIamge" as spelled,
            // or the item falls to the default branch and is skipped.
            switch (type) {
                case "width":
                    result =   _hyPrintController.width(item.getString("width"));
                    break;
                case "text":
                    result =  _hyPrintController.text(item.getString("command"),
                                                item.getString("align"),
                                                item.getString("font"),
                                                item.getString("x"),
                                                item.getString("y"),
                                                item.getString("data"),
                                                item.getString("scale"),
                                                item.getString("bold"),
                                                item.getString("setsp"),
                                                item.getBoolean("underline"));
                    break;
                case  "autoText":
                    result = _hyPrintController.autoText(
                            item.getString("x"),
                            item.getString("y"),
                            item.getInt("width"),
                            item.getInt("size"),
                            item.getBoolean("isBole"),
                            item.getBoolean("isDouble"),
                            item.getString("setsp"),
                            item.getString("data")
                    );
                    break;
                case "barcode":
                    result = _hyPrintController.barcode(
                            item.getString("align"),
                            item.getString("qrcodeType"),
                            item.getString("width"),
                            item.getString("height"),
                            item.getString("x"),
                            item.getString("y"),
                            item.getBoolean("undertext"),
                            item.getString("size"),
                            item.getString("offset"),
                            item.getString("data")
                            );
                    break;
                case "printQR":
                    result = _hyPrintController.printQR(item.getString("x"),item.getString("y"),item.getString("unitWidth"),item.getString("data"));
                    break;
                case "box":
                    result = _hyPrintController.box(item.getString("x0"),item.getString("y0"),item.getString("x1"),item.getString("y1"),item.getString("borderWidth"));
                    break;
                case "line" :
                    result =_hyPrintController.line(item.getString("x0"),item.getString("y0"),item.getString("x1"),item.getString("y1"),item.getString("borderWidth"));
                    break;
                case "printIamge":
                    // Unlike most items, the image position and options are read as ints, so
                    // JavaScript must send numbers for them.
                    result = _hyPrintController.printImage(item.getString("data"),item.getInt("x"),item.getInt("y"),item.getInt("colorType"),item.getInt("compressType"),item.getInt("light"));
                    break;
                case "contrast":
                    _hyPrintController.contrast(item.getString("contrast"));
                    break;
                default:break;
            }
            // Because result carries over between items, this also re-tests the previous map after
            // a contrast or unknown item. Example: [width giving "0", barcode giving "-1", text]
            // returns the barcode map and the text item never runs.
            if (result != null && Integer.valueOf(result.get("code")) < 0) {
                return result;
            }
        }

        // result is still null only when the array is empty or holds only contrast and unknown
        // items; the map built here has no "msg" key.
        if(result ==  null){
            result = new HashMap<>();
            result.put("code" ,"0");
        }

        return  result;
    }

    @Override
    public String getName() {
        // JavaScript reaches this module as NativeModules.HyPrint.
        return "HyPrint";
    }


    /**
     * Converts each BleDevice into a map of name, mac, address from the underlying Android device,
     * key and rssi, keeping list order; an empty list gives an empty array.
     */
    public WritableArray handleBleDevices(List<BleDevice> devices) {
        WritableArray data = new WritableNativeArray();
        for (int i = 0; i < devices.size(); i++) {
            BleDevice bleDevice = devices.get(i);
            WritableMap deviceData = new WritableNativeMap();
            String name = bleDevice.getName();
            String mac = bleDevice.getMac();
            int rssi = bleDevice.getRssi();
            String key = bleDevice.getKey();
            String address = bleDevice.getDevice().getAddress();

            deviceData.putString("name", name);
            deviceData.putString("mac", mac);
            deviceData.putString("address", address);
            deviceData.putString("key", key);
            deviceData.putInt("rssi", rssi);
            data.pushMap(deviceData);
        }
        return  data;
    }


}
