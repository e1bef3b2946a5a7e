/*
 * Checks that headings print as their truncated whole degree plus the side whose 45-degree sector
 * holds them.
 */
package com.fenvadex.flaotingapps.sp.compass;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SOTWFormatterTest {

    @Test
    public void eachSideCoversFortyFiveDegreesAroundItsDirection() {
        SOTWFormatter f = new SOTWFormatter(RuntimeEnvironment.getApplication());
        // Sector edges sit 22.5 degrees past each multiple of 45, so 22.4 stays N while 22.5
        // becomes NE.
        assertEquals("22\u00b0 N", f.format(22.4f));
        assertEquals("22\u00b0 NE", f.format(22.5f));
        assertEquals("112\u00b0 E", f.format(112.4f));
        assertEquals("180\u00b0 S", f.format(180f));
        assertEquals("292\u00b0 W", f.format(292.4f));
        assertEquals("337\u00b0 NW", f.format(337.4f));
        // 337.5 wraps back to N, as does everything up to 359.9.
        assertEquals("337\u00b0 N", f.format(337.5f));
        assertEquals("359\u00b0 N", f.format(359.9f));
    }
}
