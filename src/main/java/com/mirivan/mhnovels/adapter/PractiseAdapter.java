/*
 * Binds book categories into item_practise00 rows, each with an image, the category name and its
 * book count. The holder finds its three views once. Each bind fills them from the list entry and
 * picks the image by position. A row tap goes to the constructor's listener with that row's
 * position.
 */
package com.mirivan.mhnovels.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirivan.mhnovels.R;
import com.mirivan.mhnovels.beans.DifferenceType;
import com.mirivan.mhnovels.utils.DataServer;

import java.util.List;

public class PractiseAdapter  extends RecyclerView.Adapter<PractiseAdapter.MyViewHolder>{

    public Context mContext;
    /**
     * Held by reference; the owner must notify the adapter after changing it.
     */
    public List<DifferenceType.InfoBean.ListBean> mList;

    /**
     * May be null, in which case rows get no click handler.
     */
    MyItemClickListener itemClickListener;

    public PractiseAdapter(Context context, List<DifferenceType.InfoBean.ListBean> list, MyItemClickListener itemClickListener) {
        this.mContext = context;
        this.mList = list;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout= LayoutInflater.from(mContext).inflate(R.layout.item_practise00, parent, false);
        return new MyViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        DifferenceType.InfoBean.ListBean dtBean = mList.get(position);
        // The picture comes from DataServer.ImgId by adapter position, not from the entry. Row 0
        // always shows the first image whatever category is there.
        holder.item_img.setImageResource(DataServer.ImgId[position]);
        holder.tv_team_name.setText(dtBean.getClassname());
        // For a getNum() of 5 the text becomes "5本".
        holder.tv_de_score.setText(dtBean.getNum() +"本");


        if (itemClickListener != null) {//设置手动添加的点击事件
            // Set again on each bind, replacing the previous row's handler, and reports the
            // position captured at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_team_name;
        private TextView tv_de_score;
        private ImageView item_img;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_team_name = (TextView) itemView.findViewById(R.id.tv_team_name);
            tv_de_score = (TextView) itemView.findViewById(R.id.tv_de_score);
            item_img = (ImageView) itemView.findViewById(R.id.item_img);


        }
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }
}
