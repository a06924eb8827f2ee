/*
 * Holds one level's game state in static lists, so GamePlayActivity and the adapters share it
 * without passing references; it also holds a short press animation for views. LoadLevel replaces
 * the lists with new ones at each level, so code must read the fields again rather than keep an
 * earlier list.
 */
package com.soltanex.connexiongame.Middleware;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/*
 * Game state shared by GamePlayActivity and the grid adapters, and helpers used by every screen.
 * GamePlayActivity fills the lists for each level: one entry per answer slot in arrInputLetter,
 * arrRevealedLetters and arrInputLetterPos, one per letter tile in arrOptionLetters and
 * arrLetterVisiblePos (0 shown, 1 used by a slot, -1 taken for good by a revealed letter).
 */
public class MiddlewareInterface {

    public static ArrayList<String> arrInputLetter = new ArrayList<>();
    public static ArrayList<String> arrRevealedLetters = new ArrayList<>();
    public static ArrayList<String> arrOptionLetters = new ArrayList<>();
    public static ArrayList<Integer> arrInputLetterPos = new ArrayList<>();
    public static ArrayList<Integer> arrLetterVisiblePos = new ArrayList<>();
    /**
     * These three indexes start at -1, meaning none, and LoadLevel resets them, together with
     * containsAllValues, for every level.
     */
    public static int lastAddedpos = -1;
    public static int replaceLetterAtPos = -1;
    public static int toRevealPos = -1;
    public static boolean containsAllValues = false;

    public static String bannerAdId = "ca-app-pub-3940256099942544/6300978111";

    /*
    * Shrinks the view a little and springs it back, then returns the started animator
    * so the caller can act when it ends
    * */
    public static Animator zoomAnimation1(Context context, View view) {
        Animator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.9f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.9f, 1f));
        animator.setDuration(300);
        // Started here, so the returned animator is already running; its 300 ms length is what the
        // tests' 600 ms idle outlasts.
        animator.start();
        return animator;
    }
}
