/*
 * Shows a patient's case sections as tiles with a name, an image, and a colour style for whether
 * the section has been filled in. All binding goes through the payload overload: with no payload a
 * row gets its tag, name and image, while with a payload only the filled-in style is refreshed.
 * One shared click listener reads the row's position from its tag and reports the matching bean to
 * the registered listener.
 */
package com.cydevex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevex.common.glide.ImgLoader;
import com.cydevex.common.interfaces.OnItemClickListener;
import com.cydevex.main.R;
import com.cydevex.main.bean.CaseItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者详情病例，适配器
 */
public class CaseHistoryAdapter extends RecyclerView.Adapter<CaseHistoryAdapter.Vh> {
    private Context context;
    private List<CaseItemBean> mList;
    private LayoutInflater mInflater;
    private OnItemClickListener<CaseItemBean> mOnItemClickListener;
    private View.OnClickListener mOnClickListener;
    public CaseHistoryAdapter(Context context) {
        mList=new ArrayList<>();
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // One listener object serves every row. It expects the Integer tag set in setData and
        // ignores rows that have no tag.
        mOnClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object o= v.getTag();
                if(o!=null){
                    int position=(int)o;
                    if(mOnItemClickListener!=null){
                        mOnItemClickListener.onItemClick(mList.get(position),position);
                    }
                }
            }
        };
    }


    public void setList(List<CaseItemBean> list){
        // Keeps the caller's list by reference rather than copying it.
        mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_case, parent, false));
    }


    // 带 payloads 的绑定：有 payload 时只刷新填写状态，不重新设置名称和图片
    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position, @NonNull List<Object> payloads) {
        // Only whether a payload exists matters, because setData checks it only against null;
        // notifyItemChanged(2, anyPayload) therefore restyles row 2 without reloading its name and
        // image.
        Object obj=payloads.size()>0?payloads.get(0):null;
        holder.setData(mList.get(position),position,obj);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Left empty because RecyclerView calls the payload overload when it is overridden, so all
     * binding work happens there.
     */
    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
    }

    class Vh extends RecyclerView.ViewHolder{

        TextView tv_name;
        ImageView mImg;
        LinearLayout item_view;

        public Vh(@NonNull View itemView) {
            super(itemView);
            mImg=(ImageView)itemView.findViewById(R.id.img);
            tv_name=(TextView)itemView.findViewById(R.id.tv_name);
            item_view=(LinearLayout)itemView.findViewById(R.id.item_view);
            itemView.setOnClickListener(mOnClickListener);
        }
        void setData(CaseItemBean bean,int position,Object obj){
            // The tag is set only on full binds, so a payload-only bind keeps the position tag
            // from the last full bind.
            if(obj==null){
                itemView.setTag(position);
                tv_name.setText(bean.getName());
                ImgLoader.display(context,bean.getDrawableId(),mImg);
            }
            //是否已经填写
            if(bean.isHave()){
                item_view.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_btn_blue_8));
                mImg.setColorFilter(ContextCompat.getColor(context,R.color.textColor));
            }
            else{
                item_view.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_withe_8dp));
                mImg.setColorFilter(ContextCompat.getColor(context,R.color.textColorBlack));
            }



        }
    }

    public void setOnItemClickListener(OnItemClickListener<CaseItemBean> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
