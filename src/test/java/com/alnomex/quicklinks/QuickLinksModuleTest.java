/*
 * Tests QuickLinksModule.pay and its rejections. A pay resolves with true and starts a view intent
 * whose address begins with the alipays scheme and ends with the order string. tabDebug and
 * tabProd choose the address that later pays use. Each test builds a fresh host, but the payment
 * SDK's singleton outlives it, so every wait is sized to its 700 ms window.
 */
package com.alnomex.quicklinks;

import android.content.Intent;

import com.alnomex.ReactHost;
import com.beldelia.sdk.aggregate.BeldeLiaManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuickLinksModuleTest {
    private ReactHost host;
    private QuickLinksModule quickLinks;

    @Before
    public void setUp() throws InterruptedException {
        host = new ReactHost();
        quickLinks = host.module("QuickLinks");
        // The SDK's 700 ms window between two payments is static, shared by every test.
        Thread.sleep(700);
    }

    private ReactHost.Call pay(String orderInfo) throws InterruptedException {
        ReactHost.Call call = new ReactHost.Call();
        quickLinks.pay(orderInfo, call);
        return call.await();
    }

    /** The address of the Alipay intent that the activity started. */
    private String started() {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call returns
        // the next started one.
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void payStartsAlipay() throws Exception {
        host.installAlipay();
        assertEquals(true, pay("order=1").resolved);
        String address = started();
        assertTrue(address, address.startsWith("alipays://platformapi/startapp?appId=20000067&url="));
        assertTrue(address, address.endsWith("order=1"));
        assertEquals("1.0.0", BeldeLiaManager.getInstance().getSDKVersion());
    }

    @Test
    public void payRules() throws Exception {
        // The rejections come in order: an empty order, then no payment app, then a third call
        // within 700 ms of the second. That call is refused for frequency, not for the missing
        // app.
        assertEquals("context or url is null", pay("").rejected);
        assertEquals("alipay have not installed", pay("order=2").rejected);
        assertEquals("frequency is too fast", pay("order=3").rejected);

        host.installAlipay();
        // Waits out the window that the refused calls opened.
        Thread.sleep(700);
        quickLinks.tabDebug();
        assertEquals(true, pay("order=4").resolved);
        String preRelease = started();
        Thread.sleep(700);
        quickLinks.tabProd();
        assertEquals(true, pay("order=4").resolved);
        // The online address differs from the pre-release one recorded after tabDebug.
        assertNotEquals(preRelease, started());
    }
}
