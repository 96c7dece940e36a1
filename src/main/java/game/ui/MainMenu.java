/*
 * Lays out a menu panel with the same size, corner radius and outline as the confirmation dialog.
 * It places a small label at the panel's top-left, a close icon at its top-right and a row of
 * three icon buttons just below the centre. buildLayout reads ScreenMetrics and configures the
 * objects in the public fields, which must be assigned beforehand. The getters expose the buttons
 * and the label to whatever code handles taps.
 */
package game.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import screen.ScreenMetrics;

import app.drawing.BitmapToggle;
import app.drawing.ShapeView;
import app.drawing.TextLabel;

import render.PanelScreen;

import com.google.android.gms.internal.play_billing.BitmapLoader;

public final class MainMenu extends PanelScreen {

    public ShapeView panel;
    public BitmapToggle buttonClose;
    public BitmapToggle buttonLeaderboards;
    public BitmapToggle buttonAchievements;
    public BitmapToggle buttonAccount;
    public TextLabel label;

    public MainMenu(Activity activity, int screenWidth, int screenHeight) {
        super(activity, screenWidth, screenHeight);
    }

    public final BitmapToggle getButtonAccount() {
        return this.buttonAccount;
    }

    public final BitmapToggle getButtonAchievements() {
        return this.buttonAchievements;
    }

    public final BitmapToggle getButtonClose() {
        return this.buttonClose;
    }

    public final BitmapToggle getButtonLeaderboards() {
        return this.buttonLeaderboards;
    }

    /**
     * Returns the same label that buildLayout places at the panel's top-left corner; the class
     * holds no other label.
     */
    public final TextLabel getLabelAccount() {
        return this.label;
    }

    @Override
    public final void buildLayout() {
        Activity activity = this.getActivityCreate();
        ShapeView panel = this.panel;
        float panelX = 0.5F * ScreenMetrics.screenWidth;
        float panelY = 0.5F * ScreenMetrics.screenHeight;
        float scale = ScreenMetrics.scale;
        panel.setRect(panelX, panelY, 960.0F * scale, 320.0F * scale);
        panel.setCornerRadius(20.0F * ScreenMetrics.scale);
        panel.setStroke(6.0F * ScreenMetrics.scale, Color.rgb(0, 228, 255), null);
        // The label anchor mirrors the close icon: it sits 420*scale left of centre where the icon
        // sits right of it, and both are 120*scale above centre, e.g. (540, 420) and (1380, 420)
        // at scale 1 on 1920x1080.
        float labelX = 0.5F * ScreenMetrics.screenWidth - 420.0F * ScreenMetrics.scale;
        float labelY = 0.5F * ScreenMetrics.screenHeight - 120.0F * ScreenMetrics.scale;
        this.label.setBounds(labelX, labelY, 100.0F * ScreenMetrics.scale, 40.0F * ScreenMetrics.scale);
        // Each icon's rectangle takes the loaded bitmap's own width and height, so swapping the
        // artwork changes the rectangle size with no other edit here.
        Bitmap closeBitmap = BitmapLoader.scale(BitmapLoader.load(activity, 2131165462), 1, 1, true);
        BitmapToggle buttonClose = this.buttonClose;
        buttonClose.setBitmaps(closeBitmap, null, true);
        buttonClose.setRect(0.5F * ScreenMetrics.screenWidth + ScreenMetrics.scale * 420.0F, 0.5F * ScreenMetrics.screenHeight - 120.0F * ScreenMetrics.scale, closeBitmap.getWidth(), closeBitmap.getHeight());
        Bitmap leaderboardsBitmap = BitmapLoader.scale(BitmapLoader.load(activity, 2131165475), 1, 1, true);
        BitmapToggle buttonLeaderboards = this.buttonLeaderboards;
        buttonLeaderboards.setBitmaps(leaderboardsBitmap, null, true);
        // The three icons share the row 30*scale below centre and step 160*scale apart at x
        // offsets -160, 0 and +160. At scale 1 on a 1920-wide screen that gives x values of 800,
        // 960 and 1120.
        buttonLeaderboards.setRect(0.5F * ScreenMetrics.screenWidth - 160.0F * ScreenMetrics.scale, 0.5F * ScreenMetrics.screenHeight + 30.0F * ScreenMetrics.scale, leaderboardsBitmap.getWidth(), leaderboardsBitmap.getHeight());
        Bitmap achievementsBitmap = BitmapLoader.scale(BitmapLoader.load(activity, 2131165474), 1, 1, true);
        BitmapToggle buttonAchievements = this.buttonAchievements;
        buttonAchievements.setBitmaps(achievementsBitmap, null, true);
        buttonAchievements.setRect(0.5F * ScreenMetrics.screenWidth - 0.0F * ScreenMetrics.scale, 0.5F * ScreenMetrics.screenHeight + 30.0F * ScreenMetrics.scale, achievementsBitmap.getWidth(), achievementsBitmap.getHeight());
        Bitmap accountBitmap = BitmapLoader.scale(BitmapLoader.load(activity, 2131165476), 1, 1, true);
        BitmapToggle buttonAccount = this.buttonAccount;
        buttonAccount.setBitmaps(accountBitmap, null, true);
        buttonAccount.setRect(0.5F * ScreenMetrics.screenWidth + 160.0F * ScreenMetrics.scale, 0.5F * ScreenMetrics.screenHeight + 30.0F * ScreenMetrics.scale, accountBitmap.getWidth(), accountBitmap.getHeight());
    }
}
