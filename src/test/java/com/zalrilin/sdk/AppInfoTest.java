/*
 * Checks that AppInfo.print writes three lines under tag "app", each starting with the app name,
 * in this order: package, versionName, versionCode.
 */
package com.zalrilin.sdk;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {

	@Test
	public void printLogsTheAppsDetails() {
		AppInfo info = new AppInfo();
		info.appName = "Skins";
		info.packageName = "com.example.skins";
		info.versionName = "1.2";
		info.versionCode = 12;
		info.print();

		// ShadowLog records Log calls under Robolectric, so the index order is the order print
		// logged them.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("app");
		assertEquals("Name:Skins Package:com.example.skins", logs.get(0).msg);
		assertEquals("Name:Skins versionName:1.2", logs.get(1).msg);
		assertEquals("Name:Skins versionCode:12", logs.get(2).msg);
	}
}
