package com.calbedor.main.article;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Reads what a screen holds: the views of a type below a root, and the texts it shows. */
public final class Views {

    private Views() {
    }

    /** A finger's tap at the middle of {@code view}, sent to its window as the screen sends it. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        tapAt(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** A finger's tap at (x, y) of the window whose root is {@code window}. */
    public static void tapAt(View window, float x, float y) {
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The views of the type at and below {@code root}, depth first. */
    public static <T> List<T> findAll(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(root, type, false, out);
        return out;
    }

    /** The first view of the type at or below {@code root}, or null. */
    public static <T> T find(View root, Class<T> type) {
        List<T> all = findAll(root, type);
        return all.isEmpty() ? null : all.get(0);
    }

    /** The non-empty texts of the text views that are shown: visible, with no hidden parent below the root. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView view : shownTextViews(root)) {
            out.add(view.getText().toString());
        }
        return out;
    }

    /** Whether a shown text view below {@code root} reads exactly {@code text}. */
    public static boolean shows(View root, String text) {
        return withText(root, text) != null;
    }

    /** The shown text view that reads exactly {@code text}, or null. */
    public static TextView withText(View root, String text) {
        for (TextView view : shownTextViews(root)) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    /** Taps the list row that shows {@code text}, as a finger does (the list's item click). */
    public static void tapRow(View root, String text) {
        View row = withText(root, text);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** The texts of every row the list's adapter draws, as the screen shows them while it scrolls. */
    public static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int p = 0; adapter != null && p < adapter.getCount(); p++) {
            out.addAll(texts(adapter.getView(p, null, list)));
        }
        return out;
    }

    private static List<TextView> shownTextViews(View root) {
        List<TextView> out = new ArrayList<>();
        collect(root, TextView.class, true, out);
        out.removeIf(view -> view.getText().length() == 0);
        return out;
    }

    private static <T> void collect(View view, Class<T> type, boolean shownOnly, List<T> out) {
        if (shownOnly && view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, shownOnly, out);
            }
        }
    }
}
