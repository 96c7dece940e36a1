/*
 * Captures one puzzle piece into plain public fields so it can go through Java serialization, and
 * writes them back onto a live piece later. The constructor reads position, rotation, scale,
 * serial and group numbers, the manager position, the stick flags and the helped flag. recovery
 * writes the same values back, matching the constructor field for field.
 */
package org.alrebex.puzzle.serializ;

import java.io.Serializable;

import org.alrebex.puzzle.basis.PuzzleElement;

public class PuzzleElementSave implements Serializable {

	/**
	 * A fixed serialVersionUID lets saved streams load after recompiling. Changing it makes
	 * earlier saves fail to deserialize.
	 */
	private static final long serialVersionUID = -2692579605867593438L;

	public PuzzleElementSave(PuzzleElement element){
        x = (element.getX());
        y = (element.getY());
        r = (element.getRotate());
        s = (element.getScale());

        NSerial = element.NSerial;
        NSynhr = element.NSynhr;
        MarketPos = element.managerPos;
        // The overall stick state is read through isStick, but the four side flags are read as
        // fields of the same native object.
        Stick = element.getPNative().isStick();

        StickB = element.getPNative().StickB;
        StickT = element.getPNative().StickT;
        StickL = element.getPNative().StickL;
        StickR = element.getPNative().StickR;
        
        helped = element.isHelped();
    }
    public boolean Stick = false;
    public boolean StickT = false;
    public boolean StickB = false;
    public boolean StickL = false;
    public boolean StickR = false;
    
    public float x;
    public float y;
    public float r;
    public float s;

    public int NSerial;
    public int NSynhr;
    public double MarketPos;
    public boolean InMarket;
    public boolean helped = false;

    /**
     * The target element must already exist. Placement goes through the "Only" setters, and NSynhr
     * is restored here but regrouping is left to the caller.
     */
    public void recovery(PuzzleElement element){
        element.setXOnly(x);
        element.setYOnly(y);
        element.setRotateOnly(r);
        element.setScaleOnly(s);

        element.NSerial = NSerial;
        element.NSynhr = NSynhr;
        element.managerPos = MarketPos;
        element.getPNative().setStick(Stick);
        element.getPNative().StickB = StickB;
        element.getPNative().StickT = StickT;
        element.getPNative().StickL = StickL;
        element.getPNative().StickR = StickR;
        element.setHelped(helped);
    }

    @Override
    public String toString(){
        // Width 3 is shorter than a default six-decimal float, so no padding shows: x=1.5 prints
        // "1.500000".
        return String.format("x: %03f, y: %03f", x, y);
    }
}
