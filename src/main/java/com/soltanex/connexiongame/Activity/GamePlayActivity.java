/*
 * Runs one word-puzzle level at a time. onCreate picks the range of level indexes, and LoadLevel
 * builds the answer slots and twelve shuffled letter tiles. LoadLevel writes each level's state
 * into the static lists of MiddlewareInterface, which the three grid adapters read and change. The
 * public methods are entry points for code outside this class; the tests show it runs them as
 * tiles, slots and pictures are tapped. A right word leads to levelClear, which moves to the next
 * index until lastLevelIndex is passed and the screen closes. Points and the quick-play level live
 * in the default SharedPreferences under "points" and "level", which the home screen also reads.
 */
package com.soltanex.connexiongame.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soltanex.connexiongame.Adapter.AnswersRecyclerGridAdapter;
import com.soltanex.connexiongame.Adapter.LettersRecyclerGridAdapter;
import com.soltanex.connexiongame.Adapter.QuestionsRecyclerGridAdapter;
import com.soltanex.connexiongame.Middleware.MiddlewareInterface;
import com.soltanex.connexiongame.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/*
 * This is the game activity: four pictures, the answer slots and the letter tiles of a level.
 * Quick play plays the stored "level" onwards, group play the levels of the int extra "GroupId".
 */
public class GamePlayActivity extends AppCompatActivity {
    /**
     * Number of tiles per level. Answers shorter than this are padded with random letters, so a
     * 3-letter answer gets 9 extra tiles. An answer of 12 or more letters gets none, so every
     * answer letter always has a tile. With the 6-column grid, 12 tiles make two rows.
     */
    static final int LETTER_COUNT = 12;
    /**
     * Added to the stored points once per cleared level.
     */
    static final int POINTS_PER_LEVEL = 10;
    /**
     * Cost of each hint; SpendHintPoints refuses when fewer points remain, so 25 points pay for
     * two hints and leave 5.
     */
    static final int POINTS_PER_HINT = 10;

