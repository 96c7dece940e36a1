/*
 * Keeps a game's puzzle pieces in a tray strip, stored under key GROUP_MANAGED and kept sorted
 * along the strip's axis, and in working groups keyed by a positive number. Each element's NSynhr
 * records its group: negative means the tray and positive means that working group. ElemSelect,
 * ElemMove, fixElementModel and ElemUnSel pick up, drag, snap and release a piece, mostly by
 * starting animation objects. The groups map and orderGroupDraw are shared by drawing, hit testing
 * and regrouping, and they change under getLockElements(). Element coordinates are local to the
 * strip's top-left corner, and adding x-offsetHScale and y-offsetVScale turns them into puzzle
 * coordinates.
 */
package org.alrebex.puzzle.basis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.alrebex.base.components.ManagerComponent;
import org.alrebex.base.components.Orientation;
import org.alrebex.base.scena.SceneConfig;
import org.alrebex.puzzle.anim.AnimMarketCut;
import org.alrebex.puzzle.anim.AnimMarketPaste;
import org.alrebex.puzzle.anim.AnimMarketRefresh;
import org.alrebex.puzzle.anim.AnimModelStick;
import org.alrebex.puzzle.anim.SynchPosition;
import org.alrebex.puzzle.anim.SynhStick;
import org.alrebex.puzzle.components.Point;
import org.alrebex.puzzle.screen.game.toch.MultiTouchDetector;

public class PuzzleManager  extends ManagerComponent<PuzzleElement> {
	/**
	 * Map and draw-order key for the tray strip; every element whose NSynhr is negative is stored
	 * under it.
	 */
	public final static int GROUP_MANAGED=0;
	
	private GestureDetector gestureDetector;
	private MultiTouchDetector multiTouchDetector;
	
	private Puzzle puzzle;
	/**
	 * Backdrop paint for the strip, set through setBackColor.
	 */
	private Paint paintMarket=new Paint();
	
	/**
	 * Each field holds the last tray animation started, so onRecycle can stop it.
	 */
	private AnimMarketCut	     	AnimMarkCut=null;
	private AnimMarketPaste	     	AnimMarkPaste=null;
	private AnimMarketRefresh	     AnimMarkRefr=null;
	
	private AnimModelStick		     animModelStick =null;
	private SynhStick			     AnimPosStick =null;
	private Random					Ran=new Random();
	
	/**
	 * Group keys in paint order: onDraw walks it first to last and ElemSelect last to first, so
	 * the last key is painted on top and hit first. Both walks remove keys whose group no longer
	 * exists.
	 */
	private List<Integer> 			orderGroupDraw=new  ArrayList<Integer>();
	/**
	 * Group key to its pieces; a list that becomes empty is removed, so containsKey tells whether
	 * a group still has pieces.
	 */
	private HashMap<Integer,List<PuzzleElement>> groups=new HashMap<Integer,List<PuzzleElement>>(); 
	
	public PuzzleManager(Puzzle puzzle,Orientation orientation){	
		super(orientation);
	    this.puzzle=puzzle;
	    // Alpha 100 out of 255 makes the black backdrop semi-transparent.
	    setBackColor(Color.BLACK,100);
	}
	
	@Override
	public List<PuzzleElement> getElements(){
		return getGroup(GROUP_MANAGED);
	}
	

	public void setBackColor(int color,int alpha){
		// setColor also replaces the alpha with the colour's own, so the alpha has to be set after
		// it.
		paintMarket.setColor(color);
		paintMarket.setAlpha(alpha);
	}
	public List<Integer> getOrderGroupDraw() {
		return orderGroupDraw;
	}
	public void setOrderGroupDraw(List<Integer> orderGroupDraw) {
		// Keeps the caller's list object itself, so later changes by either side are shared.
		this.orderGroupDraw = orderGroupDraw;
	}
	
    public void reorderToFront(PuzzleElement pelem) {
        // An Integer key makes remove() drop the value, not an index. Tray pieces share the tray's
        // key. The group id then sits last, so it is drawn on top and hit-tested first.
        Integer key = pelem.NSynhr<0 ? GROUP_MANAGED : pelem.NSynhr;
        synchronized (getLockElements()) {
            orderGroupDraw.remove(key); // clear up to bring on top
            orderGroupDraw.add(key); // bring on top
        }
	}
	
