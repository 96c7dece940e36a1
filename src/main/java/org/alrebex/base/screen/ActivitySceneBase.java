/*
 * Full-screen activity that hosts a Scena inside a RelativeLayout root and hides content changes,
 * activity starts and finishes behind a ViewEclipse overlay. Each of these first adds the overlay
 * and darkens it, then does its work in the dark callback. Content swaps then lighten the overlay,
 * remove it and start the new scene. The started flag, true between onStart and onStop, decides
 * whether setContentView inserts a view directly or goes through the fade. Lifecycle events are
 * forwarded to the current scene view.
 */
package org.alrebex.base.screen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import org.alrebex.base.components.ProgressBar;
import org.alrebex.base.scena.Scena;
import org.alrebex.base.scena.ScenaDialog;
import org.alrebex.base.view.ViewEclipse;
import org.alrebex.base.view.ViewPleaseWait;

/**
 * Активити для показа сцены
 *
 */
public abstract class ActivitySceneBase extends ActivityBase {
    /*
    CreatorPlaseWait используется для создания "спин-вью"
     */
    private static CreatorPlaseWait creatorPlaseWait = new CreatorPlaseWait();
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * показ темноты для переходов
     */
    protected ViewEclipse eclipse;
    /**
     * основной Layout
     */
    protected RelativeLayout layout;
    /**
     * визуальный вид дочернего активити
     */
    protected Scena scenaView;
    /**
     * показ ожидания без решения задачи
     */
    protected ViewPleaseWait wait;
    /**
     * True only between onStart and onStop; before that a content view is inserted without any
     * fade.
     */
    private boolean started = false;

    /**
     * Affects only activities created afterwards, because each instance builds its wait view once
     * in onCreate.
     */
    public static void setCreatorPlaseWait(CreatorPlaseWait creatorPlaseWait) {
        ActivitySceneBase.creatorPlaseWait = creatorPlaseWait;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //установка отсутствия  title в головной заставке
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Android requires window features to be requested before any content is added, so this
        // must stay ahead of super.setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        layout = new RelativeLayout(this);
        layout.setLayoutParams(params);
        // Calls the framework method directly; this class's own override would treat the root
        // layout as scene content.
        super.setContentView(layout);
        eclipse = new ViewEclipse(this, 500);
        // The fixed ids let findViewById tell whether the overlay (1) or the wait view (2) is
        // currently attached to the layout.
        eclipse.setId(1);
        wait = creatorPlaseWait.getPleaseView(this);
        wait.setId(2);
    }


    @Override
    public void setContentView(View view) {
        // The previous scene is dropped first, and the new view goes in at index 0 so that an
        // attached overlay stays drawn on top of it.
        if (scenaView != null)
            layout.removeViewInLayout(scenaView);
        if (view instanceof Scena) {
            scenaView = (Scena) view;
            scenaView.setActivityShow(this);
        }
        if (!started)
            layout.addView(view, 0); // в случае если Окно неактивно в него можно заносить только вид оконный
        else
            setView(view);
    }

