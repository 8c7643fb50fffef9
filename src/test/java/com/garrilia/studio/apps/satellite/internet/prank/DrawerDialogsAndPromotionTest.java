/*
 * Exercises Main's navigation drawer, its dialogs and the promotional screen under Robolectric,
 * reading results from shown dialogs, started intents and the app's shared preferences. The rating
 * tests depend on a launch counter stored under firstTimeRateUs. After the first launch it holds 1
 * and back offers the rate dialog. The second launch shows that dialog at start. Later launches
 * show none, and after four launches the counter holds 3. Choosing a rating or No thanks sets
 * rateClicked, and after that back shows the exit dialog instead. The last test follows Discover
 * into PromotionalApps and checks that each of its four tabs loads its store page in a WebView.
 */
package com.garrilia.studio.apps.satellite.internet.prank;

import static com.garrilia.studio.apps.satellite.internet.prank.LocationAndConnectingTest.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.miritra.the.it.solution.market.library.activity.PromotionalApps;

import java.time.Duration;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 13 to 17: the drawer, rating and exit, the privacy dialog, the promotional tabs and ads. */
@RunWith(RobolectricTestRunner.class)
public class DrawerDialogsAndPromotionTest {

    /**
     * This uses the same preference file name that Main writes. The counter assertions rely on
     * Robolectric giving each test a fresh, empty application.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("satellite_internet_prank", Context.MODE_PRIVATE);
    }

    /**
     * This removes and returns the oldest unread started intent, so successive calls give the
     * activity starts in order.
     */
    private static Intent next(Main main) {
        return shadowOf(main).getNextStartedActivity();
    }

    private static void select(Main main, int item) {
        NavigationView navigation = main.findViewById(R.id.nav_view);
        // performIdentifierAction runs the menu item as if it were tapped, reaching the navigation
        // listener without opening the drawer.
        navigation.getMenu().performIdentifierAction(item, 0);
    }

