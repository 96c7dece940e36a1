/*
 * Shows Pixabay search results as a grid, plus a rotating banner image, tag and category buttons,
 * page numbers and a history button, and opens the settings screen for a chosen image. onCreate
 * builds the Pixabay client inside a load task and starts the first search from a background
 * thread. Each reply reaches onDownload, which fills the image, page and tag managers on the UI
 * thread, redraws the history button and restarts the banner thread. Every tag, category, page,
 * colour and history action calls executor.out() and then searches on the same pixabay object, so
 * query, page and colour state is shared by all of them. listCategory is reset in the image
 * manager's onLoadListRequire, filled in onAddRequire and handed to the category dialog by the
 * More button.
 */
package org.alrebex.puzzle.screen.select.pixabay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.alrebex.base.advt.ActivitySceneAdvtAdinCube;
import org.alrebex.base.components.BackImage;
import org.alrebex.base.components.BackLoad;
import org.alrebex.base.components.BmpButton;
import org.alrebex.base.components.ButtonRadioSwitch;
import org.alrebex.base.components.Label;
import org.alrebex.base.components.ManagerComponent;
import org.alrebex.base.components.ManagerObject;
import org.alrebex.base.components.ManagerObjectElement;
import org.alrebex.base.components.OnClickListener;
import org.alrebex.base.io.DownloaderFileBitmap;
import org.alrebex.base.io.Serializ;
import org.alrebex.base.media.Audio;
import org.alrebex.base.net.DownloaderHttpBitmap;
import org.alrebex.base.net.OnDownloadListener;
import org.alrebex.base.net.OnDownloadObjectListener;
import org.alrebex.base.permissions.Permissions;
import org.alrebex.base.scena.ScenaParametr;
import org.alrebex.base.screen.ActivitySceneBase;
import org.alrebex.base.screen.ActivitySceneDialog;
import org.alrebex.base.thread.Executor;
import org.alrebex.base.thread.ExecutorPack;
import org.alrebex.base.thread.ExecutorThread;
import org.alrebex.puzzle.App;
import org.alrebex.puzzle.R;
import org.alrebex.puzzle.store.net.Pixabay;
import org.alrebex.puzzle.store.net.PixabayColor;
import org.alrebex.puzzle.store.net.PixabayImage;
import org.alrebex.puzzle.store.net.PixabayResponse;

/**
 * Gets search replies as the OnDownloadListener that doLoadView passes to Pixabay; onDownload,
 * onProgress and onError below are those callbacks.
 */
public class ActivitySelect extends ActivitySceneAdvtAdinCube implements OnDownloadListener<PixabayResponse>
{
    
    /**
     * Holds all drawn components. It is created in onCreate before the load task, but it only
     * becomes the content view when onDownload handles the first reply.
     */
    private ViewSelect viewSelect;

    private Pixabay pixabay;

    /**
     * Distinct one-word tags from the images currently loaded, compared without regard to case. A
     * new list is made each time the image manager calls onLoadListRequire, and onAddRequire adds
     * to it.
     */
    private ArrayList<String> listCategory;

    /**
     * 20 MiB, since 1024 * 1024 * 20 = 20,971,520 bytes. On the first reply, a preview folder
     * larger than this has its older files removed.
     */
    private long previewSizeLimit = 1024 * 1024 * 20;
    /**
     * One hour in milliseconds (1000 * 3600 = 3,600,000). remOldFiles is given the current time
     * minus this value as its cutoff.
     */
    private long oldFilesTime = 1000*3600;
    
    /**
     * Images per page, sent to Pixabay through setPerPage. onDownload also counts pages in steps
     * of this value, so both uses must agree.
     */
    private int countImagePage = 28;
    /**
     * Query for the first search made from doLoadView; it is empty unless changed.
     */
    private String queryFirst = "";

    private Bitmap bmpCategoryOrigin, bmpCategorySelect;
    private Bitmap bmpTag;
    private Bitmap bmpPageOrigin, bmpPageSelect;

    /**
     * Unscaled placeholder that each grid cell copies and shows until its own picture loads.
     */
    private Bitmap bitmapSub;

    /**
     * Groups passed to setRadioSwitch. All category buttons share radioSwitchTag. radioSwitchPage
     * is replaced whenever page 1 is added, so each new page list gets a fresh group.
     */
    private ButtonRadioSwitch radioSwitchTag, radioSwitchPage;

