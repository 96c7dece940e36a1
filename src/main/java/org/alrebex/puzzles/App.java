/*
 * Sets up the whole puzzle application once per process when the app object is created, filling
 * shared static fields that screens and services read later. onCreate prepares ready-made screen
 * intents, creates the cache and data folders, moves old saves inside, opens the progress database
 * and picks image sizes from device memory. It then wires up ads, billing, reporting, sound and a
 * trust store built from bundled and system certificates. A crash handler is installed last. The
 * order matters: storage paths must be set before any folder, save or database path is built from
 * them.
 */
package org.alrebex.puzzles;

import app.dispatch3.AppLogger;
import dispatch.BillingManager;
import app.dispatch3.HeaderMap;
import app.dispatch3.NoOpInitializer;
import app.dispatch3.ProviderFactory;
import app.dispatch3.ValidatingParser;

import app.game.GameScreen;
import game.OptionsScreen;
import app.game.PuzzleMenuScreen;
import app.game.ResultActivity;
import game.StartActivity;
import app.game.TaggedCallback;

import app.screens.AboutActivity;
import screens.TutorialActivity;

import game.ui.ConfirmDialog2;
import ui.MainScreen;
import game.ui.ManagerScreen;
import game.ui.ServicesScreen;
import game.ui.SimpleDialog;

import share.ShareScreen;

import app.menu.MainMenu;

import app.gallery.GalleryFragment;

import app.puzzle.CategoryActivity;
import app.puzzle.GalleryActivity;
import app.puzzle.ImageGalleryScreen;

import screen.ActivityScreen;

import app.puzzle.ui.PuzzleActivity;

import base.BaseApp;

import data.Database;
import data.DbErrorHandler;

import app.io.Logger2;
import app.io.ProductStorage;

import app.serial.Defaults;

import app.settings.SettingsHolder;

import sound.SoundCompletionListener;
import sound.SoundManager;
import sound.Sounds;

import render.Settings;

import app.screen2.FullscreenActivity;

import device.BaseCellRenderer;
import device.LocaleContext;

import exec.Executor2;

import ads.AdConfig;
import ads.AdProvider;
import ads.Ads;

import startup.Startup;

import billing.Billing;
import store.Store;
import tasks.StageTask;
import params.PurchaseParams;
import client.PurchaseClient;

import report.Reporter;
import tracking.Tracking;
import tracker.Tracker;

import image.ImageSize;
import bitmap.BitmapUtils;

import http.SecureClient;
import net.Network;
import crash.CrashHandler;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.util.Log;

import com.google.android.gms.internal.play_billing.D_2;
import com.yandex.mobile.ads.common.MobileAds;

import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.TrustManagerFactory;

/**
 * Application subclass whose onCreate runs before any screen, so every static below is filled
 * before activities read it; until then the intents and image sizes are null.
 */
public class App extends BaseApp {
    /**
     * Folder names created under the app cache directory at startup; the creation loop reads
     * exactly three entries, so this array must keep at least three.
     */
    public static final String[] cacheFolders = new String[]{"temp", "preview", "collection"};
    /**
     * Folder names created under the internal files directory; "save" receives migrated saves and
     * "database" holds the progress database file, so both must exist before those steps run.
     */
    public static final String[] dataFolders = new String[]{"save", "downloads", "database"};
    public static final int appClassHash = App.class.hashCode();
    /**
     * Shared intents built once in onCreate with the application as context, so any screen can
     * start them without building its own.
     */
    public static Intent mainIntent;
    public static Intent settingsIntent;
    public static Intent gameIntent;
    public static Intent levelIntent;
    public static Intent hintIntent;
    public static Intent rulesIntent;
    public static Intent helpIntent;
    public static Intent optionsIntent;
    public static Intent scoreIntent;
    public static Intent historyIntent;
    public static Intent shareIntent;
    public static Intent purchaseIntent;
    public static Intent profileIntent;
    public static Intent adIntent;
    public static Intent bannerIntent;
    public static Intent interstitialIntent;
    public static Intent rewardIntent;
    public static Intent exitIntent;
    public static Intent tutorialIntent;
    /**
     * Image size pair chosen by getDeviceMemory from total device memory; primaryTheme's width and
     * height also cap bitmap dimensions.
     */
    public static ImageSize primaryTheme;
    public static ImageSize secondaryTheme;
    public static String countryCode = "US";

