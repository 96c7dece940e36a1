/*
 * Snapshots a whole puzzle for saving: image metadata (tag, URLs, level), the board transform, the
 * help and rotate/up flags, the group draw order, and one PuzzleElementSave per piece. recover
 * writes all of this back onto an existing Puzzle whose pieces are already built, matching pieces
 * by NSerial and moving each into the group its restored NSynhr names.
 */
package org.alrebex.puzzle.serializ;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.alrebex.puzzle.basis.Puzzle;
import org.alrebex.puzzle.basis.PuzzleElement;

public class PuzzleSave implements Serializable {

    private static final long serialVersionUID = -1658625011770816028L;

    public PuzzleSave(Puzzle puzzleView, String tag, String previewURL, String largeURL) {
        this.tag = tag;
        this.largeURL = largeURL;
        this.previewURL = previewURL;


        // The level comes from the puzzle maker, and recover puts it back there.
        level = puzzleView.getPuzzleMaker().getLevel();

        //Сохраняем состояния пазла
        x = (puzzleView.getPuzzleModel().getX());
        y = (puzzleView.getPuzzleModel().getY());
        r = (puzzleView.getPuzzleModel().getRotate());
        s = (puzzleView.getPuzzleModel().getScale());


        helpCount = puzzleView.getHelpCount();
        isHelp = puzzleView.isHelp();
        isRotate = puzzleView.isRotateElement();
        isUp = puzzleView.isUpElement();

        orderGroup = puzzleView.getPuzzleManager().getOrderGroupDraw();


        //Сохраняем элементы
        elementsSave = new ArrayList<>(puzzleView.getPuzzleMaker().getElements().size());
        // One entry per piece, in the maker's element order.
        for (PuzzleElement element : puzzleView.getPuzzleMaker().getElements()) {
            elementsSave.add(new PuzzleElementSave(element));
        }
    }

    //region //Все что касается параметров исходного изображения
    private String previewURL;

    public String getPuzzleURL() {
        return puzzleURL;
    }

    public void setPuzzleURL(String puzzleURL) {
        this.puzzleURL = puzzleURL;
    }

    /**
     * The constructor does not set this, so it stays null until setPuzzleURL is called.
     */
    private String puzzleURL;


    public String getPreviewURL() {
        return previewURL;
    }

    private String largeURL;

    public String getLargeURL() {
        return largeURL;
    }

    /**
     * The constructor always overwrites this default, even with null.
     */
    private String tag = "";

    public String getTag() {
        return tag;
    }

    private int level;

    public int getLevel() {
        return level;
    }

    //endregion


    //Параметры состояния пазла
    public float x;
    public float y;
    public float r;
    public float s;


    private int helpCount;

    private boolean isHelp;

    private boolean isRotate;

    private boolean isUp;


    private List<Integer> orderGroup;

    public List<PuzzleElementSave> elementsSave;

    public int getHelpCount() {
        return helpCount;
    }

    /**
     * Static, so it is not written into the serialized form.
     */
    public static String extSave = "pzl";


    /**
     * Each live piece is searched against every saved entry, which is N×M work. Pieces with no
     * saved match keep their current state, and saved entries with no live match are ignored.
     */
    public void recover(Puzzle puzzle) {
        puzzle.getPuzzleModel().setX(x);
        puzzle.getPuzzleModel().setY(y);
        puzzle.getPuzzleModel().setRotate(r);
        puzzle.getPuzzleModel().setScale(s);

        puzzle.setHelpCount(helpCount);
        puzzle.setHelp(isHelp);
        puzzle.setRotateElement(isRotate);
        puzzle.setUpElement(isUp);

        // The draw order is restored before the pieces are regrouped below.
        puzzle.getPuzzleManager().setOrderGroupDraw(orderGroup);

        puzzle.getPuzzleMaker().setLevel(level);
        List<PuzzleElement> elements = puzzle.getPuzzleMaker().getElements();
        for (PuzzleElement element : elements) {
            for (PuzzleElementSave elementSave : this.elementsSave) {
                // The break means only the first saved entry with this serial is applied.
                if (element.NSerial == elementSave.NSerial) {
                    // The piece leaves its current group while the old NSynhr is still set.
                    // recovery then loads the saved NSynhr, and changeGroup adds the piece to that
                    // group.
                    puzzle.getPuzzleManager().removeFromGroup(element);
                    elementSave.recovery(element);
                    puzzle.getPuzzleManager().changeGroup(element, element.NSynhr);
                    break;
                }
            }
        }
    }

}
