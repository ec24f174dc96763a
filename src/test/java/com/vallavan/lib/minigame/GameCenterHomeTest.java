/*
 * Opens the game center home against StandInServer before each test and keeps its RecyclerView and
 * the GameCenterActivity that hosts it. The tests load every page and compare each row's holder
 * type and title with `GameCenterRoutes.SECTIONS`, with a feed ad inserted at its position. Other
 * tests tap more links and tiles and check the activity each one opens, and check how ranking tabs
 * resize their ViewPager. The last test rebinds an ad holder and a grid holder with new data to
 * show that only the new content remains.
 */
package com.vallavan.lib.minigame;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnefen.game.base.ad.AdConst;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.bean.GameExtendInfo;
import com.vallavan.lib.leto.api.ApiContainer;
import com.vallavan.lib.leto.api.adext.FeedAd;

import com.vallavan.lib.leto.main.LetoActivity;
import com.vallavan.lib.minigame.view.holder.GameCenterFeedAdHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterGridLayoutHolder;
import com.vallavan.lib.minigame.view.holder.GameChessBoardHolder;
import com.vallavan.lib.testing.Ads;
import com.vallavan.lib.testing.Results;
import com.vallavan.lib.testing.Screens;
import com.vallavan.lib.testing.Sdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import standin.GameCenterRoutes;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameCenterHomeTest {
    private StandInServer server;
    private GameCenterActivity center;
    private RecyclerView home;

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
        server = StandInServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The ad setup is reset before the home opens, so the feed ad row appears where the
        // expected list places it.
        Ads.reset(host);
        home = Screens.openHome(host);
        // The home list's context is the GameCenterActivity, which the tests use to look at the
        // activities it starts.
        center = (GameCenterActivity) home.getContext();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void homeShowsEverySectionPageByPageAndOpensTappedGames() {
        // loadAllPages returns the footer text seen on each page load. The LinkedHashSet drops
        // repeats but keeps first-seen order, which leaves the loading text followed by the
        // end-of-list text.
        List<String> footers = Screens.loadAllPages(home);
        assertEquals(Arrays.asList("加载中…", "更多精彩游戏，敬请期待"), new ArrayList<>(new LinkedHashSet<>(footers)));

        List<String> rows = new ArrayList<>();
        // The last adapter item is the footer, so it is left out of the comparison.
        for (int i = 0; i < home.getAdapter().getItemCount() - 1; i++) {
            View row = Screens.row(home, i);
            TextView title = Sdk.view(row, "title");
            // The holder's simple class name is trimmed, so for example GameCenterGridLayoutHolder
            // becomes GridLayout.
            String holder = home.getChildViewHolder(row).getClass().getSimpleName().replace("GameCenter", "").replace("Holder", "");
            rows.add(holder + (title == null ? "" : " " + title.getText()));
        }
        List<String> expected = new ArrayList<>();
        // There are 28 entries, one for each section, in the same order as the `SECTIONS` rows
        // that supply the expected titles by index.
        String[] holders = {"RotationChart", "GridList", "ButtonList", "GridList", "Gallery", "TabRanking",
                "CategoryRanking", "OneRanking", "BigPic", "DayGame", "ChessBoard", "TwoHorizontal", "NewMoreRanking",
                "NewMoreRanking", "GridLayout", "ChallengeGames", "Signin", "Ladder", "Competition",
                "SingleRotationChart", "ProfileLotttery", "HighCoinList", "HighCoinList", "TripleRowList",
                "TripleRowList", "TripleRowList", "TripleRowList", "TripleRowList"};
        for (int i = 0; i < holders.length; i++) {
            // Ladder and Competition rows are expected without a title. Every other row adds a
            // space and the section title held in `SECTIONS[i][1]`.
            boolean titled = !holders[i].equals("Ladder") && !holders[i].equals("Competition");
            expected.add(holders[i] + (titled ? " " + GameCenterRoutes.SECTIONS[i][1] : ""));
        }
        // Inserting the feed ad shifts every later section down one row. For example, Signin is
        // section 16 and appears at home row 17, which is the row checked next.
        expected.add(GameCenterRoutes.FEED_AD_POSITION, "FeedAd");
        assertEquals(expected, rows);
        // the sign-in's day rows, white text, stand on a colour of their own
        assertEquals(0xFF7E72FB, ((ColorDrawable) Sdk.view(Screens.row(home, 17), "recyclerView").getBackground()).getColor());

        RecyclerView games = Sdk.view(Screens.row(home, 1), "recyclerView");
        Screens.row(games, 1).performClick();
        // The game opens asynchronously, so the test waits for a started activity before it reads
        // the intent's component and its game JSON.
        Results.waitUntil(() -> shadowOf(center).peekNextStartedActivity() != null);
        assertEquals(LetoActivity.class.getName(), shadowOf(center).peekNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(center).peekNextStartedActivity().getStringExtra(LetoActivity.EXTRA_GAME).contains("\"id\":2002"));
    }

    /** Taps a view of a row of the home, and gives the texts of the screen it opens. */
    private Activity open(int row, String id, Class<?> screen, String texts) {
        // Taps the view with the given id in a home row, then follows the activity that the
        // GameCenterActivity starts and checks its class.
        Sdk.view(Screens.row(home, row), id).performClick();
        Activity opened = Screens.follow(center);
        assertEquals(screen, opened.getClass());
        View root = opened.getWindow().getDecorView();
        // If the joined texts never match the regex, the AssertionError from waitUntil is replaced
        // by one whose message holds the actual texts, so a failure shows what the screen
        // displayed.
        try {
            Results.waitUntil(() -> String.join(" ", Sdk.texts(root)).matches(texts));
        } catch (AssertionError e) {
            throw new AssertionError(String.join(" ", Sdk.texts(root)));
        }
        return opened;
    }

    @Test
    public void moreLinksAndTilesOpenTheirScreensWithTheSectionsGames() {
        Screens.loadAllPages(home);
        // The section's six game names in order, with anything allowed between them.
        String games = "跳一跳 .*消消乐 .*赛车 .*象棋 .*斗地主 .*泡泡龙";
        Activity days = open(10, "more_textview", SingleGameListActivity.class, "每日一游 6月1日 跳一跳 6月2日 消消乐 .*");
        // the day rows' white text stands on a colour of its own
        RecyclerView dayList = Sdk.view(days.getWindow().getDecorView(), "list");
        int text = Sdk.<TextView>view(Screens.row(dayList, 0), "name").getCurrentTextColor();
        assertEquals(0xFF7E72FB, ((ColorDrawable) dayList.getBackground()).getColor());
        assertEquals(0xFFFFFFFF, text);
        // The "+" is escaped because these strings are regular expressions.
        open(11, "more_textview", SingleGameListActivity.class, "棋盘推荐 新 跳一跳 10万人在玩 +消消乐 20万人在玩 新 赛车 .*");
        open(15, "more_textview", SingleGameListActivity.class, "九宫格 " + games + " 60万人在玩 开始 Leto");
        // Row 18 holds three entry points. Each one opens a different screen from the same row.
        open(18, "training", TrainingGameListActivity.class, "训练场 .*" + games + ".*");
        open(18, "game_category", AllCategoryActivity.class, "休闲 .*跳一跳 .*赛车 .*棋牌 .*象棋 .*泡泡龙 .*");
        open(18, "ladder", LadderGameListActivity.class, "天梯 排名第 8 名 10万人 排名第 未参赛 名 20万人 .*");
        open(19, "challenge", ChallengeGameListActivity.class, "挑战赛 .*奖池6172元 .*奖池1.2万元 .*");
    }

    @Test
    public void rankingTabsSwitchPagesAndResizeAndRowsShowRankIconNameAndPlayers() {
        Screens.loadAllPages(home);
        View ranking = Screens.row(home, 13);
        ViewPager pager = Screens.find(ranking, ViewPager.class);
        float dp = center.getResources().getDisplayMetrics().density;
        assertEquals("热门 新游", Sdk.<TextView>view(ranking, "left_title").getText() + " " + Sdk.<TextView>view(ranking, "right_title").getText());
        // At first the pager is 250dp plus three rows of 74dp, each rounded separately. At density
        // 1 that is 250 + 3 × 74 = 472 pixels.
        assertEquals(Math.round(250 * dp) + 3 * Math.round(74 * dp), pager.getLayoutParams().height);
        Sdk.view(ranking, "right_title").performClick();
        assertEquals(1, pager.getCurrentItem());
        // After switching to the right tab the height covers one row, 250 + 74 = 324 pixels at
        // density 1, which matches the single game shown on page 1.
        assertEquals(Math.round(250 * dp) + Math.round(74 * dp), pager.getLayoutParams().height);
        // The page view comes from the adapter's fragment for tab 1, and its list's first row is
        // checked.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        assertEquals("4 斗地主 50人在玩 开始", String.join(" ", Sdk.texts(Screens.row(Sdk.view(page, "list"), 0))).trim());

        View single = Screens.row(home, 14);
        ViewPager singlePager = Screens.find(single, ViewPager.class);
        assertEquals("赛车", Sdk.texts(((FragmentPagerAdapter) singlePager.getAdapter()).getItem(0).getView()).get(1));
        Sdk.view(single, "right_title").performClick();
        // After the tab switch this pager is only 250dp high, with no room added for rows.
        assertEquals(Math.round(250 * dp), singlePager.getLayoutParams().height);
    }

    @Test
    public void recycledRowsShowOnlyTheirNewAdAndTheirNewSectionsStyleAndId() {
        FeedAd[] ads = new FeedAd[2];
        for (int i = 0; i < ads.length; i++) {
            // Both ads use the preloadable feed configuration for the platform. The listeners do
            // nothing because the test polls getView instead.
            ads[i] = new FeedAd(center, 0, AdManager.getInstance().findPreloadableAdConfig(ApiContainer.PLATFORM, AdConst.AD_TYPE_FEED), new FeedAd.LoadListener() {
                @Override
                public void onLoaded() {
                }

                @Override
                public void onFailed() {
                }
            });
            ads[i].load();
        }
        Results.waitUntil(() -> ads[0].getView() != null && ads[1].getView() != null);
        GameCenterFeedAdHolder adRow = GameCenterFeedAdHolder.create(center, new FrameLayout(center));
        // The same holder is bound twice. Afterwards it holds one child, the second ad's view, so
        // rebinding replaces the old ad instead of adding to it.
        adRow.onBind(ads[0], 2);
        adRow.onBind(ads[1], 2);
        assertEquals(1, ((ViewGroup) adRow.itemView).getChildCount());
        assertSame(ads[1].getView(), ((ViewGroup) adRow.itemView).getChildAt(0));

        List<Integer> jumps = new ArrayList<>();
        GameCenterGridLayoutHolder grid = GameCenterGridLayoutHolder.create(center, new FrameLayout(center), 3,
                (game, info) -> jumps.add(info.getCompact()));
        grid.setGameExtendInfo(new GameExtendInfo());
        grid.onBind(Screens.section(server, "九宫格"), 1);
        // The holder is rebound from the grid section to the chess-board section, and the checks
        // below show that the second section's style and data are the ones in use.
        grid.onBind(Screens.section(server, "棋盘推荐"), 1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Attaching the item view to a resumed Activity lays out the inner RecyclerView, so
        // Screens.row can find its first row.
        host.setContentView(grid.itemView);
        RecyclerView games = Sdk.view(grid.itemView, "recyclerView");
        Screens.row(games, 0).performClick();
        assertTrue(games.getChildViewHolder(Screens.row(games, 0)) instanceof GameChessBoardHolder);
        // The first cell of the rebound grid is a chess-board holder, and its tap reports a
        // compact value of 12.
        assertEquals("[12]", jumps.toString());
    }
}
