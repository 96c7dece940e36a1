/*
 * Plays a video resource on its own surface and moves on when it ends. The hosting activity's
 * intent gives the resource name under "name" and, optionally, an Intent under "intent" to start
 * afterwards. PrepareVideo runs whenever the surface is created. On completion the static
 * MediaListener is told first. Then either the next Intent is started, with finishSuper called
 * from its onDarkEnd callback, or the activity just finishes, and finally the player is released.
 */
package org.alrebex.base.media;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.alrebex.base.io.Serializ;
import org.alrebex.base.screen.ActivityBase;
import org.alrebex.base.screen.ActivitySceneBase;

public class MediaView extends SurfaceView{
    public ActivitySceneBase activity;
    MediaPlayer mediaPlayer = new MediaPlayer();
    public SurfaceHolder SH;
    AssetManager assetManager;

    public interface MediaListener{
        void onComplite();
    }

    /**
     * Static, so it is shared by every MediaView and stays set after a view is gone until it is
     * replaced or cleared.
     */
    private static MediaListener mediaListener = null;

    public static MediaListener getMediaListener() {
        return mediaListener;
    }

    public static void setMediaListener(MediaListener mediaListener) {
        MediaView.mediaListener = mediaListener;
    }

    /**
     * The context is cast, so anything other than an ActivitySceneBase throws ClassCastException.
     */
    public MediaView(Context context){
        this((ActivitySceneBase)context);
    }

    public MediaView(ActivitySceneBase activity) {
        super(activity);
        this.activity = activity;
        context = activity;
        SH = getHolder();
        // Video setup waits for surfaceCreated, since setDisplay needs a live surface.
        SH.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                PrepareVideo();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
        SH.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }
    int height;
    int width;




    /**
     * Always takes the full size the parent offers, whatever the measure mode.
     */
    @Override
    protected void  onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        height = MeasureSpec.getSize(heightMeasureSpec);
        width= MeasureSpec.getSize(widthMeasureSpec);

        setMeasuredDimension(width, height);
    }

    public Surface S;
    public Context context;
    /**
     * Releases the current player, including the one built by the field initializer, before
     * creating one for the activity's video.
     */
    private void PrepareVideo()
    {
        if(mediaPlayer!=null){
            mediaPlayer.reset();
            mediaPlayer.stop();
            mediaPlayer.release();
        }

        try
        {

            // If the name does not resolve or create returns null, the generic catch prints the
            // error and nothing plays, so the completion path never runs.
            String videofilepath = activity.getIntent().getStringExtra("name");
            mediaPlayer = MediaPlayer.create(context.getApplicationContext(), Serializ.getInstance().getResourceIdByName(videofilepath));
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setDisplay(SH);

            // Runs when playback ends and, because onError returns false, after a playback error
            // too.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer p1) {
                    if(mediaListener!=null)
                        mediaListener.onComplite();
                    Log.d("", "MediaView.onCompletion");
                    Intent intent = activity.getIntent();
                    Intent act =(Intent) intent.getParcelableExtra("intent");
                    if(act!=null)
                    activity.startActivity(act, new ActivityBase.ActivityListener() {
                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onDarkEnd() {
                            activity.finishSuper();
                        }
                    });
                    else activity.finish();
                    Recycle();
                }
            });



            // Returning false makes MediaPlayer call the completion listener after an error.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
            {
                public boolean onError(MediaPlayer mp, int what, int extra)
                {
                    return false;
                }
            });

            mediaPlayer.start();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }



    /**
     * Only while playing, seeks to two milliseconds before the end; a 60000 ms clip jumps to 59998
     * ms, so completion fires almost at once.
     */
    public void complite(){
        if(mediaPlayer!=null && mediaPlayer.isPlaying()) {
            int dur = mediaPlayer.getDuration();
            mediaPlayer.pause();
            mediaPlayer.seekTo(dur-2);
            mediaPlayer.start();
        }
    }

    /**
     * Sets the player to null afterwards, so a later complite does nothing.
     */
    public void Recycle(){
        if(mediaPlayer!=null&& mediaPlayer.isPlaying())
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
    }


}
