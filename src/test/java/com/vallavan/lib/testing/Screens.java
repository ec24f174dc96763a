package com.vallavan.lib.testing;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.vallavan.lib.minigame.bean.GameCenterData;

import org.robolectric.Robolectric;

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
