/*
 * Checks that MainApplication's packages yield exactly MbUi, HyPrint and QuickLinks in package
 * order, which ReactHost keeps by storing modules in a LinkedHashMap.
 */
package com.alnomex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    @Test
    public void packagesGiveTheModulesJavaScriptSees() {
        ReactHost host = new ReactHost();
        assertEquals(Arrays.asList("MbUi", "HyPrint", "QuickLinks"), new ArrayList<>(host.modules.keySet()));
    }
}