    /**
     * Shared by every grid cell's BackLoad. out() is called on it before each new search and in
     * onStop.
     */
    private ExecutorThread executor;

    /**
     * The current banner thread. onDownload interrupts the previous one before replacing it, and
     * onStop interrupts it.
     */
    private ThreadImageRefresh threadImageRefresh;

    /**
     * Every timeView milliseconds it picks a random hit from its response, loads it into the
     * banner BackLoad, and rewires the banner tap and the tag button to that image. The
     * constructor starts the thread, so creating an instance is enough. interrupt clears cont and
     * breaks the timed wait, which ends the loop.
     */
    private class ThreadImageRefresh extends Thread
    {

        BackLoad backLoad;
        PixabayResponse pixabayResponse;
        long timeView;

        /**
         * Monitor used only for the timed wait between banner changes. Nothing here notifies it,
         * so each pause ends by timeout or by interrupt.
         */
        final Object lock = new Object();
        boolean cont = true;

        Random random = new Random();

        public ThreadImageRefresh(BackLoad backLoad, PixabayResponse pixabayResponse, long timeView)
        {
            this.backLoad = backLoad;
            this.pixabayResponse = pixabayResponse;
            this.timeView = timeView;
            this.setName(ActivitySelect.ThreadImageRefresh.this.getClass().getName());
            // The thread is started inside the constructor, so the three fields must be assigned
            // before this call; run reads them at once.
            start();
        }

