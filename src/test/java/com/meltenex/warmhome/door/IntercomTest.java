package com.meltenex.warmhome.door;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.view.bluetooth.SipRemoteActivity;
import com.meltenex.warmhome.view.bluetooth.services.SipRemoteService;
import com.welvorix.dpsiplib.SipClient;
import com.welvorix.dpsiplib.service.DPSipService;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.Endpoint;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;
import stubserver.SipServerStandIn;

import static com.meltenex.warmhome.StandIn.idleFor;
import static com.meltenex.warmhome.StandIn.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video intercom: registration at start, a door station's call with its snapshot, answer, open, hang up. */
@RunWith(RobolectricTestRunner.class)
public class IntercomTest {

	private StubServer server;
	private SipServerStandIn sip;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		sip = new SipServerStandIn(server);
		app = RuntimeEnvironment.getApplication();
		// the app's setting points the intercom at this machine
		app.getSharedPreferences("usersettinginfo", 0).edit().putString("sipServer", sip.address()).commit();
	}

	@After
	public void tearDown() throws Exception {
		sip.stop();
		server.stop();
	}

	/** The intent of the next service of the class the app started. */
	private Intent startedService(Class<?> cls) {
		for (Intent it = shadowOf(app).getNextStartedService(); it != null; it = shadowOf(app).getNextStartedService()) {
			if (cls.getName().equals(it.getComponent().getClassName())) {
				return it;
			}
		}
		throw new AssertionError(cls.getSimpleName() + " not started");
	}

	@Test
	public void doorStationCallRingsWithItsSnapshotAndIsAnsweredOpenedAndHungUp() throws Exception {
		byte[] snapshot = Files.readAllBytes(new File("src/main/res/drawable/icon_eaj_bg2.png").toPath());
		sip.station("0100201", snapshot);
		StandIn.signIn();

		// the main screen starts the intercom service, which starts the SIP library's and registers
		Robolectric.buildService(SipRemoteService.class, startedService(SipRemoteService.class)).create().startCommand(0, 1);
		Robolectric.buildService(DPSipService.class, startedService(DPSipService.class)).create().startCommand(0, 1);
		idleFor(1600);
		waitFor("the registration", () -> SipClient.getInstance().isLogin());
		assertTrue(sip.registered.containsKey("welvorix08" + StandIn.MOBILE));

		// the door station calls: the intercom screen rings and asks for the station's snapshot
		int call = sip.call("0100201", StandIn.MOBILE);
		idleFor(200);
		Intent ring = shadowOf(app).getNextStartedActivity();
		assertEquals(SipRemoteActivity.class.getName(), ring.getComponent().getClassName());
		assertEquals(pjsip_inv_state.d, Endpoint.callState(call));
		SipRemoteActivity screen = Robolectric.buildActivity(SipRemoteActivity.class, ring).setup().get();
		final ImageView picture = (ImageView) screen.findViewById(R.id.iv_openDoor_defaultView);
		final File capture = new File(SipClient.getInstance().getCaptureFilePath());
		// Picasso's drawable: the snapshot file, loaded once it is complete
		waitFor("the snapshot", () -> picture.getDrawable() != null
				&& "PicassoDrawable".equals(picture.getDrawable().getClass().getSimpleName()));
		assertArrayEquals(snapshot, Files.readAllBytes(capture.toPath()));

		// answered with video: the call is up and the video shows in place of the answer buttons
		screen.findViewById(R.id.ll_common_layout3).performClick();
		idleFor(10);
		assertEquals(pjsip_inv_state.f, Endpoint.callState(call));
		assertEquals(View.GONE, screen.findViewById(R.id.ll_common_2).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.sv_openDoor_preview).getVisibility());

		// the door is opened by a message to the station
		screen.findViewById(R.id.ll_common_layout2).performClick();
		idleFor(10);
		assertEquals(1, sip.opened.get("0100201").get());

		// hung up: the station's call ends and the screen closes
		screen.findViewById(R.id.ll_common_layout1).performClick();
		idleFor(600);
		assertEquals(pjsip_inv_state.g, Endpoint.callState(call));
		assertTrue(screen.isFinishing());
		assertFalse(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
	}
}
