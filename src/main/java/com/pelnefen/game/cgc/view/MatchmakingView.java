/*
 * Runs a matchmaking overlay that asks the server for opponents each time it attaches to a window,
 * sorts them by ascending score and shows them in a fixed ten-cell, five-column grid. Each cell is
 * given its own random delay. setModel must run before attachment, because it looks up the child
 * views and wires the buttons that startMatching uses. bindLetoContainer must run before the start
 * button is tapped. Start fires the listener once and asks the container to play again; re-match
 * repeats the request; a failed request offers a retry dialog or closes the overlay.
 */
package com.pelnefen.game.cgc.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.pelnefen.game.base.http.YikeHttpCallback;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.cgc.LetoCGC;
import com.pelnefen.game.cgc.bean.YikeMatchmakeResultBean;
import com.pelnefen.game.cgc.bean.YikePlayer;
import com.pelnefen.game.cgc.holder.MatchedPlayerHolder;
import com.pelnefen.game.cgc.util.YikeApiUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchmakingView extends LinearLayout {
    public interface IMatchmakingViewListener {
        void onMatchmakingStartNow();
    }

    private IMatchmakingViewListener _listener;
    private ILetoContainer _letoContainer;
    private String _matching;
    private String _matched;
    private ImageView _backImgView;
    private TextView _hintText;
    private TextView _msgText;
    private RecyclerView _listView;
    private Button _startButton;
    private Button _rematchButton;
    private Handler _handler;
    /**
     * One random delay per grid cell, indexed by adapter position; the length matches the fixed
     * item count of 10.
     */
    private long[] _showDelays = new long[10];
    private List<YikePlayer> _players;
    /**
     * Largest value in _showDelays from the last successful match; the buttons stay disabled for
     * this many milliseconds after the result is shown.
     */
    private long _maxDelay;
    private String _appId;

    public MatchmakingView(Context context) {
        super(context);
        init();
    }

    public MatchmakingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MatchmakingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Caches the two hint strings and creates a main-looper Handler, which later schedules the
     * button re-enable after a match.
     */
    private void init() {
        Context context = getContext();
        _matching = context.getString(MResource.getIdByName(context, "R.string.cgc_matching"));
        _matched = context.getString(MResource.getIdByName(context, "R.string.cgc_matched"));

        _handler = new Handler(Looper.getMainLooper());
    }

    private void removeFromSuperview() {
        if (this.getParent() != null) {
            ((ViewGroup)this.getParent()).removeView(this);
        }
    }

    /**
     * Call this once the layout children exist and before attachment, because onAttachedToWindow
     * calls startMatching, which uses _hintText, both buttons and _listView.
     */
    public void setModel(String appId) {
        Context context = getContext();

        _backImgView = this.findViewById(MResource.getIdByName(context, "R.id.back"));
        _hintText = this.findViewById(MResource.getIdByName(context, "R.id.hint"));
        _msgText = this.findViewById(MResource.getIdByName(context, "R.id.msg"));
        _listView = this.findViewById(MResource.getIdByName(context, "R.id.list"));
        _startButton = this.findViewById(MResource.getIdByName(context, "R.id.start"));
        _rematchButton = this.findViewById(MResource.getIdByName(context, "R.id.re_match"));

        // consume all touches so they don't reach the views underneath
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        _appId = appId;

        _backImgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFromSuperview();
            }
        });
        _startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is cleared after it fires, so a second tap cannot call
                // onMatchmakingStartNow again.
                if (_listener != null) {
                    _listener.onMatchmakingStartNow();
                    _listener = null;
                }

                try {
                    final JSONObject jsonObject = new JSONObject();
                    jsonObject.put("appId", _appId);
                    // Needs bindLetoContainer to have run first; a JSONException from put is
                    // swallowed and the view is still removed.
                    _letoContainer.notifyServiceSubscribeHandler("onChallengeResultPlayAgain", jsonObject.toString(), 0);
                } catch (JSONException ignored) {
                }
                removeFromSuperview();
            }
        });
        _rematchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                _hintText.setText(_matching);
                startMatching();
            }
        });

        // Starts empty, so the adapter shows ten placeholder cells until a match result arrives.
        _players = new ArrayList<YikePlayer>();
        // Five columns over the ten fixed items give two rows.
        _listView.setLayoutManager(new GridLayoutManager(context, 5));
        _listView.setAdapter(new PlayerAdapter());
    }

    public void bindLetoContainer(ILetoContainer letoContainer) {
        _letoContainer = letoContainer;
    }

    public void setListener(IMatchmakingViewListener listener) {
        _listener = listener;
    }

    private class PlayerAdapter extends RecyclerView.Adapter<MatchedPlayerHolder> {

        @Override
        @NonNull
        public MatchedPlayerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return MatchedPlayerHolder.create(MatchmakingView.this.getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull MatchedPlayerHolder holder, int position) {
            // Any list shorter than ten, including the initial empty one, binds every cell as a
            // placeholder with delay -1. For example, a result with 7 players still shows ten
            // placeholders. Only a list of at least ten fills the cells.
            if (_players.size() < 10) {
                holder.onBind(null, position, -1L);
            } else {
                holder.onBind(_players.get(position), position, _showDelays[position]);
            }
        }

        @Override
        public int getItemCount() {
            // Always 10, whatever the size of _players, so positions 0 to 9 index _showDelays and,
            // once the list is full, _players.
            return 10;
        }
    }

    /**
     * Both buttons are disabled from the request until the longest cell delay has passed, so
     * re-match cannot start a second request while one is pending. On failure they stay disabled
     * unless a retry succeeds.
     */
    private void startMatching() {
        _hintText.setText(_matching);
        _startButton.setEnabled(false);
        _rematchButton.setEnabled(false);
        YikeApiUtil.requestMatchmake(this.getContext(), new YikeHttpCallback<YikeMatchmakeResultBean>(this.getContext()) {
            @Override
            public void onDataSuccess(YikeMatchmakeResultBean yikeMatchmakeResultBean) {
                _players = yikeMatchmakeResultBean.getOtherGamers();
                // Stores the list as JSON in the order the server returned it, before sorting.
                LetoCGC.setMatchedPlayer(new Gson().toJson(_players));
                Collections.sort(_players, new Comparator<YikePlayer>() {
                    @Override
                    public int compare(YikePlayer p1, YikePlayer p2) {
                        // Sorts by ascending score, so a player with 10 comes before one with 20;
                        // Collections.sort is stable, so players with equal scores keep their
                        // server order.
                        return p1.getScore() > p2.getScore() ? 1 : (p1.getScore() < p2.getScore() ? -1 : 0);
                    }
                });
                _maxDelay = 0;
                Random random = new Random();
                for (int i = 0; i < _showDelays.length; i++) {
                    // nextFloat returns a value in [0,1), so each delay runs from 500 ms to just
                    // under 3500 ms; for example, 0.25 gives 500 + 750 = 1250 ms.
                    long delay = (long)(500 + random.nextFloat() * 3000);
                    _maxDelay = Math.max(_maxDelay, delay);
                    _showDelays[i] = delay;
                }
                ((Activity)MatchmakingView.this.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _listView.getAdapter().notifyDataSetChanged();
                        // Waits _maxDelay, the longest cell delay, before showing the matched hint
                        // and re-enabling both buttons.
                        _handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                _hintText.setText(_matched);
                                _startButton.setEnabled(true);
                                _rematchButton.setEnabled(true);
                            }
                        }, _maxDelay);
                    }
                });
            }

            @Override
            public void onFailure(String statusCode, String error_msg) {
                ((Activity)MatchmakingView.this.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Context context = MatchmakingView.this.getContext();
                        GeneralDialogView.showRetryDialog(context, context.getString(MResource.getIdByName(context, "R.string.cgc_match_failed")), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The positive button restarts the whole request; any other button
                                // removes the overlay.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    startMatching();
                                } else {
                                    removeFromSuperview();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Every attach starts a new request, so removing the view and adding it again triggers
        // matching again.
        startMatching();
    }
}
