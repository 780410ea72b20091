package com.Team;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkeletonTest {
    @Test
    public void appNameComesFromTheResources() {
        assertEquals("Team", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
