package com.vallavan.lib.testing;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.minigame.bean.GameCenterData;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.GameCenterRoutes;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Follows the game center's screens as a user does, and gives tests its sections as the server
 * sends them.
 */
public class Screens {
    /** Opens the screen an activity started, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Results.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The name of the screen an activity started, once it has. */
    public static String started(Activity from) {
        Results.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity().getComponent().getShortClassName();
    }

    /** The row at a position of a list, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Results.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first view of a type under a view, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the game center from a host and gives its home's list. */
    public static RecyclerView openHome(Activity host) {
        Leto.getInstance().startGameCenter(host);
        FragmentActivity center = follow(host);
        return (RecyclerView) center.getSupportFragmentManager().getFragments().get(0).getView();
    }

    /** Scrolls the home to its end until every page has come; gives the footer's texts on the way. */
    public static List<String> loadAllPages(RecyclerView home) {
        List<String> footers = new ArrayList<>();
        while (footers.isEmpty() || footers.get(footers.size() - 1).equals("加载中…")) {
            Results.waitUntil(() -> home.getAdapter() != null);
            int count = home.getAdapter().getItemCount();
            TextView label = Sdk.view(row(home, count - 1), "label");
            if (label != null) {
                footers.add(label.getText().toString());
                Results.waitUntil(() -> home.getAdapter().getItemCount() != count || !label.getText().equals("加载中…"));
            }
        }
        return footers;
    }

    /** The home's section of this name, as the server sends it. */
    public static GameCenterData section(StandInServer server, String name) {
        for (Map<String, Object> section : GameCenterRoutes.home(server.state)) {
            if (name.equals(section.get("name"))) {
                return new Gson().fromJson(new Gson().toJson(section), GameCenterData.class);
            }
        }
        throw new AssertionError(name);
    }
}
