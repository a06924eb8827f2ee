/*
 * Drives GamePlayActivity in Robolectric through real taps on tiles, slots, pictures and hint
 * controls. It then checks the shared lists in MiddlewareInterface, the stored points and level,
 * and the shown text. It relies on the app's level resources: level 1 answers SKY, level 2 answers
 * WEATHER, and group 1 holds levels 3 and 4, answering FRUIT and VEGETABLE. Helpers from
 * HomepageActivityTest handle preferences, clicks and idling. Preferences are set before each
 * launch because onCreate reads them.
 */
package com.soltanex.connexiongame.Activity;

import static com.soltanex.connexiongame.Activity.HomepageActivityTest.click;
import static com.soltanex.connexiongame.Activity.HomepageActivityTest.idle;
import static com.soltanex.connexiongame.Activity.HomepageActivityTest.prefs;
import static com.soltanex.connexiongame.Activity.HomepageActivityTest.text;
import static com.soltanex.connexiongame.Activity.HomepageActivityTest.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltanex.connexiongame.Middleware.MiddlewareInterface;
import com.soltanex.connexiongame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GamePlayActivityTest {

    static GamePlayActivity launch(Intent intent) {
        // setup runs the activity through create, start and resume; idle then lets posted work
        // finish.
        GamePlayActivity activity = Robolectric.buildActivity(GamePlayActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static GamePlayActivity quickPlay(int points, int level) {
        // Written before launch because onCreate reads the stored level to pick the index.
        prefs().edit().putInt("points", points).putInt("level", level).apply();
        return launch(new Intent(RuntimeEnvironment.getApplication(), GamePlayActivity.class));
    }

    static View cell(Activity activity, int recyclerId, int position) {
        // The row must already be laid out; the position is the adapter position, not the child
        // index.
        return ((RecyclerView) activity.findViewById(recyclerId)).findViewHolderForAdapterPosition(position).itemView;
    }

    /* The first shown tile of the letter. */
    static int tileOf(char letter) {
        // Only tiles in state 0 count, so once the first E is used, a second E picks the next free
        // E tile.
        for (int i = 0; i < MiddlewareInterface.arrOptionLetters.size(); i++) {
            if (MiddlewareInterface.arrOptionLetters.get(i).equals(String.valueOf(letter))
                    && MiddlewareInterface.arrLetterVisiblePos.get(i) == 0) {
                return i;
            }
        }
        throw new AssertionError("no shown tile " + letter);
    }

    static void type(Activity activity, String word) {
        for (char letter : word.toCharArray()) {
            cell(activity, R.id.lettersRecyclerView, tileOf(letter)).performClick();
            // Idles after each tap so the next tileOf sees the tile states the tap left.
            idle();
        }
    }

    static void hint(Activity activity, int choiceId) {
        click(activity, R.id.hintBtn);
        // Checks that the panel opens and that any choice closes it, whether paid or refused.
        assertEquals(View.VISIBLE, visibility(activity, R.id.hintLayout));
        click(activity, choiceId);
        assertEquals(View.GONE, visibility(activity, R.id.hintLayout));
    }

    static int answerLength(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.answerRecyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void rightWordClearsLevelAndStoresNextOne() {
        // SKY: 100 points plus 10 for the level give 110, the stored level goes to 2, and the next
        // answer, WEATHER, has 7 slots.
        GamePlayActivity activity = quickPlay(100, 1);
        assertEquals(3, answerLength(activity));
        assertEquals(12, MiddlewareInterface.arrOptionLetters.size());
        int sTile = tileOf('S');

        type(activity, "S");
        assertEquals(Arrays.asList("S", "", ""), MiddlewareInterface.arrInputLetter);
        assertEquals(View.GONE, cell(activity, R.id.lettersRecyclerView, sTile).getVisibility());
        type(activity, "KY");

        assertEquals(110, prefs().getInt("points", 0));
        assertEquals(2, prefs().getInt("level", 0));
        assertEquals("2", text(activity, R.id.levelTv));
        assertEquals("110", text(activity, R.id.pointTv));
        assertEquals(7, answerLength(activity));
    }

    @Test
    public void wrongWordFailsAndSlotTapGivesLetterBack() {
        // The word is wrong, so no points are paid, no level is stored, and the three letters stay
        // in their slots until a slot is tapped.
        GamePlayActivity activity = quickPlay(100, 1);
        int yTile = tileOf('Y');

        type(activity, "YKS");
        assertEquals("Wrong answer, try again", ShadowToast.getTextOfLatestToast());
        assertEquals(100, prefs().getInt("points", 0));
        assertEquals(1, prefs().getInt("level", 0));
        assertEquals(Arrays.asList("Y", "K", "S"), MiddlewareInterface.arrInputLetter);

        cell(activity, R.id.answerRecyclerView, 0).performClick();
        idle();
        assertEquals("", MiddlewareInterface.arrInputLetter.get(0));
        assertEquals(View.VISIBLE, cell(activity, R.id.lettersRecyclerView, yTile).getVisibility());
    }

    @Test
    public void letterHintsRevealSlotsInOrderEachWithItsOwnTile() {
        GamePlayActivity activity = quickPlay(100, 2);
        String answer = "WEATHER";
        int rTile = tileOf('R');
        type(activity, "R");

        hint(activity, R.id.hintLetterBtn);
        assertEquals(Arrays.asList("W", "", "", "", "", "", ""), MiddlewareInterface.arrInputLetter);
        // The typed R was given back before W was revealed, so its tile shows again.
        assertEquals(View.VISIBLE, cell(activity, R.id.lettersRecyclerView, rTile).getVisibility());
        for (int n = 1; n < answer.length() - 1; n++) {
            hint(activity, R.id.hintLetterBtn);
        }
        // Six hints so far: 100 minus 60.
        assertEquals(40, prefs().getInt("points", 0));
        assertEquals(Arrays.asList("W", "E", "A", "T", "H", "E", ""), MiddlewareInterface.arrRevealedLetters);
        int firstE = MiddlewareInterface.arrInputLetterPos.get(1);
        int secondE = MiddlewareInterface.arrInputLetterPos.get(5);
        // The two E slots must hold different tiles.
        assertNotEquals(firstE, secondE);
        for (int slot = 0; slot < answer.length() - 1; slot++) {
            int tile = MiddlewareInterface.arrInputLetterPos.get(slot);
            assertEquals(String.valueOf(answer.charAt(slot)), MiddlewareInterface.arrOptionLetters.get(tile));
            assertEquals(View.GONE, cell(activity, R.id.lettersRecyclerView, tile).getVisibility());
        }

        // The seventh hint fills the last slot and clears the level: minus 10 for the hint and
        // plus 10 for the level keep 40, and level 3 shows.
        hint(activity, R.id.hintLetterBtn);
        idle();
        assertEquals("3", text(activity, R.id.levelTv));
        assertEquals(40, prefs().getInt("points", 0));
    }

    @Test
    public void pictureHintsShowNamesOnceAndHintsNeedPoints() {
        // 25 points: the repeated first-picture hint is charged once, leaving 15. The second
        // picture hint takes it to 5, and the letter hint is refused at 5.
        GamePlayActivity activity = quickPlay(25, 1);
        TextView firstName = cell(activity, R.id.questionRecyclerView, 0).findViewById(R.id.ImageNameTv);
        assertEquals(View.GONE, firstName.getVisibility());

        hint(activity, R.id.hintImage1Btn);
        hint(activity, R.id.hintImage1Btn);
        firstName = cell(activity, R.id.questionRecyclerView, 0).findViewById(R.id.ImageNameTv);
        assertEquals(View.VISIBLE, firstName.getVisibility());
        assertEquals("sun", firstName.getText().toString());
        assertEquals(15, prefs().getInt("points", 0));

        hint(activity, R.id.hintImage2Btn);
        TextView secondName = cell(activity, R.id.questionRecyclerView, 1).findViewById(R.id.ImageNameTv);
        assertEquals(View.VISIBLE, secondName.getVisibility());
        assertEquals("moon", secondName.getText().toString());
        assertEquals(5, prefs().getInt("points", 0));

        hint(activity, R.id.hintLetterBtn);
        assertEquals("Not enough points", ShadowToast.getTextOfLatestToast());
        assertEquals(5, prefs().getInt("points", 0));
        assertEquals(Collections.nCopies(3, ""), MiddlewareInterface.arrRevealedLetters);
    }

    @Test
    public void pictureTapZoomsItUntilTappedAway() {
        GamePlayActivity activity = quickPlay(100, 1);

        // Tapping the third picture zooms its drawable.
        cell(activity, R.id.questionRecyclerView, 2).performClick();
        idle();
        assertEquals(View.VISIBLE, visibility(activity, R.id.zoomLayout));
        ImageView zoomed = activity.findViewById(R.id.zoomImg);
        assertEquals(R.drawable.star_b, shadowOf(zoomed.getDrawable()).getCreatedFromResId());

        click(activity, R.id.zoomLayout);
        assertEquals(View.GONE, visibility(activity, R.id.zoomLayout));
    }

    @Test
    public void closingReturnsOk() {
        GamePlayActivity activity = quickPlay(100, 1);
        click(activity, R.id.backLayout);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // Level 5 is past the last level, so the screen closes during launch with RESULT_OK.
        GamePlayActivity noLevelLeft = quickPlay(100, 5);
        assertTrue(noLevelLeft.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(noLevelLeft).getResultCode());
    }

    @Test
    public void groupPlaysItsLevelsInOrderThenCloses() {
        prefs().edit().putInt("points", 100).apply();
        // Group 1 starts at index 2, shown as level 3. Clearing both of its levels adds 20 points
        // and leaves the level key unwritten.
        GamePlayActivity activity = launch(new Intent(RuntimeEnvironment.getApplication(), GamePlayActivity.class)
                .putExtra("GroupId", 1));
        assertEquals("3", text(activity, R.id.levelTv));
        assertEquals(5, answerLength(activity));

        type(activity, "FRUIT");
        assertEquals("4", text(activity, R.id.levelTv));
        assertFalse(activity.isFinishing());
        type(activity, "VEGETABLE");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(120, prefs().getInt("points", 0));
        assertFalse(prefs().contains("level"));
    }
}
