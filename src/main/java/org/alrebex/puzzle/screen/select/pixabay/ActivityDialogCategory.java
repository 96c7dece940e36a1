/*
 * Runs a category and colour picker dialog over a dark scene. onCreate builds the
 * ViewDialogCategory, loads the two button bitmaps shared by both pickers and wires the close
 * button. It then installs a listener on each ObjectManager and only afterwards hands over the
 * category strings from the intent and the filtered colour list. Each listener turns an element
 * into a BmpButton whose tap puts one extra in a result intent and finishes.
 */
package org.alrebex.puzzle.screen.select.pixabay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.alrebex.base.components.Back;
import org.alrebex.base.components.BmpButton;
import org.alrebex.base.components.Label;
import org.alrebex.base.components.ManagerObject;
import org.alrebex.base.components.ManagerObjectElement;
import org.alrebex.base.media.Audio;
import org.alrebex.base.scena.ScenaParametr;
import org.alrebex.base.screen.ActivitySceneDialog;
import org.alrebex.puzzle.R;
import org.alrebex.puzzle.store.net.PixabayColor;

/**
 * Dialog that shows the categories passed in EXTRA_CATEGORY_LIST and a row of colour buttons. A
 * tap returns the choice to the caller with result code CodResData and finishes.
 */
public class ActivityDialogCategory extends ActivitySceneDialog {


    //region  Instance variable (Не войдет в state) ===============================================================
    private ViewDialogCategory viewDialogCategory;


    //region ▫▫▫▫ Graphics object (Не войдет в state) ▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫
    private Bitmap bmpCategoryOrigin;
    /**
     * Off and on images shared by every category and colour button. Their size also sets each
     * button's and each colour swatch's size, so they must be loaded before the managers receive
     * objects.
     */
    private Bitmap bmpCategorySelect;
    //endregion ▫▫▫▫ Graphics object (Не войдет в state) ▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫
    //endregion ==================================================================================================


    //region  Load ===============================================================================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        //region ▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫
        // .Инициализация переменные
        //endregion ▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫
        viewDialogCategory = new ViewDialogCategory(this);


