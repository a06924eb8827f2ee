/*
 * Shows a vertical list of group names taken from the groups_name_array string resource and, on a
 * card tap, opens GamePlayActivity with a "GroupId" extra. IntentToPlayActivity is public and
 * takes the group id and the tapped card view. It plays a click sound, runs a zoom on that card
 * and starts the game when the zoom ends. One MediaPlayer, created in InitItems, serves every
 * click sound; it is reset before each use and released in onDestroy. The back control animates,
 * plays the sound and returns RESULT_OK to the caller.
 */
package com.soltanex.connexiongame.Activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.soltanex.connexiongame.Adapter.GroupRecyclerAdapter;
import com.soltanex.connexiongame.Middleware.MiddlewareInterface;
import com.soltanex.connexiongame.R;

/*
 * This is a activity which contains list of group name and redirect to main GamePlayActivity
 */
public class GroupPlayListActivity extends AppCompatActivity {
    AdView adview;
    LinearLayout backBtn;
    GroupRecyclerAdapter groupRecyclerAdapter;
    MediaPlayer mediaPlayer;
    LinearLayout linearAd;
    /**
     * Default shared preferences of the app, the same store the home screen reads points and names
     * from.
     */
    SharedPreferences sGameLevelPrefrence;
    /**
     * Replaced by the "SoundEnable" preference in InitItems and not read from preferences again,
     * so playSound uses the value from when this screen was created.
     */
    Boolean isSoundOn = true;


    RecyclerView recyclerview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_play);
        /*
        * setup all item click listener,adapter and banner view
        * */
        try {
            // InitItems must run first because it assigns recyclerview, which
            // SetAdapterForRecyclerview uses, and mediaPlayer, which every click sound needs.
            InitItems();
            SetAdapterForRecyclerview();
            setBannerAd();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*
    * Setup all item click listener, preferences and media player
    * */
    private void InitItems() {
        try{
            recyclerview=findViewById(R.id.groupRecyclerView);
            backBtn=findViewById(R.id.backLayout);
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /*
                    * Use zoom animation on item click
                    * */
                    MiddlewareInterface.zoomAnimation1(getApplicationContext(),view).addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            /*
                            * When animation is completed it play click sound and go back
                            * */
                            try
                            {
                                playSound(R.raw.item_click_sound);
                                // This calls the override below, which sets RESULT_OK before
                                // finishing.
                                onBackPressed();
                            }
                            catch (Exception e){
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
            });
            sGameLevelPrefrence = PreferenceManager.getDefaultSharedPreferences(this);
            isSoundOn = sGameLevelPrefrence.getBoolean("SoundEnable", true);
            // Created once and reused; playSound resets it before loading each clip.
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

    /*
          * Setup banner ad
          * */
    private void setBannerAd() {
        try {
            linearAd = findViewById(R.id.adview);
            // The AdView is built in code and added into the layout with id adview rather than
            // declared in XML.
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
            // The container is hidden when loading fails and shown when an ad arrives, so the
            // space collapses if no ad is served.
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

    /*
    * Setup group recycler view
    * Add data to recycler view adapter
    * */
    private void SetAdapterForRecyclerview() {
        try{
            LinearLayoutManager llm = new LinearLayoutManager(this);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerview.setLayoutManager(llm);
            // Each entry of the string array is passed to the adapter together with this activity.
            String[] groupNameStringArray = getResources().getStringArray(R.array.groups_name_array);
            groupRecyclerAdapter=new GroupRecyclerAdapter(this,groupNameStringArray);
            recyclerview.setAdapter(groupRecyclerAdapter);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*
    * Call intent to play activity function
    * */
    public void IntentToPlayActivity(final int GroupId,View cardView)
    {
        try{
            // The sound starts before the zoom, so it plays while the card animates.
            playSound(R.raw.item_click_sound);
            /*
            * load zoom animation on specific card view object param
            * add animator listener to item animation
            * */
            MiddlewareInterface.zoomAnimation1(getApplicationContext(),cardView).addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    /*
                    * When animation end with item click on particular group name
                    * redirect to play activity of game
                    * */
                    try{
                        // The game opens only at the end of the zoom, so the animation finishes
                        // before the screen changes.
                        IntentToPlay(GroupId);
                    }
                    catch (Exception e)
                    {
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
        catch (Exception e)
        {e.printStackTrace();}
    }

    /*
    * Intent to play activity for play and complete specific group name
    * */
    private void IntentToPlay(int GroupId) {
        try{
            // Started with plain startActivity, so no result from the game comes back to this
            // list; the group id travels under the key "GroupId".
            Intent grpIntent = new Intent(getApplicationContext(), GamePlayActivity.class);
            grpIntent.putExtra("GroupId",GroupId);
            startActivity(grpIntent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*
    * This is a function with param of sound resource id
    * It play sound from raw resources
    * */
    public void playSound(int resId) {
        try {
            // With sound off nothing is loaded or played, and the player stays in whatever state
            // it was.
            if (isSoundOn) {
                // reset puts the player back to idle from any state, which setDataSource requires,
                // so a clip still playing is cut off and replaced.
                mediaPlayer.reset();
                AssetFileDescriptor afd = getApplicationContext().getResources().openRawResourceFd(resId);
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // The player holds its own reference once setDataSource returns, so the descriptor
                // can be closed at once.
                afd.close();
                // prepare is synchronous and blocks until the short raw clip is ready, then start
                // plays it.
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (Exception b) {
            b.printStackTrace();
        }
    }

    /*
    * When Activity back button return -1 to main Activity
    * To Refresh point from levels.
    * */
    @Override
    public void onBackPressed() {
        try {
            // The empty intent with RESULT_OK is what HomepageActivity checks in onActivityResult
            // under request code 1 before reloading points.
            setResult(Activity.RESULT_OK, new Intent());
            finish();
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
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
