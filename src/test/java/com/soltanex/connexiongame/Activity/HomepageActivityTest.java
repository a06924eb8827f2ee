/*
 * Robolectric tests of the home screen, and the home of the static helpers the other test classes
 * import: prefs, idle, text, visibility and click. They cover first-run starting points and the
 * name overlay, saving and renaming the name, and play buttons that start their screens only after
 * the press animation. They also cover result handling that reloads points and level, sharing, the
 * store page, the about panel, the hidden banner and click sounds. Preferences carry state between
 * launches, so several tests write them before launching.
 */
package com.soltanex.connexiongame.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.soltanex.connexiongame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomepageActivityTest {

    static SharedPreferences prefs() {
        // The same default preferences the activities use, so tests can seed and read game state.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /* Runs the main looper past the click animation and posted work. */
    static void idle() {
        // 600 ms outlasts the 300 ms press animation of zoomAnimation1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static HomepageActivity launch() {
        HomepageActivity activity = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        idle();
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    static void click(Activity activity, int id) {
        // Every click idles, so actions that wait for the animation have run when it returns.
        activity.findViewById(id).performClick();
        idle();
    }

    static HomepageActivity launchNamed() {
        // A stored name and flag keep the name overlay from covering the screen.
        prefs().edit().putBoolean("hasUsername", true).putString("username", "Ann").apply();
        return launch();
    }

    @Test
    public void firstLaunchShowsStartingPointsAndNameOverlay() {
        HomepageActivity activity = launch();

        // A first run stores 100 starting points and shows level 1.
        assertEquals("100", text(activity, R.id.pointTv));
        assertEquals("1", text(activity, R.id.CompLevelTv));
        assertEquals(100, prefs().getInt("points", 0));
        assertEquals(View.VISIBLE, visibility(activity, R.id.UserNameBackgroundLayout));
        assertEquals(View.GONE, visibility(activity, R.id.AboutUsBackLayout));
    }

    @Test
    public void laterLaunchShowsStoredPointsLevelAndName() {
        // The first launch writes the starting values; the values written after it replace them
        // for the second launch.
        launch();
        prefs().edit().putInt("points", 40).putInt("level", 3).putString("username", "Ann")
                .putBoolean("hasUsername", true).apply();

        HomepageActivity activity = launch();

        assertEquals("40", text(activity, R.id.pointTv));
        assertEquals("3", text(activity, R.id.CompLevelTv));
        assertEquals("Ann", text(activity, R.id.UserNameTv));
        assertEquals(View.GONE, visibility(activity, R.id.UserNameBackgroundLayout));
    }

    @Test
    public void savingNameNeedsOneAndClosesOverlay() {
        HomepageActivity activity = launch();
        EditText nameEdit = activity.findViewById(R.id.UserNameEditTv);

        // The name field drops this character, so the text stays empty and saving is refused with
        // a toast.
        nameEdit.setText("#");
        assertEquals("", nameEdit.getText().toString());
        click(activity, R.id.UsernameOkBtn);
        assertEquals("Enter valid name", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, visibility(activity, R.id.UserNameBackgroundLayout));
        // Exit does not close the screen while the name overlay is open; after a name is saved, it
        // does.
        click(activity, R.id.Exitbtn);
        assertFalse(activity.isFinishing());

        nameEdit.setText("Ann");
        click(activity, R.id.UsernameOkBtn);
        assertEquals("Ann", prefs().getString("username", null));
        assertTrue(prefs().getBoolean("hasUsername", false));
        assertEquals("Ann", text(activity, R.id.UserNameTv));
        assertEquals(View.GONE, visibility(activity, R.id.UserNameBackgroundLayout));
        click(activity, R.id.Exitbtn);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void renameOpensOverlayWithSavedName() {
        HomepageActivity activity = launchNamed();

        click(activity, R.id.UserNameTv);

        assertEquals(View.VISIBLE, visibility(activity, R.id.UserNameBackgroundLayout));
        assertEquals("Ann", text(activity, R.id.UserNameEditTv));
    }

    @Test
    public void playButtonsActAfterTheirAnimationAndOkResultReloadsPoints() {
        HomepageActivity activity = launchNamed();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.QuickPlayBtn).performClick();
        // Nothing starts until the press animation ends, which idle then lets happen.
        assertNull(shadow.peekNextStartedActivity());
        idle();
        ShadowActivity.IntentForResult quickPlay = shadow.getNextStartedActivityForResult();
        assertEquals(GamePlayActivity.class.getName(), quickPlay.intent.getComponent().getClassName());
        assertEquals(1, quickPlay.requestCode);

        prefs().edit().putInt("points", 130).putInt("level", 2).apply();
        // An OK result makes the home screen read points and level again.
        shadow.receiveResult(quickPlay.intent, Activity.RESULT_OK, new Intent());
        assertEquals("130", text(activity, R.id.pointTv));
        assertEquals("2", text(activity, R.id.CompLevelTv));

        click(activity, R.id.GroupPlayBtn);
        ShadowActivity.IntentForResult groupPlay = shadow.getNextStartedActivityForResult();
        assertEquals(GroupPlayListActivity.class.getName(), groupPlay.intent.getComponent().getClassName());
        assertEquals(1, groupPlay.requestCode);
    }

    @Test
    public void inviteStartsTextShareChooser() {
        HomepageActivity activity = launchNamed();

        click(activity, R.id.InviteFriendsBtn);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
    }

    @Test
    public void rateUsOpensStorePageWithoutStoreApp() {
        HomepageActivity activity = launchNamed();

        click(activity, R.id.RateUsHomeLayout);

        // The store page is started from the application context, not from the activity.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.soltanex.connexiongame",
                store.getDataString());
    }

    @Test
    public void aboutPanelTogglesAndShowsVersionAndLinks() {
        HomepageActivity activity = launchNamed();

        click(activity, R.id.AboutUsHomeLayout);
        assertEquals(View.VISIBLE, visibility(activity, R.id.AboutUsBackLayout));
        assertEquals("Version 1.0", text(activity, R.id.aboutversionTv));

        click(activity, R.id.mail);
        // The mail control opens a chooser wrapping a SENDTO intent.
        Intent mailChooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO,
                ((Intent) mailChooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        click(activity, R.id.websiteid);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        click(activity, R.id.closeAboutUsBtn);
        assertEquals(View.GONE, visibility(activity, R.id.AboutUsBackLayout));
    }

    @Test
    public void bannerContainerHidesWhenNoAdLoads() {
        HomepageActivity activity = launchNamed();

        LinearLayout banner = activity.findViewById(R.id.adview);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // No ad loads under tests, so the container holding the AdView stays hidden.
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void clickPlaysSoundUnlessSoundDisabled() {
        // Every data source reports a 100 ms length, so prepare succeeds under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        HomepageActivity activity = launchNamed();
        activity.findViewById(R.id.AboutUsHomeLayout).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mediaPlayer).getState());

        // With sound off, the click leaves the player idle.
        prefs().edit().putBoolean("SoundEnable", false).apply();
        HomepageActivity silent = launch();
        silent.findViewById(R.id.AboutUsHomeLayout).performClick();
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(silent.mediaPlayer).getState());
    }
}