	public List<PuzzleElement> getGroup(int ngroup){
		// A missing group yields a new list that is not stored, so adding to it does not create
		// the group.
		if(groups.containsKey(ngroup))
			return  groups.get(ngroup);
		else return new  ArrayList<PuzzleElement>();
	}
	
	/**
	 * True only while pelem sits in the tray list.
	 */
	public boolean inManager(PuzzleElement pelem){
		synchronized (getLockElements()) {
			if(groups.containsKey(GROUP_MANAGED))
				return groups.get(GROUP_MANAGED).contains(pelem);
			else return false;
		}
	}
	public int getIndexInManager(PuzzleElement pelem){
		synchronized (getLockElements()) {
			if(groups.containsKey(GROUP_MANAGED))
				return groups.get(GROUP_MANAGED).indexOf(pelem);
			else return -1;
		}
	}
	
	public void changeGroupToWork(PuzzleElement pelem){
		// The serial number is the working-group key; changeGroupToManager passes its negative,
		// and the sign alone sends the piece to the tray.
		changeGroup(pelem, pelem.NSerial);
		reorderToFront(pelem);
	}
	public void changeGroupToManager(PuzzleElement pelem){
		changeGroup(pelem, -pelem.NSerial);
		reorderToFront(pelem);
	}
	
