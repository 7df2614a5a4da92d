/*
 * Robolectric tests for the WelcomeView splash and UpdateService. After a short delay the splash
 * checks the server's version. When it is the same, the splash opens FunctionChoose and finishes.
 * When it is newer, it asks in a dialog; confirming starts UpdateService with the package URL and
 * still opens home. The service then downloads the file, starts an install intent for it and posts
 * a notification.
 */
package com.dalvozo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.dalvozo.AppTestCase;
import com.dalvozo.appointment.FunctionChoose;
import com.dalvozo.appointment.WelcomeView;
import com.dalvozo.versionupdate.UpdateService;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class StartTest extends AppTestCase {

	@Test
	public void sameVersionOpensHome() {
		WelcomeView welcome = Robolectric.buildActivity(WelcomeView.class).setup().get();
		// Idling half a second of main-looper time runs the splash's delayed start.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		waitFor(() -> welcome.isFinishing());
		assertEquals(FunctionChoose.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newerVersionAsksThenDownloadsAndInstalls() throws Exception {
		server.store.app.getJSONObject("version").put("version_code", "2");
		WelcomeView welcome = Robolectric.buildActivity(WelcomeView.class).setup().get();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Confirming the dialog must start the download service and the home screen together.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent service = shadowOf(welcome).getNextStartedService();
		assertEquals("https://app.hospital.example/download/appointment.apk", service.getStringExtra("package_url"));
		assertEquals(FunctionChoose.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

		UpdateService update = Robolectric.buildService(UpdateService.class, service).create().get();
		// Robolectric does not deliver the start command itself, so onStartCommand is called by
		// hand with the same intent.
		update.onStartCommand(service, 0, 1);
		// A one-element array lets the lambda store the intent it finds.
		Intent[] install = new Intent[1];
		waitFor(() -> (install[0] = shadowOf(update).getNextStartedActivity()) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		// A non-empty file at the intent's data path shows the download was written before install
		// was requested.
		assertTrue(apk.length() > 0);
		// The service must still have a notification posted under this id after the install
		// starts.
		assertNotNull(shadowOf(update.getSystemService(android.app.NotificationManager.class)).getNotification(0x100));
	}
}
