/*
 * Decodes a Base64 string into a Bitmap.
 */
package com.alnomex.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class Tools {

    public static Bitmap base64ToBitmap(String img) {
        //将字符串转换成Bitmap类型
        // Throws IllegalArgumentException on malformed Base64 input.
        byte[] bitmapArray = Base64.decode(img, Base64.DEFAULT);
        // BitmapFactory returns null when the decoded bytes are not a readable image.
        return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
    }
}
