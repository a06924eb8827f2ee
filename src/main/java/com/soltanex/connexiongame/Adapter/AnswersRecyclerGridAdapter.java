/*
 * Shows one answer slot for each character of the answer string and reads slot contents from the
 * shared static lists in MiddlewareInterface, not from the adapter itself. Binding a slot styles
 * it as empty, as a revealed letter, or as a letter the player placed. Binding the last slot
 * checks whether every slot is filled and, if so, joins the letters and compares them with the
 * answer, ignoring case. It then calls levelClear or levelfailed on GamePlayActivity after 500 ms.
 * Tapping a placed letter clears that slot, marks the matching tile as visible again in
 * arrLetterVisiblePos, and asks the activity to refresh the letters grid. The shared lists must
 * hold at least as many entries as the answer has characters before binding.
 */
package com.soltanex.connexiongame.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltanex.connexiongame.Activity.GamePlayActivity;
import com.soltanex.connexiongame.Middleware.MiddlewareInterface;
import com.soltanex.connexiongame.R;

public class AnswersRecyclerGridAdapter extends RecyclerView.Adapter<AnswersRecyclerGridAdapter.ViewHolder> {
    /**
     * Time of the last accepted tap. It belongs to the adapter, so every slot shares it, and a tap
     * on any slot within 300 ms of the last accepted tap is ignored.
     */
    long mLastClickTime;
    private Context mContext;
    private String[] arrAnswer;
    private String strAnswer;
    private int itemCount = 0;

