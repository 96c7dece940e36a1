/*
 * Builds a settings overlay with a caption, a close button, melody and sound toggles in a
 * two-column group, and a picker of background images. onCreateScreen registers an ActionCallback
 * with the sound player and onDestroyScreen removes it, so the two calls stay paired. Taps go to
 * OptionsButtonHandler by mode and picks go to BackSelectWatcher. Pausing and resuming schedule ad
 * tasks through Dispatcher.
 */
package app.editor;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import app.dispatch3.AdLoadTask;
import app.dispatch3.AdSlotsHolder;
import app.dispatch3.AdStateTask;
import app.drawing.BitmapToggle;
import app.drawing.ImageSprite;
import app.drawing.ItemScrollView;
import app.drawing.ShapeView;
import app.drawing.TextLabel;
import app.multitype.TaggedHolder;
import app.screen2.OverlayScreen;
import app.util.Dispatcher;
import listeners.ActionCallback;
import sound.Analytics;
import sound.SoundManager;

import java.util.ArrayList;

public abstract class OptionsScreen extends OverlayScreen {

    public final Intent launchIntent = new Intent();

    public SettingsScreen view2;

    /**
     * Added to the sound player's listeners in onCreateScreen and removed in onDestroyScreen; the
     * same instance serves both calls.
     */
    public final ActionCallback callbacks = new ActionCallback(15);

    @Override
    public final View getView() {
        return view2;
    }

    @Override
    public void onCreateScreen(Bundle savedInstanceState) {
        super.onCreateScreen(savedInstanceState);
        SettingsScreen settingsView = new SettingsScreen(hub, 150, 0);
        ShapeView background = settingsView.background = new ShapeView(Color.rgb(13, 17, 35));
        TextLabel labelCaption = settingsView.labelCaption = new TextLabel(settingsView.getActivityCreate().getString(2131689864).toUpperCase(),
                Typeface.create("sans-serif", Typeface.BOLD), Color.WHITE, Paint.Align.LEFT);
        BitmapToggle buttonClose = settingsView.buttonClose = new BitmapToggle();

        SoundManager sound = Analytics.sound;
        // toggles start switched on while the setting is off
        BitmapToggle buttonMelody = new BitmapToggle(null, null, !sound.loadMelodySetting(hub), null, 0);
        settingsView.buttonMelody = buttonMelody;
        buttonMelody.overlay = new TextLabel(hub.getString(2131689808).toUpperCase(), Typeface.create("sans-serif-condensed", Typeface.NORMAL), Color.WHITE, Paint.Align.CENTER);
        // Starts in the same inverted state as the melody toggle, read from the sound setting.
        BitmapToggle buttonSound = new BitmapToggle(null, null, !sound.loadSoundSetting(hub), null, 0);
        settingsView.buttonSound = buttonSound;
        buttonSound.overlay = new TextLabel(hub.getString(2131689933).toUpperCase(), Typeface.create("sans-serif-condensed", Typeface.NORMAL), Color.WHITE, Paint.Align.CENTER);

        ItemScrollView groupButtons = new ItemScrollView(hub, 1);
        settingsView.groupButtons = groupButtons;
        // The column count is set before the items are added and laid out.
        groupButtons.columns = 2;
        ImageSprite managerBack = settingsView.managerBack = new ImageSprite(hub, 1);
        settingsView.addComponent(background);
        settingsView.addComponent(labelCaption);
        settingsView.addComponent(buttonClose);
        groupButtons.addItem(buttonMelody);
        groupButtons.addItem(buttonSound);
        // Laid out after both toggles are added and before the group is attached to the view.
        groupButtons.layoutItems();
        settingsView.addComponent(groupButtons);
        settingsView.addComponent(managerBack);
        view2 = settingsView;

        settingsView.init();

        sound.player.listeners.add(callbacks);
        // Handler modes: 0 for melody, 1 for sound, 2 for close.
        view2.getButtonMelody().toggleListener = new OptionsButtonHandler(this, 0);
        view2.getButtonSound().toggleListener = new OptionsButtonHandler(this, 1);
        view2.getButtonClose().toggleListener = new OptionsButtonHandler(this, 2);

        view2.getManagerBack().setSelectWatcher(new BackSelectWatcher(this));
        view2.getManagerBack().itemBinder = new TaggedHolder(18, this);

        // drawable ids of the selectable backgrounds
        ArrayList<Integer> items = new ArrayList<>();
        // The first id is also the default that EditorScreen.onResult uses for extra_back_select.
        items.add(2131165268);
        items.add(2131165278);
        items.add(2131165279);
        items.add(2131165280);
        items.add(2131165281);
        items.add(2131165282);
        items.add(2131165283);
        items.add(2131165284);
        items.add(2131165285);
        items.add(2131165269);
        items.add(2131165270);
        items.add(2131165271);
        items.add(2131165272);
        items.add(2131165273);
        items.add(2131165274);
        items.add(2131165275);
        items.add(2131165276);
        items.add(2131165277);
        view2.getManagerBack().setItems(items);

        setScreenView(view2);
    }

    @Override
    public final void onDestroyScreen() {
        Analytics.sound.player.listeners.remove(callbacks);
        super.onDestroyScreen();
    }

    @Override
    public final void onPauseScreen() {
        // The ad state task is scheduled 100 ms ahead, before the superclass pauses.
        Dispatcher.schedule(new AdStateTask(AdSlotsHolder.SLOTS, 0), 100);
        super.onPauseScreen();
    }

    @Override
    public final void onResumeScreen() {
        super.onResumeScreen();
        // On resume the superclass runs first and the ad load task is scheduled with no delay, the
        // reverse of the order in onPauseScreen.
        Dispatcher.schedule(new AdLoadTask(AdSlotsHolder.SLOTS, hub, 0), 0L);
    }
}
