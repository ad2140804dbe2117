/*
 * Translates integer result codes from printer operations into small maps holding the code as text
 * under "code" and a message under "msg". Every public method except getMapMsg builds its map
 * through getMapMsg. Most treat any negative code as failure and anything else as success, while
 * getPrintStatusMsg, getConnectMsg and getImgMsg pick separate messages for specific codes. The
 * message texts are package-level static strings shared by all instances.
 */
package com.alnomex.hyPrint.status;

import java.util.HashMap;
import java.util.Map;

public class HyPrintStatus {
    /**
     * These fields are not final, so any class in this package can replace a message at runtime
     * and change what every later map returns.
     */
    static String PRINT_CONNECT_SUCCESS     = "连接成功";
    static String PRINT_CONNECT_ADDRESS_ERROR = "蓝牙地址格式错误";
    static String PRINT_CONNECT_SDK_VERSION_ERROR = "打印机与SDK不匹配";
    static String PRINT_CONNECT_ERROR       = "链接失败，未知错误";
    static String PRINT_CONNECT_SEND_ERROR = "连接超时";

    static String PRINT_STATUS_SUCCESS      = "检查打印机成功";
    static String PRINT_STATUS_SEND_ERROR = "检查打印机失败";

    static String PRINT_STATUS_OUT_PAPER    = "打印机缺纸";
    static String PRINT_STATUS_COVER_OPEN   = "打印机开盖";
    static String PRINT_CLOSE_SUCCESS = "断开设备成功";
    static String PRINT_CLOSE_ERROR = "断开设备失败";
    static String PRINT_PAGE_WIDTH_ERROR    = "配置页面宽度失败";
    static String PRINT_PAGE_WIDTH_SUCCESS = "配置页面宽度成功";

    static String PRINT_PAGE_TYPE_SUCCESS   = "设置纸张类型成功";
    static String PRINT_PAGE_TYPE_ERROR = "设置纸张类型失败";

    static String PRINT_TEXT_ALIGN_ERROR   = "文字居中失败";
    static String PRINT_TEXT_SCALE_ERROR = "字体缩放失败";
    static String PRINT_TEXT_BOLD_ERROR = "字体加粗失败";
    static String PRINT_TEXT_SETSP_ERROR = "字体行间距失败";
    static String PRINT_TEXT_UNDERLINE_ERROR = "字体行下划线失败";
    static String PRINT_TEXT_ERROR = "单行文字失败";
    static String PRINT_TEXT_SUCCESS = "单行文字成功";

    static String PRINT_AUTO_TEXT_ERROR = "打印换行文字失败";


    static String PRINT_BARCODE_ERROR = "条形码失败";
    static String PRINT_BARCODE_SUCCESS = "条形码成功";


    static String PRINT_QRCODE_SUCCESS = "二维码成功";
    static String PRINT_QRCODE_ERROR = "二维码失败";

    static String PRINT_RECT_SUCCESS = "矩形成功";
    static String PRINT_RECT_ERROR = "矩形失败";

    static String PRINT_LINE_SUCCESS = "线条成功";
    static String PRINT_LINE_ERROR = "线条失败";

    static String PRINT_IMG_SEND_ERROR = "发送失败";
    static String PRINT_IMG_SUCCESS = "成功";
    static String PRINT_IMG_SIZE_ERROR = "图片数据超过打印机缓冲区";
    static String PRINT_IMG_DATA_NULL = "图片数据为空";



    /**
     * The code is stored as decimal text, for example -3 becomes "-3", so readers must parse it
     * back; each call builds a new map.
     */
    public Map<String, String> getMapMsg(int code, String msg) {
        Map<String, String> rst = new HashMap<>();
        rst.put("code", code + "");
        rst.put("msg", msg);
        return  rst;
    }


    /**
     * Out of paper (2) and cover open (6) get their own texts; any other non-negative code means
     * the printer is ready.
     */
    public Map<String, String> getPrintStatusMsg(int code) {
        // Worked cases: 4 returns the ready text, 2 fails this test and reaches the out-of-paper
        // case, and -5 falls to the default check-failed text.
        if (code >= 0 && code != 2 && code != 6) {
            return getMapMsg(code, PRINT_STATUS_SUCCESS);
        }
        switch (code){
            case 2: return  getMapMsg(code, PRINT_STATUS_OUT_PAPER);
            case 6: return  getMapMsg(code, PRINT_STATUS_COVER_OPEN);
            default: return getMapMsg(code, PRINT_STATUS_SEND_ERROR);
        }
    }