        //region ▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫
        // Загрузка и Создание графических обьектов
        //endregion ▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫
        bmpCategoryOrigin = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_category_off));
        bmpCategorySelect = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_category_on));


        //region ▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫
        // Обработчики на события
        //endregion ▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫
        viewDialogCategory.getButtonClose().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean press, boolean switched) {
                Audio.getInstance().playSound("click");


                // Close sets no result, so the caller receives the default RESULT_CANCELED unless
                // a result was set earlier.
                finish();


                return true;
            }
        });




        // The listeners are installed before setObjects is called on either manager further down.
        initManagerTag();
        initManagerColor();


        // getStringArrayListExtra returns null when the caller put no EXTRA_CATEGORY_LIST, and the
        // value is passed to setObjects as it is.
        ArrayList<String> listCategory = getIntent().getStringArrayListExtra(EXTRA_CATEGORY_LIST);


        List<PixabayColor> listColorOrigin = Arrays.asList(PixabayColor.values());
        List<PixabayColor> listColor = new ArrayList<>();
        // Copies the PixabayColor values in declaration order, leaving out transparent, grayscale
        // and black. The default branch is last, so it needs no break.
        for (int i = 0; i < listColorOrigin.size(); i++) {
            PixabayColor color = listColorOrigin.get(i);


            switch (color) {
                case transparent:
                case grayscale:
                case black:
                    break;
                default:
            listColor.add(color);
            }
        }
        viewDialogCategory.getManagerCategory().setObjects(listCategory);
        viewDialogCategory.getManagerColor().setObjects(listColor);


        //region ▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫
        // Назначение View используемое в текущем Activity
        //endregion ▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫▫
        setContentView(viewDialogCategory);
    }


    /**
     * Each category string becomes a button labelled with its upper-cased text; a tap returns that
     * same string as EXTRA_CATEGORY_SELECT.
     */
    private void initManagerTag() {
        viewDialogCategory.getManagerCategory().initGestureDetector(this);
        viewDialogCategory.getManagerCategory().setOnObjectActionListener(new ManagerObject.OnObjectActionListener<String>() {
            @Override
            public void onAddRequire(final ManagerObjectElement<String> element) {
                BmpButton buttonCategory = new BmpButton(bmpCategoryOrigin, bmpCategorySelect, new BmpButton.BmpButtonClickListener() {
                    @Override
                    public boolean onClick(MotionEvent event, boolean press, boolean switched) {
                        Audio.getInstance().playSound("click");


                        Intent data = new Intent();
                        data.putExtra(EXTRA_CATEGORY_SELECT, element.getObject());
                        // This uses the same code CodResData as a colour pick, so only the extra key
                        // tells a category choice from a colour choice.
                        setResult(CodResData, data);


                        finish();


                        return true;
                    }
                });
                buttonCategory.setParam(0, 0, bmpCategoryOrigin.getWidth(), bmpCategoryOrigin.getHeight());
                // The label is centred in the button at half its width and height, with a text
                // size of 0.4 of the button height. For example, a 60 px high button gets 24 px
                // text.
                buttonCategory.addLabel(new Label(element.getObject().toUpperCase(),
                        Typeface.createFromAsset(getAssets(), "fonts/tahoma.ttf"), Color.WHITE, Paint.Align.CENTER,
                        bmpCategoryOrigin.getWidth() * 0.5f, bmpCategoryOrigin.getHeight() * 0.5f, bmpCategoryOrigin.getHeight() * 0.4f, 1));


                element.addComponent(buttonCategory);
            }
            // The list comes only from setObjects in onCreate. The remaining callbacks do nothing,
            // return false or return null.
            @Override
            public void onDownloadRequire(ManagerObjectElement<String> element) {

            }
            @Override
            public boolean onDeleteRequire(ManagerObjectElement<String> element) {
                return false;
            }
            @Override
            public boolean onRenameRequire(ManagerObjectElement<String> element, String name) {
                return false;
            }
            @Override
            public List<String> onLoadListRequire() {
                return null;
            }
        });
    }
    /**
     * Each colour becomes an unlabelled button with a rounded swatch added on top. A tap returns
     * the enum value as EXTRA_COLOR_SELECT.
     */
    private void initManagerColor() {
        viewDialogCategory.getManagerColor().initGestureDetector(this);
        viewDialogCategory.getManagerColor().setOnObjectActionListener(new ManagerObject.OnObjectActionListener<PixabayColor>() {
            @Override
            public void onAddRequire(final ManagerObjectElement<PixabayColor> element) {
                BmpButton buttonColor = new BmpButton(bmpCategoryOrigin, bmpCategorySelect, new BmpButton.BmpButtonClickListener() {
                    @Override
                    public boolean onClick(MotionEvent event, boolean press, boolean switched) {
                        Audio.getInstance().playSound("click");


                        Intent data = new Intent();
                        // The cast selects the putExtra(String, Serializable) overload. An enum
                        // value is Serializable, so it travels in the intent as is.
                        data.putExtra(EXTRA_COLOR_SELECT, (Serializable) element.getObject());
                        setResult(CodResData, data);


                        finish();


                        return true;
                    }
                });
                buttonColor.setParam(0, 0, bmpCategoryOrigin.getWidth(), bmpCategoryOrigin.getHeight());


                Back backColor = new Back();
                // The enum name is passed to Color.parseColor. That accepts only a fixed set of
                // colour names and throws IllegalArgumentException for others, which sends them to
                // the RGB fallbacks below.
                if (element.getObject() != PixabayColor.all) {
                    try {
                        backColor.setColor(Color.parseColor(element.getObject().toString()));
                    } catch (Exception ex) {
                        // The fallbacks cover orange, lilac, pink, brown and turquoise. A name
                        // that fails to parse and is not listed keeps the Back's default colour.
                        switch (element.getObject()) {
                            case orange:
                                backColor.setColor(Color.rgb(255,165,0));
                                break;
                            case lilac:
                                backColor.setColor(Color.rgb(200,162,200));
                                break;
                            case pink:
                                backColor.setColor(Color.rgb(255,192,203));
                                break;
                            case brown:
                                backColor.setColor(Color.rgb(150,75,0));
                                break;
                            case turquoise:
                                backColor.setColor(Color.rgb(64,224,208));
                                break;
                        }
                    }
                }
                else {
                    // For "all", a rainbow gradient of seven stops spaced about 1/6 apart runs
                    // from −w/4 to +w/4. This is exactly the width of the swatch, which is w/2
                    // wide at (0, 0); REPEAT tiles it beyond those ends.
                    backColor.setShader(new LinearGradient(-bmpCategoryOrigin.getWidth() * 0.25f, 0, bmpCategoryOrigin.getWidth() * 0.25f, 0, new int[] {Color.RED,Color.rgb(255,165,0), Color.YELLOW,Color.GREEN,Color.CYAN, Color.BLUE, Color.rgb(143,0,255)}, new float[] {0, 0.166f, 0.333f,0.499f,0.666f,0.833f,1}, Shader.TileMode.REPEAT));
                }
                backColor.setCorner(bmpCategoryOrigin.getHeight() * 0.25f);
                // The swatch is half the button's width and 0.4 of its height, with a corner
                // radius of a quarter of the button height. For example, a 200×60 button gives a
                // 100×24 swatch with radius 15.
                backColor.setParam(0, 0, bmpCategoryOrigin.getWidth() * 0.5f, bmpCategoryOrigin.getHeight() * 0.4f);


                element.addComponent(buttonColor);
                // The swatch is added after the button, so the element holds the button first and
                // the colour second.
                element.addComponent(backColor);
            }
            @Override
            public void onDownloadRequire(ManagerObjectElement<PixabayColor> element) {

            }
            @Override
            public boolean onDeleteRequire(ManagerObjectElement<PixabayColor> element) {
                return false;
            }
            @Override
            public boolean onRenameRequire(ManagerObjectElement<PixabayColor> element, String value) {
                return false;
            }
            @Override
            public List<PixabayColor> onLoadListRequire() {
                return null;
            }
        });
    }
    //endregion ==================================================================================================


    //region  Intent =============================================================================================
    public static final String EXTRA_CATEGORY_LIST = "extra_category_list";
    public static final String EXTRA_CATEGORY_SELECT = "extra_category_select";
    public static final String EXTRA_COLOR_SELECT = "extra_color_select";
    //endregion ==================================================================================================
}
