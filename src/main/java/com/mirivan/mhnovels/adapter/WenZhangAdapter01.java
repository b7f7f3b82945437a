/*
 * Feeds a RecyclerView with one fixed add tile followed by the shelf's books, so every adapter
 * position is shifted by one against mDatas. onBindViewHolder picks the tile or a book by
 * position. The click listener reports the raw adapter position, so the receiver must treat 0 as
 * the add tile and subtract one for a book. The constructor keeps the caller's list itself, so the
 * owner changes mDatas and then notifies the adapter.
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

/**
 * The bookshelf grid. Position 0 is the add-book tile; book i of mDatas sits at position i + 1.
 */
public class WenZhangAdapter01 extends RecyclerView.Adapter<WenZhangAdapter01.MyViewHolder> {

    public Context mContext;
    public List<BookCase.InfoBean.ListBean> mDatas;
    /**
     * May be null; then no item gets a click listener.
     */
    MyItemClickListener itemClickListener;

    public WenZhangAdapter01(Context context, List<BookCase.InfoBean.ListBean> datas, MyItemClickListener itemClickListener) {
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
        // Position 0 has no bean behind it. Its rate text is cleared because a recycled holder may
        // still show a book's rate.
        if (position == 0) {
            holder.tv_title.setText("添加书籍");
            holder.tv_rate.setText("");
            holder.img.setImageResource(R.mipmap.book_add);
        } else {
            // Example: position 3 shows mDatas.get(2).
            BookCase.InfoBean.ListBean bean = mDatas.get(position - 1);
            holder.tv_title.setText(bean.getBtitle());
            holder.tv_rate.setText(bean.getRate());
            String titlepic = bean.getTitlepic();
            if (!TextUtils.isEmpty(titlepic)) {
                ImageLoader.LoaderNet(mContext, DataServer.gethttps(titlepic), holder.img);
            } else {
                // The placeholder keeps a recycled holder from showing the previous book's cover.
                holder.img.setImageResource(R.mipmap.pic_book);
            }
        }

        // position is captured at bind time. The listener is replaced on every bind, so it always
        // matches the item currently shown.
        if (itemClickListener != null) {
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
        // One more than the number of books, for the add tile; an empty shelf still shows one
        // item.
        return mDatas.size() + 1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private TextView tv_rate;
        private ImageView img;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The item layout's delete view is hidden in every holder of this grid.
            itemView.findViewById(R.id.tv_delete).setVisibility(View.GONE);
            tv_title = (TextView) itemView.findViewById(R.id.tvContent);
            // In this grid tvTime shows the rating, not a time.
            tv_rate = (TextView) itemView.findViewById(R.id.tvTime);
            img = (ImageView) itemView.findViewById(R.id.ivImg);
        }
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }
}
