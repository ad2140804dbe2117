/*
 * Drives a CPCL printer through static PrinterHelper calls: opening and closing a Bluetooth port,
 * laying out text, wrapped text, barcodes, QR codes, boxes, lines and base64 images, setting page
 * options, and printing. Most methods replace null or empty string arguments with defaults through
 * HyDefaultParam, make one PrinterHelper call and hand its integer result to HyPrintStatus, which
 * builds the returned map. An exception is usually reported as code -1. The controller holds no
 * connection of its own, only the status mapper. ready checks that the port is open before asking
 * for the printer's status, and print sends Form and then Print.
 */
package com.alnomex.hyPrint;

import android.graphics.Bitmap;
import android.util.Log;

import com.alnomex.hyPrint.status.HyPrintStatus;
import com.alnomex.tools.Tools;

import cpcl.PrinterHelper;

import java.util.HashMap;
import java.util.Map;

public class HyPrintController {
    /**
     * Turns PrinterHelper result codes into the response maps that most methods return; print
     * builds its own map instead.
     */
    private HyPrintStatus _hyPrintStatus;
    public HyPrintController() {
        _hyPrintStatus = new HyPrintStatus();
    }

    public Map<String, String> connectBT(String mac){
        try {
            // The raw connect code goes straight to the status mapper; a thrown exception is
            // reported as code -4.
            int connectStatus = PrinterHelper.portOpenBT(mac);
            return _hyPrintStatus.getConnectMsg(connectStatus);
        } catch (Exception e) {
            return _hyPrintStatus.getConnectMsg(-4);
        }
    }

    public Map<String, String> close() {
        try {
            // The boolean result becomes code 0 on true and -1 on false; an exception is also
            // reported as -1.
            boolean result = PrinterHelper.portClose();
            if(result) {
                return this._hyPrintStatus.getCloseMsg(0);
            }else {
                return this._hyPrintStatus.getCloseMsg(-1);
            }
        } catch (Exception e) {
            return this._hyPrintStatus.getCloseMsg(-1);

        }

    }

    //文字打印
    public Map<String, String> text(String orientation, String align, String font, String x, String y, String content,String scale, String bold, String setsp, boolean underline){
        //设置文字印刷属性
        Map<String, String> optionRes = this.setTextOption(scale, bold, setsp, underline);
        if(optionRes.get("code") != "0") {
            return optionRes;
        }
        //设置文字对齐方式
        String alignStr;
        // Any value other than "left" or "right", including a missing one, is centered.
        align = HyDefaultParam.GetDefaultValue(align, "center");
        switch (align) {
            case "left":
                alignStr = PrinterHelper.LEFT;
                break;
            case "right":
                alignStr = PrinterHelper.RIGHT;
                break;
            default:
                alignStr =  PrinterHelper.CENTER;
        }

        // Only the exact string "vertical" selects the rotated TEXT270 command; null or any other
        // value keeps TEXT, because equals is called on the literal.
        String or = PrinterHelper.TEXT;
        if("vertical".equals(orientation)) {
            or = PrinterHelper.TEXT270;
        }
        try {
            // Only a -1 from Align stops here; any other return value goes on to print the text.
            int alignRet = PrinterHelper.Align(alignStr);
            if(alignRet == -1) {return this._hyPrintStatus.getTextAlignMsg(alignRet);}
        }catch (Exception e) {
            return this._hyPrintStatus.getTextAlignMsg(-1);
        }
        //文字打印
        try {
            // The third argument is fixed at "0"; font, x, y and content are passed with no
            // defaults, unlike the text attributes set earlier.
            int textRet = PrinterHelper.Text(or, font, "0", x, y, content);
            return this._hyPrintStatus.getTextMsg(textRet);
        }catch (Exception e) {
            return this._hyPrintStatus.getTextMsg(-1);
        }
    }

