/*
 * Publishes a version 2.0 record on the stub server and opens the update dialog from settings
 * through checkFor, which both tests share. An ordinary update, confirmed, must download the
 * package into the download folder and start the system installer on that file. For this, the
 * package manager first gets the same signature for the installed app and for the archive at that
 * path. A forced update, refused, must open the login screen and clear the saved login. settings
 * is assigned inside checkFor, so it is usable only after that call.
 */
package com.meltenex.warmhome.account;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.view.main.LoginActivity;
import com.meltenex.warmhome.view.usercenter.SystemSetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

import static com.meltenex.warmhome.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.obj;

/** Check for a new version: download and install start, or log out on a refused forced update. */
@RunWith(RobolectricTestRunner.class)
public class VersionTest {

	private StubServer server;
	private SystemSetActivity settings;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Publishes version 2.0 on the stand-in and asks for updates from the settings. */
	private Dialog checkFor(int forceUpgrade) throws InterruptedException {
		// Only forceUpgrade differs between the two tests: 0 for the ordinary update, 1 for the
		// forced one.
		server.list("appVersions").add(obj("code", WarmhomeContants.packageName, "osType", "2", "versionNo", 2,
				"version", "2.0", "versionDesc", "Faster", "forceUpgrade", forceUpgrade, "upgradeRemind", "",
				"url", "/apk/download?version=2.0"));
		settings = Robolectric.buildActivity(SystemSetActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SystemSetActivity.class)).setup().get();
		settings.findViewById(R.id.rl_checknewappversion).performClick();
		// Keying on ll_exit makes the wait return the update dialog rather than an earlier one.
		waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.ll_exit) != null);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void updateDownloadsAndStartsTheInstaller() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the package the server hands out is signed like the installed app
		Signature key = new Signature("0a1b2c3d");
		// Edits the installed app's package record in place. The archive below gets the same key,
		// as the comment above requires.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { key };
		String sdk = Environment.getExternalStorageDirectory().toString();
		// With external storage unmounted, the expected directory takes an -ext suffix;
		// WebBridgeTest's pictures() uses the same rule.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			sdk = sdk + "-ext";
		}
		File apk = new File(sdk + "/" + WarmhomeContants.baseFileName + "/download/WarmHomeAndroidClient2.0.apk");
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = new Signature[] { key };
		// getPackageArchiveInfo on this exact path now returns the prepared info, so the path must
		// equal the file the download writes.
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

		Dialog update = checkFor(0);
		assertEquals(app.getString(R.string.string_app_update), ((TextView) update.findViewById(R.id.tv_content)).getText().toString());
		update.findViewById(R.id.bt_sure).performClick();
		// The installer intent is read from the application's shadow, not the activity's, so the
		// wait polls that queue.
		waitFor("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		// The downloaded file must hold exactly the bytes the stub server serves for this version.
		assertEquals("stand-in package of version 2.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
	}

	@Test
	public void refusingAForcedUpdateLogsOut() throws Exception {
		// Signing in first fills the saved login, which the refused update must then clear.
		StandIn.signIn();
		Dialog update = checkFor(1);
		assertEquals(settings.getString(R.string.string_app_update_force),
				((TextView) update.findViewById(R.id.tv_content)).getText().toString());
		update.findViewById(R.id.bt_cancel).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		// The default is 1, so reading 0 proves the key was written. passwd must be an empty
		// string, because a removed key would read as null.
		assertEquals(0, settings.getSharedPreferences("userlogininfo", 0).getInt("logined", 1));
		assertEquals("", settings.getSharedPreferences("userlogininfo", 0).getString("passwd", null));
	}
}
