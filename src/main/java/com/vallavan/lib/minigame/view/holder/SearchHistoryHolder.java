/*
 * Shows one saved search term with a delete icon. onBind takes the whole history list as its model
 * and reads the entry at the position; tapping the row posts a SearchEvent for that term on the
 * default EventBus, and tapping the icon removes the term from the stored history. Deletion
 * rewrites the SEARCH_HISTORY file in the Leto cache directory in the background and then posts a
 * DataRefreshEvent so listeners can reload the list.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.pelnefen.game.base.event.DataRefreshEvent;
import com.pelnefen.game.base.event.SearchEvent;
import com.pelnefen.game.base.util.FileUtil;
import com.pelnefen.game.base.util.GameUtil;
import com.pelnefen.game.base.util.LetoFileUtil;
import com.pelnefen.game.base.util.MResource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class SearchHistoryHolder extends CommonViewHolder<Object> {
    TextView tv_name;
    ImageView iv_delete;
    int _style;

    public static SearchHistoryHolder create(Context context, ViewGroup parent, int style, IGameSwitchListener switchListener) {
        View view = View.inflate(context, MResource.getIdByName(context,"R.layout.leto_list_item_search_history"),null);
        return new SearchHistoryHolder(view, style, switchListener);
    }

    public SearchHistoryHolder(View view, int style, IGameSwitchListener switchListener) {
        super(view, switchListener);
        Context context = view.getContext();
        tv_name = itemView.findViewById(MResource.getIdByName(context, "R.id.tv_name"));
        iv_delete = itemView.findViewById(MResource.getIdByName(context, "R.id.iv_delete"));
        _style = style;
    }

    @Override
    public void onBind(Object model, int position) {
        // The model must be the whole ArrayList of terms; position indexes into it.
        ArrayList<String> history = (ArrayList<String>) model;
        String entry = history.get(position);
        final Context ctx = itemView.getContext();
        tv_name.setText(entry);
        // Both listeners are replaced on every bind and capture entry, so a recycled row acts on
        // the term it now shows.
        iv_delete.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                delete(ctx,entry);
                return true;
            }
        });
        itemView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                EventBus.getDefault().post(new SearchEvent(entry));
                return true;
            }
        });
    }


    public void delete(final Context ctx, final String content) {
        // Deletes run one after another on the shared serial executor.
        java.util.concurrent.Executor threadPool = AsyncTask.SERIAL_EXECUTOR;
        // Remove the entry from the stored search history off the main thread
        new AsyncTask() {
            @Override
            protected List<String> doInBackground(Object[] params) {
                try {
                    File dir = LetoFileUtil.getLetoCacheDir(ctx);
                    File file = new File(dir, "SEARCH_HISTORY");
                    String json = FileUtil.readContent(file);
                    // An empty read skips both the rewrite and the refresh event.
                    if (!TextUtils.isEmpty(json)) {
                        List<String> list = new Gson().fromJson(json, new TypeToken<List<String>>(){}.getType());
                        // List.remove(Object) drops only the first equal entry; if the term occurs
                        // twice, one copy stays.
                        if (list!=null && list.size()>0) {
                            list.remove(content);
                            GameUtil.saveJson(ctx, new Gson().toJson(list), "SEARCH_HISTORY");
                        }
                        // The refresh is posted whenever the file had content, even if nothing was
                        // removed, and it is posted from the background thread.
                        EventBus.getDefault().post(new DataRefreshEvent());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return null;
            }

        }.executeOnExecutor(threadPool);
    }
}
