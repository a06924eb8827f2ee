/*
 * Shows the question images, one per name in a comma-separated string, loading each drawable by
 * name and captioning it with text derived from that name. The captions at positions 0 and 1 are
 * visible only when their hint flags are true. Tapping a cell runs the Animator returned by
 * MiddlewareInterface.zoomAnimation1, and when it ends, the cell's untrimmed image name is passed
 * to GamePlayActivity.zoomImage.
 */
package com.soltanex.connexiongame.Adapter;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltanex.connexiongame.Activity.GamePlayActivity;
import com.soltanex.connexiongame.Middleware.MiddlewareInterface;
import com.soltanex.connexiongame.R;

public class QuestionsRecyclerGridAdapter extends RecyclerView.Adapter<QuestionsRecyclerGridAdapter.ViewHolder> {
    private Context mContext;
    private String[] arrImageNames;
    private int itemCount = 0;
    /**
     * These are Boolean objects, so a null flag throws when unboxed during binding. The catch
     * absorbs it after the image and caption text are set, and the caption's visibility is left
     * unchanged.
     */
    Boolean reveal1Img, reveal2Img;

    public QuestionsRecyclerGridAdapter(Context mcntxt, String strImageNames, Boolean HintReveal1img, Boolean HintReveal2img) {
        try {
            mContext = mcntxt;
            arrImageNames = strImageNames.split(",");
            itemCount = arrImageNames.length;
            reveal1Img = HintReveal1img;
            reveal2Img = HintReveal2img;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.recycler_grid_adapter_layout_question, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            String qustnImageName = arrImageNames[position];
            Context ctx = holder.itemImg.getContext();

            // The name is trimmed, so "tiger, lion" still resolves " lion" as "lion".
            // getIdentifier returns 0 when no drawable by that name exists.
            String mDrawableName = qustnImageName.trim();
            int qustnImgID = ctx.getResources().getIdentifier(mDrawableName, "drawable", ctx.getPackageName());
            holder.itemImg.setImageResource(qustnImgID);

            // The order of the checks matters: "2_img" and "1_img" are tested before "_img" so the
            // digit is removed too. For example, "tiger2_img" gives "tiger" and "lion_img" gives
            // "lion". A name without "_img", such as "red_rose", keeps only the text before the
            // first underscore, "red".
            if(mDrawableName.contains("2_img")){
                mDrawableName = mDrawableName.replace("2_img","");
            }  else if(mDrawableName.contains("1_img")){
                mDrawableName = mDrawableName.replace("1_img","");
            }else if(mDrawableName.contains("_img")){
                mDrawableName = mDrawableName.replace("_img","");
            }else if(mDrawableName.contains("_")){
                String arr[] = mDrawableName.split("_");
                mDrawableName = arr[0];
            }

            holder.imageNameTv.setText(mDrawableName);

            // Positions 2 and up don't change visibility here, so their caption keeps the layout
            // default or the state left by an earlier bind of the same holder.
            if (position == 0) {  //image1 hint
                if (reveal1Img) {
                    holder.imageNameTv.setVisibility(View.VISIBLE);
                } else {
                    holder.imageNameTv.setVisibility(View.GONE);
                }
            } else if (position == 1) {
                if (reveal2Img) {
                    holder.imageNameTv.setVisibility(View.VISIBLE);
                } else {
                    holder.imageNameTv.setVisibility(View.GONE);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView itemImg;
        public ImageView plusTagImg;
        TextView imageNameTv;

        public ViewHolder(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemImg = itemView.findViewById(R.id.questionGridItemImg);
            plusTagImg = itemView.findViewById(R.id.questionTagImg);
            imageNameTv = itemView.findViewById(R.id.ImageNameTv);
        }

        @Override
        public void onClick(View view) {
            try {
                MiddlewareInterface.zoomAnimation1(mContext, view).addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        try {
                            if (mContext instanceof GamePlayActivity) {
                                ((GamePlayActivity) mContext).zoomImage(arrImageNames[getAdapterPosition()]);
                            }


                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
