/*
 * Runs the home screen. It shows points, completed level and user name from default shared
 * preferences, seeds 100 points on first launch, and keeps a name overlay open until a name is
 * saved. All tappable items share one click listener: it plays a click sound and zooms the view,
 * and when the zoom ends the view id picks quick play, group play, sharing, rating, renaming, the
 * about panel or exit. Both play screens are started for result with request code 1, and a
 * RESULT_OK return reloads the figures from preferences. InitItems must run before the rest of
 * onCreate, since it loads the views, preferences and shared MediaPlayer.
 */
package com.soltanex.connexiongame.Activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.soltanex.connexiongame.Middleware.MiddlewareInterface;
import com.soltanex.connexiongame.R;
import com.transitionseverywhere.Fade;
import com.transitionseverywhere.Slide;
import com.transitionseverywhere.TransitionManager;
import com.transitionseverywhere.TransitionSet;
import com.transitionseverywhere.extra.Scale;

import java.util.List;

public class HomepageActivity extends AppCompatActivity {

    RelativeLayout NamebackgroundLayout;
    EditText UserNameEditTv;
    TextView UserNameTv,PointTv,CompletedLevelTv,AboutVersionTv;
    Button UsernameOkBtn;
    RelativeLayout rAboutUsLayout;
    AdView adview;
    LinearLayout linearAd;
    SharedPreferences sGameLevelPrefrence;
    /**
     * Root of the transition in AboutUsFunc, found by the id container.
     */
    ViewGroup viewGroup;
    MediaPlayer mediaPlayer;
    /**
     * Set from "SoundEnable" in onCreate; playSound checks it on every call.
     */
    Boolean isSoundOn = true;

