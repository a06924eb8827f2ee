/*
 * Lists group names, one row per entry, with an icon whose drawable name comes from the
 * icons_name_arr string array at the same index. Tapping a row passes its position and view to
 * GroupPlayListActivity.IntentToPlayActivity.
 */
package com.soltanex.connexiongame.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltanex.connexiongame.Activity.GroupPlayListActivity;
import com.soltanex.connexiongame.R;

public class GroupRecyclerAdapter extends RecyclerView.Adapter<GroupRecyclerAdapter.MyViewHolder> {

    /**
     * The row count is fixed from the array length at construction. A null array throws in the
     * constructor, because nothing there catches the exception.
     */
    int itemCount;
    String[] groupNames;
    ImageView itemIcon;
    Context mContext;

    public GroupRecyclerAdapter(Context mcontext, String[] grupNames) {
        mContext = mcontext;
        groupNames = grupNames;
        itemCount = groupNames.length;

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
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

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.group_list_adapter_layout, parent, false);
        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView itemTv;
        public RelativeLayout itemLayout;
        // Each row keeps its own icon view
        public ImageView itemIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemTv = itemView.findViewById(R.id.groupNameTv);
            itemLayout = itemView.findViewById(R.id.groupNameLayout);
            itemIcon = itemView.findViewById(R.id.icons);
            itemLayout.setOnClickListener(this);

        }

        public void setData(int position) {
            try {
                itemTv.setText(groupNames[position]);

                // Icon names are matched to rows by position. If the array is shorter than the
                // list, the index error is caught after the name is set, and the icon is left
                // unchanged.
                String  icons[] = mContext.getResources().getStringArray(R.array.icons_name_arr);

                String mDrawableName = icons[position];
                Context mContext = itemIcon.getContext();
                mDrawableName = mDrawableName.trim();
                // The name is trimmed first, because getIdentifier needs the exact resource name
                // and returns 0 when no drawable by that name exists.
                int resID = mContext.getResources().getIdentifier(mDrawableName, "drawable", mContext.getPackageName());
                itemIcon.setImageResource(resID);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        @Override
        public void onClick(View view) {
            try {
                // Taps do nothing unless the adapter's context is a GroupPlayListActivity.
                if(mContext instanceof GroupPlayListActivity){
                    ((GroupPlayListActivity)mContext).IntentToPlayActivity(getAdapterPosition(),view);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