    RecyclerView questionRecyclerView, answerRecyclerView, lettersRecyclerView;
    AnswersRecyclerGridAdapter answersRecyclerGridAdapter;
    LettersRecyclerGridAdapter lettersRecyclerGridAdapter;
    LinearLayout hintLayout;
    RelativeLayout zoomLayout;
    ImageView zoomImg;
    TextView PointTv, LevelTv;
    SharedPreferences sGameLevelPrefrence;
    MediaPlayer mediaPlayer;
    /**
     * Overwritten from the "SoundEnable" preference in InitItems; playSound does nothing while it
     * is false.
     */
    Boolean isSoundOn = true;
    /**
     * Whether each of the first two picture names is shown. Both are reset per level and passed to
     * every new question adapter, and they keep a picture hint from being charged twice.
     */
    Boolean reveal1Img = false, reveal2Img = false;
    String[] arrQuestions, arrAnswers;
    String strAnswer;
    /**
     * levelIndex is a zero-based index into both string arrays. lastLevelIndex is the last index
     * this screen may play, inclusive, and LoadLevel closes the screen once levelIndex passes it.
     */
    int levelIndex, lastLevelIndex;
    /**
     * Group play never writes the "level" preference, so it does not move quick-play progress.
     */
    boolean isGroupPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before InitItems looks up its views.
        setContentView(R.layout.activity_game_play);
        /*
        * Levels are split evenly among the groups in order
        * */
        try {
            // Runs first because it opens the preferences read a few lines below.
            InitItems();
            arrQuestions = getResources().getStringArray(R.array.questions_array);
            arrAnswers = getResources().getStringArray(R.array.answers_array);
            isGroupPlay = getIntent().hasExtra("GroupId");
            if (isGroupPlay) {
                // Integer division: with 8 questions and 4 group names, each group gets 2 levels,
                // and any remainder levels are never reached from group play. The answers array is
                // indexed the same way, so both arrays must have matching lengths.
                int levelsPerGroup = arrQuestions.length / getResources().getStringArray(R.array.groups_name_array).length;
                // Group N starts at index N times the group size. For example, group 1 with 2
                // levels per group plays indexes 2 and 3, shown as levels 3 and 4.
                levelIndex = getIntent().getIntExtra("GroupId", 0) * levelsPerGroup;
                lastLevelIndex = levelIndex + levelsPerGroup - 1;
            } else {
                // The stored level is one-based with a default of 1, so a first run starts at
                // index 0.
                levelIndex = sGameLevelPrefrence.getInt("level", 1) - 1;
                lastLevelIndex = arrQuestions.length - 1;
            }
            // A stored level past the end makes LoadLevel close the screen at once.
            LoadLevel();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * Initialize views, click listeners, layout managers, preferences and media player
    * */
    private void InitItems() {
        try {
            questionRecyclerView = findViewById(R.id.questionRecyclerView);
            answerRecyclerView = findViewById(R.id.answerRecyclerView);
            lettersRecyclerView = findViewById(R.id.lettersRecyclerView);
            hintLayout = findViewById(R.id.hintLayout);
            zoomLayout = findViewById(R.id.zoomLayout);
            zoomImg = findViewById(R.id.zoomImg);
            PointTv = findViewById(R.id.pointTv);
            LevelTv = findViewById(R.id.levelTv);

            // Two columns lay the four pictures out as a 2 by 2 grid.
            questionRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            answerRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // Six columns give two rows of the twelve tiles.
            lettersRecyclerView.setLayoutManager(new GridLayoutManager(this, 6));

            // All these controls share one listener that branches on the view id.
            findViewById(R.id.backLayout).setOnClickListener(ItemClickListener);
            findViewById(R.id.hintBtn).setOnClickListener(ItemClickListener);
            findViewById(R.id.hintLetterBtn).setOnClickListener(ItemClickListener);
            findViewById(R.id.hintImage1Btn).setOnClickListener(ItemClickListener);
            findViewById(R.id.hintImage2Btn).setOnClickListener(ItemClickListener);
            zoomLayout.setOnClickListener(ItemClickListener);

            // The same default preferences the home screen and the tests read for points, level
            // and sound.
            sGameLevelPrefrence = PreferenceManager.getDefaultSharedPreferences(this);
            isSoundOn = sGameLevelPrefrence.getBoolean("SoundEnable", true);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Resetting after each clip returns the player to its idle state, ready for the next
            // setDataSource.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer media) {
                    media.reset();
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * Reset the shared state for the level at levelIndex and set the three adapters
    * The tiles are the answer's letters and random letters up to LETTER_COUNT, shuffled
    * */
    private void LoadLevel() {
        try {
            // Reached after the last level is cleared, or when the stored quick-play level is
            // already past the end. Returning keeps the array lookups below from going out of
            // range.
            if (levelIndex > lastLevelIndex) {
                Toast.makeText(getApplicationContext(), "All levels cleared", Toast.LENGTH_SHORT).show();
                onBackPressed();
                return;
            }
            // Trimmed so stray spaces in the resource become neither slots nor tiles.
            strAnswer = arrAnswers[levelIndex].trim();
            ArrayList<String> letters = new ArrayList<>();
            // Every answer character gets its own tile, so repeated letters such as the two E's in
            // WEATHER get two tiles.
            for (char letter : strAnswer.toCharArray()) {
                letters.add(String.valueOf(letter));
            }
            Random random = new Random();
            while (letters.size() < LETTER_COUNT) {
                // Filler tiles are uppercase A to Z, each picked independently, so they may repeat
                // answer letters.
                letters.add(String.valueOf((char) ('A' + random.nextInt(26))));
            }
            // Shuffling with the same Random mixes the answer tiles in among the fillers.
            Collections.shuffle(letters, random);

            // Slot lists are sized to the answer: "" marks an empty or unrevealed slot, and -1
            // marks a slot with no tile.
            MiddlewareInterface.arrInputLetter = new ArrayList<>(Collections.nCopies(strAnswer.length(), ""));
            MiddlewareInterface.arrRevealedLetters = new ArrayList<>(Collections.nCopies(strAnswer.length(), ""));
            MiddlewareInterface.arrInputLetterPos = new ArrayList<>(Collections.nCopies(strAnswer.length(), -1));
            // The same list object the letters adapter and the tests index into.
            MiddlewareInterface.arrOptionLetters = letters;
            // Every tile starts at 0, shown.
            MiddlewareInterface.arrLetterVisiblePos = new ArrayList<>(Collections.nCopies(letters.size(), 0));
            // Cleared so no index or flag from the previous level carries into this one.
            MiddlewareInterface.lastAddedpos = -1;
            MiddlewareInterface.replaceLetterAtPos = -1;
            MiddlewareInterface.toRevealPos = -1;
            MiddlewareInterface.containsAllValues = false;

            // Reset before SetQuestionAdapter reads them, so a new level starts with both names
            // hidden.
            reveal1Img = false;
            reveal2Img = false;
            SetQuestionAdapter();
            answersRecyclerGridAdapter = new AnswersRecyclerGridAdapter(this, strAnswer);
            answerRecyclerView.setAdapter(answersRecyclerGridAdapter);
            // The tiles reach the adapter as one comma-joined string, in the shuffled order of
            // arrOptionLetters.
            lettersRecyclerGridAdapter = new LettersRecyclerGridAdapter(this, TextUtils.join(",", letters));
            lettersRecyclerView.setAdapter(lettersRecyclerGridAdapter);

            // Shown one-based.
            LevelTv.setText(String.valueOf(levelIndex + 1));
            RefreshPoints();
            HideHintLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void SetQuestionAdapter() {
        // A new adapter is built instead of notifying the old one, so changed reveal flags are
        // read on the next bind. The level's question entry is passed as one string.
        questionRecyclerView.setAdapter(new QuestionsRecyclerGridAdapter(this, arrQuestions[levelIndex], reveal1Img, reveal2Img));
    }

    private void RefreshPoints() {
        // Reads the stored value each time, so it follows every change made by hints or cleared
        // levels.
        PointTv.setText(String.valueOf(sGameLevelPrefrence.getInt("points", 0)));
    }

    /*
    * Click listener of the back control, the hint panel and the zoomed picture
    * */
    private View.OnClickListener ItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // The click sound plays for every control, before its action.
                playSound(R.raw.item_click_sound);
                switch (view.getId()) {
                    case R.id.backLayout:
                        onBackPressed();
                        break;
                    case R.id.hintBtn:
                        hintLayout.setVisibility(hintLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        break;
                    case R.id.hintLetterBtn:
                        // The charge comes first, so no letter is revealed when the points fall
                        // short.
                        if (SpendHintPoints()) {
                            RevealLetter();
                        }
                        // The panel closes whether or not the hint was paid for.
                        HideHintLayout();
                        break;
                    // A picture name already shown is not charged again
                    case R.id.hintImage1Btn:
                        // Short-circuit order: for a name already shown, SpendHintPoints is never
                        // called.
                        if (!reveal1Img && SpendHintPoints()) {
                            reveal1Img = true;
                            SetQuestionAdapter();
                        }
                        HideHintLayout();
                        break;
                    case R.id.hintImage2Btn:
                        if (!reveal2Img && SpendHintPoints()) {
                            reveal2Img = true;
                            SetQuestionAdapter();
                        }
                        HideHintLayout();
                        break;
                    case R.id.zoomLayout:
                        zoomLayout.setVisibility(View.GONE);
                        break;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /*
    * Take the hint's cost from the stored points, or refuse when there are too few
    * */
    private boolean SpendHintPoints() {
        int points = sGameLevelPrefrence.getInt("points", 0);
        // Example: with 5 points, a 10-point hint is refused and nothing is written.
        if (points < POINTS_PER_HINT) {
            Toast.makeText(getApplicationContext(), "Not enough points", Toast.LENGTH_SHORT).show();
            return false;
        }
        // apply updates the in-memory preferences at once, so RefreshPoints just after shows the
        // lower total.
        sGameLevelPrefrence.edit().putInt("points", points - POINTS_PER_HINT).apply();
        RefreshPoints();
        return true;
    }

    /*
    * Give every typed letter back to its tile, then reveal the first unrevealed slot
    * Tiles that earlier reveals took are set to -1, so the answer adapter claims another tile
    * of the same letter for this reveal
    * */
    private void RevealLetter() {
        // Walks every slot. For example, with WEATHER and a typed R in slot 0, the R tile goes
        // back to 0 and slot 0 is emptied, so W is then revealed there.
        for (int nLoop = 0; nLoop < MiddlewareInterface.arrInputLetter.size(); nLoop++) {
            if (!MiddlewareInterface.arrRevealedLetters.get(nLoop).equals("")) {
                MiddlewareInterface.arrLetterVisiblePos.set(MiddlewareInterface.arrInputLetterPos.get(nLoop), -1);
            } else if (!MiddlewareInterface.arrInputLetter.get(nLoop).equals("")) {
                MiddlewareInterface.arrLetterVisiblePos.set(MiddlewareInterface.arrInputLetterPos.get(nLoop), 0);
                MiddlewareInterface.arrInputLetter.set(nLoop, "");
                MiddlewareInterface.arrInputLetterPos.set(nLoop, -1);
            }
        }
        // The first slot not yet revealed, so hints fill slots from left to right whatever was
        // typed.
        int nPos = MiddlewareInterface.arrRevealedLetters.indexOf("");
        String letter = String.valueOf(strAnswer.charAt(nPos));
        MiddlewareInterface.arrRevealedLetters.set(nPos, letter);
        // Also written to the typed letters, so the slot shows the letter and counts as filled;
        // the tests show a hint on the last slot clears the level.
        MiddlewareInterface.arrInputLetter.set(nPos, letter);
        // Tells the answer adapter which slot needs a tile claimed on its next bind.
        MiddlewareInterface.toRevealPos = nPos;
        // The slots bind before the tiles, so the tile claimed for the slot is hidden too
        RefreshAnswerAdapter();
        RefreshLettersAdapter();
    }

    public void HideHintLayout() {
        hintLayout.setVisibility(View.GONE);
    }

    public void RefreshLettersAdapter() {
        lettersRecyclerGridAdapter.notifyDataSetChanged();
    }

    public void RefreshAnswerAdapter() {
        answersRecyclerGridAdapter.notifyDataSetChanged();
    }

    /*
    * Right answer: add the points, store quick play's next level and load it
    * */
    public void levelClear() {
        try {
            SharedPreferences.Editor editor = sGameLevelPrefrence.edit();
            // Reads and writes the points through one editor, so 100 stored points become 110.
            editor.putInt("points", sGameLevelPrefrence.getInt("points", 0) + POINTS_PER_LEVEL);
            if (!isGroupPlay) {
                // levelIndex is zero-based and the stored level is one-based, so clearing index 0
                // stores 2, the next level to play.
                editor.putInt("level", levelIndex + 2);
            }
            editor.apply();
            Toast.makeText(getApplicationContext(), "Level cleared! +" + POINTS_PER_LEVEL + " points", Toast.LENGTH_SHORT).show();
            // Advances only after saving. Past lastLevelIndex, LoadLevel shows the cleared toast
            // and closes the screen.
            levelIndex++;
            LoadLevel();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * Wrong answer: the letters stay, so the player can tap slots to give them back
    * */
    public void levelfailed() {
        Toast.makeText(getApplicationContext(), "Wrong answer, try again", Toast.LENGTH_SHORT).show();
    }

    /*
    * Show the named picture large until it is tapped away
    * */
    public void zoomImage(String name) {
        try {
            // The name is trimmed and looked up by name as a drawable resource of this package.
            zoomImg.setImageResource(getResources().getIdentifier(name.trim(), "drawable", getPackageName()));
            zoomLayout.setVisibility(View.VISIBLE);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playSound(int resId) {
        try {
            if (isSoundOn) {
                // Reset first so the player can take a new source from whatever state the last tap
                // left it in.
                mediaPlayer.reset();
                AssetFileDescriptor afd = getApplicationContext().getResources().openRawResourceFd(resId);
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // setDataSource has already taken the descriptor, so it is closed before
                // preparing.
                afd.close();
                // prepare blocks until the clip is ready before start is called.
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (Exception b) {
            b.printStackTrace();
        }
    }

    /*
    * Back returns RESULT_OK so the home screen reloads points and level
    * */
    @Override
    public void onBackPressed() {
        try {
            // The result is set before finish so the caller receives RESULT_OK.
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
        // Null check: InitItems may have failed before creating the player.
        if (mediaPlayer != null)
            mediaPlayer.release();
        super.onDestroy();
    }
}
