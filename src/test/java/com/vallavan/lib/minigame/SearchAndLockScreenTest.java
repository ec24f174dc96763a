/*
 * Checks the search list rows and the lock-screen game list. Search words and games come from the
 * server through MGCUtil, and each row holder is bound and tapped by hand. What the rows post to
 * EventBus is gathered by `Heard`, while tapped games are checked through the activities the host
 * starts. The lock-screen test builds its sections from JSON, then checks their texts, the
 * visibility of each more link, game launches, and the click log kept on the server.
 */
package com.vallavan.lib.minigame;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnefen.game.base.bean.LockScreenGameResultBean;
import com.pelnefen.game.base.event.DataRefreshEvent;
import com.pelnefen.game.base.event.SearchEvent;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.util.GameUtil;
import com.vallavan.lib.leto.main.LetoActivity;
import com.vallavan.lib.leto.mgc.lockscreen.LockSceenAdapter;
import com.vallavan.lib.minigame.bean.SearchGame;
import com.vallavan.lib.minigame.bean.SearchKeyWord;
import com.vallavan.lib.minigame.util.MGCUtil;
import com.vallavan.lib.minigame.view.holder.CommonViewHolder;
import com.vallavan.lib.minigame.view.holder.SearchHistoryHolder;
import com.vallavan.lib.minigame.view.holder.SearchHotGameHolder;
import com.vallavan.lib.minigame.view.holder.SearchWordHolder;
import com.vallavan.lib.testing.Results;
import com.vallavan.lib.testing.Screens;
import com.vallavan.lib.testing.Sdk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.GameRoutes;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchAndLockScreenTest {
    private StandInServer server;
    private Activity host;
    /**
     * Registered in setUp and unregistered in tearDown. The default EventBus is shared across the
     * process, so a subscriber left registered would still receive events in later tests.
     */
    private final Heard heard = new Heard();

    /** Hears what the search rows post. */
    public static class Heard {
        /**
         * Synchronized because EventBus may deliver events on a thread other than the test thread.
         */
        public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

        @Subscribe
        public void on(SearchEvent event) {
            // A search event records its keyword, so the order of searches can be read from the
            // list.
            events.add("search " + event.keyword);
        }

        @Subscribe
        public void on(DataRefreshEvent event) {
            events.add("refresh");
        }
    }

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
        server = StandInServer.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(heard);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(heard);
        StandInServer.stop();
    }

    /** A search row bound to the row of a list, tapped. */
    private View tap(CommonViewHolder<Object> row, Object list, int position) {
        // Binds the holder to the given list position before the click, because the click acts on
        // whatever data was bound last.
        row.onBind(list, position);
        row.itemView.performClick();
        return row.itemView;
    }

    @Test
    public void searchRowsSearchTheirWordOpenTheirGameAndDeleteFromTheHistory() {
        ArrayList<SearchKeyWord> words = new ArrayList<>();
        MGCUtil.searchWords(host, new HttpCallbackDecode<ArrayList<SearchKeyWord>>(host, null) {
            @Override
            public void onDataSuccess(ArrayList<SearchKeyWord> data) {
                // Filled from the network callback. The test waits below until the list is
                // non-empty.
                words.addAll(data);
            }
        });
        Results.waitUntil(() -> !words.isEmpty());
        FrameLayout parent = new FrameLayout(host);
        // The word at index 2 is a plain keyword, so tapping it posts a search for that word.
        tap(SearchWordHolder.create(host, parent, 0, null), words, 2);
        assertEquals("[search 休闲]", heard.events.toString());
        View hot = tap(SearchWordHolder.create(host, parent, 0, null), words, 0);
        // Word 0 is shown with its tag, and tapping it opens a game instead of searching.
        assertEquals(View.VISIBLE, Sdk.view(hot, "tv_tag").getVisibility());
        Results.waitUntil(() -> org.robolectric.Shadows.shadowOf(host).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent it returns, so the later wait for a started
        // activity sees only the next game launched.
        assertTrue(org.robolectric.Shadows.shadowOf(host).getNextStartedActivity().getStringExtra(LetoActivity.EXTRA_GAME).contains("\"id\":2001"));

        ArrayList<SearchGame> games = new ArrayList<>();
        MGCUtil.searchGame(host, "消", 1, 10, new HttpCallbackDecode<ArrayList<SearchGame>>(host, null) {
            @Override
            public void onDataSuccess(ArrayList<SearchGame> data) {
                games.addAll(data);
            }
        });
        Results.waitUntil(() -> !games.isEmpty());
        View game = tap(SearchHotGameHolder.create(host, parent, 0, null), games, 0);
        // A search game row shows the game name and then its description.
        assertEquals("[消消乐, 消消乐，好玩]", Sdk.texts(game).toString());
        Results.waitUntil(() -> org.robolectric.Shadows.shadowOf(host).peekNextStartedActivity() != null);
        assertTrue(org.robolectric.Shadows.shadowOf(host).getNextStartedActivity().getStringExtra(LetoActivity.EXTRA_GAME).contains("\"id\":2002"));

        // History is stored under this key, and the delete below rewrites it.
        GameUtil.saveJson(host, "[\"赛车\",\"象棋\"]", "SEARCH_HISTORY");
        View history = tap(SearchHistoryHolder.create(host, parent, 0, null), new ArrayList<>(java.util.Arrays.asList("赛车", "象棋")), 0);
        // Deleting the first history entry posts a refresh and leaves only the second word saved.
        // The tap before it already posted a search for that first word.
        Sdk.view(history, "iv_delete").performClick();
        Results.waitUntil(() -> heard.events.contains("refresh"));
        assertEquals("[search 休闲, search 赛车, refresh]", heard.events.toString());
        assertEquals("[\"象棋\"]", GameUtil.loadStringFromFile(host, "SEARCH_HISTORY"));
    }

    @Test
    public void lockScreenShowsItsSectionsOpensTappedGamesAndMoreOpensTheGameCenter() {
        // Two sections: the first has is_more 1 and two games, the second has is_more 0 and one
        // game.
        String json = "[{\"title\":\"最近在玩\",\"is_more\":1,\"gameList\":[" + new Gson().toJson(GameRoutes.game(2001, "跳一跳"))
                + "," + new Gson().toJson(GameRoutes.game(2002, "消消乐")) + "]},{\"title\":\"热门\",\"is_more\":0,\"gameList\":["
                + new Gson().toJson(GameRoutes.game(2003, "赛车")) + "]}]";
        List<LockScreenGameResultBean> sections = new Gson().fromJson(json, new TypeToken<List<LockScreenGameResultBean>>() {
        }.getType());
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new LockSceenAdapter(host, sections, null));
        host.setContentView(list);
        assertEquals("[最近在玩, 更多, 跳一跳, 消消乐]", Sdk.texts(Screens.row(list, 0)).toString());
        // Because the second section's is_more is 0, its more link is INVISIBLE. It still takes up
        // layout space, unlike GONE.
        assertEquals(View.INVISIBLE, Sdk.view(Screens.row(list, 1), "more_textview").getVisibility());

        Screens.row(Sdk.view(Screens.row(list, 1), "recyclerView"), 0).performClick();
        Results.waitUntil(() -> org.robolectric.Shadows.shadowOf(host).peekNextStartedActivity() != null);
        assertTrue(org.robolectric.Shadows.shadowOf(host).getNextStartedActivity().getStringExtra(LetoActivity.EXTRA_GAME).contains("\"id\":2003"));
        // The more link of the first section starts GameCenterActivity.
        Sdk.view(Screens.row(list, 0), "more_textview").performClick();
        assertEquals("com.vallavan.lib.minigame.GameCenterActivity", Screens.started(host));
        // The tap is also logged to the server asynchronously, so the test waits until the log
        // holds a click entry.
        Results.waitUntil(() -> server.state.logs.toString().contains("click "));
    }
}
