/*
 * Binds a list of book categories into RecyclerView rows. Each row shows the category name, its
 * book count and a background image. onCreateViewHolder inflates item_addbook, and the holder
 * looks up its three views once. onBindViewHolder then fills those views from the list entry at
 * the bound position. A tap anywhere on a row goes to the listener given to the constructor,
 * together with that row's position.
 */
package com.mirivan.mhnovels.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mirivan.mhnovels.R;
import com.mirivan.mhnovels.beans.DifferenceType;
import com.mirivan.mhnovels.utils.DataServer;

import java.util.List;

public class AddBookAdapter  extends RecyclerView.Adapter<AddBookAdapter.MyViewHolder>{

    public Context mContext;
    /**
     * The adapter holds the caller's list reference rather than a copy, so it shows the owner's
     * later changes once the owner notifies it.
     */
    public List<DifferenceType.InfoBean.ListBean> mList;

    /**
     * May be null, in which case rows are bound without any click handler.
     */
    MyItemClickListener itemClickListener;

    public AddBookAdapter(Context context, List<DifferenceType.InfoBean.ListBean> list, MyItemClickListener itemClickListener) {
        this.mContext = context;
        this.mList = list;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout= LayoutInflater.from(mContext).inflate(R.layout.item_addbook, parent, false);
        return new MyViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        DifferenceType.InfoBean.ListBean dtBean = mList.get(position);
        holder.tv_team_name.setText(dtBean.getClassname());
        // The count is joined with a fixed suffix, so a getNum() of 12 shows as "12本".
        holder.tv_de_score.setText(dtBean.getNum()+"本");


        // The handler is set again on every bind. It replaces the one left from the holder's
        // previous row and reports the position captured at bind time.
        if (itemClickListener != null) {//设置手动添加的点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, position);
                }
            });
        }
        //设置背景图片
        holder.frame.setBackgroundResource(DataServer.ImgId[position]);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size; an empty list shows no rows.
        return mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        private TextView tv_team_name;
        private TextView tv_de_score;
        private FrameLayout frame;



        public MyViewHolder(View itemView) {
            super(itemView);
            tv_team_name = (TextView) itemView.findViewById(R.id.tv_team_name);
            tv_de_score = (TextView) itemView.findViewById(R.id.tv_de_score);
            frame = (FrameLayout) itemView.findViewById(R.id.item_frame);


        }
    }

    /**
     * Implemented by the owning screen to react to a tapped row.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }
}