    /**
     * The set includes a space, so a typed or pasted name can never contain the space character.
     */
    private String blockCharacterSet = ".,/[]{}+=_-)(~#^|$%&*! ";
    /*
    * This filter will constrain edit text
    * Blocking the characters of blockCharacterSet
    * */
    private InputFilter filter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            // Each inserted character found in blockCharacterSet is dropped and the rest kept, so
            // pasting "a." gives "a". Returning null keeps the input as typed.
            StringBuilder kept = new StringBuilder();
            // Only the inserted range start..end is scanned and dest is left alone, so text
            // already in the field is not checked again; typing "x" into "ab" scans only "x".
            for (int i = start; i < end; i++) {
                if (blockCharacterSet.indexOf(source.charAt(i)) < 0)
                    kept.append(source.charAt(i));
            }
            // When every inserted character is blocked, as with pasting "-.", kept is empty and
            // nothing is inserted.
            return kept.length() == end - start ? null : kept;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);

        /*
        * Initialize all item click listener
        * Show username layout when no username is saved
        * set Banner ad
        * */
        try {
            InitItems();

            // This relies on InitItems having loaded the preferences first. A missing
            // "isFirstTime" counts as true, and then points are written as 100, the level is
            // shown as 1 without reading stored values, and "isFirstTime" is stored as false.
            // Otherwise RefreshPoints shows the stored points, level and name.
            Boolean firstTime = sGameLevelPrefrence.getBoolean("isFirstTime", true);
            // A missing "hasUsername" counts as false, so the name overlay opens until
            // SaveUserName stores a name.
            Boolean hasUsername = sGameLevelPrefrence.getBoolean("hasUsername", false);
            // Read here before any click can reach playSound.
            isSoundOn = sGameLevelPrefrence.getBoolean("SoundEnable", true);
            if (firstTime)
            {
                /*
                * Set 100 points on first time opening app
                * */
                PointTv.setText("100");
                // "level" is not written here; showing 1 matches the default RefreshPoints uses
                // when the key is missing.
                CompletedLevelTv.setText("1");
                SharedPreferences.Editor editor = sGameLevelPrefrence.edit();
                editor.putInt("points", 100);
                editor.putBoolean("isFirstTime", false);
                editor.apply();
            } else {
                RefreshPoints();
            }
            if (!hasUsername)
                NamebackgroundLayout.setVisibility(View.VISIBLE);

            setBannerAd();
            AboutUsMailAndWebsiteFunc();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
    * Initialize all item click listener
    * And also define filter on EditText
    * Initialize media object
    * */
    private void InitItems() {
        try{
            ImageView groupPlayBtn = findViewById(R.id.GroupPlayBtn);
            ImageView quickPlayBtn = findViewById(R.id.QuickPlayBtn);
            ImageView inviteFriendsBtn = findViewById(R.id.InviteFriendsBtn);
            ImageView exitBtn = findViewById(R.id.Exitbtn);
            PointTv = findViewById(R.id.pointTv);
            CompletedLevelTv = findViewById(R.id.CompLevelTv);
            UserNameTv = findViewById(R.id.UserNameTv);
            AboutVersionTv = findViewById(R.id.aboutversionTv);
            NamebackgroundLayout = findViewById(R.id.UserNameBackgroundLayout);
            LinearLayout UsernameContentLayout = findViewById(R.id.UserNameContentLayout);
            rAboutUsLayout = findViewById(R.id.AboutUsBackLayout);
            ImageView CloseAboutUs = findViewById(R.id.closeAboutUsBtn);

            LinearLayout RateUs = findViewById(R.id.RateUsHomeLayout);
            LinearLayout AboutUs = findViewById(R.id.AboutUsHomeLayout);

            UserNameEditTv = findViewById(R.id.UserNameEditTv);
            UsernameOkBtn = findViewById(R.id.UsernameOkBtn);

            // The filter is applied to every edit, both typed and pasted text.
            UserNameEditTv.setFilters(new InputFilter[]{filter});

            quickPlayBtn.setOnClickListener(ItemClickListener);
            groupPlayBtn.setOnClickListener(ItemClickListener);
            inviteFriendsBtn.setOnClickListener(ItemClickListener);
            exitBtn.setOnClickListener(ItemClickListener);
            UsernameOkBtn.setOnClickListener(ItemClickListener);
            UserNameTv.setOnClickListener(ItemClickListener);
            RateUs.setOnClickListener(ItemClickListener);
            AboutUs.setOnClickListener(ItemClickListener);
            CloseAboutUs.setOnClickListener(ItemClickListener);

            // onCreate reads from this field right after InitItems returns, so the preferences
            // have to be loaded here.
            sGameLevelPrefrence = PreferenceManager.getDefaultSharedPreferences(this);

            viewGroup = findViewById(R.id.container);

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Resetting on completion returns the player to idle after a clip ends.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer media) {
                    media.reset();
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the group list screen: reset, load the raw resource slice, prepare
     * synchronously, start; with sound off nothing happens.
     */
    public void playSound(int resId) {
        try {
            if (isSoundOn) {
                mediaPlayer.reset();
                AssetFileDescriptor afd = getApplicationContext().getResources().openRawResourceFd(resId);
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (Exception b) {
            b.printStackTrace();
        }
    }

    /*
    * Redirect to play store to rate us
    * */
    public static void RateUsFunc(final Context context) {

        final String appPackageName = context.getPackageName();
        // First tries the store's market URI; the web URL below is used only when no matching
        // store activity is found.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        final PackageManager pm = context.getPackageManager();
        // Flags of 0 list every activity that can open a market URI; the loop accepts only the one
        // whose package is com.android.vending and skips any other handler.
        final List<ResolveInfo> otherApps = pm.queryIntentActivities(intent, 0);
        boolean handled = false;
        for (ResolveInfo otherApp : otherApps) {
            if (otherApp.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                final ActivityInfo otherAppActivity = otherApp.activityInfo;
                final ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );
                // NEW_TASK lets a non-activity context start it; RESET_TASK_IF_NEEDED and
                // CLEAR_TOP bring the store's own task forward to the details page instead of
                // stacking on it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Setting the component makes the intent explicit, so it goes straight to the
                // store activity with no chooser.
                intent.setComponent(componentName);
                context.startActivity(intent);
                handled = true;
                break;
            }
        }
        // Reached when the list is empty or has no store entry; the same package id is used in an
        // https link opened by any app that handles it.
        if (!handled) {
            intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /*
    * This function use to hide keyboard of edittext
    * */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Check if no view has focus:
        View currentFocusedView = activity.getCurrentFocus();
        // With no focused view, a new View is made so there is an object to take a window token
        // from.
        if (currentFocusedView == null) {
            currentFocusedView = new View(activity);
        }
        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }

    /*
    * This function is combine of item click listener
    * when user click on particular button it redirect to it's intent function
    * using switch case method
    * */
    private View.OnClickListener ItemClickListener= new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Every listed id takes the same path; the real choice by id is made in ItemOnlickAnim
            // once the zoom ends. Any other id does nothing.
            switch (view.getId()) {
                case R.id.QuickPlayBtn:
                    ItemOnlickAnim(view);
                    break;
                case R.id.GroupPlayBtn:
                    ItemOnlickAnim(view);
                    break;
                case R.id.Exitbtn:
                    ItemOnlickAnim(view);
                    break;
                case R.id.InviteFriendsBtn:
                    ItemOnlickAnim(view);
                    break;
                case R.id.UserNameTv:
                    ItemOnlickAnim(view);
                    break;
                case R.id.RateUsHomeLayout:
                    ItemOnlickAnim(view);
                    break;
                case R.id.AboutUsHomeLayout:
                    ItemOnlickAnim(view);
                    break;
                case R.id.UsernameOkBtn:
                    ItemOnlickAnim(view);
                    break;
                case R.id.closeAboutUsBtn:
                    ItemOnlickAnim(view);
                    break;
            }
        }
    };

    /*
    * Play click sound and zoom animation on item click
    * When animation ends it redirect to it's function
    * */
    private void ItemOnlickAnim(View view) {
        try{
            // The sound starts before the zoom, so it plays while the view animates.
            playSound(R.raw.item_click_sound);
            MiddlewareInterface.zoomAnimation1(getApplicationContext(), view).addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    try {
                        if (view.getId() == R.id.QuickPlayBtn) {
                            Intent grpIntent = new Intent(getApplicationContext(), GamePlayActivity.class);
                            // Quick play is started with no "GroupId" extra, unlike the group
                            // list. Request code 1 lets onActivityResult refresh points when the
                            // game returns.
                            startActivityForResult(grpIntent, 1);
                        } else if (view.getId() == R.id.GroupPlayBtn) {
                            Intent grpIntent = new Intent(getApplicationContext(), GroupPlayListActivity.class);
                            // Started for result with code 1; that screen's onBackPressed returns
                            // RESULT_OK, which triggers RefreshPoints.
                            startActivityForResult(grpIntent, 1);
                        } else if (view.getId() == R.id.InviteFriendsBtn) {
                            ShareApp();
                        } else if (view.getId() == R.id.Exitbtn) {
                            // Exit goes through this activity's onBackPressed, so it does nothing
                            // while the name overlay is showing.
                            onBackPressed();
                        } else if (view.getId() == R.id.UsernameOkBtn) {
                            SaveUserName();
                        } else if (view.getId() == R.id.UserNameTv) {
                            RenameFunc();
                        } else if (view.getId() == R.id.RateUsHomeLayout) {
                            // The application context is passed here. Both branches of
                            // RateUsFunc add FLAG_ACTIVITY_NEW_TASK, which is needed to start an
                            // activity from outside an activity context.
                            RateUsFunc(getApplicationContext());
                        } else if (view.getId() == R.id.AboutUsHomeLayout) {
                            // The about and close buttons share one method, which hides the panel
                            // when it is visible and shows it when it is not.
                            AboutUsFunc();
                        } else if (view.getId() == R.id.closeAboutUsBtn) {
                            AboutUsFunc();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
    * This is about us function
    * Show about content with application version
    * This function use transition layout
    * transition animation on about us click
    * */
    private void AboutUsFunc() {
        try{
            // Stays empty if the package lookup fails, so the label then reads "Version ".
            String VERSIONNAME="";
            try
            {
                PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
                VERSIONNAME= pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e){
                e.printStackTrace();
            }

            AboutVersionTv.setText("Version "+VERSIONNAME);
            Boolean visible;
            // Decides the direction of the toggle: a visible panel is hidden, and a hidden or gone
            // panel is shown.
            if (rAboutUsLayout.getVisibility() == View.VISIBLE) {
                visible = false;
            } else {
                visible = true;
            }

            // The panel scales from half size, fades and slides from the top over 300 ms; when
            // showing it decelerates into place, and when hiding it accelerates away.
            TransitionSet set = new TransitionSet()
                    .addTransition(new Scale(0.5f))
                    .addTransition(new Fade())
                    .addTransition(new Slide(Gravity.TOP))
                    .setDuration(300)
                    .setInterpolator(visible ? new LinearOutSlowInInterpolator() :
                            new FastOutLinearInInterpolator());

            // The transition must begin before the visibility change so the change is captured and
            // animated rather than applied at once.
            TransitionManager.beginDelayedTransition(viewGroup, set);
            rAboutUsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private void AboutUsMailAndWebsiteFunc() {
        try{
            final TextView mail = findViewById(R.id.mail);
            TextView website = findViewById(R.id.websiteid);

            mail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        String versionName="";
                        try {
                            PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
                            versionName= pInfo.versionName;
                        } catch (PackageManager.NameNotFoundException e){
                            e.printStackTrace();
                        }
                        String[] mails = {"support@studio.example"};
                        // ACTION_SENDTO with a bare mailto: limits the chooser to email apps; the
                        // recipient comes from EXTRA_EMAIL.
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, mails);
                        // The subject and chooser title end with the app's version name, or with
                        // nothing if the lookup failed.
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Connections Word Game "+versionName);
                        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(""));

                        startActivity(Intent.createChooser(emailIntent, "Connections Word Game "+versionName));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
            website.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent websiteIntent = new Intent(Intent.ACTION_VIEW);
                    websiteIntent.setData(Uri.parse("http://www.studio.example/index.php"));
                    startActivity(websiteIntent);
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void RenameFunc() {
        try{
            // Fills the field with the current name, or leaves it empty if none is stored, and
            // reopens the overlay; the OK button then saves through SaveUserName.
            String UserName = sGameLevelPrefrence.getString("username", "");
            UserNameEditTv.setText(UserName);
            NamebackgroundLayout.setVisibility(View.VISIBLE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*
    * This function save user name into shared preferences
    * And Reflect into user name text widget of activity
    * after save process hide username layout
    * */
    private void SaveUserName() {
        try{
            String NewName = UserNameEditTv.getText().toString();
            // Only an empty name is refused, with a toast, and the overlay stays open so the user
            // can try again.
            if (!NewName.equalsIgnoreCase("")) {
                SharedPreferences.Editor editor = sGameLevelPrefrence.edit();
                editor.putString("username", NewName);
                editor.putBoolean("hasUsername", true);
                editor.apply();
                // apply updates the in-memory preferences at once, so this read returns the name
                // just saved.
                String UserName = sGameLevelPrefrence.getString("username", "Guest");
                // The keyboard is hidden before the overlay goes away.
                hideKeyboard(this);
                UserNameTv.setText(UserName);
                NamebackgroundLayout.setVisibility(View.GONE);
            } else {
                Toast.makeText(getApplicationContext(), "Enter valid name", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*
    * Invite Friends function
    * share app link through email,media,social ways.
    * */
    private void ShareApp() {
        try{
            // Shares plain text through a chooser; an exception here is caught without logging.
            Intent txtIntent = new Intent(
                    Intent.ACTION_SEND);
            txtIntent.setType("text/plain");
            txtIntent.putExtra(
                    Intent.EXTRA_SUBJECT, "Connections Word Game");

            txtIntent
                    .putExtra(
                            Intent.EXTRA_TEXT,
                            new StringBuilder(
                                    "\nLet me recommend you this interesting word game application\n\n")
                                    .append("https://bit.ly/2xeGaHP "
                                    ).toString() + "\n\n");
            startActivity(Intent.createChooser(txtIntent,
                    "Share app"));
        }
        catch (Exception e)
        {

        }
    }

    /*
    * after group play activity finished, back result coming in int value -1
    * reload the point in text view
    * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK refreshes; both play screens are started with code 1.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                RefreshPoints();
            }
        }
    }

    /*
    * this function use shared preferences get value of point and completed level
    * and show in text view
    * */
    private void RefreshPoints() {
        try{
            // Missing keys fall back to 0 points, level 1 and the name "Guest".
            int points = sGameLevelPrefrence.getInt("points", 0);
            int complevel = sGameLevelPrefrence.getInt("level", 1);
            String UserName = sGameLevelPrefrence.getString("username", "Guest");
            UserNameTv.setText(UserName);
            PointTv.setText(String.valueOf(points));
            CompletedLevelTv.setText(String.valueOf(complevel));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setBannerAd() {
        try {
            // Same banner setup as the group list: the view is built in code and added into the
            // adview layout.
            linearAd = findViewById(R.id.adview);
            adview = new AdView(this);
            adview.setAdSize(AdSize.BANNER);
            adview.setAdUnitId(MiddlewareInterface.bannerAdId);
            adview.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            linearAd.addView(adview);
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            adview.loadAd(adRequestBuilder.build());

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception b) {
                b.printStackTrace();
                return;
            }
        }

        try {
            // The container is hidden when loading fails and shown when an ad arrives.
            adview.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.d("On Fail called", "Ad");
                    if (linearAd != null) {
                        linearAd.setVisibility(View.GONE);
                    }
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLoaded() {
                    Log.d("On Load called", "Ad");
                    if (linearAd != null) {
                        linearAd.setVisibility(View.VISIBLE);
                    }
                    super.onAdLoaded();
                }
            });
        } catch (Exception b) {
            b.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is consumed and does nothing while the name overlay is visible, so a name must be
        // saved first; otherwise the normal back leaves the home screen.
        if (NamebackgroundLayout != null && NamebackgroundLayout.getVisibility() == View.VISIBLE) {

        } else {
            super.onBackPressed();
        }
    }

    /*
    * Release the media player with the screen
    * */
    @Override
    protected void onDestroy() {
        // The null check covers InitItems having thrown before the player was created.
        if (mediaPlayer != null)
            mediaPlayer.release();
        super.onDestroy();
    }
}
