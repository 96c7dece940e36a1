/*
 * Routes UI events from the image gallery screen according to actionId. Button toggles launch or
 * finish activities. Speed reports resize the image loader's thread pool. Visibility changes
 * start, redeliver or cancel the image requests of tiles. Every handler reads and writes state on
 * the shared ImageGalleryScreen, chiefly its imageLoader executor, its history list and its
 * intents. onSpeedChanged has only a default branch, so it ignores the id, and onItemVisibility
 * only tells 3 apart from all other ids.
 */
package app.puzzle;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.internal.play_billing.e0_2;

import app.dispatch3.AdSlots;
import app.dispatch3.AdSlotsHolder;
import app.dispatch3.AdStateTask;
import app.download.ExecutorThreadPool;
import app.download.RequestEntry;
import app.drawing.EditableBitmapView;
import app.drawing.OnToggleListener;
import app.drawing.SceneContext;
import app.editor.ModeList;
import app.screen2.ActivityCallback;
import app.settings.SettingsHolder;
import app.speed.SpeedListener;
import app.stat.SampleWindow;
import app.util.Dispatcher;
import org.alrebex.puzzles.App;
import render.Element;
import sound.Analytics;

import java.util.ArrayList;

public final class ActionListener implements OnToggleListener, SpeedListener, ActivityCallback {

    public final int actionId;
    public final ImageGalleryScreen mainActivity;

    public ActionListener(ImageGalleryScreen mainActivity, int actionId) {
        this.actionId = actionId;
        this.mainActivity = mainActivity;
    }

    @Override
    public void onSpeedChanged(int speed) {
        switch(actionId) {
            default:
                // Each speed report is appended to the connection pool's sample window before the
                // pool size is recomputed, so the new value is part of the estimate.
                SampleWindow acf = mainActivity.connectionPool;
                acf.addSample(new double[] {
                        speed
                });
                // The first element returned by e0_2.e over the samples is read as a length, with
                // one thread per 2048 units and at least 1. The result is then raised to 2 and
                // capped at cpuCount, so a cpuCount below 2 wins. Example: a length of 10000 gives
                // 4.88, truncated to 4, and stays 4 with 8 CPUs; a length of 1000 gives 0.49,
                // lifted to 1 and then to 2.
                double[] values = (double[]) e0_2.e(1, (ArrayList) acf.samples);
                int length = (int) values[0];
                int threads = (int) Math.max((float ) length
                        / 2048, 1.0f);
                threads = Math.min(Math.max(threads, 2),
                        mainActivity.cpuCount);
                // Core and max sizes get the same value, so the two limits never disagree.
                mainActivity.imageLoader.corePoolSize = threads;
                mainActivity.imageLoader.maxPoolSize = threads;
                break;
        }
    }

    @Override
    public void onActivity(Activity activity) {
        // An activity reported here only makes the screen's progress indicator visible.
        mainActivity.getProgress().setVisible(true);
    }

    @Override
    public void onToggle(boolean toggle) {
        // Every branch records a click before acting. Template intents from App are cloned, so the
        // extra added in case 7 lands on a copy and not on the shared App.rulesIntent.
        switch(actionId) {
            case 0:
                Analytics.instance.track("click");
                mainActivity.launchActivitySuper((Intent) App.levelIntent.clone());
                break;
            case 1:
                Analytics.instance.track("click");
                mainActivity.launchActivityForResult((Intent) App.settingsIntent.clone(), 1);
                break;
            case 2:
                Analytics.instance.track("click");
                AdSlots slots = AdSlotsHolder.SLOTS;
                // The ad-state task is queued with no delay before finish2, so it is scheduled
                // even though this screen is closing.
                Dispatcher.schedule(new AdStateTask(slots, 1), 0L);
                mainActivity.finish2();
                break;
            case 5:
                Analytics.instance.track("click");
                String url;
                String filePrefix = "Unlimited Puzzles";
                // The host URL is used as a format string: a %s placeholder in it receives the app
                // label, and a URL without one passes through unchanged.
                url = mainActivity.unsplashApi.getHostUrl();
                url = String.format(url, filePrefix);
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                mainActivity.launchActivitySuper(intent);
                break;
            case 6:
                Analytics.instance.track("click");
                // Back action: both executors are cleared, and the entry from removeLast(0)
                // becomes currentState and is restored on screen. The entry from removeLast(1) is
                // then checked, and when it is null or has no collection, the back button is
                // hidden.
                mainActivity.imageLoader.clear();
                mainActivity.hostExecutor.clear();
                ModeList prevList = mainActivity.history;
                mainActivity.currentState = (BoardState) prevList.removeLast(0);
                mainActivity.restoreScreenState();
                BoardState history = (BoardState) prevList.removeLast(1);
                if(history == null || history.collection == null) {
                    mainActivity.screenView.getButtonBack().setVisible(false);
                }
                break;
            case 7:
                Analytics.instance.track("click");
                Intent rules = (Intent) App.rulesIntent.clone();
                rules.putStringArrayListExtra("extra_category_list", mainActivity.seenKeywords);
                mainActivity.launchActivityForResult(rules, 1);
                break;
            case 10:
                Analytics.instance.track("click");

                Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                photoPickerIntent.setType("image/*");
                mainActivity.launchActivityForResult(photoPickerIntent,
                        App.REQUEST_CODE_UPDATE);
                break;
            case 11:
                Analytics.instance.track("click");
                // Cases 11, 12 and the default launch their target and then call finish2 on this
                // screen.
                mainActivity.launchActivity((Intent) App.hintIntent.clone());
                mainActivity.finish2();
                break;
            case 12:
                Analytics.instance.track("click");
                mainActivity.launchActivity((Intent) App.historyIntent.clone());
                mainActivity.finish2();
                break;
            default:
                Analytics.instance.track("click");
                mainActivity.launchActivity((Intent) App.scoreIntent.clone());
                mainActivity.finish2();
                break;
        }
    }

