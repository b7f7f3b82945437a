/*
 * Shows bookcase entries as rows with a title, a rate text and a cover image, and turns on a
 * delete label in every row. Holders are inflated from item_wenzhang02 and keep their views. Each
 * bind fills those views from the entry at that position. Only a tap on the delete label, not on
 * the row itself, reaches the listener, and it carries the row's position.
 */
package com.mirivan.mhnovels.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirivan.mhnovels.R;
import com.mirivan.mhnovels.beans.BookCase;
import com.mirivan.mhnovels.utils.DataServer;
import com.mirivan.mhnovels.utils.ImageLoader;

import java.util.List;

public  class DeleteAdapter01 extends RecyclerView.Adapter<DeleteAdapter01.MyViewHolder>{

    public Context mContext;
    public List<BookCase.InfoBean.ListBean> mDatas;
    MyItemClickListener itemClickListener;
    /**
     * Keeps the caller's list by reference, so entries removed by the owner disappear after it
     * notifies the adapter. The listener may be null.
     */
    public DeleteAdapter01(Context context, List<BookCase.InfoBean.ListBean> datas, MyItemClickListener itemClickListener) {
        this.mContext = context;
        this.mDatas = datas;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_wenzhang02, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        BookCase.InfoBean.ListBean bean = mDatas.get(position);
        holder.tv_title.setText(bean.getBtitle());
        holder.tv_rate.setText(bean.getRate());
        String titlepic = bean.getTitlepic();
        // TextUtils.isEmpty is true for both null and "". A non-empty titlepic is passed through
        // DataServer.gethttps and loaded from the network. Otherwise the launcher icon is set,
        // which also replaces any picture a recycled holder still shows.
        if (!TextUtils.isEmpty(titlepic)) {
            ImageLoader.LoaderNet(mContext,DataServer.gethttps(titlepic),holder.img);
        }
        else {
            holder.img.setImageResource(R.mipmap.icon_launcher);
        }



        if (itemClickListener != null) {//设置手动添加的点击事件
            // Attached to tv_delete only, and set again on every bind. A recycled holder therefore
            // reports the position it was most recently bound to.
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows.
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private TextView tv_rate;
        private ImageView img;
        private TextView tv_delete;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            // Visibility is forced once per holder in the constructor, so every row of this
            // adapter shows the delete label whatever the layout's default.
            tv_delete.setVisibility(View.VISIBLE);
            // tv_title and tv_rate are taken from the layout's tvContent and tvTime ids.
            tv_title = (TextView) itemView.findViewById(R.id.tvContent);
            tv_rate = (TextView) itemView.findViewById(R.id.tvTime);
            img = (ImageView) itemView.findViewById(R.id.ivImg);


        }
    }
    /**
     * The owning screen implements this to handle a delete tap for the given position.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

}