        @Override
        public void run()
        {
            super.run();

            // A search with no hits leaves the banner as it is.
            while (cont && pixabayResponse.getHits().length > 0)
            {
                // Picks a hit uniformly, because nextInt(n) returns 0..n-1; for example, 28 hits
                // give indexes 0 to 27. The loop guard keeps n above 0, and nextInt throws on 0.
                final PixabayImage pixabayImage = pixabayResponse.getHits()[random.nextInt(pixabayResponse.getHits().length)];
                // Each banner load gets a fresh Executor, so banner downloads do not go through
                // the grid's shared executor.
                backLoad.setExecutor(new Executor());
                // Asks for a URL sized for a box of WT*0.5 by HT*0.4, the same box the downloaded
                // bitmap is fitted into below.
                backLoad.setDownloader(new DownloaderHttpBitmap(getUrlOptimalSize(pixabayImage, ScenaParametr.P.WT*0.5f, ScenaParametr.P.HT*0.4f)));
                backLoad.load(new OnDownloadObjectListener<Bitmap>(){

                    @Override
                    public void onDownload(Bitmap object)
                    {
                        // Adopts the downloaded bitmap's real size before fitting it into that
                        // box, so the scale is computed from the picture and not from the earlier
                        // one.
                        backLoad.setSize(object.getWidth(), object.getHeight());
                        backLoad.setScaleFitProportions(ScenaParametr.P.WT*0.5f, ScenaParametr.P.HT*0.4f);
                        backLoad.createScaleBitmap();

                        // Places the left blick from the banner position corrected by the scale
                        // offsets, moved left by 30% of its own width and up by half its height.
                        // For example, a 100x40 blick sits 30 px left and 20 px up.
                        viewSelect.getBlickLeft().setPosition(backLoad.getX() - backLoad.getOffsetHScale() - viewSelect.getBlickLeft().getWidth()*0.3f,
                                backLoad.getY() + backLoad.getOffsetVScale() - viewSelect.getBlickLeft().getHeight() * 0.5f);

                        // Each reload replaces the banner's tap listener. A tap then opens the
                        // settings screen for the image now shown, with a URL sized for WT by
                        // HT*0.8.
                        backLoad.setOnClickListener(new OnClickListener(){

                            @Override
                            public void onClick(MotionEvent event)
                            {
                                Audio.getInstance().playSound("click");
                                String urlName = getUrlOptimalSize(pixabayImage, ScenaParametr.P.WT, ScenaParametr.P.HT*0.8f);
                                startActivitySettings(urlName);
                            }

                        });

                        viewSelect.getButtonTag().setBitmap(bmpTag);
                        // Uses the image's first tag, or an empty label when the tag list is
                        // empty. Tapping the button searches that tag from page 1.
                        final String tag = pixabayImage.getTagList().size() != 0 ? pixabayImage.getTagList().get(0) : "";
                        viewSelect.getButtonTag().addLabel(new Label(tag.toUpperCase(), Typeface.createFromAsset(getAssets(), "fonts/tahoma.ttf"),
                                Color.BLACK, Paint.Align.CENTER, bmpTag.getWidth()*0.5f, bmpTag.getHeight()*0.5f, bmpTag.getHeight()*0.4f, 1f));
                        viewSelect.getButtonTag().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener(){

                            @Override
                            public boolean onClick(MotionEvent event, boolean press, boolean switched)
                            {
                                Audio.getInstance().playSound("click");
                                executor.out();
                                pixabay.setQuery(tag).setPage(1).searchImage();
                                // Emptying the page manager drops its count to 0. onDownload's
                                // count check then differs whenever the new search has hits, so
                                // the page buttons are rebuilt with page 1 first.
                                viewSelect.getManagerPage().clearObjects();
                                return true;
                            }
                        });
                    }
                });

                synchronized (lock)
                {
                    try
                    {
                        // Both callers pass 5000 ms. Interrupting the thread ends this wait early
                        // with InterruptedException.
                        lock.wait(timeView);
                    }
                    catch (InterruptedException e)
                    {
                        // When interrupt() above woke the wait, cont is already false, so the
                        // while check ends the loop.
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void interrupt()
        {
            // Cleared before the base interrupt, so the thread reads false when the wait throws.
            cont = false;
            super.interrupt();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        radioSwitchTag = new ButtonRadioSwitch();

        viewSelect = new ViewSelect(this);

        // doLoadView returns null. viewSelect is only set as the content view later, by
        // onDownload, once the first reply arrives.
        setContentView(new ActivitySceneBase.LoadViewTask(){

            @Override
            public View doLoadView(final Activity activity)
            {
                getProgressBar().setVisible(true);
                // The activity itself is the listener, so replies come to onDownload, which posts
                // its work through runOnUiThread.
                pixabay = new Pixabay(App.PixabayApiKey, (OnDownloadListener<PixabayResponse>) activity);
                pixabay.setPerPage(countImagePage);
                // Orders images by likes, ascending: 10 likes sorts before 25, and equal counts
                // compare as 0.
                pixabay.setImageComparator(new Comparator<PixabayImage>(){

                    @Override
                    public int compare(PixabayImage img1, PixabayImage img2)
                    {
                        return (img1.getLikes() > img2.getLikes()) ? 1 : (img1.getLikes() < img2.getLikes()) ? -1 : 0;

                    }});

                // Runs the permission step and the first search on a new thread rather than inside
                // doLoadView.
                new Thread(new Runnable(){
                    @Override
                    public void run()
                    {
                        Permissions.getInstance().executeWithPermision(activity, "android.permission.INTERNET", new Runnable(){

                            @Override
                            public void run()
                            {
                                // First search, using queryFirst. Its reply reaches onDownload,
                                // which hides the progress bar and shows viewSelect.
                                pixabay.setQuery(queryFirst).searchImage();
                            }});
                    }
                }).start();


                return null;
            }

        });

        // Scaled button backgrounds. bmpCategoryOrigin is also the history button's background,
        // and its width sets the span of the rainbow gradient.
        bmpCategoryOrigin = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_category_off));
        bmpCategorySelect = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_category_on));
        bmpTag = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_tag));

        // Kept unscaled; each grid cell copies it as its placeholder.
        bitmapSub = ScenaParametr.decodeResource(R.drawable.pixabay);

        bmpPageOrigin = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_pageoff));
        bmpPageSelect = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_pageon));

        executor = new ExecutorThread(new ExecutorPack());
        executor.setName("Executor Pixabay");

        viewSelect.getButtonBack().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener(){

            @Override
            public boolean onClick(MotionEvent event, boolean press, boolean switched)
            {
                Audio.getInstance().playSound("click");
                ActivitySelect.this.finish();
                return true;
            }
        });

        viewSelect.getButtonHistory().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener(){

            @Override
            public boolean onClick(MotionEvent event, boolean press, boolean switched)
            {
                Audio.getInstance().playSound("click");
                executor.out();
                // Steps back to the previous search. Its reply goes through onDownload again,
                // which redraws or hides the history button.
                pixabay.searchHistoryBack();
                return true;
            }
        });


        viewSelect.getButtonMore().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener(){

            @Override
            public boolean onClick(MotionEvent event, boolean press, boolean switched)
            {
                Audio.getInstance().playSound("click");
                // Works on a copy of App.intentDialogCategory. listCategory is sorted in place
                // before it is sent, and the dialog's answer comes back through onActivityResult
                // with request code 1.
                Intent intent = (Intent) App.intentDialogCategory.clone();
                Collections.sort(listCategory);
                intent.putStringArrayListExtra("extra_category_list", listCategory);
                startActivityForResult(intent, 1);
                return true;
            }
        });

        viewSelect.getBackLoad().getProgress().setColor(0xff00f9db);

        // Registers the callbacks that the tag, image and page managers call when onDownload sets
        // their objects.
        initManagerTag();
        initManagerImage();
        initManagerPage();
    }

    /**
     * Turns each category string given to the tag manager into a white-labelled button that
     * searches that category from page 1, with all such buttons sharing radioSwitchTag. The other
     * callbacks refuse deletes and renames, download nothing and supply no list.
     */
    private void initManagerTag()
    {
        viewSelect.getManagerTag().setOnObjectActionListener(new ManagerObject.OnObjectActionListener<String>(){

            @Override
            public void onAddRequire(final ManagerObjectElement<String> element)
            {
                BmpButton btnCategory = new BmpButton(bmpCategoryOrigin, bmpCategorySelect, new BmpButton.BmpButtonClickListener(){

                    @Override
                    public boolean onClick(MotionEvent event, boolean press, boolean switched)
                    {
                        Audio.getInstance().playSound("click");
                        executor.out();
                        pixabay.setQuery(element.getObject()).setPage(1).searchImage();
                        viewSelect.getManagerPage().clearObjects();
                        return true;
                    }
                });
                // The button starts at the element's origin and takes the size of the category
                // bitmap.
                btnCategory.setParam(0f, 0, bmpCategoryOrigin.getWidth(), bmpCategoryOrigin.getHeight());
                // The label is placed at the bitmap's centre (half its width and height), with 40%
                // of its height as the size argument; a 60 px tall bitmap gives 24.
                btnCategory.addLabel(new Label(element.getObject().toUpperCase(), Typeface.createFromAsset(getAssets(), "fonts/tahoma.ttf"),
                        Color.WHITE, Paint.Align.CENTER, bmpCategoryOrigin.getWidth()*0.5f, bmpCategoryOrigin.getHeight()*0.5f, bmpCategoryOrigin.getHeight()*0.4f, 1f));

                btnCategory.setRadioSwitch(radioSwitchTag);

                element.addComponent(btnCategory);
            }

            @Override
            public boolean onDeleteRequire(ManagerObjectElement<String> element)
            {
                return false;
            }

            @Override
            public void onDownloadRequire(ManagerObjectElement<String> element)
            {

            }

            @Override
            public List<String> onLoadListRequire()
            {
                return null;
            }

            @Override
            public boolean onRenameRequire(ManagerObjectElement<String> element, String newName)
            {
                return false;
            }});
    }

    /**
     * Builds one numbered button per page integer. Adding page 1 creates a new radioSwitchPage, so
     * pages added after it in the same list join that group. The constructor's selection flag is
     * true only for page 1.
     */
    private void initManagerPage()
    {
        viewSelect.getManagerPage().setOnObjectActionListener(new ManagerObject.OnObjectActionListener<Integer>(){

            @Override
            public void onAddRequire(final ManagerObjectElement<Integer> element)
            {
                if (element.getObject() == 1)
                {
                    radioSwitchPage = new ButtonRadioSwitch();
                }
                BmpButton btnIndex = new BmpButton(bmpPageOrigin, bmpPageSelect, (element.getObject() == 1), new BmpButton.BmpButtonClickListener(){

                    @Override
                    public boolean onClick(MotionEvent event, boolean press, boolean switched)
                    {
                        Audio.getInstance().playSound("click");
                        executor.out();
                        // Changes only the page number and keeps the query and colours. The page
                        // list is not cleared, so onDownload keeps the same buttons when the total
                        // stays the same.
                        pixabay.setPage(element.getObject()).searchImage();
                        return true;
                    }

                });
                // The button takes the element's cell size, but its label is placed from
                // bmpPageSelect's size.
                btnIndex.setParam(0, 0, element.getWidth(), element.getHeight());
                btnIndex.addLabel(new Label(element.getObject().toString(), Typeface.createFromAsset(getAssets(), "fonts/tahomabd.ttf"),
                        Color.WHITE, Paint.Align.CENTER, bmpPageSelect.getWidth()*0.5f, bmpPageSelect.getHeight()*0.5f, bmpPageSelect.getHeight()*0.4f, 1f));
                btnIndex.setRadioSwitch(radioSwitchPage);

                element.addComponent(btnIndex);
            }

            @Override
            public boolean onDeleteRequire(ManagerObjectElement<Integer> element)
            {
                return false;
            }

            @Override
            public void onDownloadRequire(ManagerObjectElement<Integer> element)
            {

            }

            @Override
            public List<Integer> onLoadListRequire()
            {
                return null;
            }

            @Override
            public boolean onRenameRequire(ManagerObjectElement<Integer> element, String newName)
            {
                return false;
            }});
    }

    /**
     * Wires the image grid. Each PixabayImage becomes a cell with a lazily loaded picture and a
     * tag button, and its one-word tags are collected into listCategory. Tapping a cell opens the
     * settings screen.
     */
    private void initManagerImage()
    {
        viewSelect.getManagerImage().setOnObjectActionListener(new ManagerObject.OnObjectActionListener<PixabayImage>(){

            @Override
            public List<PixabayImage> onLoadListRequire()
            {
                // Runs when a new image list loads. It resets listCategory so that the tags
                // gathered by onAddRequire come only from the current images.
                listCategory = new ArrayList<String>(); 
                return null;
            }

            @Override
            public void onAddRequire(final ManagerObjectElement<PixabayImage> element)
            {
                // Загрузка изображения
                final BackLoad backLoad = new BackLoad(bitmapSub.copy(Bitmap.Config.ARGB_8888, false));
                backLoad.setProgressBarAlign(BackLoad.AlignVertical.BOTTOM);
                backLoad.getProgress().setColor(0xff00f9db);
                backLoad.setSize(bitmapSub.getWidth(), bitmapSub.getHeight());
                // Fits the placeholder into the cell until the real bitmap arrives.
                backLoad.createScaleBitmap(element.getWidth(), element.getHeight(), BackImage.ScaleType.FitCenter);
                backLoad.setExecutor(executor);
                // Cache path keyed by the image id; for example, id 12345 becomes
                // folderPreview/12345.jpg.
                final String filenameLocal = App.folderPreview+File.separator+element.getObject().getId()+".jpg";

                // Если изображение хранится локально
                if (Serializ.getInstance().isDataFileExist(filenameLocal))
                {
                    backLoad.setDownloader(new DownloaderFileBitmap(Serializ.getInstance().getUriFromPath(filenameLocal)));
                }
                // Иначе
                else
                {
                    // Remote URL sized for this cell, so small cells fetch the preview or a small
                    // web format instead of the large image.
                    backLoad.setDownloader(new DownloaderHttpBitmap(getUrlOptimalSize(element.getObject(), element.getWidth(), element.getHeight())));
                }

                backLoad.load(new OnDownloadObjectListener<Bitmap>(){

                    @Override
                    public void onDownload(Bitmap object)
                    {
                        // Rescales to the loaded bitmap's own size within the cell.
                        backLoad.setSize(object.getWidth(), object.getHeight());
                        backLoad.createScaleBitmap(element.getWidth(), element.getHeight(), BackImage.ScaleType.FitCenter);
                        // The first download writes the bitmap to the cache. A cache hit only
                        // stamps the file with the current time.
                        if (!Serializ.getInstance().isDataFileExist(filenameLocal))
                        {
                            Serializ.getInstance().saveImage(object, filenameLocal);
                        }
                        else
                        {
                            Serializ.getInstance().setLastModified(filenameLocal, System.currentTimeMillis());
                        }
                    }
                });

                element.addComponent(backLoad);

                // Настройка компонентов за исключением изображения
                // Теги            
                List<String> list = new ArrayList<String>();
                // Tags arrive as one string separated by comma and space. For example, "sea, blue
                // sky, beach" keeps sea and beach, because "blue sky" contains a space.
                for (String tag : element.getObject().getTags().split(", "))
                {
                    // Берутся только теги из одного слова
                    if (tag.indexOf(' ') == -1)
                    {
                        list.add(tag);
                    }
                }

                // Настройка тега
                for (int j = 0; j < list.size(); j++)
                {
                    final String tag = list.get(j);

                    // Only the first one-word tag gets a button, placed at a quarter of the cell's
                    // height. Every one-word tag still goes to the category check below.
                    if (j == 0)
                    {
                        // Кнопка тега  
                        BmpButton btnTag = new BmpButton(bmpTag, new BmpButton.BmpButtonClickListener(){

                            @Override
                            public boolean onClick(MotionEvent event, boolean press, boolean switched)
                            {
                                Audio.getInstance().playSound("click");
                                executor.out();
                                pixabay.setQuery(tag).setPage(1).searchImage();
                                viewSelect.getManagerPage().clearObjects();
                                return true;
                            }

                        });

                        btnTag.setParam(0f, element.getHeight()*0.25f , bmpTag.getWidth(),  bmpTag.getHeight());
                        btnTag.addLabel(new Label(tag.toUpperCase(), Typeface.createFromAsset(getAssets(), "fonts/tahoma.ttf"),
                                Color.BLACK, Paint.Align.CENTER, bmpTag.getWidth()*0.5f, bmpTag.getHeight()*0.5f, bmpTag.getHeight()*0.4f, 1f));

                        element.addComponent(btnTag);
                    }

                    // Выборка категории
                    boolean isCategory = false;
                    // Case-insensitive duplicate check: "Sea" after "sea" is not added, so the
                    // list keeps the first spelling seen.
                    for (String string : listCategory)
                    {
                        if (string.compareToIgnoreCase(tag) == 0)
                        {
                            isCategory = true;
                            break;
                        }
                    }
                    if (!isCategory)
                    {
                        listCategory.add(tag);
                    }
                }
            }

            @Override
            public boolean onDeleteRequire(ManagerObjectElement<PixabayImage> element)
            {
                return false;
            }

            @Override
            public void onDownloadRequire(ManagerObjectElement<PixabayImage> element)
            {
            }

            @Override
            public boolean onRenameRequire(ManagerObjectElement<PixabayImage> element, String newName)
            {
                return false;
            }

        });

        // A single tap opens settings with a URL sized for WT by HT*0.8. Double and long clicks
        // return false.
        viewSelect.getManagerImage().setOnObjectTouchListener(new ManagerComponent.OnObjectTouchListener<ManagerObjectElement<PixabayImage>>(){

            @Override
            public boolean onClick(ManagerObjectElement<PixabayImage> element, MotionEvent event)
            {
                Audio.getInstance().playSound("click");
                String urlName = getUrlOptimalSize(element.getObject(), ScenaParametr.P.WT, ScenaParametr.P.HT*0.8f);
                startActivitySettings(urlName);
                return true;
            }

            @Override
            public boolean onClickDb(ManagerObjectElement<PixabayImage> element, MotionEvent event)
            {
                return false;
            }

            @Override
            public boolean onClickLong(ManagerObjectElement<PixabayImage> element, MotionEvent event)
            {
                return false;
            }});
    }

    /**
     * Scales the webformat size to fit inside width x height, takes the longer side of the result,
     * and returns the smallest URL whose size step covers it, falling back to the large image
     * above 960. Example: 640x427 into 300x200 gives k = min(0.469, 0.468) = 0.468, so about
     * 300x200; the longer side of 300 picks the 340 format.
     */
    private String getUrlOptimalSize(PixabayImage pixabayImage, float width, float height)
    {
        String urlName = pixabayImage.getLargeImageURL();

        float k1 = width/(float)pixabayImage.getWebformatWidth();
        float k2 = height/(float)pixabayImage.getWebformatHeight();
        // Uses the smaller ratio so that both sides fit inside the box.
        k1 = k1 < k2 ? k1 : k2;

        width = (float)pixabayImage.getWebformatWidth() * k1;
        height = (float)pixabayImage.getWebformatHeight() * k1;
        // Only the longer side is compared with the size steps.
        width = width > height ? width : height;

        // Steps are checked from small to large, and the first bound not exceeded wins; exactly
        // 150 picks the preview, while 151 picks the 180 format.
        if (width <= 150f) urlName = pixabayImage.getPreviewURL();
        else if (width <= 180f) urlName = pixabayImage.getWebformatURL(PixabayImage.WebSize._180);
        else if (width <= 340f) urlName = pixabayImage.getWebformatURL(PixabayImage.WebSize._340);
        else if (width <= 640f) urlName = pixabayImage.getWebformatURL(PixabayImage.WebSize._640);
        else if (width <= 960f) urlName = pixabayImage.getWebformatURL(PixabayImage.WebSize._960);

        return urlName;   
    }

    /**
     * Opens the settings screen with the chosen URL, an empty banner extra and Gravity.TOP as
     * gravity.
     */
    private void startActivitySettings(String urlName)
    {
        // Clones the shared App intent so these extras don't persist on it.
        Intent intent = (Intent) App.intentSettings.clone();
        intent.putExtra("banner", "");
        intent.putExtra("gravity", Gravity.TOP);
        intent.putExtra("url", urlName);
        startActivity(intent);
    }

    /**
     * When the activity comes back with an earlier reply, puts its hits back into the grid and
     * starts a new banner thread. On the first start there is no reply yet, so onDownload does
     * this instead.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        if (pixabay != null && pixabay.getPixabayResponse() != null)
        {
            List<PixabayImage> list = Arrays.asList(pixabay.getPixabayResponse().getHits());
            viewSelect.getManagerImage().setObjects(list);
            threadImageRefresh = new ThreadImageRefresh(viewSelect.getBackLoad(), pixabay.getPixabayResponse(), 5000);
        }
    }

    @Override
    protected void onResume()
    {
        Audio.getInstance().playMelody(Serializ.getInstance().getRawUri(R.raw.puzzle_menu_theme), false, true);
        super.onResume();
    }

    /**
     * Calls out() on the grid executor, stops the banner thread and recycles the image manager,
     * which onStart refills from the last reply.
     */
    @Override
    protected void onStop()
    {
        executor.out();
        if (threadImageRefresh != null)
        {
            threadImageRefresh.interrupt();
        }
        viewSelect.getManagerImage().recycle(true);
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only handles results of the More button's request 1 that come back with result code
        // CodResData.
        // A colour choice keeps the current query and restarts from page 1, and all removes every
        // colour filter.
        if (requestCode == 1 && resultCode == ActivitySceneDialog.CodResData)
        {
            if (data.hasExtra("extra_color_select"))
            {
                PixabayColor color = (PixabayColor) data.getSerializableExtra("extra_color_select");
                executor.out();
                if (color == PixabayColor.all)
                {
                    pixabay.clearColors();
                }
                else
                {
                    pixabay.clearColors().addColor(color);
                }
                pixabay.setPage(1).searchImage();
                viewSelect.getManagerPage().clearObjects();
            }
            else if (data.hasExtra("extra_category_select"))
            {
                // A category choice replaces the query but keeps the current colour filters, since
                // clearColors is not called here.
                String category = data.getStringExtra("extra_category_select");
                executor.out();
                pixabay.setQuery(category).setPage(1).searchImage();
                viewSelect.getManagerPage().clearObjects();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Ignores a null reply. Otherwise every view update runs on the UI thread.
     */
    @Override
    public void onDownload(final PixabayResponse pixabayResponse)
    {
        if (pixabayResponse == null)
        {
            return;
        }
        runOnUiThread(new Runnable(){

            @Override
            public void run()
            {
                // Изображения
                List<PixabayImage> list = Arrays.asList(pixabayResponse.getHits());
                viewSelect.getManagerImage().setObjects(list);

                // Страницы
                List<Integer> listPage = new ArrayList<Integer>();
                // Page count equals ceil(totalHits / countImagePage). With 60 hits and 28 per
                // page, count goes 0, 28, 56, 84, giving pages 1 to 3 and leaving page at 4; zero
                // hits give an empty list.
                int count = 0;
                int page = 1;
                while(count < pixabayResponse.getTotalHits())
                {
                    listPage.add(page);
                    count += countImagePage;
                    page++;
                }
                // page - 1 is the number of pages. The buttons are rebuilt only when that number
                // changes or the list was cleared, so paging within one search keeps the current
                // buttons.
                if (viewSelect.getManagerPage().getCountObject() != page - 1)
                {
                    viewSelect.getManagerPage().setObjects(listPage);
                }

                // Назад
                if (pixabay.isHistoryExist())
                {
                    // Задний план
                    viewSelect.getButtonHistory().setBitmap(bmpCategoryOrigin);
                    
                    // Тег
                    viewSelect.getButtonHistory().addLabel(new Label(pixabay.getHistoryBack().query.toUpperCase(), Typeface.createFromAsset(getAssets(), "fonts/tahoma.ttf"),
                            Color.WHITE, Paint.Align.CENTER, bmpTag.getWidth()*0.5f, bmpTag.getHeight()*0.35f, bmpTag.getHeight()*0.4f, 1f));
                    
                    // Фон кнопки назад по цвету предыдущего запроса
                    if (!pixabay.getHistoryBack().colors.isEmpty() && pixabay.getHistoryBack().colors.get(0) != PixabayColor.all)
                    {
                        // the rainbow of an earlier search would stay over the colour
                        viewSelect.getBackHistory().setShader(null);
                        try
                        {
                            // First tries the colour constant's name as a colour string. Names
                            // that parseColor rejects fall to the switch, and a rejected name not
                            // listed there leaves the previous colour.
                            viewSelect.getBackHistory().setColor(Color.parseColor(pixabay.getHistoryBack().colors.get(0).toString()));
                        }
                        catch (Exception e)
                        {
                            switch (pixabay.getHistoryBack().colors.get(0))
                            {
                                case orange:
                                    viewSelect.getBackHistory().setColor(Color.rgb(255, 165, 0));
                                    break;
    
                                case lilac:
                                    viewSelect.getBackHistory().setColor(Color.rgb(200, 162, 200));
                                    break;
                                    
                                case pink:
                                    viewSelect.getBackHistory().setColor(Color.rgb(255, 192, 203));
                                    break;
                                    
                                case brown:
                                    viewSelect.getBackHistory().setColor(Color.rgb(150, 75, 0));
                                    break;
                                    
                                case turquoise:
                                    viewSelect.getBackHistory().setColor(Color.rgb(64, 224, 208));
                                    break;
                                    
                            }
                        }
                    }
                    else
                    {
                        // No colour, or all, gets a repeating seven-colour rainbow from -w/4 to
                        // w/4 of the category bitmap's width. For example, w = 200 gives one cycle
                        // every 100 px.
                        viewSelect.getBackHistory().setShader(new LinearGradient(-bmpCategoryOrigin.getWidth()*0.25f, 0, bmpCategoryOrigin.getWidth()*0.25f, 0,
                                new int[]{Color.RED, Color.rgb(255, 165, 0), Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.rgb(143, 0, 255)},
                                new float[]{0, 0.166f, 0.333f, 0.499f, 0.666f, 0.833f, 1}, Shader.TileMode.REPEAT));
                    }
                    
                    viewSelect.getButtonHistory().setVisible(true);
                    viewSelect.getBackHistory().setVisible(true);
                }
                else
                {
                    viewSelect.getButtonHistory().setVisible(false);
                    viewSelect.getBackHistory().setVisible(false);
                }


                // Категории
                if (getProgressBar().isVisible())
                {
                    // A visible progress bar marks the first reply after creation. This block
                    // hides the bar, loads the categories, trims the preview cache and only then
                    // shows viewSelect.
                    getProgressBar().setVisible(false);
                    // The resource string is uppercased and split on single spaces, so each
                    // category is one word.
                    String[] categores = getString(R.string.categoryes).toUpperCase().split(" ");
                    viewSelect.getManagerTag().setObjects(Arrays.asList(categores));

                    // Чистка памяти        
                    if (Serializ.getInstance().getFileSize(App.folderPreview) > previewSizeLimit)
                    {
                        // Removes files older than one hour, and only when the folder exceeds 20
                        // MiB.
                        Serializ.getInstance().remOldFiles(App.folderPreview, System.currentTimeMillis() - oldFilesTime);
                    }

                    setContentView(viewSelect);
                }

                // Обновление изображения
                if (threadImageRefresh != null)
                {
                    threadImageRefresh.interrupt();
                }
                // Each reply restarts the banner on its own hits at 5000 ms. With no hits, the new
                // thread's loop exits at once and the banner keeps its image.
                threadImageRefresh = new ThreadImageRefresh(viewSelect.getBackLoad(), pixabayResponse, 5000);
            }});
    }


    @Override
    public void onProgress(float progress)
    {
        getProgressBar().setProgress(progress);
    }

    @Override
    public void onError(String error)
    {
        // Shows the error text as the progress bar's prefix label.
        getProgressBar().setLabelPrifix(error);
    }
}
