/*
 * Renders search results from the bookcase list into item_searchadapter rows. Each row shows
 * title, category, summary, status, writer, read count, size, update time and a cover image. The
 * holder maps its nine views once by their layout ids. Each bind fills them from the entry at that
 * position, loading the cover from the network or falling back to a bundled picture. A row tap
 * goes to the constructor's listener with the row's position.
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

import com.mygeneral.utils.DateFormatUtils;
import com.mirivan.mhnovels.R;
import com.mirivan.mhnovels.beans.BookCase;
import com.mirivan.mhnovels.utils.DataServer;
import com.mirivan.mhnovels.utils.ImageLoader;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder>{

    public Context mContext;
    public List<BookCase.InfoBean.ListBean> mDatas;
    MyItemClickListener itemClickListener;
    /**
     * Keeps the caller's list by reference; the listener may be null.
     */
    public SearchAdapter(Context context, List<BookCase.InfoBean.ListBean> datas, MyItemClickListener itemClickListener) {
        this.mContext = context;
        this.mDatas = datas;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_searchadapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        BookCase.InfoBean.ListBean bean = mDatas.get(position);
        holder.tv_btitle.setText(bean.getBtitle());
        holder.tv_classname.setText(bean.getClassname());
        holder.tv_smalltext.setText(bean.getSmalltext());
        holder.tv_status.setText(bean.getStatus());
        // These three texts join a fixed label with the value. A null value is shown as the word
        // "null" by Java string joining.
        holder.tv_writer.setText("作者"+bean.getWriter());
        holder.tv_onclick.setText("阅读人数"+bean.getOnclick());
        holder.tv_number.setText("文件大小："+bean.getNumber());
        // uptime is formatted with the pattern "yyyy年MM月dd日 HH:mm" by DateFormatUtils and then
        // prefixed with its label.
        holder.tv_uptime.setText("更新时间："+DateFormatUtils.format(bean.getUptime(),"yyyy年MM月dd日 HH:mm"));
        String titlepic = bean.getTitlepic();
        // A null or empty titlepic shows pic_book, which also clears any cover a recycled holder
        // still showed. Otherwise the value goes through DataServer.gethttps to ImageLoader.
        if (!TextUtils.isEmpty(titlepic)) {
            ImageLoader.LoaderNet(mContext,DataServer.gethttps(titlepic),holder.img);
        }
        else
        {
            holder.img.setImageResource(R.mipmap.pic_book);
        }



        if (itemClickListener != null) {//设置手动添加的点击事件
            // Rebound on each bind, so the handler reports the position this holder was last bound
            // to.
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
        // An empty result list yields no rows.
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_btitle;
        private TextView tv_classname;
        private TextView tv_smalltext;
        private TextView tv_status;
        private TextView tv_writer;
        private TextView tv_onclick;
        private TextView tv_number;
        private TextView tv_uptime;
        private ImageView img;
        public MyViewHolder(View itemView) {
            super(itemView);
            // The field names differ from the layout ids. For example, the title is in tv00 and
            // the cover in searchadapter_img.
            tv_btitle = (TextView) itemView.findViewById(R.id.tv00);
            tv_classname = (TextView) itemView.findViewById(R.id.searchadapter_tvtype);
            tv_smalltext = (TextView) itemView.findViewById(R.id.tv05);
            tv_status = (TextView) itemView.findViewById(R.id.tv06);
            tv_writer = (TextView) itemView.findViewById(R.id.tv07);
            tv_onclick = (TextView) itemView.findViewById(R.id.tv08);
            tv_number = (TextView) itemView.findViewById(R.id.tv09);
            tv_uptime = (TextView) itemView.findViewById(R.id.tv10);
            img = (ImageView) itemView.findViewById(R.id.searchadapter_img);
        }
    }
    /**
     * The owning screen implements this to open or act on the tapped result.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

}