    //设置文字打印属性
    public Map<String, String> setTextOption(String scale, String bold, String setsp, boolean underline) {
        // This map is filled only on full success; each failing step returns the mapper's map
        // instead.
        Map<String, String> res = new HashMap<>();
        // Blank attributes fall back to scale 1, bold 0 and spacing 1; for example scale "" with
        // bold "2" sends SetMag("1","1") and SetBold("2").
        scale = HyDefaultParam.GetDefaultValue(scale, "1");
        bold = HyDefaultParam.GetDefaultValue(bold, "0");
        setsp = HyDefaultParam.GetDefaultValue(setsp, "1");

        //设置字体大小
        try {
            // The one scale value is passed as both SetMag arguments. Here and in the steps below,
            // only a -1 result aborts; other return values are ignored and the next attribute is
            // still set.
            int scaleRet = PrinterHelper.SetMag(scale, scale);
            if(scaleRet == -1) {return this._hyPrintStatus.getTextScaleMsg(scaleRet);}

        }catch (Exception e) {
            return this._hyPrintStatus.getTextScaleMsg(-1);
        }
        //设置字体加粗
        try {
            int boldRet = PrinterHelper.SetBold(bold);
            if(boldRet == -1) {return this._hyPrintStatus.getTextBoldMsg(boldRet);}
        }catch (Exception e) {
            return this._hyPrintStatus.getTextBoldMsg(-1);
        }
        //文本行间距
        try {
            int setspRet = PrinterHelper.SetSp(setsp);
            if(setspRet == -1) {return this._hyPrintStatus.getTextSetspMsg(setspRet);}

        }catch (Exception e) {
            return this._hyPrintStatus.getTextSetspMsg(-1);
        }
        //文本下划线
        try {
            int underlineRet = PrinterHelper.Underline(underline);
            if(underlineRet == -1) {return this._hyPrintStatus.getTextUnderlineMsg(underlineRet);}
        }catch (Exception e) {
            return this._hyPrintStatus.getTextUnderlineMsg(-1);
        }
        // The success map holds only code "0", with no msg entry.
        res.put("code", "0");
        return res;
    }

    //自动换行打印
    public Map<String, String> autoText(String x, String y, int width, int size, boolean bold, boolean doubleSize, String setsp, String data) {
        //参数处理

        setsp = HyDefaultParam.GetDefaultValue(setsp, "1");

        //文本行间距
        try {
            // Spacing failures, whether a returned code or an exception, are ignored, so autoText
            // goes on to AutLine regardless.
            PrinterHelper.SetSp(setsp);

        }catch (Exception e) {

        }

        try {
            // The position is passed to AutLine as given, with no defaults.
            int autoLineRet = PrinterHelper.AutLine(x, y, width, size, bold, doubleSize, data);
            return this._hyPrintStatus.getAutoTextMsg(autoLineRet);
        }catch (Exception e) {
            return this._hyPrintStatus.getAutoTextMsg(-1);
        }
    }

    //条形码打印
    public Map<String, String> barcode(String orientation, String type, String width, String height, String x, String y, boolean readable, String size, String offset, String data){
        // Only the exact orientation "VBARCODE" picks the vertical command; anything else, null
        // included, uses BARCODE.
        String command = PrinterHelper.BARCODE;
        if("VBARCODE".equals(orientation)) {
            command = PrinterHelper.VBARCODE;
        }

        // A blank position defaults to 0,0, and a blank width and height default to 10 and 8.
        x = HyDefaultParam.GetDefaultValue(x, "0");
        y = HyDefaultParam.GetDefaultValue(y, "0");

        width = HyDefaultParam.GetDefaultValue(width, "10");
        height = HyDefaultParam.GetDefaultValue(height, "8");
        // A blank type becomes code128; a name missing from the table is a barcode failure.
        type = getBarcode(type);
        if (type == null) {return this._hyPrintStatus.getBarCodeMsg(-1);}

        size = HyDefaultParam.GetDefaultValue(size, "1");
        offset = HyDefaultParam.GetDefaultValue(offset, "5");
        // Logs the resolved PrinterHelper type at error level on every call.
        Log.e("条形码类型", type);
        try {
            // The fourth and ninth arguments are fixed at "1" and "7"; readable, size and offset
            // are passed through after defaulting, and data has no default.
            int barcodeRet = PrinterHelper.Barcode(command,type, width, "1", height, x, y, readable, "7", size, offset, data);
            return this._hyPrintStatus.getBarCodeMsg(barcodeRet);
        }catch (Exception e){
            return this._hyPrintStatus.getBarCodeMsg(-1);
        }
    }