    public Map<String, String> getConnectMsg (int code) {
        if (code >= 0) {
            return getMapMsg(code, PRINT_CONNECT_SUCCESS);
        }

        // Only -1, -2 and -3 have specific texts (timeout, bad address format, printer and SDK
        // mismatch); any other negative, such as -7, gets the generic failure text.
        switch (code) {
            case -1: return  getMapMsg(code, PRINT_CONNECT_SEND_ERROR);
            case -2: return  getMapMsg(code, PRINT_CONNECT_ADDRESS_ERROR);
            case -3: return  getMapMsg(code, PRINT_CONNECT_SDK_VERSION_ERROR);
            default: return  getMapMsg(code, PRINT_CONNECT_ERROR);
        }
    }

    public Map<String, String> getCloseMsg(int code) {
        if (code >= 0) {
            return getMapMsg(code, PRINT_CLOSE_SUCCESS);
        }
        return  getMapMsg(code, PRINT_CLOSE_ERROR);
    }

    /**
     * This and the following bold, scale, spacing and underline mappers return an empty msg on
     * success, so only their failures carry readable text.
     */
    public Map<String, String> getTextAlignMsg(int code) {
        if (code < 0) {
            return getMapMsg(code, PRINT_TEXT_ALIGN_ERROR);
        }
        return  getMapMsg(code, "");
    }

    public Map<String, String> getTextBoldMsg(int code) {
        if (code < 0) {
            return getMapMsg(code, PRINT_TEXT_BOLD_ERROR);
        }
        return  getMapMsg(code, "");
    }

    public Map<String, String> getTextScaleMsg(int code) {
        if (code < 0) {
            return getMapMsg(code, PRINT_TEXT_SCALE_ERROR);
        }
        return  getMapMsg(code, "");
    }

    public Map<String, String> getTextSetspMsg(int code) {
        if (code < 0) {
            return getMapMsg(code, PRINT_TEXT_SETSP_ERROR);
        }
        return  getMapMsg(code, "");
    }

    public Map<String, String> getTextUnderlineMsg(int code) {
        if (code < 0) {
            return getMapMsg(code, PRINT_TEXT_UNDERLINE_ERROR);
        }
        return  getMapMsg(code, "");
    }

    public Map<String, String> getTextMsg(int code) {
        if (code < 0) {
            return getMapMsg(code, PRINT_TEXT_ERROR);
        }
        return  getMapMsg(code, PRINT_TEXT_SUCCESS);
    }

    public Map<String, String> getAutoTextMsg(int code) {
        if (code < 0) {
            return getMapMsg(code, PRINT_AUTO_TEXT_ERROR);
        }
        // Success reuses the single-line text success message.
        return  getMapMsg(code, PRINT_TEXT_SUCCESS);
    }

    public Map<String, String> getBarCodeMsg(int code) {
        if (code < 0) {
            return getMapMsg(code, PRINT_BARCODE_ERROR);
        }
        return  getMapMsg(code, PRINT_BARCODE_SUCCESS);
    }

    public Map<String, String> getQRcodeMsg(int code) {
        if (code < 0) {
            return getMapMsg(code, PRINT_QRCODE_ERROR);
        }
        return  getMapMsg(code, PRINT_QRCODE_SUCCESS);
    }


    public Map<String, String> getRectMsg(int code) {
        if (code < 0) {
            return getMapMsg(code, PRINT_RECT_ERROR);
        }
        return  getMapMsg(code, PRINT_RECT_SUCCESS);
    }

    public Map<String, String> getLineMsg(int code) {
        if (code < 0) {
            return getMapMsg(code, PRINT_LINE_ERROR);
        }
        return  getMapMsg(code, PRINT_LINE_SUCCESS);
    }

    public Map<String, String> getImgMsg(int code) {

        // There is no sign test here: only -1, -2 and -3 are failures, and every other code,
        // including a negative one such as -4, returns the success text.
        switch (code) {
            case -1: return  getMapMsg(code, PRINT_IMG_SEND_ERROR);
            case -2: return  getMapMsg(code, PRINT_IMG_DATA_NULL);
            case -3: return  getMapMsg(code, PRINT_IMG_SIZE_ERROR);
            default: return  getMapMsg(code, PRINT_IMG_SUCCESS);
        }
    }




    //页面宽度结果信息
    public Map<String, String> getWidthMsg(int code) {
        if (code < 0) {
            return  getMapMsg(code, PRINT_PAGE_WIDTH_ERROR);
        }
        return  getMapMsg(code, PRINT_PAGE_WIDTH_SUCCESS);
    }


    public Map<String, String> getPageTypeMsg(int code) {
        if (code < 0) {
            return  getMapMsg(code, PRINT_PAGE_TYPE_ERROR);
        }
        // On success the stored code is always "0", whatever non-negative value came in; for
        // example 5 becomes "0".
        return  getMapMsg(0, PRINT_PAGE_TYPE_SUCCESS);
    }

}
