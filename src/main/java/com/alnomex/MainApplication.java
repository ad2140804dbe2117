package com.alnomex;

import android.app.Application;

import com.alnomex.hyPrint.HyPrintPackage;
import com.alnomex.quicklinks.QuickLinksPackage;
import com.alreno.MbUiPackage;
import com.clj.fastble.BleManager;
import com.facebook.react.ReactPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // BleController works through the BleManager singleton, which needs the app's Bluetooth.
        BleManager.getInstance().init(this);
    }

    /**
     * The packages whose native modules JavaScript sees.
     */
    public List<ReactPackage> getPackages() {
        // The order here is the order ReactHost creates the modules in, which MainApplicationTest
        // checks: MbUi, HyPrint, QuickLinks.
        return Arrays.<ReactPackage>asList(
                new MbUiPackage(),
                new HyPrintPackage(),
                new QuickLinksPackage()
        );
    }
}