    public void onItemVisibility(Object item, boolean visible) {
        // Action 3 handles only the first child, inside a catch that logs failures; every other id
        // walks all children and lets exceptions propagate.
        switch(actionId) {
            case 3:
                applyVisibility(item, visible);
                break;
            default:
                SceneContext scene = (SceneContext) item;

                // A scene with no children, or whose first child is not an EditableBitmapView, is
                // left alone. When the first child qualifies, later children of other types are
                // skipped one by one.
                if(scene.children.isEmpty()) {
                    return;
                }
                if(scene.children.get(0) instanceof EditableBitmapView) {
                    for(Element child : (ArrayList<Element>) scene.children) {
                        if(!(child instanceof EditableBitmapView)) {
                            continue;
                        }
                        EditableBitmapView backView = (EditableBitmapView) child;
                        // Views already loaded, and views without a request, need no loader work.
                        if(backView.loaded) {
                            continue;
                        }
                        RequestEntry request;
                        request = backView.overlayController;
                        if(request == null) {
                            continue;
                        }
                        if(visible) {
                            boolean uploaded;
                            ExecutorThreadPool imageLoader1 = mainActivity.imageLoader;
                            // The finished set is read while holding imageLoader.lock, and the
                            // lock is held only for the membership test.
                            synchronized(imageLoader1.lock) {
                                uploaded = imageLoader1.finished.contains(request);
                            }
                            // A finished request is redelivered rather than downloaded again. An
                            // unfinished one that is not already pending is enqueued and the
                            // loader is run. A pending one is left to complete.
                            if(uploaded) {
                                mainActivity.imageLoader.redeliver(request);
                                continue;
                            }
                            if(!mainActivity.imageLoader.isPending(request)) {
                                ExecutorThreadPool imageLoader2 = mainActivity.imageLoader;
                                imageLoader2.enqueue(request);
                                imageLoader2.run();
                            }
                            continue;
                        }
                        // A view leaving the screen has its request cancelled.
                        mainActivity.imageLoader.cancel(request);
                    }
                }
                break;
        }
    }

    /**
     * Applies the same visibility rule as the default branch, but only to the first child. Any
     * exception is caught and written as a warning under the tag ActivityScreen with its message,
     * so it does not reach the caller.
     */
    private void applyVisibility(Object item, boolean visible) {
        SceneContext scene = (SceneContext) item;

        if(scene.children.isEmpty()) {
            return;
        }
        if(scene.children.get(0) instanceof EditableBitmapView) {
            try {
                EditableBitmapView backView = (EditableBitmapView) scene.children.get(0);
                if (backView.loaded) {
                    return;
                }
                RequestEntry request;
                request = backView.overlayController;
                if(request == null) {
                    return;
                }
                if(visible) {
                    boolean uploaded;
                    ExecutorThreadPool imageLoader1 = mainActivity.imageLoader;
                    synchronized(imageLoader1.lock) {
                        uploaded = imageLoader1.finished.contains(request);
                    }
                    if(uploaded) {
                        ((ExecutorThreadPool) mainActivity.imageLoader).redeliver(request);
                    }
                    else if(!mainActivity.imageLoader.isPending(request)) {
                        ExecutorThreadPool imageLoader2 = mainActivity.imageLoader;
                        imageLoader2.enqueue(request);
                        imageLoader2.run();
                    }
                }
                else {
                    mainActivity.imageLoader.cancel(request);
                }
            } catch (Exception e) {
                SettingsHolder.config.warn("ActivityScreen", (((("initManagerImage " + "onObjectVisibilityListener" + " " + "exc") + ": ") + e.getMessage())));
            }
        }
    }

}
