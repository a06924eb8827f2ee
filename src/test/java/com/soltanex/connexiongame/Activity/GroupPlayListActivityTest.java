/*
 * Robolectric tests of the group list screen. They check one row per entry of groups_name_array,
 * each with its name and an icon, and no banner when no ad loads. They also check that a row tap
 * starts GamePlayActivity with the row position as GroupId, and that the back control closes with
 * RESULT_OK.
 */
package com.soltanex.connexiongame.Activity;

import static com.soltanex.connexiongame.Activity.HomepageActivityTest.click;
import static com.soltanex.connexiongame.Activity.HomepageActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltanex.connexiongame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupPlayListActivityTest {

    static GroupPlayListActivity launch() {
        GroupPlayListActivity activity = Robolectric.buildActivity(GroupPlayListActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void listShowsEachGroupWithItsIcon() {
        GroupPlayListActivity activity = launch();
        String[] groups = activity.getResources().getStringArray(R.array.groups_name_array);
        RecyclerView list = activity.findViewById(R.id.groupRecyclerView);

        // Counting laid-out children assumes every group row fits on the test screen.
        assertEquals(groups.length, list.getChildCount());
        for (int i = 0; i < groups.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(groups[i], ((TextView) row.findViewById(R.id.groupNameTv)).getText().toString());
            // A nonzero resource id shows the icon came from a drawable resource.
            assertNotEquals(0, shadowOf(((ImageView) row.findViewById(R.id.icons)).getDrawable()).getCreatedFromResId());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.adview).getVisibility());
    }

    @Test
    public void rowTapStartsGameWithGroupId() {
        GroupPlayListActivity activity = launch();
        RecyclerView list = activity.findViewById(R.id.groupRecyclerView);

        // Row 1 must start the game with GroupId 1.
        list.getChildAt(1).findViewById(R.id.groupNameLayout).performClick();
        idle();

        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(GamePlayActivity.class.getName(), game.getComponent().getClassName());
        // The -1 default makes a missing extra fail instead of reading as group 0.
        assertEquals(1, game.getIntExtra("GroupId", -1));
    }

    @Test
    public void backControlFinishesWithOk() {
        GroupPlayListActivity activity = launch();

        click(activity, R.id.backLayout);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