	/**
	 * Takes pelem out of the group its current NSynhr names and drops that group if it becomes
	 * empty, then files it under ngroup: negative for the tray, positive for that working group,
	 * zero for no group at all.
	 */
	public void changeGroup(PuzzleElement pelem,int ngroup){
		synchronized (getLockElements()) {
			if(pelem.NSynhr<0){
				if(groups.containsKey(PuzzleManager.GROUP_MANAGED)){
					groups.get(PuzzleManager.GROUP_MANAGED).remove(pelem);
					if(groups.get(PuzzleManager.GROUP_MANAGED).isEmpty())
						groups.remove(PuzzleManager.GROUP_MANAGED);
				}
			}else if(pelem.NSynhr>0){	
				if(groups.containsKey(pelem.NSynhr)){
					groups.get(pelem.NSynhr).remove(pelem);
					if(groups.get(pelem.NSynhr).isEmpty())
						groups.remove(pelem.NSynhr);
				}
			}
			pelem.NSynhr=ngroup;
			
			if(ngroup<0){
				if(!groups.containsKey(PuzzleManager.GROUP_MANAGED))  
					groups.put(PuzzleManager.GROUP_MANAGED, new  ArrayList<PuzzleElement>());
				// Appends by default; the loop instead inserts before the first piece lying
				// further along the strip's axis. Example, a horizontal tray at X 10, 40, 70 and a
				// piece at X 50: index 2 is found, giving 10, 40, 50, 70.
				int index = groups.get(PuzzleManager.GROUP_MANAGED).size();
				for(PuzzleElement iterator : groups.get(PuzzleManager.GROUP_MANAGED)){
					if(orientation == Orientation.Horizontal && pelem.getX() < iterator.getX() || 
				       orientation == Orientation.Vertical && pelem.getY() < iterator.getY()){
				       index=groups.get(PuzzleManager.GROUP_MANAGED).indexOf(iterator);
				       break;
					}
				}
				groups.get(PuzzleManager.GROUP_MANAGED).add(index,pelem);
			}else if(ngroup>0){
				if(!groups.containsKey(ngroup))  
					groups.put(ngroup, new  ArrayList<PuzzleElement>());
				
				groups.get(ngroup).add(pelem);
			}
			// With the tray empty and every remaining piece in one working group, the puzzle is
			// marked folded.
			if(groups.size()==1&&!groups.containsKey(PuzzleManager.GROUP_MANAGED)){
				puzzle.setFold(true);
			}
		}
	}
	/**
	 * Same removal as in changeGroup, but NSynhr and orderGroupDraw stay as they are; a key left
	 * without a group is dropped later by onDraw or ElemSelect.
	 */
	public void removeFromGroup(PuzzleElement pelem){
		synchronized (getLockElements()) {
			if(pelem.NSynhr<0){
				if(groups.containsKey(PuzzleManager.GROUP_MANAGED)){
					groups.get(PuzzleManager.GROUP_MANAGED).remove(pelem);
					if(groups.get(PuzzleManager.GROUP_MANAGED).isEmpty())
						groups.remove(PuzzleManager.GROUP_MANAGED);
				}
			}else if(pelem.NSynhr>0){	
				if(groups.containsKey(pelem.NSynhr)){
					groups.get(pelem.NSynhr).remove(pelem);
					if(groups.get(pelem.NSynhr).isEmpty())
						groups.remove(pelem.NSynhr);
				}
			}
		}
	}
	

	
	public void setElements(List<PuzzleElement> listElements){
		
		// Each piece gets a random angle from 0 to 359 only when the puzzle allows rotated pieces.
		for(int  i=0;i<listElements.size();i++)
			if(puzzle.isRotateElement())
				listElements.get(i).setRotateOnly(Ran.nextInt(360));
		
		// shuffle by swapping each element with a random one
		for(int  i=0;i<listElements.size();i++){
			// The inner set stores element i at a random index r and returns the element that was
			// there, which the outer set stores at i, swapping the two in one statement.
			listElements.set(i, listElements.set(Ran.nextInt(listElements.size()), listElements.get(i)));
		}
		
		for(PuzzleElement pelem : listElements) {
			addComponent(pelem);
			// The tray number is taken from the shuffled order.
			pelem.managerPos = listElements.indexOf(pelem)+1;// positions start at 1
			// The tray insert sorts by coordinate, so the piece's place in the strip follows its
			// current X or Y, not the shuffled order.
			changeGroupToManager(pelem);
		}
        // GROUP_MANAGED is appended after the loop if missing, so the managed strip ends up in
        // the draw order.
        if(!orderGroupDraw.contains(GROUP_MANAGED))
            orderGroupDraw.add(GROUP_MANAGED);
		createLimits();
		setUpdated(true);
	}
	@Override
	public boolean updatePath(Path path){
		boolean bret=false; 
		synchronized (this) {		
			if(updated>0){
				for(int i=0;i<pathList.size();i++)	
					path.addPath(pathList.get(i), matrixList.get(i));
				updated--;
				bret=true;
				if(updated==0){
					pathList.clear();
					matrixList.clear();
				}
			}
		}
		return bret;
	}
	
	
	@Override
	public synchronized void setUpdated(boolean updated){
		if(updated){
			Path path=new Path();
		    Matrix matrix = new Matrix();
			// Translates to the strip centre, then rotates and scales about it, so the rectangle
			// built around the origin lands on the strip.
			matrix.postTranslate(x, y);
			matrix.postRotate(rotate,x,y);
			matrix.postScale(scale,scale,x,y);
		    path.addRect(-offsetHScale, -offsetVScale, offsetHScale, offsetVScale,Path.Direction.CW);
	    	pathList.add(path);
	    	matrixList.add(matrix);
			// Resets the count so that every drawing thread receives the queued paths once.
			this.updated=SceneConfig.getInstance().getCountThread();
		}else{
			this.updated=0;
			pathList.clear();
			matrixList.clear();
		}
	}

	@Override
	public void initGestureDetector(Context context){

		super.initGestureDetector(context);
		try {
			// A failure is only printed and leaves multiTouchDetector null.
			multiTouchDetector = new MultiTouchDetector(puzzle); 
		}catch (Exception e) {
			e.printStackTrace();
	    }
	}	
	