    /**
     * Resolves a caller's barcode name to the PrinterHelper constant by exact, case-sensitive key:
     * "EAN13" maps to PrinterHelper.EAN13, while "ean13" returns null. The table is rebuilt on
     * every call.
     */
    public String getBarcode(String type) {
        type = HyDefaultParam.GetDefaultValue(type, "code128");
        Map<String, String> _barcodeType = new HashMap<>();
        _barcodeType.put("UPCA", PrinterHelper.UPCA);
        _barcodeType.put("UPCA2", PrinterHelper.UPCA2);
        _barcodeType.put("UPCA5", PrinterHelper.UPCA5);
        _barcodeType.put("UPCE", PrinterHelper.UPCE);
        _barcodeType.put("UPCE2", PrinterHelper.UPCE2);
        _barcodeType.put("UPCE5", PrinterHelper.UPCE5);
        _barcodeType.put("EAN13", PrinterHelper.EAN13);
        _barcodeType.put("EAN132", PrinterHelper.EAN132);
        _barcodeType.put("EAN8", PrinterHelper.EAN8);
        _barcodeType.put("EAN82", PrinterHelper.EAN82);
        _barcodeType.put("EAN85", PrinterHelper.EAN85);
        _barcodeType.put("code39", PrinterHelper.code39);
        _barcodeType.put("code39C", PrinterHelper.code39C);
        _barcodeType.put("F39", PrinterHelper.F39);
        _barcodeType.put("F39C", PrinterHelper.F39C);
        _barcodeType.put("code93", PrinterHelper.code93);
        _barcodeType.put("I2OF5", PrinterHelper.I2OF5);
        _barcodeType.put("I2OF5C", PrinterHelper.I2OF5C);
        _barcodeType.put("I2OF5G", PrinterHelper.I2OF5G);
        _barcodeType.put("code128", PrinterHelper.code128);
        _barcodeType.put("UCCEAN128", PrinterHelper.UCCEAN128);
        _barcodeType.put("CODABAR", PrinterHelper.CODABAR);
        _barcodeType.put("CODABAR16", PrinterHelper.CODABAR16);
        _barcodeType.put("MSI", PrinterHelper.MSI);
        _barcodeType.put("MSI10", PrinterHelper.MSI10);
        _barcodeType.put("MSI1010", PrinterHelper.MSI1010);
        _barcodeType.put("MSI1110", PrinterHelper.MSI1110);
        _barcodeType.put("POSTNET", PrinterHelper.POSTNET);
        _barcodeType.put("FIM", PrinterHelper.FIM);
        return _barcodeType.get(type);
    }
    //二维码打印
    public Map<String, String> printQR(String x, String y, String qrWidth, String data) {
        //参数处理
        x = HyDefaultParam.GetDefaultValue(x, "0");
        // A blank position defaults to 0,0 and a blank QR width to 6.
        y = HyDefaultParam.GetDefaultValue(y, "0");
        qrWidth = HyDefaultParam.GetDefaultValue(qrWidth, "6");

        try {
            // The QR call gets the BARCODE command constant, the same one barcode uses for
            // horizontal codes, and a fixed "1" as its fourth argument.
            int qrRet = PrinterHelper.PrintQR(PrinterHelper.BARCODE,x,y, "1", qrWidth,data);
            return this._hyPrintStatus.getQRcodeMsg(qrRet);
        }catch (Exception e) {
            return this._hyPrintStatus.getQRcodeMsg(-1);
        }
    }
    //矩形框打印
    public Map<String, String> box(String x0, String y0, String x1, String y1, String thickness) {
        //参数处理
        x0 = HyDefaultParam.GetDefaultValue(x0, "0");
        // Every corner defaults to 0 and thickness to 1, so a call with all blanks asks for a box
        // from (0,0) to (0,0).
        y0 = HyDefaultParam.GetDefaultValue(y0, "0");
        x1 = HyDefaultParam.GetDefaultValue(x1, "0");
        y1 = HyDefaultParam.GetDefaultValue(y1, "0");
        thickness = HyDefaultParam.GetDefaultValue(thickness, "1");
        try {
            int rectRet = PrinterHelper.Box(x0, y0, x1, y1,thickness);
            return this._hyPrintStatus.getRectMsg(rectRet);
        }catch (Exception e) {
            return this._hyPrintStatus.getRectMsg(-1);
        }
    }
    //线打印
    public Map<String, String> line(String x0, String y0, String x1, String y1, String thickness){
        //参数处理
        x0 = HyDefaultParam.GetDefaultValue(x0, "0");
        // As in box, blank ends default to 0 and a blank thickness to 1.
        y0 = HyDefaultParam.GetDefaultValue(y0, "0");
        x1 = HyDefaultParam.GetDefaultValue(x1, "0");
        y1 = HyDefaultParam.GetDefaultValue(y1, "0");
        thickness = HyDefaultParam.GetDefaultValue(thickness, "1");
        try {
            int lineRet = PrinterHelper.Line(x0, y0, x1, y1, thickness);
            return this._hyPrintStatus.getLineMsg(lineRet);
        }catch (Exception e) {
            return this._hyPrintStatus.getLineMsg(-1);
        }
    }
    //图片打印灰度打印
    public Map<String, String> printImage(String img, int x, int y, int bpp, int gLevel, int set) {
        // The image arrives as a base64 string and is decoded by Tools; position, bpp and gLevel
        // are passed through unchanged.
        Bitmap mBitmap = Tools.base64ToBitmap(img);
        // The bitwise OR adds set's bits to 100: set 3 gives 103, set 8 gives 108, and set 4 gives
        // 100 because that bit is already on in 100.
        int configSet = 100 | set;
        try {
            int printImgRet = PrinterHelper.printBitmapCPCL(mBitmap, x, y, bpp, gLevel, configSet);
            return this._hyPrintStatus.getImgMsg(printImgRet);
        }catch (Exception e) {
            return this._hyPrintStatus.getImgMsg(-1);
        }
    }
    //设置灰度
    public void contrast(String level) {
        // A blank level becomes "0". Nothing is returned and any exception is swallowed, so the
        // caller cannot see a failed contrast setting.
        level = HyDefaultParam.GetDefaultValue(level, "0");
        try {
            PrinterHelper.Contrast(level);
        }catch (Exception e) {
        }
    }
    //设置蜂鸣
    public void beep(String time) {
        // A blank time defaults to "4"; as in contrast, errors are swallowed and nothing is
        // returned.
        time = HyDefaultParam.GetDefaultValue(time, "4");
        try {
            PrinterHelper.Beep(time);
        }catch (Exception e) {
        }
    }
    //打印宽度
    public Map<String, String> width(String width) {
        try {
            // Unlike the other setters, width has no default and is passed as given.
            int pageWidthRet = PrinterHelper.PageWidth(width);
            return this._hyPrintStatus.getWidthMsg(pageWidthRet);
        }catch (Exception e) {
            return this._hyPrintStatus.getWidthMsg(-1);
        }
    }
    public Map<String, String> papertypeCPCL(int type) {
        try {
            // The call's own return value is not checked, so success is reported whenever no
            // exception is thrown.
            PrinterHelper.papertype_CPCL(type);
            return this._hyPrintStatus.getPageTypeMsg(0);
        }catch (Exception e) {
            return this._hyPrintStatus.getPageTypeMsg(-1);
        }
    }
    //获取打印机状态
    public Map<String, String> ready() {
        // Status is queried only on an open port; otherwise a fixed -1 map with a not-connected
        // message is returned.
        if(!PrinterHelper.IsOpened()){
            return this._hyPrintStatus.getMapMsg(-1, "打印机未链接");
        }
        // getstatus returns -5 when PrinterHelper throws, and that code goes to the status mapper
        // like any other.
        int mReadyStatus = this.getstatus();
        return this._hyPrintStatus.getPrintStatusMsg(mReadyStatus);
    }
    //打印
    public Map<String, String> print() {

        Map<String, String> _result = new HashMap<>();
        try {
            // Form is sent before Print. An exception from either one yields code -1 with a
            // failure message, and this result map is built here rather than by the status mapper.
            PrinterHelper.Form();
            PrinterHelper.Print();
            _result.put("code","0");
            _result.put("msg","打印成功");
        }catch (Exception e) {
            _result.put("code","-1");
            _result.put("msg","打印失败");
        }
        return _result;
    }
    /**
     * Returns PrinterHelper's status code, or -5 if the call throws; ready passes that value on
     * for mapping.
     */
    public int getstatus(){
        try {
           return PrinterHelper.getstatus();
        }catch (Exception e){
           return -5;
        }
    }
}
