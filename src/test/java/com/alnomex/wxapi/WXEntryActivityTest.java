/*
 * Checks that creating WXEntryActivity passes its launch intent, the very same object, to
 * WeChatModule.lastIntent and then finishes the activity. Only onCreate runs, through
 * Robolectric's activity controller.
 */
package com.alnomex.wxapi;

import android.content.Intent;

import com.theweflex.react.WeChatModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @Test
    public void handsTheIntentToWeChatAndFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("_wxapi_command_type", 5);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
        assertSame(intent, WeChatModule.lastIntent);
        assertTrue(activity.isFinishing());
    }
}