	@Override
	public void onDraw(Canvas canvas) {
		canvas.save();
		// Moves the origin to the strip's top-left corner, so (0,0,width,height) covers the strip
		// and pieces draw in local coordinates.
		canvas.translate(x-offsetHScale, y-offsetVScale);
		
		canvas.drawRect(0,0,width,height, paintMarket);
		
		synchronized (lockElements) {
			for(int  i=0;i<orderGroupDraw.size();i++){
				Integer group=orderGroupDraw.get(i);
				if(groups.containsKey(group))
					for(PuzzleElement iterator : groups.get(group)){
						iterator.draw(canvas);
					}
				else{
					// Stepping i back keeps the key that slides into slot i from being skipped.
					orderGroupDraw.remove(i);
					i--;
				}
			}
		}
		if(isOverfill)
			componentLimits.draw(canvas);
		
		canvas.restore();
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The copy is shifted so the original event stays unchanged for super; the copy is
		// recycled before returning.
		final MotionEvent DetectorEvent=MotionEvent.obtain(event);
		
		// Applies the same offset as onDraw, so the detector works in local coordinates.
		DetectorEvent.offsetLocation(-(x-offsetHScale), -(y-offsetVScale));
		boolean bret=false;
		try {
			// The base class gets the unshifted event, and the detector runs only if it did not
			// handle it. Any exception, including one from a null detector, is printed and the
			// event counts as unhandled.
			bret=super.onTouchEvent(event);
			if(!bret)
				bret=multiTouchDetector.onTouchEvent(DetectorEvent);
		}catch (Exception e) {
			e.printStackTrace();
	    }
		DetectorEvent.recycle();
		return bret;
	}
	
	
	@Override
	public void onRecycle(boolean destroy){
		// Stops the running tray animations before the base class recycles.
		if(AnimMarkCut!=null)
			AnimMarkCut.Stoped();
		if(AnimMarkPaste!=null)
			AnimMarkPaste.Stoped();
		if(AnimMarkRefr!=null)
			AnimMarkRefr.Stoped();
		super.onRecycle(destroy);
	}

	@Override
	public boolean moveObjects(float Step) {
		// Only tray pieces move; working groups stay put.
		return moveObjects(Step,getGroup(GROUP_MANAGED));
	}
	
	

	
//----------------------------------------------------------------------------------
	public PuzzleElement ElemSelect(float touchX,float touchY){
		// Walks groups from the top of the draw order down and picks the first piece for which
		// PointNear with getFW()*3 times its scale holds. On a hit it notifies the listener,
		// raises the group, rescales the piece, records it as selected and may spend help; on a
		// miss it returns null.
		Point touchPoint=new  Point(touchX,touchY);
			
		PuzzleElement selected=null;
		synchronized (getLockElements()) {
		for(int  i=orderGroupDraw.size()-1;i>=0;i--){
			Integer group=orderGroupDraw.get(i);
			if(groups.containsKey(group)) {
				for(PuzzleElement iterator : groups.get(group)){
					if(touchPoint.PointNear(iterator.getX(), iterator.getY(),iterator.getFW() * 3*iterator.getScale())) {
						selected=iterator;
						break;
					}
				}
				if(selected!=null)
					break;
			}
			else{
				// iterating backwards, so the next index stays valid after removal
				orderGroupDraw.remove(i);
			}
		}
		}
		if(selected!=null) {
			
			if(puzzle.getOnPuzzleListener()!=null){
				puzzle.getOnPuzzleListener().onElementUp(selected);
			}
			
			reorderToFront(selected);
			// Stuck pieces keep their scale; any other piece takes the maker's normal scale.
			if(!selected.getPNative().isStick())
				ElemScale(selected,puzzle.getPuzzleMaker().getScaleNormal());
			puzzle.getPuzzleMaker().setElementSel(selected);
			// Help is spent at most once per piece, and only while the count is above zero.
			if(puzzle.isHelp() && !selected.isHelped() && puzzle.getHelpCount()>0){
				selected.setHelped(true);
				puzzle.setHelpCount(puzzle.getHelpCount()-1);
			}
			// A helped piece makes the model redraw, on selection here and again on release.
			if(selected.isHelped())
				puzzle.getPuzzleModel().setUpdated(true);
			return  selected;
		}
		return null;
	}
	
	public void ElemUnSel(PuzzleElement pelem){
		reorderToFront(pelem);
		// Tray pieces keep their tray scale; board pieces go back to scale 1.
		if(!inManager(pelem))
			ElemScale(pelem,1.f);
		
			puzzle.getPuzzleMaker().setElementSel(null);
			
		if(pelem.isHelped())
			puzzle.getPuzzleModel().setUpdated(true);
		pelem.setUpper(false);
		if(puzzle.getOnPuzzleListener()!=null){
			puzzle.getOnPuzzleListener().onElementDown(pelem);
		}
	}
	
