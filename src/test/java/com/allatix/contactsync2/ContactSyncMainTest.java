package com.allatix.contactsync2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactSyncMainTest {

	private static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startOpensLicenseOnlyWhileItIsNotAccepted() {
		Activity main = Robolectric.buildActivity(ContactSyncMain.class).setup().get();
		assertEquals(License.class.getName(), nextStarted(main).getComponent().getClassName());

		Prefs prefs = new Prefs(RuntimeEnvironment.getApplication());
		prefs.setLicenseAccepted("yes");
		prefs.save();
		main = Robolectric.buildActivity(ContactSyncMain.class).setup().get();
		assertNull(nextStarted(main));
	}
}
