/*
 * Tests the learning tab: field chips, the article/PDF/video type switch, search, video playback
 * in a row, a live lecture page, and file downloads opened through the X5 file reader's app
 * chooser. setUp registers a PDF viewer with the package manager so the chooser has an app to
 * list, then opens the tab and waits for its first video. Tests use click and see for taps and
 * waits. tearDown clears process-wide state left by downloads and players so it does not leak into
 * the next test.
 */
package com.belvero.nccndoctor.section.doctor_home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.Screens;
import com.belvero.nccndoctor.Session;
import com.belvero.nccndoctor.section.doctor_home.activity.NewMainActivity;
import com.belvero.nccndoctor.section.doctor_main.activity.WebLiveActivity;
import com.belvero.nccndoctor.section.doctor_main.utils.X5WebView;
import com.tencent.smtt.utils.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.player.VideoViewManager;

/** The learning tab of the main screen: videos, articles and PDFs by tumour field. */
@RunWith(RobolectricTestRunner.class)
public class LearningGardenTest {

    /**
     * Main activity with the learning tab selected; click and see always search its whole window.
     */
    private NewMainActivity main;

    @Before
    public void setUp() throws Exception {
        Session.loginDoctor();
        // a PDF app on the phone, offered by the X5 file reader
        ComponentName viewer = new ComponentName("org.pdfviewer", "org.pdfviewer.ViewActivity");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(viewer).nonLocalizedLabel = "PDF阅读器";
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/pdf");
        pm.addIntentFilterForActivity(viewer, filter);
        main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        Screens.idle();
        // Selects the tab by its view id rather than its label, then waits for the first video
        // title as proof that the list has loaded.
        main.findViewById(R.id.tab_outpatient).performClick();
        see("肺癌靶向治疗新进展");
    }

    @After
    public void tearDown() throws Exception {
        // process-wide state tied to this test's folders and views: the X5 provider's roots, the list's player
        for (Field field : FileProvider.class.getDeclaredFields()) {
            if (Map.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                ((Map<?, ?>) field.get(null)).clear();
            }
        }
        // Releases the players that the list's rows registered, so a following test starts without
        // a video attached.
        VideoViewManager.instance().removeAll();
        Session.end();
    }

    private void see(String text) {
        Screens.waitFor(() -> Screens.shown(main).contains(text));
    }

    /**
     * Same climb as tap in InstantMessengerActivityTest: from the view with the text up to the
     * first ancestor that takes clicks.
     */
    private void click(String text) {
        View view = Screens.withText(main.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Screens.idle();
    }

    /** Clicks a file row, waits for the download and opens it with the PDF app from the X5 reader's list. */
    private Intent openWithPdfApp(String title) {
        click(title);
        // The wait covers both the download and the chooser: the latest dialog must exist and
        // already list the viewer's label.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("PDF阅读器"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View row = Screens.withText(dialog, "PDF阅读器");
        // Climbs to the ListView's direct child, so the whole chooser row is clicked rather than
        // its label.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // "仅此一次" opens the chosen app for this file only; the launch is recorded on main, where
        // the returned intent is read from.
        Screens.withText(dialog, "仅此一次").performClick();
        Screens.idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void switchingFieldsFiltersTheLists() {
        // Starting with no field, the PDF list shows "乳腺癌诊疗规范". Choosing "肺癌" filters both the
        // article and PDF lists: the lung articles show, but the lung PDFs are empty and that PDF
        // is gone.
        click("PDF");
        see("乳腺癌诊疗规范");
        click("肺癌");
        click("文章");
        see("NCCN非小细胞肺癌指南解读");
        click("PDF");
        see("暂无数据");
        assertFalse(Screens.shown(main).contains("乳腺癌诊疗规范"));
        click("肺癌"); // chosen again: no field, everything
        see("乳腺癌诊疗规范");
    }

    @Test
    public void emptyFieldShowsTheEmptyState() {
        click("胃癌");
        Screens.waitFor(() -> main.findViewById(R.id.no_data_container).getVisibility() == View.VISIBLE);
        assertFalse(Screens.shown(main).contains("肺癌靶向治疗新进展"));
        click("文章");
        see("暂无数据");
    }

    @Test
    public void articleIsDownloadedAndOpened() {
        click("文章");
        see("NCCN非小细胞肺癌指南解读");
        Intent open = openWithPdfApp("NCCN非小细胞肺癌指南解读");
        // The intent is aimed at the registered viewer's package, and its data ends with the
        // downloaded file's name.
        assertEquals("org.pdfviewer", open.getPackage());
        assertTrue(open.getData().toString(), open.getData().toString().endsWith("/nsclc-guide.pdf"));
    }

    @Test
    public void videoPlaysInItsRow() {
        String url = "http://localhost:6001/files/lung-targeted.mp4";
        // The create listener collects every player's shadow, and addMediaInfo gives this URL a
        // 60000 ms duration with no preparation delay, so the player can prepare and play at once.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ViewGroup container = main.findViewById(R.id.player_container);
        // Clicking the row's container places a VideoView as its first child; the wait needs both
        // the view and the playing state.
        container.performClick();
        Screens.waitFor(() -> container.getChildAt(0) instanceof VideoView
                && ((VideoView) container.getChildAt(0)).isPlaying());
        // Only the last player created is checked, since earlier ones can exist from list setup.
        assertEquals(DataSource.toDataSource(url), players.get(players.size() - 1).getDataSource());
    }

    @Test
    public void liveLectureOpensItsPage() {
        RecyclerView list = main.findViewById(R.id.rv);
        // Scrolling first makes the row at position 1 laid out; findViewHolderForAdapterPosition
        // returns null for a position that is not.
        list.scrollToPosition(1);
        see("肺癌免疫治疗直播课");
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.player_container).performClick();
        Screens.idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        WebLiveActivity live = Robolectric.buildActivity(WebLiveActivity.class, next).setup().get();
        // The X5 view is the root layout's first child; its getView is cast to the system WebView,
        // whose shadow records the last URL loaded.
        X5WebView web = (X5WebView) ((ViewGroup) live.findViewById(R.id.rootView)).getChildAt(0);
        assertEquals("http://localhost:6001/files/live-lecture.html",
                shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());
    }

    @Test
    public void pdfIsDownloadedFromTheServerAndOpened() throws Exception {
        click("PDF");
        see("乳腺癌诊疗规范");
        Intent open = openWithPdfApp("乳腺癌诊疗规范");
        assertEquals("application/pdf", open.getType());
        assertTrue(open.getData().toString(), open.getData().toString().endsWith("/breast-standard.pdf"));
        // Compares the downloaded copy in the external cache with the server's file, byte for byte
        // as strings, so a partial or altered download fails.
        File file = new File(main.getExternalCacheDir(), "breast-standard.pdf");
        assertEquals(new String(Files.readAllBytes(Paths.get("stubs/server/files/breast-standard.pdf"))),
                new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void searchNarrowsTheListAndClearingRestoresIt() {
        // Search works on the current list: a matching term keeps the video, a term with no match
        // shows the empty container, and the clear button both empties the box and brings the
        // video back.
        EditText search = main.findViewById(R.id.edit);
        search.setText("靶向");
        see("肺癌靶向治疗新进展");
        search.setText("不存在的内容");
        Screens.waitFor(() -> main.findViewById(R.id.no_data_container).getVisibility() == View.VISIBLE);
        assertFalse(Screens.shown(main).contains("肺癌靶向治疗新进展"));
        main.findViewById(R.id.btn_clear).performClick();
        assertEquals("", search.getText().toString());
        see("肺癌靶向治疗新进展");
    }
}
