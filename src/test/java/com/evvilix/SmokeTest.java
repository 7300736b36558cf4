package com.evvilix;
import static org.junit.Assert.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test public void appName() {
        assertEquals("品酒笔记", RuntimeEnvironment.getApplication().getString(com.evvilix.note.R.string.app_name));
    }
}
