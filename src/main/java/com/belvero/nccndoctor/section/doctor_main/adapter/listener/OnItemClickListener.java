package com.belvero.nccndoctor.section.doctor_main.adapter.listener;

public interface OnItemClickListener {

    /**
     * RecyclerView ItemView Click callback method
     *
     * @param position Which view is clicked
     */
    void onItemClick(int position);
}
