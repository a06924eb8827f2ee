/*
 * Shows the option letters as tiles, one tile per comma-separated entry, and moves a tapped tile
 * into the answer. A tap hides the tile, writes its letter into the first empty entry of
 * arrInputLetter, and records the tile index in arrInputLetterPos and the slot in lastAddedpos. It
 * then marks the tile as used and asks the activity to refresh the answer grid, whose bind runs
 * the completion check. On bind, a tile is shown only when its arrLetterVisiblePos entry is 0.
 * Taps are ignored while containsAllValues is true.
 */
package com.soltanex.connexiongame.Adapter;

import android.content.Context;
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

public class LettersRecyclerGridAdapter extends RecyclerView.Adapter<LettersRecyclerGridAdapter.ViewHolder> {
    /**
     * Shared by all tiles, so any two accepted taps are at least 200 ms apart.
     */
    long mLastClickTime;
    String[] arrLetters;
    RecyclerView mAnswerRecyclerView;
    Context mContext;
    int itemCount = 0;

    public LettersRecyclerGridAdapter(Context mcntxt, String Ltrs) {
        try {
            mContext = mcntxt;
            // "A,B,C" gives 3 tiles. Entries are not trimmed, so "A, B" makes the second tile "
            // B", and split drops trailing empty entries, so "A,B," gives 2 tiles.
            arrLetters = Ltrs.split(",");
            itemCount = arrLetters.length;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.recycler_grid_adapter_layout_letters, parent, false);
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
        public TextView itemTv;
        ImageView itemImg;
        public RelativeLayout itemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            itemTv = itemView.findViewById(R.id.letterGridItemTv);
            itemImg = itemView.findViewById(R.id.letterGridItemImg);
            itemLayout = itemView.findViewById(R.id.letterGridItemLayout);
            itemLayout.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            try {

                // The answer grid sets this flag once every slot is filled, which blocks further
                // placements until a slot is cleared.
                if (!MiddlewareInterface.containsAllValues) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 200) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.anim);
                    itemLayout.setAnimation(anim);
                    onclickAction();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public void onclickAction() {
            try {
                int nPos = getAdapterPosition();
                if (mContext instanceof GamePlayActivity) {
                    ((GamePlayActivity) mContext).playSound(R.raw.tab_sound_1);
                }

                if (mContext instanceof GamePlayActivity) {
                    ((GamePlayActivity) mContext).HideHintLayout();
                }

                itemLayout.setVisibility(View.GONE);
                Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.zoom_out_anim);
                itemLayout.startAnimation(anim);

                // The letter fills the first empty slot from the left. For example, with slots
                // "A","","T" it goes to index 1, and lastAddedpos becomes 1 so that slot zooms in.
                for (int nLoop = 0; nLoop < MiddlewareInterface.arrInputLetter.size(); nLoop++) {
                    if (MiddlewareInterface.arrInputLetter.get(nLoop).equalsIgnoreCase("")) {
                        MiddlewareInterface.arrInputLetter.set(nLoop, itemTv.getText().toString());
                        MiddlewareInterface.arrInputLetterPos.set(nLoop, nPos);
                        MiddlewareInterface.lastAddedpos = nLoop;
                        break;
                    }
                }
                // The index here is the tile position, the same value stored in arrInputLetterPos.
                // The answer grid uses it to set this entry back to 0 when the letter is removed.
                MiddlewareInterface.arrLetterVisiblePos.set(nPos, 1);

                if (mContext instanceof GamePlayActivity) {
                    ((GamePlayActivity) mContext).RefreshAnswerAdapter();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public void setData(int position) {
            try {
                itemTv.setText(arrLetters[position]);
                // Only 0 shows the tile, while 1 or -1 hide it. The zoom-in plays only for the
                // tile that the answer grid just returned.
                if (MiddlewareInterface.arrLetterVisiblePos.get(position) == 0) {
                    itemLayout.setVisibility(View.VISIBLE);
                    if (MiddlewareInterface.replaceLetterAtPos == position) {
                        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.zoom_in_anim);
                        itemLayout.startAnimation(anim);
                    }
                } else {
                    itemLayout.setVisibility(View.GONE);
                }


            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
