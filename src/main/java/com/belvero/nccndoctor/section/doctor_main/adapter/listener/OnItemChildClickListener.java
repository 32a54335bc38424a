package com.belvero.nccndoctor.section.doctor_main.adapter.listener;

public interface OnItemChildClickListener {

    /**
     * RecyclerView ItemView Click callback method
     *
     * @param position Which view is clicked
     */
    void onItemChildClick(int position);
}
