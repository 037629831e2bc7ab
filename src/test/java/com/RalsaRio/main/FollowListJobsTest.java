package com.RalsaRio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.RalsaRio.StandIn;

import backend.Store;

/** The picture feed, its likes and shares, and the visitors list against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FollowListJobsTest {

	private Store store;

	@Before
	public void setUp() {
		store = StandIn.reset();
	}

	/** The visitors list as the daily notices open it (type MYV, profile). */
	private static MyVistorList visitors() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyVistorList.class);
		intent.putExtra("type", "MYV").putExtra("profile", true);
		return Robolectric.buildActivity(MyVistorList.class, intent).setup().get();
	}

	/** Profiles 19: the visitors, latest first; a row opens the visitor's profile; the list is cleared. */
	@Test
	public void visitorsListOpensAndClears() throws Exception {
		JSONObject me = StandIn.signIn("ann", "ann@mail.example", "pass12");
		for (String name : new String[] { "bob", "carol" })
			store.add("visits", new JSONObject().put("from", StandIn.user(name, name + "@mail.example", "pass12").getString("uid"))
					.put("to", me.getString("uid")));
		MyVistorList list = visitors();
		StandIn.await(() -> list.getListView().getChildCount() == 2);
		assertEquals("My visitors (2)", list.titleText.getText().toString());
		assertEquals("carol", ((TextView) list.getListView().getChildAt(0).findViewById(R.id.friendName)).getText().toString());
		list.getListView().getChildAt(1).performClick();
		Intent profile = shadowOf(list).getNextStartedActivity();
		assertEquals(GTUserProfile.class.getName(), profile.getComponent().getClassName());
		assertEquals(store.find("accounts", "n", "bob").getString("uid"), profile.getStringExtra("uid"));
		assertEquals("bob", profile.getStringExtra("unm"));

		list.findViewById(R.id.clearvistors).performClick();
		assertEquals("Clear the vistor list?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.await(() -> list.isFinishing());
		assertEquals("Your vistor list has been cleared.", ShadowToast.getTextOfLatestToast());
		assertTrue(store.table("visits").isEmpty());
	}

	/** A guest's visitors list stays empty. */
	@Test
	public void guestHasNoVisitors() throws Exception {
		MyVistorList list = visitors();
		StandIn.await(() -> list.fetchingLayout.getVisibility() == View.GONE);
		assertEquals(0, list.getListView().getChildCount());
		assertEquals("My visitors (0)", list.titleText.getText().toString());
	}
}