    /**
     * setContentView для активити определенных задачей мероприятий
     */
    public void setContentView(LoadViewTask task) {
        // Removing before adding prevents the error Android raises when a view that already has a
        // parent is added again. Index 0 keeps the wait view under the overlay.
        layout.removeViewInLayout(wait);
        layout.addView(wait, 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The one-second pause lets the wait view draw before doLoadView runs. Because
                    // doLoadView then runs on the UI thread, it blocks that thread while it works.
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // If the task returns null or throws, nothing replaces the screen and
                            // the wait view stays visible.
                            View v = task.doLoadView(getActivity());
                            if (v instanceof Scena)
                                ((Scena) v).setActivityShow((ActivityBase) getActivity());
                            if (v != null)
                                setView(v);
                        } catch (Exception  e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }, String.format("Load view of actyvity %s", getActivity().getLocalClassName())).start();
    }

    /**
     * занесение представления с затемненим старого и открытием нового
     */
    private void setView(final View view) {
        if(view instanceof Scena)
            scenaView = (Scena) view;
        // addView with no index appends the overlay, so it is drawn above all content.
        if (layout.findViewById(eclipse.getId()) == null)
            layout.addView(eclipse);
        Log.d("", "ActyvitySceneDialog.setView");
        // Sequence: darken for 500, swap views while the screen is dark, then call light with -500
        // and remove the overlay. The scene is started and resumed only after that.
        eclipse.dark(500, new ScenaDialog.OnDarkEndListener() {
            @Override
            public void onDarkEnd() {
                if (activityListener != null)
                    activityListener.onDarkEnd();
                if (layout.findViewById(wait.getId()) != null) {
                    layout.removeView(wait);
                }
                // Removing first lets the same view be re-added at index 0 even if it is already a
                // child of the layout.
                layout.removeView(view);
                layout.addView(view, 0);
                eclipse.light(-500, new ScenaDialog.OnLightEndListener() {
                    @Override
                    public void onLightEnd() {
                        layout.removeView(eclipse);
                        // Uses whichever scene is current when the fade ends, which may differ
                        // from the view passed in if another swap happened in between.
                        if(scenaView != null)
                        {
                            scenaView.onStartView();
                            scenaView.onResumeView();
                        }
                    }
                });
            }
        });
    }

    /**
     * получение индикатора процесса
     */
    public ProgressBar getProgressBar() {
        return wait.getProgress();
    }

    /**
     * получение индикатора процесса
     */
    public ProgressBar getProgressBarTotal() {
        return wait.getProgressTotal();
    }

    /**
     * начало высвечивающего активити
     */
    @Override
    public void startActivity(final Intent intent) {
        // The current scene is paused before the fade, and the real start is deferred to the dark
        // callback.
        if (layout.findViewById(eclipse.getId()) == null)
            layout.addView(eclipse);
        if (scenaView != null)
            scenaView.onPauseView();

        Log.d("", "ActivitySceneDialog.startActivity");
        eclipse.dark(500, new ScenaDialog.OnDarkEndListener() {
            @Override
            public void onDarkEnd() {
                startActivitySuper(intent);
                if (activityListener != null)
                    activityListener.onDarkEnd();
            }
        });

    }

    /**
     * Начало высвечивающего активити с вставкой обработчика окончания затемнения
     */
    public void startActivity(final Intent intent, ActivityListener activityListener) {
        if (layout.findViewById(eclipse.getId()) == null)
            layout.addView(eclipse);
        if (scenaView != null)
            scenaView.onPauseView();
        Log.d("", "ActivitySceneDialog.startActivity");
        // The listener is stored in the shared field, so later setView and finish transitions also
        // call it.
        this.activityListener = activityListener;
        eclipse.dark(500, new ScenaDialog.OnDarkEndListener() {
            @Override
            public void onDarkEnd() {
                startActivitySuper(intent);
                if (ActivitySceneBase.this.activityListener != null)
                    ActivitySceneBase.this.activityListener.onDarkEnd();
            }
        });

    }

    /**
     * реально начинает вызываемое активити
     */
    public void startActivitySuper(Intent intent) {
        super.startActivity(intent);
        // Disabling the system transition prevents its animation from playing over the custom
        // fade.
        super.overridePendingTransition(0, 0);
    }

    /**
     * Закрытие активити с темнотой
     */
    @Override
    public void finish() {
        if (layout.findViewById(eclipse.getId()) == null)
            layout.addView(eclipse);
        if (scenaView != null)
            scenaView.onPauseView();
        Log.d("", "ActyvitySceneBase.finish");
        eclipse.dark(500, new ScenaDialog.OnDarkEndListener() {
            @Override
            public void onDarkEnd() {
                if (activityListener != null)
                    activityListener.onDarkEnd();
                // The listener's onDarkEnd runs before the activity finishes, and finishSuper then
                // calls its onFinish.
                finishSuper();
            }
        });
    }


    /**
     * Закрытие активити с темнотой, с обработчиком
     */
    public void finish(ActivityListener activityListener) {
        if (layout.findViewById(eclipse.getId()) == null)
            layout.addView(eclipse);
        if (scenaView != null)
            scenaView.onPauseView();
        Log.d("", "ActyvitySceneBase.finish");
        this.activityListener = activityListener;
        eclipse.dark(500, new ScenaDialog.OnDarkEndListener() {
            @Override
            public void onDarkEnd() {
                if (ActivitySceneBase.this.activityListener != null)
                    ActivitySceneBase.this.activityListener.onDarkEnd();
                finishSuper();
            }
        });
    }

    /**
     * собственно закрытие активити
     */
    public void finishSuper() {
        super.overridePendingTransition(0, 0);
        super.finish();
        // onFinish fires right after super.finish has been requested, and only for the listener
        // held at that moment.
        if(activityListener != null){
            activityListener.onFinish();
        }
    }


    @Override
    protected void onStart() {
        // onStop removes the overlay, so it is re-added here and faded out. This gives a fade-in
        // both on first show and on return from an activity started through startActivity.
        if (layout.findViewById(eclipse.getId()) == null)
            layout.addView(eclipse);
        eclipse.light(-500, new ScenaDialog.OnLightEndListener() {
            @Override
            public void onLightEnd() {
                layout.removeView(eclipse);
            }
        });
        started = true;
        super.onStart();
    }

    @Override
    protected void onResume() {
        if (scenaView != null)
            scenaView.onResumeView();
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (scenaView != null)
            scenaView.onPauseView();
        super.onPause();
    }

    @Override
    protected void onStop() {
        layout.removeView(eclipse);
        started = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling happens after super.onDestroy, so the scene is released only once the
        // framework teardown has run.
        if (scenaView != null)
            scenaView.onRecycle(true);
    }

    /**
     * Lets the anonymous Runnables reach the activity without writing the qualified this.
     */
    private Activity getActivity() {
        return this;
    }

    /**
     * Интерфей для создания содержимого в потоке
     */
    public interface LoadViewTask {
        View doLoadView(Activity act);
    }

    /**
     * Класс для создания вида "в ожидании"
     */
    public static class CreatorPlaseWait {
        /**
         * The default factory creates a plain ViewPleaseWait; setCreatorPlaseWait can install a
         * subclass that returns another wait view.
         */
        public ViewPleaseWait getPleaseView(ActivitySceneBase sceneBase) {
            return new ViewPleaseWait(sceneBase);
        }
    }


}
