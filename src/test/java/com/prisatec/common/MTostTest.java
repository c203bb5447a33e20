/*
 * Checks that MTost shows a toast both with an explicit Context and without one, first asserting
 * that BaseApplication.getApp() is the application Robolectric created.
 */
package com.prisatec.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MTostTest {

	@Test
	public void showsToastsWithAndWithoutContext() {
		assertSame(RuntimeEnvironment.getApplication(), BaseApplication.getApp());
		MTost.show(RuntimeEnvironment.getApplication(), "有新版本");
		assertEquals("有新版本", ShadowToast.getTextOfLatestToast());
		// With no Context passed, the toast is still expected to reach ShadowToast.
		MTost.show("已是最新版本");
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
	}
}