    @Override
    public final void onCreate() {
        super.onCreate();
        Log.d("", "Puzzle onCreate");

        // Each intent gets a flag set here; screens grouped under the same flag value share the
        // same launch behaviour, and changing a value changes how that screen stacks.
        mainIntent = new Intent(this, MainScreen.class);
        mainIntent.setFlags(67174400);
        hintIntent = new Intent(this, ImageGalleryScreen.class);
        hintIntent.setFlags(67174400);
        optionsIntent = new Intent(this, GalleryFragment.class);
        optionsIntent.setFlags(67174400);
        scoreIntent = new Intent(this, ActivityScreen.class);
        scoreIntent.setFlags(67174400);
        historyIntent = new Intent(this, MainMenu.class);
        historyIntent.setFlags(67174400);
        shareIntent = new Intent(this, ShareScreen.class);
        shareIntent.setFlags(1073807360);
        purchaseIntent = new Intent(this, PuzzleActivity.class);
        purchaseIntent.setFlags(67174400);
        profileIntent = new Intent(this, GameScreen.class);
        profileIntent.setFlags(67174400);
        settingsIntent = new Intent(this, ManagerScreen.class);
        settingsIntent.setFlags(1073807360);
        gameIntent = new Intent(this, ConfirmDialog2.class);
        gameIntent.setFlags(1073807360);
        new Intent(this, SimpleDialog.class).setFlags(1073807360);
        levelIntent = new Intent(this, ServicesScreen.class);
        levelIntent.setFlags(1073807360);
        rulesIntent = new Intent(this, CategoryActivity.class);
        rulesIntent.setFlags(1073807360);
        // Unlike the others, this intent uses the application context and gets no flags.
        helpIntent = new Intent(this.getApplicationContext(), GalleryActivity.class);
        adIntent = new Intent(this, OptionsScreen.class);
        adIntent.setFlags(1073807360);
        rewardIntent = new Intent(this, ResultActivity.class);
        rewardIntent.setFlags(1073807360);
        bannerIntent = new Intent(this, StartActivity.class);
        bannerIntent.setFlags(1073807360);
        interstitialIntent = new Intent(this, PuzzleMenuScreen.class);
        interstitialIntent.setFlags(1073807360);
        exitIntent = new Intent(this, AboutActivity.class);
        exitIntent.setFlags(1073807360);
        tutorialIntent = new Intent(this, TutorialActivity.class);
        tutorialIntent.setFlags(1073807360);

        // The cache and files paths are stored on the shared storage object first, because every
        // folder, save and database path below is joined from them.
        ProductStorage storage = Defaults.storage;
        storage.cacheDir = getCacheDir().toString();
        storage.filesDir = getFilesDir().toString();
        // A failed folder creation is only logged; startup continues, so later writes into that
        // folder may fail instead.
        for (int index = 0; index < 3; index++) {
            String folder = cacheFolders[index];
            if (!ProductStorage.createFolder(storage.cacheDir, folder)) {
                Logger2 logger = SettingsHolder.config;
                Locale.getDefault();
                logger.info("Serializ", "Create folder " + folder + " failed");
            }
        }
        for (int index = 0; index < 3; index++) {
            String folder = dataFolders[index];
            if (!ProductStorage.createFolder(storage.filesDir, folder)) {
                Logger2 logger = SettingsHolder.config;
                Locale.getDefault();
                logger.info("Serializ", "Create folder " + folder + " failed");
            }
        }

        // Move saves left in external storage into the internal files folder
        String externalCache;
        // getExternalCacheDir can return null when external storage is unavailable; toString then
        // throws and the internal files folder is used instead.
        try {
            externalCache = getExternalCacheDir().toString();
        } catch (Exception e) {
            externalCache = getFilesDir().toString();
        }
        // Saves found in the external "save" folder are moved into the internal files "save"
        // folder created above.
        ProductStorage.moveFolder(ProductStorage.path(externalCache, "save"), ProductStorage.path(Defaults.storage.filesDir, "save"));
        String externalFiles;
        try {
            // Same fallback for external files, so a missing external directory never stops
            // startup.
            externalFiles = getExternalFilesDir(null).toString();
        } catch (Exception e) {
            externalFiles = getFilesDir().toString();
        }
        ProductStorage.moveFolder(ProductStorage.path(externalFiles, "save"), ProductStorage.path(Defaults.storage.filesDir, "save"));
        String previewRoot;
        try {
            // Here the fallback is the internal cache directory, because preview images are cache
            // data rather than saves.
            previewRoot = getExternalCacheDir().toString();
        } catch (Exception e) {
            previewRoot = getCacheDir().toString();
        }
        String previewPath = ProductStorage.path(previewRoot, "preview");
        // Old previews are deleted on every start, so previews never survive a restart.
        ProductStorage.delete(new File(previewPath));

        // The database file lives inside the "database" folder made in the data folder loop, which
        // is why this step comes after that loop.
        String databasePath = ProductStorage.path(Defaults.storage.filesDir, "database", "db");
        Database databaseHolder = Database.instance;
        // The handle is stored on the shared Database instance even when null, so other code can
        // tell that opening failed.
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(databasePath, null, new DbErrorHandler());
        databaseHolder.db = database;
        if (database != null) {
            try {
                // IF NOT EXISTS lets this run on every launch; one progress row per puzzle id, and
                // a failure is logged without stopping startup.
                database.execSQL("CREATE TABLE IF NOT EXISTS progress (id TEXT PRIMARY KEY, countsWork TEXT, countsFold TEXT)");
            } catch (SQLException e) {
                SettingsHolder.config.error("DB", "createTable exc: " + e.getMessage());
            }
        }

        // Runs before any screen appears, so the image sizes and bitmap limits are set before
        // images load.
        getDeviceMemory();
        D_2.x(this);
        Settings.instance.level = 7;
        SettingsHolder.config.sink = new AppLogger(this);

        FullscreenActivity.factory = new ProviderFactory(13);
        LocaleContext localeContext = Executor2.holder;
        Context applicationContext = getApplicationContext();
        Locale.ENGLISH.getLanguage();
        Locale.getDefault().getLanguage();
        localeContext.context = applicationContext;

        // Reading the field initialises AdConfig
        int adCount = AdConfig.count;
        // The shared ad provider is stored for later ad calls before Startup.init runs.
        Ads.provider = AdProvider.instance;
        Startup.init(this);

        BillingManager billingManager = Billing.manager;
        Store.billing = billingManager;
        Context billingContext = getApplicationContext();
        // The billing task and purchase params go into the purchase client built below; the
        // context check comes first so no client is made with a null context.
        StageTask billingTask = new StageTask(16, billingManager);
        PurchaseParams purchaseParams = new PurchaseParams(2);
        if (billingContext == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        // The client is set on the same manager already stored in Store.billing, so the start call
        // below works on the configured client.
        billingManager.client = new PurchaseClient(purchaseParams, billingContext, billingTask);
        Store.billing.start(new ValidatingParser(0));
        BaseCellRenderer.reporter = Reporter.instance;
        Tracking.tracker = Tracker.instance;

        Context adsContext = getApplicationContext();
        NoOpInitializer initializer = new NoOpInitializer();
        // Ads are initialised with the application context and a callback that wraps a no-op
        // initializer.
        MobileAds.initialize(adsContext, new TaggedCallback(initializer));
        adsContext.getString(2131689628, "Yandex");

        SoundManager soundManager = Sounds.manager;
        soundManager.musicSource = ProductStorage.rawResource(this, 2131623949);
        boolean audioOn;
        // An existing player means sound was set up earlier in this process, so the in-memory
        // audio flag is kept; otherwise the saved "audio_on" preference is read, defaulting to
        // true.
        if (soundManager.player != null) {
            audioOn = soundManager.audioOn;
        } else {
            try {
                audioOn = (Boolean) ProductStorage.getPref(this, Boolean.TRUE, "audio_on");
                soundManager.audioOn = audioOn;
            } catch (Exception e) {
                e.printStackTrace();
                // If reading the preference fails, audio is treated as on.
                audioOn = true;
            }
        }
        soundManager.audioOn = audioOn;
        soundManager.musicEnabled = soundManager.loadMusicEnabled(this);
        soundManager.soundsEnabled = soundManager.loadSoundsEnabled(this);
        // A new player and sound pool are made on every call; the pool plays at most ten sounds at
        // once.
        soundManager.player = new MediaPlayer();
        soundManager.soundPool = new SoundPool(10, 3, 0);
        soundManager.completionListener = new SoundCompletionListener(soundManager, this);
        soundManager.prepareMusic(this, soundManager.musicSource, true, true);
        AudioManager audioManager = (AudioManager) getSystemService("audio");
        // System volume as a fraction of the maximum; for example 10 of 15 gives about 0.667.
        soundManager.systemVolume = (float) audioManager.getStreamVolume(3) / audioManager.getStreamMaxVolume(3);
        HashMap<String, Integer> persistentSounds = soundManager.persistentSounds;
        // Ids listed in persistentSounds are kept out of the unload loop below.
        persistentSounds.put("sound_button_1", 0);
        soundManager.soundIds.putAll(persistentSounds);

        SoundManager sounds = Sounds.manager;
        sounds.applyMusicState(this, true);
        sounds.musicVolume = 0.2F;
        MediaPlayer player = sounds.player;
        if (player != null) {
            // Player volume is the system fraction times 0.2; with 0.667 that gives about 0.133
            // for both channels.
            float volume = sounds.systemVolume * 0.2F;
            player.setVolume(volume, volume);
        }
        // Maps each sound key to a raw resource name; "up" and "rotate" share a file but are
        // loaded separately and get their own pool ids.
        HashMap<String, String> soundFiles = new HashMap<>();
        soundFiles.put("click", "click2");
        soundFiles.put("up", "rotate4");
        soundFiles.put("down", "stick6");
        soundFiles.put("stick", "stick3");
        soundFiles.put("stick1", "_sound_stick_slow");
        soundFiles.put("stick2", "_sound_stick_medium");
        soundFiles.put("stick3", "_sound_stick_fast");
        soundFiles.put("rotate", "rotate4");
        soundFiles.put("fold", "_sound_fold");
        HashMap<String, Integer> soundIds = sounds.soundIds;
        // Every loaded id that is not a persistent sound is unloaded from the pool before the map
        // is cleared and refilled.
        for (Map.Entry<String, Integer> entry : soundIds.entrySet()) {
            if (!sounds.persistentSounds.containsValue(entry.getValue())) {
                sounds.soundPool.unload(entry.getValue());
            }
        }
        soundIds.clear();
        for (Map.Entry<String, String> entry : soundFiles.entrySet()) {
            String key = entry.getKey();
            SoundPool soundPool = sounds.soundPool;
            String value = entry.getValue();
            // The raw resource id is looked up by name at runtime, and the id returned by the pool
            // is stored under the key that playback uses.
            soundIds.put(key, soundPool.load(this, getResources().getIdentifier(value, "raw", getPackageName()), 1));
        }

        // Trust the bundled certificates together with the system CA store
        Context certificateContext = getApplicationContext();
        // Maps each alias to a raw resource holding one X.509 certificate.
        HeaderMap certificates = new HeaderMap();
        certificates.put("E7", 2131623943);
        certificates.put("E8", 2131623944);
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null makes an empty in-memory store, so the store holds only what is
            // added below.
            keyStore.load(null, null);
            for (String alias : (Set<String>) certificates.keySet()) {
                InputStream stream = certificateContext.getResources()
                        .openRawResource(((Integer) certificates.get(alias)).intValue());
                try {
                    keyStore.setCertificateEntry(alias,
                            CertificateFactory.getInstance("X.509").generateCertificate(stream));
                } finally {
                    // The stream is closed even when parsing fails; the failure then ends the
                    // whole trust setup through the outer catch.
                    stream.close();
                }
            }
            KeyStore systemStore = KeyStore.getInstance("AndroidCAStore");
            if (systemStore != null) {
                systemStore.load(null, null);
                Enumeration<String> aliases = systemStore.aliases();
                while (aliases.hasMoreElements()) {
                    String alias = aliases.nextElement();
                    Certificate certificate = systemStore.getCertificate(alias);
                    try {
                        // Bundled certificates are added first, so a system alias with the same
                        // name never replaces them; a failure adds no certificate for that alias.
                        if (!keyStore.containsAlias(alias)) {
                            keyStore.setCertificateEntry(alias, certificate);
                        }
                    } catch (Exception e) {
                        System.out.println("Error adding " + e);
                    }
                }
            }
            keyStore.aliases();
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The factory is built over the combined store, and its trust managers are what
            // SecureClient keeps for its connections.
            trustManagerFactory.init(keyStore);
            SecureClient.trustManagers = trustManagerFactory.getTrustManagers();
        } catch (Exception e) {
            // Any earlier failure leaves SecureClient.trustManagers unchanged and startup goes on.
            e.printStackTrace();
        }

        Network.connectivity = (ConnectivityManager) getSystemService("connectivity");
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The previous default handler is passed to CrashHandler, so it wraps the handler that was
        // there; this is set last, after all other setup.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(defaultHandler));
    }

