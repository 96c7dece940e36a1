/*
 * Records, for one puzzle element PaslC, which neighbours exist (PaslT, PaslB, PaslL, PaslR) and
 * on which sides it is stuck to them, plus an overall stuck flag that SetStick raises and setStick
 * can set or clear.
 */
package org.alrebex.puzzle.basis;

public class PuzzleNative{
	public boolean MovSyn = false;
	private boolean stuck = false;
	public boolean StickT = false, StickB = false, StickL = false, StickR = false;
	public PuzzleElement PaslC = null, PaslT = null, PaslB = null, PaslL = null, PaslR = null;	
	
	public PuzzleNative(PuzzleElement PuzEl){
		PaslC = PuzEl;
	}		
	
	public boolean isStick() {
        return stuck;
    }

    public void setStick(boolean stuck) {
        this.stuck = stuck;
    }	
	
	public void SetStick(Stick Stk) {
        switch (Stk){
		case Top		:
			StickT = true;
			stuck = true;
			break;
		case Bottom		:
			StickB = true;
			stuck = true;
			break;
		case Left		:
			StickL = true;
			stuck = true;
			break;
		case Right		:
			StickR = true;
			stuck = true;
			break;
		default		:
			break;		
		}
    }	
 
	/**
	 * True when each neighbour that is present is stuck on its side; with no neighbours set, the
	 * result is true.
	 */
	public boolean isFullStick(){
		boolean res = true;
		res &=  (PaslL == null) || (StickL); 
		res &=  (PaslT == null) || (StickT); 
		res &=  (PaslR == null) || (StickR); 
		res &=  (PaslB == null) || (StickB); 
		return  res;
	}
	
}
