/*
 * Robolectric test that walks through the app's first screens and prints the visible text of each.
 * It starts a local StubServer and points the app's server setting at it before creating any
 * activity. It then goes through splash, guide pages, login, the start-page advert and three tabs
 * of the main screen. Each step waits for the next activity or for expected text before printing.
 * The server is stopped in finally, whatever step fails.
 */
import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.view.main.IndexActivity;
import com.meltenex.warmhome.view.main.LoginActivity;
import com.meltenex.warmhome.view.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Starts the app under Robolectric against the stand-in backend and prints each screen's visible text:
 * mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Port 0 lets the system choose a free port, which address() then reports.
		StubServer server = new StubServer().start(0);
		// the app's own setting, as the login screen's hidden dialog sets it
		WarmhomeContants.setIp(server.address(), server.address());
		try {
			IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
			show("splash", index);
			StandIn.idleFor(1000);
			ViewPager guide = (ViewPager) index.findViewById(R.id.tabpager);
			// Starts from the second page, because the first was already printed with the splash.
			for (int i = 1; i < guide.getAdapter().getCount(); i++) {
				guide.setCurrentItem(i, false);
				StandIn.idleFor(100);
				System.out.println("== guide page " + (i + 1) + " of " + guide.getAdapter().getCount());
			}
			// Clicks every page view that has a click listener, which is how the guide leaves for
			// the login screen.
			for (int i = 0; i < guide.getChildCount(); i++) {
				if (guide.getChildAt(i).hasOnClickListeners()) {
					guide.getChildAt(i).performClick();
				}
			}
			LoginActivity login = StandIn.next(LoginActivity.class);
			show("login", login);
			((TextView) login.findViewById(R.id.et_login_username)).setText(StandIn.MOBILE);
			((TextView) login.findViewById(R.id.et_login_password)).setText(StandIn.PASSWORD);
			login.findViewById(R.id.bt_login).performClick();
			// The main screen is fetched only after login has finished.
			StandIn.waitFor("login", login::isFinishing);
			final MainActivity main = StandIn.next(MainActivity.class);
			show("start-page advert", main);
			StandIn.idleFor(3000);
			show("main screen, home tab", main);
			// dialogWith returns null when no dialog holds that picture, and then no close is
			// needed.
			Dialog advert = StandIn.dialogWith(R.id.iv_pic);
			if (advert != null) {
				System.out.println("== window advert over the home tab; its close icon closes it");
				advert.findViewById(R.id.iv_close).performClick();
			}
			main.findViewById(R.id.llmain_merchant).performClick();
			// The tab's content counts as loaded once the screen text names the shop.
			StandIn.waitFor("the shops", () -> StandIn.screen(main).contains("Corner Market"));
			show("main screen, merchants tab", main);
			main.findViewById(R.id.llmain_geren).performClick();
			StandIn.waitFor("the personal info", () -> StandIn.screen(main).contains(StandIn.MOBILE));
			show("main screen, me tab", main);
		} finally {
			server.stop();
		}
	}

	private static void show(String step, Activity activity) {
		System.out.println("== " + step + " (" + activity.getClass().getSimpleName() + ")");
		System.out.print(StandIn.screen(activity));
	}
}
