/*
 * Checks the shared list adapter's data and click rules through TimeAdapter: refreshData replaces
 * the rows, insertList appends, and a click reports the row's bean and position. bind creates a
 * fresh holder inside a throwaway FrameLayout, binds it and returns its time text view, so each
 * assertion reads what a real row would show.
 */
package com.belvero.nccndoctor.common.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.model.TimeBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The list rules every list screen rests on, through the first commit's TimeAdapter (the filter chips). */
@RunWith(RobolectricTestRunner.class)
public class RefreshAdapterTest {

    /**
     * JUnit builds a new test instance for each test, so each test starts with its own empty
     * adapter.
     */
    private final TimeAdapter adapter = new TimeAdapter(RuntimeEnvironment.getApplication());

    private TextView bind(int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView.findViewById(R.id.tv_time);
    }

    @Test
    public void refreshReplacesAndLoadMoreAppends() {
        List<TimeBean> page = new ArrayList<>(Arrays.asList(new TimeBean(R.string.hz_08, true, "1"), new TimeBean(R.string.hz_09, false, "2")));
        adapter.refreshData(page);
        // Refreshing twice with the same two-bean page still leaves two rows, which shows that
        // refresh replaces rather than appends.
        adapter.refreshData(page);
        assertEquals(2, adapter.getItemCount());
        adapter.insertList(Arrays.asList(new TimeBean(R.string.hz_10, false, "3")));
        assertEquals(3, adapter.getItemCount());
        // Row 2 is the appended bean and shows the text of its string resource.
        assertEquals("未配置", bind(2).getText().toString());
        adapter.refreshData(Arrays.asList(new TimeBean(R.string.hz_07, false, "")));
        assertEquals(1, adapter.getItemCount());
        assertEquals("全部", bind(0).getText().toString());
    }

    @Test
    public void clickingARowHandsItsBeanAndPosition() {
        TimeBean second = new TimeBean(R.string.hz_09, false, "2");
        adapter.refreshData(Arrays.asList(new TimeBean(R.string.hz_08, true, "1"), second));
        Object[] clicked = new Object[2];
        adapter.setOnItemClickListener((bean, position) -> {
            clicked[0] = bean;
            clicked[1] = position;
        });
        // Clicking the bound time text must reach the listener with the very bean instance at
        // position 1, not an equal copy.
        bind(1).performClick();
        assertSame(second, clicked[0]);
        assertEquals(1, clicked[1]);
    }
}
