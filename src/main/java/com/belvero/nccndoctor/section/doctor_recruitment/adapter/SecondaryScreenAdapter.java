/*
 * Lists DiseaseScreeningBean entries in item_secondary_diseases rows and reports taps to an
 * optional OnItemClickListener, passing the tapped bean and its position. Binding happens only in
 * the payload overload of onBindViewHolder, which hands the first payload, or null, to the
 * holder's setData; the two-argument overload is empty. setList swaps the backing list and asks
 * for a full rebind. The first row gets a highlighted background and the last row hides its arrow.
 */
package com.belvero.nccndoctor.section.doctor_recruitment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.section.doctor_recruitment.bean.DiseaseScreeningBean;

import java.util.List;

public class SecondaryScreenAdapter extends RecyclerView.Adapter<SecondaryScreenAdapter.DiseasesViewHolder> {

    private LayoutInflater mInflater;
    private List<DiseaseScreeningBean> mList;
    private View.OnClickListener mOnClickListener;
    private OnItemClickListener<DiseaseScreeningBean> mOnItemClickListener;
    private Context context;

    public SecondaryScreenAdapter(Context context, List<DiseaseScreeningBean> data) {
        mList = data;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // The listener is built in the constructor, before any holder exists, because each
        // DiseasesViewHolder attaches it in its own constructor. It looks up the bean in whatever
        // list mList points to at click time.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                int position = (int) tag;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }

    /**
     * The list is kept by reference. Changes the caller makes to it later show up on the next
     * bind.
     */
    public void setList(List<DiseaseScreeningBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public SecondaryScreenAdapter.DiseasesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SecondaryScreenAdapter.DiseasesViewHolder(mInflater.inflate(R.layout.item_secondary_diseases, parent, false));
    }

    @Override
    public void onBindViewHolder(SecondaryScreenAdapter.DiseasesViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(SecondaryScreenAdapter.DiseasesViewHolder holder, int position, List<Object> payloads) {
        // Only the first payload is used, and an empty payload list, as on a full bind, gives
        // null. setData does not read the payload.
        Object payload = null;
        if (payloads.size() > 0) {
            payload = payloads.get(0);
        }
        holder.setData(mList.get(position), position, payload);
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor or to setList must not be null, since its size is read
        // here.
        return mList.size();
    }


    public void setOnItemClickListener(OnItemClickListener<DiseaseScreeningBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    class DiseasesViewHolder extends RecyclerView.ViewHolder {
        ImageView img_arrow;
        TextView tv_name;

        public DiseasesViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            img_arrow = itemView.findViewById(R.id.img_arrow);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(DiseaseScreeningBean bean, int position, Object payload) {
            itemView.setTag(position);
            tv_name.setText(bean.getFilterName());
            // Example with three items: position 0 gets the shape_bg_3_baby_blue background,
            // positions 1 and 2 have it cleared, and only position 2 hides img_arrow. Both
            // branches set a value, so a reused holder does not keep the look of its previous
            // position.
            if (position == 0) {
                tv_name.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_bg_3_baby_blue));
            } else {
                tv_name.setBackground(null);
            }
            if (position == mList.size() - 1) {
                img_arrow.setVisibility(View.GONE);
            } else {
                img_arrow.setVisibility(View.VISIBLE);
            }
        }
    }
}
