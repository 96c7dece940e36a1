/*
 * Fills a GameScreen's media URLs and puzzle settings, then hands off by posting a TaggedHolder.
 * Mode 0 restores a saved puzzle: it reads the JSON save named by the intent's extra_url_save,
 * maps its URLs onto the current storage directory and country code, and copies the settings. It
 * also prepares a token reader over the same file and posts tag 19. Any other mode starts a new
 * puzzle from intent extras, turning each missing string into an empty one, and posts tag 20.
 * Every field is written before the post, so the posted task sees them all set.
 */
package app.game;

import app.dispatch2.DispatchRunnable;
import app.io.ProductStorage;
import app.storage.StorageHolder;
import app.core.AppServices;
import app.metrics.ScreenMetrics;
import app.multitype.TaggedHolder;
import app.settings.SettingsHolder;
import json.TokenReader;
import proto.encoding.ReaderHolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.alrebex.puzzles.App;
import org.alrebex.puzzles.base.provider.save.SavePuzzle;

public final class PuzzleLoader implements Runnable {

    /**
     * A value of 0 selects the restore path, and any other value selects the new-puzzle path.
     */
    public final int mode;
    public final PuzzleHolder holder;
    public final DispatchRunnable callback;

    public PuzzleLoader(PuzzleHolder puzzleHolder, DispatchRunnable callback, int mode) {
        this.mode = mode;
        this.holder = puzzleHolder;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                holder.screen.saveUrl = holder.screen.intent.getStringExtra("extra_url_save");

                ProductStorage storage = StorageHolder.storage;
                // The whole save file is read into memory here, and it is read a second time below
                // for the token reader.
                byte[] bytes = storage.readBytes(holder.screen.saveUrl);
                String json;
                try {
                    // UTF-8 is tried first, and the fallback decodes with the platform default
                    // charset.
                    json = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    json = new String(bytes);
                }
                // The parsed SavePuzzle's getters drive every field set below.
                SavePuzzle savePuzzle = (SavePuzzle) ScreenMetrics.fromJson(json, SavePuzzle.class);

                holder.screen.mediaId = savePuzzle.getIdImage();
                holder.screen.mediaId = holder.screen.mediaId == null ? "" : holder.screen.mediaId;
                // Image hosts are swapped to the mirror for the "ru" locale and back otherwise
                holder.screen.coverNetUrl = savePuzzle.getUrlCoverNet();
                // Rewriting in both directions brings a URL saved under either country setting to
                // the current one. String.replace changes every occurrence and leaves a URL
                // without that host untouched.
                if (App.countryCode.equalsIgnoreCase("ru")) {
                    holder.screen.coverNetUrl = holder.screen.coverNetUrl.
                            replace("images.unsplash.com", "mirror.example/imagesunsplash");
                } else {
                    holder.screen.coverNetUrl = holder.screen.coverNetUrl.
                            replace("mirror.example/imagesunsplash", "images.unsplash.com");
                }
                holder.screen.imageNetUrl = savePuzzle.getUrlImageNet();
                if (App.countryCode.equalsIgnoreCase("ru")) {
                    holder.screen.imageNetUrl = holder.screen.imageNetUrl.
                            replace("images.unsplash.com", "mirror.example/imagesunsplash");
                } else {
                    holder.screen.imageNetUrl = holder.screen.imageNetUrl.
                            replace("mirror.example/imagesunsplash", "images.unsplash.com");
                }
                // The movie URL gets the same rewrite as the cover and image URLs.
                holder.screen.movieNetUrl = savePuzzle.getUrlMovieNet();
                if (App.countryCode.equalsIgnoreCase("ru")) {
                    holder.screen.movieNetUrl = holder.screen.movieNetUrl.
                            replace("images.unsplash.com", "mirror.example/imagesunsplash");
                } else {
                    holder.screen.movieNetUrl = holder.screen.movieNetUrl.
                            replace("mirror.example/imagesunsplash", "images.unsplash.com");
                }

                // Only the file name of the saved local path is kept, so the directory stored in
                // the save is ignored. For example, a saved path ending in abc.jpg becomes file:
                // followed by the storage directory, save and abc.jpg joined.
                holder.screen.coverLocUrl = "file:".concat(ProductStorage.joinPaths(new String[]{
                        storage.directory,
                        "save",
                        new File(savePuzzle.getUrlCoverLoc()).getName()
                }));
                // The image path has three outcomes. Empty clears it, a file: path is re-rooted
                // like the cover, and an http or https value replaces the network image URL
                // instead. Any other value leaves imageLocUrl as it was.
                if (savePuzzle.getUrlImageLoc().isEmpty()) {
                    holder.screen.imageLocUrl = "";
                } else if (savePuzzle.getUrlImageLoc().contains("file:")) {
                    holder.screen.imageLocUrl = "file:".concat(ProductStorage.joinPaths(new String[]{
                            storage.directory,
                            "save",
                            new File(savePuzzle.getUrlImageLoc()).getName()
                    }));
                } else if (savePuzzle.getUrlImageLoc().contains("http:") ||
                        savePuzzle.getUrlImageLoc().contains("https:")) {
                    holder.screen.imageNetUrl = savePuzzle.getUrlImageLoc();
                }
                // The movie path follows the same three rules as the image path.
                if (savePuzzle.getUrlMovieLoc().isEmpty()) {
                    holder.screen.movieLocUrl = "";
                } else if (savePuzzle.getUrlMovieLoc().contains("file:")) {
                    holder.screen.movieLocUrl = "file:".concat(ProductStorage.joinPaths(new String[]{
                            storage.directory,
                            "save",
                            new File(savePuzzle.getUrlMovieLoc()).getName()
                    }));
                } else if (savePuzzle.getUrlMovieLoc().contains("http:") ||
                        savePuzzle.getUrlMovieLoc().contains("https:")) {
                    holder.screen.movieNetUrl = savePuzzle.getUrlMovieLoc();
                }

                // With no cover URL, the network image URL serves as the cover. This is checked
                // after the image URL may have been replaced above.
                if (holder.screen.coverNetUrl.isEmpty() && !holder.screen.imageNetUrl.isEmpty()) {
                    holder.screen.coverNetUrl = holder.screen.imageNetUrl;
                }

                // Only the new-puzzle path fills temporary URLs, so a restore clears them.
                holder.screen.imageTempUrl = "";
                holder.screen.movieTempUrl = "";

                SettingsHolder.config.log("ScreenGame", "Load puzzle from url: " + holder.screen.saveUrl);

                savePuzzle.getTag();

                // Settings come from the save, including scaleModeAllow, which the other path
                // never sets.
                holder.screen.level = savePuzzle.getLevel();
                holder.screen.cutMode = savePuzzle.getCutMode();
                holder.screen.rotate = savePuzzle.isRotate();
                holder.screen.scaleModeAllow = savePuzzle.isScaleModeAllow();
                holder.screen.scaleModeKids = savePuzzle.isScaleModeKids();

                // A fresh AppServices is made for each load. Its reader is created only if the
                // constructor left it null, and it is then cast to ReaderHolder.
                holder.screen.services = new AppServices(24, false);
                if (holder.screen.services.reader == null) {
                    holder.screen.services.reader = new ReaderHolder(28);
                }
                ReaderHolder readerHolder = (ReaderHolder) holder.screen.services.reader;
                // The save bytes are wrapped in a byte stream, then an InputStreamReader using the
                // default charset, then a TokenReader. Each layer is stored on the holder for the
                // task posted next.
                byte[] data = StorageHolder.storage.readBytes(holder.screen.saveUrl);
                readerHolder.input = new ByteArrayInputStream(data);
                readerHolder.streamReader = new InputStreamReader((ByteArrayInputStream) readerHolder.input);
                readerHolder.tokenReader = new TokenReader((InputStreamReader) readerHolder.streamReader);
                // Tag 19 is posted only after every screen field and the reader chain are set.
                holder.screen.postTask(new TaggedHolder(19, this));

                break;
            }
            default: {
                // Local URLs are cleared below, since only restores set them.
                holder.screen.mediaId = holder.screen.intent.getStringExtra("extra_media_id");
                holder.screen.mediaId = holder.screen.mediaId == null ? "" : holder.screen.mediaId;
                holder.screen.coverNetUrl = holder.screen.intent.getStringExtra("extra_url_cover_net");
                holder.screen.coverNetUrl = holder.screen.coverNetUrl == null ? "" : holder.screen.coverNetUrl;
                holder.screen.imageNetUrl = holder.screen.intent.getStringExtra("extra_url_image_net");
                holder.screen.imageNetUrl = holder.screen.imageNetUrl == null ? "" : holder.screen.imageNetUrl;
                holder.screen.movieNetUrl = holder.screen.intent.getStringExtra("extra_url_movie_net");
                holder.screen.movieNetUrl = holder.screen.movieNetUrl == null ? "" : holder.screen.movieNetUrl;
                holder.screen.coverLocUrl = "";
                holder.screen.imageLocUrl = "";
                holder.screen.movieLocUrl = "";
                holder.screen.imageTempUrl = holder.screen.intent.getStringExtra("extra_url_image_TEMP");
                holder.screen.imageTempUrl = holder.screen.imageTempUrl == null ? "" : holder.screen.imageTempUrl;
                holder.screen.movieTempUrl = holder.screen.intent.getStringExtra("extra_url_movie_TEMP");
                holder.screen.movieTempUrl = holder.screen.movieTempUrl == null ? "" : holder.screen.movieTempUrl;

                SettingsHolder.config.log("ScreenGame", "Create puzzle from image url: " + holder.screen.imageNetUrl);

                String media_tags = holder.screen.intent.getStringExtra("extra_media_tags");

                // Absent extras give level 1, cut mode 0, rotation off and kids scaling on.
                // scaleModeAllow is not read here and keeps its current value, false unless
                // changed elsewhere.
                holder.screen.level = holder.screen.intent.getIntExtra("extra_settings_level", 1);
                holder.screen.cutMode = holder.screen.intent.getIntExtra("extra_settings_cut_mode", 0);
                holder.screen.rotate = holder.screen.intent.getBooleanExtra("extra_settings_rotate", false);
                holder.screen.scaleModeKids = holder.screen.intent.getBooleanExtra("extra_settings_scale_kids", true);

                // Tag 20 marks the new-puzzle hand-off, against 19 for a restore.
                holder.screen.postTask(new TaggedHolder(20, this));
                break;
            }
        }
    }

}