    /** Lets the drawer's slide run: it advances as the window is drawn. */
    private static void settle(Main main) {
        // A 1x1 bitmap is enough, because drawing only has to happen for the drawer's slide to
        // advance.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Thirty frames of 50 ms each give 1.5 s of looper time for the slide to finish.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            main.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void hamburgerOpensTheDrawerAndTheHeaderClosesIt() {
        Main main = Robolectric.setupActivity(Main.class);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.hamburgerIcon).performClick();
        settle(main);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        NavigationView navigation = main.findViewById(R.id.nav_view);
        navigation.getHeaderView(0).findViewById(R.id.navigation_header_container).performClick();
        settle(main);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void drawerItemsOpenTheirDialogsAndPages() {
        Main main = Robolectric.setupActivity(Main.class);
        // Rate Us shows the star dialog. More Apps starts a view intent on a developer page.
        // Privacy shows a dialog whose button closes it. Share starts a chooser that wraps a send
        // intent whose text ends with this app's details link.
        select(main, R.id.mRateUs);
        assertNotNull(latestDialog().findViewById(R.id.rateStars));

        select(main, R.id.mMoreApps);
        Intent moreApps = next(main);
        assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
        assertTrue(moreApps.getDataString().contains("/store/apps/developer?id="));

        select(main, R.id.nav_privacy_policy);
        Dialog privacy = latestDialog();
        assertNotNull(privacy.findViewById(R.id.privacyData));
        privacy.findViewById(R.id.privacyButton).performClick();
        assertFalse(privacy.isShowing());

        select(main, R.id.nav_share);
        Intent chooser = next(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + main.getPackageName()));
    }

    @Test
    public void privacyButtonShowsThePrivacyDialog() {
        Main main = Robolectric.setupActivity(Main.class);
        main.findViewById(R.id.privacyPolicy).performClick();
        Dialog privacy = latestDialog();
        assertTrue(privacy.isShowing());
        assertNotNull(privacy.findViewById(R.id.privacyData));
    }

    /**
     * This relies on a first launch, where the counter is 1 and back shows the rate dialog rather
     * than the exit dialog.
     */
    private static Dialog rateDialogOnBackOfFirstLaunch(Main main) {
        main.onBackPressed();
        Dialog rate = latestDialog();
        assertNotNull(rate.findViewById(R.id.rateStars));
        return rate;
    }

    @Test
    public void highRatingOpensTheStorePageAndStopsOfferingTheDialog() {
        Main main = Robolectric.setupActivity(Main.class);
        assertEquals(1, prefs().getInt("firstTimeRateUs", 0));
        Dialog rate = rateDialogOnBackOfFirstLaunch(main);
        TextView rateUs = rate.findViewById(R.id.rateUsAllow);
        // The action button is disabled until a rating is set. At 5 stars it reads Rate Us and
        // opens this app's store page.
        assertFalse(rateUs.isEnabled());

        ((MaterialRatingBar) rate.findViewById(R.id.rateStars)).setRating(5);
        assertTrue(rateUs.isEnabled());
        assertEquals("Rate Us", rateUs.getText().toString());
        rateUs.performClick();
        Intent store = next(main);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=" + main.getPackageName()));
        assertTrue(prefs().getBoolean("rateClicked", false));

        // With rateClicked set, back now shows the exit dialog.
        main.onBackPressed();
        assertNotNull(latestDialog().findViewById(R.id.exitButton));
    }

    @Test
    public void lowRatingOnTheSecondLaunchSendsFeedback() {
        // Launching and destroying one Main first makes the next launch the second one, which
        // shows the rate dialog at start without a back press.
        Robolectric.buildActivity(Main.class).setup().destroy();
        Main second = Robolectric.setupActivity(Main.class);
        Dialog rate = latestDialog();
        assertNotNull(rate.findViewById(R.id.rateStars));

        ((MaterialRatingBar) rate.findViewById(R.id.rateStars)).setRating(3);
        TextView rateUs = rate.findViewById(R.id.rateUsAllow);
        // At 3 stars the same button reads Feedback and starts a mailto intent, and it still sets
        // rateClicked.
        assertEquals("Feedback", rateUs.getText().toString());
        rateUs.performClick();
        Intent mail = next(second);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(prefs().getBoolean("rateClicked", false));
    }

    @Test
    public void lowRatingWithoutAMailAppStillClosesTheDialog() {
        Robolectric.buildActivity(Main.class).setup().destroy();
        Robolectric.setupActivity(Main.class);
        Dialog rate = latestDialog();
        // checkActivities(true) makes starting an intent that no activity resolves throw. The mail
        // intent therefore finds no app, and the dialog is expected to close anyway.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ((MaterialRatingBar) rate.findViewById(R.id.rateStars)).setRating(2);
        rate.findViewById(R.id.rateUsAllow).performClick();
        assertFalse(rate.isShowing());
    }

    @Test
    public void noThanksAlsoStopsTheRateDialogAndBackThenOffersExit() {
        Main main = Robolectric.setupActivity(Main.class);
        Dialog rate = rateDialogOnBackOfFirstLaunch(main);
        rate.findViewById(R.id.noThanks).performClick();
        assertFalse(rate.isShowing());
        assertTrue(prefs().getBoolean("rateClicked", false));

        main.onBackPressed();
        Dialog exit = latestDialog();
        // The test checks all six ad tiles, and each one opens a market details link. The close
        // button dismisses the dialog but leaves Main running, while the exit button finishes
        // Main.
        int[] tiles = {R.id.firstAd, R.id.secAd, R.id.thirdAd, R.id.forthAd, R.id.fifthAd, R.id.sixthAd};
        for (int tile : tiles) {
            exit.findViewById(tile).performClick();
            assertTrue(next(main).getDataString().startsWith("market://details?id=com."));
        }
        exit.findViewById(R.id.closeDialog).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        latestDialog().findViewById(R.id.exitButton).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void thirdLaunchShowsNoRateDialog() {
        Robolectric.buildActivity(Main.class).setup().destroy();
        Robolectric.buildActivity(Main.class).setup().destroy();
        // Shown dialogs are counted after two launches, so any dialog from the third or fourth
        // launch would change the count.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.setupActivity(Main.class);
        Robolectric.setupActivity(Main.class);
        assertEquals(3, prefs().getInt("firstTimeRateUs", 0));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void discoverOpensFourWebPageTabs() {
        Main main = Robolectric.setupActivity(Main.class);
        main.findViewById(R.id.discover).performClick();
        Intent intent = next(main);
        assertEquals(PromotionalApps.class.getName(), intent.getComponent().getClassName());
        assertEquals(View.GONE, main.findViewById(R.id.whiteView).getVisibility());

        // Robolectric records the started intent but does not launch it, so the test builds
        // PromotionalApps from that intent itself.
        PromotionalApps promotion = Robolectric.buildActivity(PromotionalApps.class, intent).setup().get();
        TabLayout tabs = promotion.findViewById(R.id.tabs);
        ViewPager pager = promotion.findViewById(R.id.viewpager);
        String[] titles = {"Hot", "New", "Tool", "Games"};
        String[] pages = {"/store/apps/top", "/store/apps/new", "/store/apps/category/TOOLS", "/store/games"};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            // Idling lets the pager settle on the selected page before its children are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            String url = null;
            // The pager also keeps neighbouring pages as children, so the loop looks for any child
            // WebView whose last URL ends with this tab's path, instead of reading a fixed index.
            for (int c = 0; c < pager.getChildCount(); c++) {
                String loaded = shadowOf((WebView) pager.getChildAt(c)).getLastLoadedUrl();
                if (loaded.endsWith(pages[i])) {
                    url = loaded;
                }
            }
            assertNotNull(pages[i], url);
        }
    }
}