	public void setPositionElement(PuzzleElement iteratorClicked , float Xpos, float Ypos) {
	
		// Locks the puzzle first and the element lock second, the same order as in
		// setOffsetElement.
		synchronized (puzzle) {
			synchronized (getLockElements()) {
				// SynchPosition takes an offset, so the target becomes the distance from the
				// current position.
				new SynchPosition(puzzle,iteratorClicked,
						Xpos-iteratorClicked.getX(),Ypos-iteratorClicked.getY());
			}
		}
	}
    public void setOffsetElement(PuzzleElement element , float dX, float dY) {
        synchronized (puzzle) {
            synchronized (getLockElements()) {
                new SynchPosition(puzzle,element,
                        dX,dY);
            }
        }
    }
	public void setPositionUp(PuzzleElement iteratorClicked , float Xpos, float Ypos){
		float Xdp=0.f;
		// The lift target is 60 units above the touch point, in local coordinates.
		float Ydp=60.f;
		
		float Xobj =x-offsetHScale+Xpos;	
		float Yobj =y-offsetVScale+(Ypos-Ydp);	
		
		// Lifts only when the raised point still lies inside the puzzle's ±offset bounds;
		// otherwise the piece aims at the touch point itself. Example: Ypos 100 aims at 40.
		if(Xobj>-puzzle.getOffsetHScale()&&
				Xobj<puzzle.getOffsetHScale()&&
				Yobj>-puzzle.getOffsetVScale()&&
				Yobj<puzzle.getOffsetVScale())
			animModelStick =new AnimModelStick(puzzle,iteratorClicked,new  Point(Xpos-Xdp, Ypos-Ydp));
		else
			animModelStick =new AnimModelStick(puzzle,iteratorClicked,new  Point(Xpos, Ypos));
	}
	public void setPositionDown(PuzzleElement iteratorClicked , float Xpos, float Ypos){
		
			// Only clears the lifted flag.
			iteratorClicked.setUpper(false);
	}
	public boolean ElemMove(PuzzleElement iteratorClicked, 
			float Xpos, float Ypos,float dX,float dY) {
		
		boolean btmp=false;
		// A board piece that is not stuck is lifted on its first drag step; the flag keeps this
		// from repeating on later steps.
		if(!inManager(iteratorClicked)&&
		   !iteratorClicked.getPNative().isStick()&&
		   !iteratorClicked.isUpper()){
			iteratorClicked.setUpper(true);
			if(puzzle.isUpElement())
				setPositionUp(iteratorClicked,Xpos,Ypos);
			else animModelStick =new AnimModelStick(puzzle,iteratorClicked,new  Point(Xpos, Ypos));
				
		}
		// Position after subtracting the delta, in puzzle coordinates. Example: X 100, dX 5 and a
		// strip left edge at -200 give -105.
		float Xobj = iteratorClicked.getX() - dX + (x-offsetHScale);
        float Yobj = iteratorClicked.getY() - dY + (y-offsetVScale);

		if(Xobj>-puzzle.getOffsetHScale()&&
		   Xobj<puzzle.getOffsetHScale()&&
		   Yobj>-puzzle.getOffsetVScale()&&
		   Yobj<puzzle.getOffsetVScale()){
			btmp=true;

			// Tray pieces move only across the strip: in Y for a horizontal strip and in X for a
			// vertical one.
			if(!inManager(iteratorClicked))
				setOffsetElement(iteratorClicked, -dX, -dY);
			else
                setOffsetElement(iteratorClicked, orientation == Orientation.Horizontal?0:-dX, orientation == Orientation.Horizontal?-dY:0);
		}
		// A negative local coordinate means a tray piece was dragged past the strip's top or left
		// edge, so the cut animation starts with one element's width or height.
		if(inManager(iteratorClicked)&&
		  (orientation == Orientation.Horizontal && iteratorClicked.getY()<0||
		   orientation == Orientation.Vertical && iteratorClicked.getX()<0)){
		    	synchronized (getLockElements()) {
			        if(orientation == Orientation.Horizontal)
			        	AnimMarkCut=new AnimMarketCut(puzzle,iteratorClicked,widthElement);
		    		else
			        	AnimMarkCut=new AnimMarketCut(puzzle,iteratorClicked,heightElement);
		    	}
		}else if(!inManager(iteratorClicked) && !iteratorClicked.getPNative().isStick() && 
				(orientation == Orientation.Horizontal && iteratorClicked.getY()>=0 ||
		          orientation == Orientation.Vertical && iteratorClicked.getX()>=0))
		{
		synchronized (getLockElements()) {
		    if(orientation == Orientation.Horizontal)
		    	AnimMarkPaste=new AnimMarketPaste(puzzle,iteratorClicked,widthElement);
		    else
		    	AnimMarkPaste=new AnimMarketPaste(puzzle,iteratorClicked,heightElement);
		}
	 }
		// True when the step fell inside the puzzle bounds and the piece moved.
		return btmp;
	}
	
	
	public boolean fixElementModel(PuzzleElement iteratorClicked, float Xpos, float Ypos) {
			
		// A tray piece released inside the strip starts the refresh animation.
		if(inManager(iteratorClicked)&&
		   (orientation == Orientation.Horizontal&&iteratorClicked.getY()>=0||
		    orientation == Orientation.Vertical&&iteratorClicked.getX()>=0)){
				synchronized (getLockElements()) {
					if(orientation == Orientation.Horizontal)
						AnimMarkRefr = new  AnimMarketRefresh(puzzle,iteratorClicked,widthElement);
					else
						AnimMarkRefr = new  AnimMarketRefresh(puzzle,iteratorClicked,heightElement);
				}
		}else{
			{
				synchronized (getLockElements()) {
				    // Position measured from the model's corner, by adding the strip's corner and
				    // the model's offsets.
				    float X_min = iteratorClicked.getX()+(x-offsetHScale)+puzzle.getPuzzleModel().getOffsetHScale();
				    float Y_min = iteratorClicked.getY()+(y-offsetVScale)+puzzle.getPuzzleModel().getOffsetVScale();
				    
				    // Snaps only inside the model; outside it no animation starts.
				    if(X_min >0&&X_min < puzzle.getPuzzleModel().getWidthScale()&&
				       Y_min >0&&Y_min <  puzzle.getPuzzleModel().getHeightScale()){
				    	
				    	// snap to the centre of the grid cell
					    X_min =(int)(X_min / (iteratorClicked.getFW()*3.f) )*iteratorClicked.getFW()*3.f+  iteratorClicked.getFW()*1.5f;
					    // Cells are getFW()*3 by getFH()*3, and the cast floors because values are
					    // positive. Example with FW 10: X 70 gives 70/30 = 2, so 60+15 = 75.
					    Y_min =(int)(Y_min / (iteratorClicked.getFH()*3.f) )*iteratorClicked.getFH()*3.f+  iteratorClicked.getFH()*1.5f;
				    	
				    	// Converts the cell centre back to local coordinates.
				    	X_min = X_min-(x-offsetHScale)-puzzle.getPuzzleModel().getOffsetHScale();
				    	Y_min = Y_min-(y-offsetVScale)-puzzle.getPuzzleModel().getOffsetVScale();
				        
				    	animModelStick = new  AnimModelStick(puzzle,iteratorClicked,new Point(X_min,Y_min),true);
				    }
				    
				}
			}
			
		}
		// Returns true on every path.
		return true;
	}
	
