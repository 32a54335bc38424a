package com.belvero.nccndoctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

/** What a user sees: the texts on screen, waiting for the server's answers, and a screenshot. */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper until the condition holds; the stand-in server answers on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 60 s. Each round runs posted main-thread work, then sleeps 20 ms so
        // answers from other threads can arrive.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the screen");
            }
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
    }

    /** Scrolls the list down until the row showing this text is laid out: rows below the screen are not. */
    public static void scrollTo(RecyclerView rows, String text) {
        // Scrolls 10 px per round until the row is laid out. If the text never appears, the 60 s
        // limit of waitFor ends the wait.
        waitFor(() -> {
            if (withText(rows, text) == null) {
                rows.scrollBy(0, 10);
            }
            return withText(rows, text) != null;
        });
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible texts of a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden or gone view drops its whole subtree, even children that are themselves
        // visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing; unlike withText, a hint is not counted here.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The texts of the activity and, above it, of the dialog shown last (if still showing). */
    public static List<String> shown(Activity activity) {
        // The activity's texts come first, then the dialog's, in tree order.
        List<String> out = texts(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.addAll(texts(dialog.getWindow().getDecorView()));
        }
        return out;
    }

    /** Finds the visible view showing exactly this text. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
                || root instanceof TextView && ((TextView) root).getText().length() == 0 && text.equals(
                String.valueOf(((TextView) root).getHint()))) { // an empty field shows its hint
            return root;
        }
        // Depth-first in child order, so the first match wins when a text appears twice.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the view draws, as a picture of its size. */
    public static Bitmap drawn(View view) {
        // The view must be laid out first. A zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The colour the view draws at its top-left corner: its background there. */
    public static int corner(View view) {
        // The view must be at least 2 by 2 pixels.
        return drawn(view).getPixel(1, 1);
    }

    public static void screenshot(View root, String file) throws Exception {
        Bitmap bitmap = drawn(root);
        try (FileOutputStream out = new FileOutputStream(new File(file))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