    public AnswersRecyclerGridAdapter(Context mcntxt, String str) {
        try {
            mContext = mcntxt;
            strAnswer = str;
            // One slot per character, so "CAT" gives 3 slots. If str is null, the exception is
            // caught and itemCount stays 0, so the grid shows nothing.
            itemCount = strAnswer.length();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.recycler_grid_adapter_layout_answer, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            holder.setData(position);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView itemTv;
        private ImageView itemImg;
        private RelativeLayout itemLayout;
        private ImageView emptyBackgroundImg;

        public ViewHolder(View itemView) {
            super(itemView);
            itemTv = itemView.findViewById(R.id.answerGridItemTv);
            itemImg = itemView.findViewById(R.id.answerGridItemImg);
            emptyBackgroundImg = itemView.findViewById(R.id.emptyBackgroundImg);
            itemLayout = itemView.findViewById(R.id.answerGridItemLayout);
            itemLayout.setOnClickListener(this);
        }

        public void setData(int position) {
            try {
                // The size is captured here so the code can tell when the last slot is being
                // bound.
                int updatedSizeofGrids = MiddlewareInterface.arrInputLetter.size();
                String strInputLtr = MiddlewareInterface.arrInputLetter.get(position);

                // The input equals the revealed letter when both are empty or when the slot holds
                // its revealed letter. A matching non-empty letter is drawn with no tile image and
                // no empty background, which makes it look different from letters the player
                // typed.
                if (MiddlewareInterface.arrInputLetter.get(position).equalsIgnoreCase(MiddlewareInterface.arrRevealedLetters.get(position))) {
                    if (strInputLtr.equalsIgnoreCase("")) {
                        itemTv.setText(MiddlewareInterface.arrInputLetter.get(position));
                        itemImg.setVisibility(View.GONE);
                        emptyBackgroundImg.setVisibility(View.VISIBLE);
                        itemLayout.setVisibility(View.VISIBLE);
                    } else {
                        itemTv.setText(MiddlewareInterface.arrInputLetter.get(position));
                        emptyBackgroundImg.setVisibility(View.GONE);
                        itemImg.setVisibility(View.GONE);
                    }

                } else {
                    // A placed letter that differs from the revealed one gets the tile image over
                    // the empty background. Only the slot most recently filled from the letters
                    // grid (lastAddedpos) plays the zoom-in.
                    if (strInputLtr.equalsIgnoreCase("")) {
                        itemTv.setText(MiddlewareInterface.arrInputLetter.get(position));
                        itemImg.setVisibility(View.GONE);
                        emptyBackgroundImg.setVisibility(View.VISIBLE);
                        itemLayout.setVisibility(View.VISIBLE);
                    } else {
                        itemTv.setText(MiddlewareInterface.arrInputLetter.get(position));
                        itemImg.setVisibility(View.VISIBLE);
                        emptyBackgroundImg.setVisibility(View.VISIBLE);
                        if (position == MiddlewareInterface.lastAddedpos) {
                            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.zoom_in_anim);
                            itemImg.startAnimation(anim);
                            itemTv.startAnimation(anim);
                        }

                    }

                }

                // The completion check runs only while the last position is bound. Any other bind
                // clears containsAllValues in the else branch below. One empty entry makes the
                // result false and stops the loop, and an empty list also leaves it false.
                if (position == (updatedSizeofGrids - 1)) {
                    Boolean bIsContainAllvalue = false;
                    for (int i = 0; i < MiddlewareInterface.arrInputLetter.size(); i++) {

                        if (MiddlewareInterface.arrInputLetter.get(i).equalsIgnoreCase("")) {
                            bIsContainAllvalue = false;
                            break;
                        } else {
                            bIsContainAllvalue = true;
                        }
                    }
                    MiddlewareInterface.containsAllValues = bIsContainAllvalue;

                    // The list size must equal the answer length, so a list with extra or missing
                    // entries never produces a win or a loss.
                    if (bIsContainAllvalue && updatedSizeofGrids == itemCount) {

                        String getInputValue = "";
                        // For example, slots "C","A","T" join to "CAT", which then matches an
                        // answer of "cat" because case is ignored.
                        for (int i = 0; i < itemCount; i++) {
                            getInputValue = getInputValue + MiddlewareInterface.arrInputLetter.get(i);
                        }

                        if (getInputValue.equalsIgnoreCase(strAnswer)) {
                            // The 500 ms delay gives the final letter time to show before the
                            // level result is handled on the activity's UI thread.
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((GamePlayActivity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mContext instanceof GamePlayActivity) {
                                                ((GamePlayActivity) mContext).levelClear();
                                            }
                                        }
                                    });
                                }
                            }, 500);

                        } else {

                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((GamePlayActivity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mContext instanceof GamePlayActivity) {
                                                ((GamePlayActivity) mContext).levelfailed();
                                            }
                                        }
                                    });

                                }
                            }, 500);

                        }

                    }
                } else {
                    // LettersRecyclerGridAdapter reads this flag and ignores tile taps while it is
                    // true.
                    MiddlewareInterface.containsAllValues = false;
                }

                // For a slot with a revealed letter at or after toRevealPos, this finds the first
                // option tile with the same text whose flag is not -1. It marks that tile as used
                // (1) and stores its index for this slot, so the letters grid hides it and it can
                // be restored later.
                if (!MiddlewareInterface.arrRevealedLetters.get(position).equalsIgnoreCase("")) {
                    for (int nLoop = 0; nLoop < MiddlewareInterface.arrOptionLetters.size(); nLoop++) {
                        if (MiddlewareInterface.toRevealPos <= position) {
                            if (MiddlewareInterface.arrRevealedLetters.get(position).equalsIgnoreCase(MiddlewareInterface.arrOptionLetters.get(nLoop))) {
                                if (MiddlewareInterface.arrLetterVisiblePos.get(nLoop) != -1) {
                                    MiddlewareInterface.arrLetterVisiblePos.set(nLoop, 1);
                                    MiddlewareInterface.arrInputLetterPos.set(position, nLoop);
                                    break;
                                }
                            }
                        }
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {
            try {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 300) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // A tap on an empty slot plays no sound.
                if (!itemTv.getText().toString().equalsIgnoreCase("")) {
                    if (mContext instanceof GamePlayActivity) {
                        ((GamePlayActivity) mContext).playSound(R.raw.tab_sound_1);
                    }
                }
                int nPos = getAdapterPosition();
                // Clearing the flag lets the letters grid accept taps again.
                MiddlewareInterface.containsAllValues = false;
                if (mContext instanceof GamePlayActivity) {
                    ((GamePlayActivity) mContext).HideHintLayout();
                }
                // Revealed letters cannot be removed: if the slot text equals its revealed letter,
                // the tap does nothing. Empty slots are skipped as well.
                if (!MiddlewareInterface.arrRevealedLetters.get(nPos).equalsIgnoreCase(itemTv.getText().toString())) {
                    if (!itemTv.getText().toString().equalsIgnoreCase("")) {
                        itemTv.setText("");
                        itemImg.setVisibility(View.GONE);
                        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.zoom_out_anim);
                        itemImg.startAnimation(anim);
                        // The tile index must be read before the slot's entry is set to -1.
                        // Setting that tile back to 0 makes the letters grid show it again, and
                        // replaceLetterAtPos makes it zoom in.
                        MiddlewareInterface.replaceLetterAtPos = MiddlewareInterface.arrInputLetterPos.get(nPos);
                        MiddlewareInterface.arrInputLetter.set(nPos, "");
                        MiddlewareInterface.arrInputLetterPos.set(nPos, -1);
                        MiddlewareInterface.arrLetterVisiblePos.set(MiddlewareInterface.replaceLetterAtPos, 0);
                        if (mContext instanceof GamePlayActivity) {
                            ((GamePlayActivity) mContext).RefreshLettersAdapter();
                        }
                    }
                }


            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
