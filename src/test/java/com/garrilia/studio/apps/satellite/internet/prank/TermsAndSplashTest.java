/*
 * Covers the app's first two screens: TermsAndConditionsActivity, which records acceptance in
 * shared preferences and forwards to Splash, and Splash, which opens Main on a timer. Robolectric
 * gives each test a fresh application, so the acceptance flag starts unset unless a test writes it
 * before building the activity.
 */
package com.garrilia.studio.apps.satellite.internet.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1 and 2: the terms screen on first and later launches, and Splash's timer. */
@RunWith(RobolectricTestRunner.class)
public class TermsAndSplashTest {

    @Test
    public void firstLaunchShowsTermsAndStartOpensSplash() {
        // On a first launch the layout holding btn_start is shown and the screen stays open.
        TermsAndConditionsActivity terms = Robolectric.setupActivity(TermsAndConditionsActivity.class);
        assertNotNull(terms.findViewById(R.id.btn_start));
        assertFalse(terms.isFinishing());

        terms.findViewById(R.id.btn_start).performClick();

        Context app = RuntimeEnvironment.getApplication();
        // Clicking start must store isprivacyview=true in the GpsSpeedometerJZZ preferences file,
        // start Splash and finish this screen.
        assertTrue(app.getSharedPreferences("GpsSpeedometerJZZ", Context.MODE_PRIVATE).getBoolean("isprivacyview", false));
        assertEquals(Splash.class.getName(), shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
        assertTrue(terms.isFinishing());
    }

    @Test
    public void policyLinkOpensThePrivacyPage() {
        TermsAndConditionsActivity terms = Robolectric.setupActivity(TermsAndConditionsActivity.class);
        // The policy link must open an https page through an implicit ACTION_VIEW intent while the
        // terms screen stays open.
        terms.findViewById(R.id.policyClick).performClick();
        Intent view = shadowOf(terms).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https", view.getData().getScheme());
        assertFalse(terms.isFinishing());
    }

    @Test
    public void laterLaunchForwardsToSplashWithoutTerms() {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the flag is already set when the activity is created;
        // with it set, btn_start is never shown and the screen forwards to Splash at once.
        app.getSharedPreferences("GpsSpeedometerJZZ", Context.MODE_PRIVATE).edit().putBoolean("isprivacyview", true).commit();
        TermsAndConditionsActivity terms = Robolectric.setupActivity(TermsAndConditionsActivity.class);
        assertNull(terms.findViewById(R.id.btn_start));
        assertEquals(Splash.class.getName(), shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
        assertTrue(terms.isFinishing());
    }

    @Test
    public void splashOpensMainAfterFourAndAHalfSeconds() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        // Nothing started at 4400 ms and Main started by 4600 ms pins Splash's delay between those
        // two times; Splash must finish after handing off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Main.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
