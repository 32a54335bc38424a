/*
 * Shows the home-screen function menu: each FunctionBean becomes an item_menu row whose icon is
 * chosen from its numeric function id and whose label is its function name. The list is held by
 * reference and replaced as a whole through setList, which redraws every row. Rows store their
 * position as a view tag, and one click listener shared by all rows maps that tag back to the list
 * entry for the listener given through setOnItemClickListener.
 */
package com.cydevex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevex.common.interfaces.OnItemClickListener;
import com.cydevex.main.R;
import com.cydevex.main.bean.FunctionBean;

import java.util.List;

public class MainHomeMenuAdapter extends RecyclerView.Adapter<MainHomeMenuAdapter.Vh> {
    private LayoutInflater mInflater;
    private View.OnClickListener mOnClickListener;
    private OnItemClickListener<FunctionBean> mOnItemClickListener;
    private List<FunctionBean> mList;

    /**
     * The list must not be null, since getItemCount and binding read it directly; it is stored by
     * reference, so later changes to it show up on the next refresh.
     */
    public MainHomeMenuAdapter(Context context, List<FunctionBean> list) {
        mList=list;
        mInflater = LayoutInflater.from(context);
        // A click is passed on only when the view has been bound (its tag is set) and an item
        // listener is registered.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                if (obj != null) {
                    int position = (int) obj;
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mList.get(position), position);
                    }
                }
            }
        };
    }


    /**
     * Swaps in the new list and redraws everything with notifyDataSetChanged, as no per-item
     * difference is computed.
     */
    public void setList(List<FunctionBean> list){
        mList=list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {
        vh.setData(mList.get(position),position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView tv_name;

        public Vh(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.img);
            tv_name = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(FunctionBean bean, int position) {
            itemView.setTag(position);
            // Ids 1 to 7 and 50 each pick a fixed icon; any other id leaves the ImageView as it
            // was, so a recycled row that last showed id 3 keeps the prescription icon when bound
            // to, say, id 9.
            switch (bean.getFunctionId()){
                case 1:
                    mImg.setImageResource(R.mipmap.icon_my_patient);
                    break;
                case 2:
                    mImg.setImageResource(R.mipmap.icon_consultation_center);
                    break;
                case 3:
                    mImg.setImageResource(R.mipmap.icon_prescription);
                    break;
                case 4:
                    mImg.setImageResource(R.mipmap.icon_ward_rounds);
                    break;
                case 5:
                    mImg.setImageResource(R.mipmap.icon_multidisciplinary);
                    break;
                case 6:
                    mImg.setImageResource(R.mipmap.icon_telemedicine);
                    break;
                case 7:
                    mImg.setImageResource(R.mipmap.icon_cloud_knife);
                    break;
                case 50:
                    mImg.setImageResource(R.mipmap.icon_all_module);
                    break;
            }
            tv_name.setText(bean.getFunctionName());
        }
    }

    /**
     * The click listener reads this field at click time, so setting it after rows exist still
     * takes effect.
     */
    public void setOnItemClickListener(OnItemClickListener<FunctionBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