	/**
	 * Clears the lift flag and starts a stick at the current position for board pieces only.
	 */
	public boolean stickPuzzleElement(PuzzleElement iteratorClicked){
		iteratorClicked.setUpper(false);
		if(!inManager(iteratorClicked))
			AnimPosStick =new  SynhStick(puzzle,iteratorClicked,iteratorClicked.getX(),iteratorClicked.getY());
		  else return false;
		// Returns false on both paths.
		return false;
	}
	
	public void rotateElement(PuzzleElement iterator, float newRotate) {
		// Only when the puzzle allows rotation and the piece is not stuck; the listener gets the
		// old and new angles.
		if(puzzle.isRotateElement() && !iterator.getPNative().isStick()) {
			float oldRotate=iterator.getRotate();
			// Zero-offset SynchPosition calls run once with the old angle and once with the new
			// one.
			setOffsetElement(iterator,0,0);
			iterator.setRotate(newRotate);
			setOffsetElement(iterator,0,0);
			if(puzzle.getOnPuzzleListener()!=null){
				puzzle.getOnPuzzleListener().onElementRotate(iterator,oldRotate,newRotate);
			}
		}
	}
	
	public void ElemScale(PuzzleElement iterator,float scale) {
		// Same pattern as rotateElement: one zero-offset SynchPosition with the old scale and one
		// with the new scale.
		setOffsetElement(iterator, 0, 0);
		iterator.setScale(scale);
		setOffsetElement(iterator, 0, 0);
	}
}