    // Picks the image sizes from the device's total memory
    private void getDeviceMemory() {
        // totalMem is in bytes and is turned into megabytes; for example 4,000,000,000 bytes gives
        // 3814 MB.
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager)this.getSystemService("activity")).getMemoryInfo(memoryInfo);
        long totalMb = memoryInfo.totalMem / 1024L / 1024L;
        long memoryMb;
        if (totalMb <= 0L) {
            // When the system gives zero, the BaseCellRenderer total is used instead.
            memoryMb = BaseCellRenderer.totalMemoryMb();
        } else {
            memoryMb = totalMb;
        }

        memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager)this.getSystemService("activity")).getMemoryInfo(memoryInfo);
        totalMb = memoryInfo.totalMem / 1024L / 1024L;
        long reportedMb = BaseCellRenderer.totalMemoryMb();
        // Use the lower figure when the system value is more than 10% above the reported one
        if (totalMb > 0L && reportedMb > 0L && totalMb * 10L > reportedMb * 11L) {
            long currentMb = BaseCellRenderer.totalMemoryMb();
            if (currentMb < memoryMb) {
                memoryMb = currentMb;
            }
        }

        // Values in the gaps between bands, such as exactly 2.0 GB or 12.05 GB, match no band. So
        // do values under 0.25 GB or from 25 GB up. These use the memory figure as the budget.
        float memoryGb = (float)memoryMb / 1024.0F;
        long budgetMb = 0L;
        // Bands are checked in order and the first match wins; for example 7800 MB is about 7.62
        // GB and gets 8192, while 10.5 GB matches the 10.1 to 12.0 band first and gets 12288.
        if (memoryGb > 22.1F && memoryGb < 25.0F) {
            budgetMb = 24576L;
        } else if (memoryGb > 18.1F && memoryGb < 21.0F) {
            budgetMb = 20480L;
        } else if (memoryGb > 16.1F && memoryGb < 18.0F) {
            budgetMb = 18432L;
        } else if (memoryGb > 14.1F && memoryGb < 16.0F) {
            budgetMb = 16384L;
        } else if (memoryGb > 12.1F && memoryGb < 14.0F) {
            budgetMb = 14336L;
        } else if (memoryGb > 10.1F && memoryGb < 12.0F) {
            budgetMb = 12288L;
        } else if (memoryGb > 9.0F && memoryGb < 11.0F) {
            // In the 9 to 10.1 GB range, Samsung models whose names start with the three listed
            // prefixes get 12288; every other device gets 10240.
            if (BaseCellRenderer.isSamsung()) {
                if (BaseCellRenderer.model().startsWith("SM-G998")
                        || BaseCellRenderer.model().startsWith("SM-S908")
                        || BaseCellRenderer.model().startsWith("SM-S918")) {
                    budgetMb = 12288L;
                } else {
                    budgetMb = 10240L;
                }
            } else {
                budgetMb = 10240L;
            }
        } else if (memoryGb > 8.0F && memoryGb < 9.0F) {
            budgetMb = 9216L;
        } else if (memoryGb > 7.0F && memoryGb < 8.0F) {
            budgetMb = 8192L;
        } else if (memoryGb > 6.0F && memoryGb < 7.0F) {
            budgetMb = 7168L;
        } else if (memoryGb > 5.0F && memoryGb < 6.0F) {
            budgetMb = 6144L;
        } else if (memoryGb > 4.0F && memoryGb < 5.0F) {
            // In the 4 to 5 GB range, Samsung models SC-03K and SCV39 get 6144; every other device
            // gets 5120.
            if (BaseCellRenderer.isSamsung()) {
                String model = BaseCellRenderer.model();
                if (model.equals("SC-03K")) {
                    budgetMb = 6144L;
                } else if (model.equals("SCV39")) {
                    budgetMb = 6144L;
                } else if (model.startsWith("SM-G965")) {
                    budgetMb = 5120L;
                } else {
                    budgetMb = 5120L;
                }
            } else {
                budgetMb = 5120L;
            }
        } else if (memoryGb > 3.0F && memoryGb < 4.0F) {
            budgetMb = 4096L;
        } else if (memoryGb > 2.5F && memoryGb < 3.0F) {
            budgetMb = 3072L;
        } else if (memoryGb > 2.0F && memoryGb < 2.5F) {
            budgetMb = 2560L;
        } else if (memoryGb > 1.5F && memoryGb < 2.0F) {
            budgetMb = 2048L;
        } else if (memoryGb > 1.0F && memoryGb < 1.5F) {
            budgetMb = 1536L;
        } else if (memoryGb > 0.75F && memoryGb < 1.0F) {
            budgetMb = 1024L;
        } else if (memoryGb > 0.5F && memoryGb < 0.75F) {
            budgetMb = 768L;
        } else if (memoryGb > 0.25F && memoryGb < 0.5F) {
            budgetMb = 512L;
        }
        if (budgetMb == 0L) {
            budgetMb = memoryMb;
        }

        ImageSize secondary = ImageSize.LOW_SECONDARY;
        ImageSize primary = ImageSize.LOW_PRIMARY;
        // Only budgets of 2048 MB or more get the high sizes; for example 1900 MB is about 1.86
        // GB, gets 2048 and so HIGH, while 1500 MB gets 1536 and stays LOW.
        if (budgetMb >= 2048L) {
            primary = ImageSize.HIGH_PRIMARY;
            secondary = ImageSize.HIGH_SECONDARY;
        }

        primaryTheme = primary;
        secondaryTheme = secondary;
        // Bitmap limits come from the primary size only, so the secondary size never sets them.
        BitmapUtils.maxWidth = primaryTheme.width;
        BitmapUtils.maxHeight = primaryTheme.height;
    }
}
