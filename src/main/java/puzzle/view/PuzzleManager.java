/*
 * Keeps the pieces of a grid puzzle in two places: a scrolling tray of loose pieces and groups of
 * pieces on the board, tracked in groups under the piece's syncId. A negative syncId files a piece
 * in the tray list under key 0, and a positive one files it in the board group with that key.
 * Drag, rotate, release and snap calls move pieces through translateElement and tweens. onDraw
 * paints the groups in the order held by orderList, which fixOrderGroup first brings up to date.
 * readState and writeState save and restore that order and each piece's state, and where locks
 * nest in these methods they are taken in the order board, lock, orderLock.
 */
package puzzle.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import app.animation.Animation;
import app.drawing.ItemScrollView;
import app.core.App;
import app.editor.EditorScreen;
import app.editor.ModeList;
import app.editor.StickEffect;
import app.matrix.ElementTransform;
import app.matrix.MatrixOps;
import app.multitype.TaggedHolder;
import app.particles.Point;
import app.settings.SettingsHolder;
import app.tween.ArrangeTask;
import app.tween.DragTween;
import app.tween.GroupTween;
import app.tween.MoveTween;
import app.tween.SnapTween;
import render.Element;
import sound.Analytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The inherited scroll machinery sees only the tray, because getItems and scrollBy both hand it
 * group 0.
 */
public final class PuzzleManager extends ItemScrollView {

	public final PuzzleView board;
	public final Paint overlayPaint = new Paint();
	/**
	 * The latest tween of each kind is kept so stopAnimations can cancel it; starting a new tween
	 * replaces the reference without cancelling the old one.
	 */
	public DragTween dragTween = null;
	public SnapTween snapTween = null;
	public MoveTween moveTween = null;
	public final Random random = new Random();
	/**
	 * Built from the board in the constructor and left null if that throws; onTouchEvent passes it
	 * shifted touch events, while readState and writeState use the App they are given instead.
	 */
	public App serializer;
	/**
	 * Guards orderList; code that also holds lock takes lock first.
	 */
	public final Object orderLock = new Object();
	/**
	 * Group ids in paint order: index 0 is painted first, so later entries appear on top; 0 stands
	 * for the tray and its overlay.
	 */
	public ModeList orderList = new ModeList(1);
	/**
	 * Key 0 maps to the tray list, sorted along the scroll axis, which holds pieces with negative
	 * syncId; each positive key maps to the board group with that syncId; a piece with syncId 0 is
	 * in no list.
	 */
	public final HashMap groups = new HashMap();

	public PuzzleManager(PuzzleView board, Activity activity) {
		super(activity, 2);
		this.board = board;
		// As an ARGB int, -1 is opaque white; alpha 150 of 255 then makes the overlay rectangle
		// drawn in onDraw translucent.
		this.overlayPaint.setColor(-1);
		this.overlayPaint.setAlpha(150);

		try {
			this.serializer = new App(board);
		} catch (Exception e) {
			// The failure is only printed, so serializer stays null.
			e.printStackTrace();
		}

	}

	/**
	 * Moves the piece out of the list its current syncId points to and into the one for groupId,
	 * then stores groupId as its syncId: negative ids go into the tray at their sorted place,
	 * positive ids are appended to that group, and 0 leaves the piece in no list. A null element
	 * is ignored.
	 */
	public final void addGroup(ViewUpdater element, int groupId) {
		if(element == null) {
			return;
		}
		synchronized(this.lock) {
			StickerItem item = (StickerItem)element;
			// Removal finds the list by the old syncId, so that id must still match the list that
			// holds the piece.
			if(item.syncId < 0) {
				if(this.groups.containsKey(0)) {
					((List)this.groups.get(0)).remove(element);
					// Empty lists are dropped so groups.size() counts only non-empty groups, which
					// both fixOrderGroup and the single-group check below depend on.
					if(((List)this.groups.get(0)).isEmpty()) {
						this.groups.remove(0);
					}
				}
			} else if(item.syncId > 0 && this.groups.containsKey(item.syncId)) {
				((List)this.groups.get(item.syncId)).remove(element);
				if(((List)this.groups.get(item.syncId)).isEmpty()) {
					this.groups.remove(item.syncId);
				}
			}

			item.syncId = groupId;
			if(groupId < 0) {
				if(!this.groups.containsKey(0)) {
					this.groups.put(0, new ArrayList());
				}

				// Keep the tray sorted along the scroll axis.
				int index = ((List)this.groups.get(0)).size();
				Iterator iterator = ((List)this.groups.get(0)).iterator();

				while(iterator.hasNext()) {
					ViewUpdater other = (ViewUpdater)iterator.next();
					// Orientation 1 lays the tray out along x, orientation 2 along y.
					if(this.orientation == 1 && ((Element)element).x < ((Element)other).x
							|| this.orientation == 2 && ((Element)element).y < ((Element)other).y) {
						index = ((List)this.groups.get(0)).indexOf(other);
						break;
					}
				}

				((List)this.groups.get(0)).add(index, element);
			} else if(groupId > 0) {
				if(!this.groups.containsKey(groupId)) {
					this.groups.put(groupId, new ArrayList());
				}

				((List)this.groups.get(groupId)).add(element);
			}

			// A single group is left and the tray is empty.
			if(this.groups.size() == 1 && !this.groups.containsKey(0)) {
				// The dragging flag makes this fire once: it sets pauseTime only when still zero
				// and posts GameRunnable(view, 2) one second later.
				PuzzleView view = this.board;
				view.scrolling = true;
				if(!view.dragging) {
					view.dragging = true;
					if(view.pauseTime == 0L) {
						view.pauseTime = System.currentTimeMillis();
					}

					view.handler.postDelayed(new GameRunnable(view, 2), 1000L);
				}
			}

		}
	}

	/**
	 * Gathers every loose, unlinked board piece that is not already centred on its own cell and
	 * hands them to an ArrangeTask centred on the view's middle. The board monitor is taken before
	 * lock, as in the other board-moving methods.
	 */
	public final void arrangeFreeElements() {
		PuzzleView view = this.board;
		synchronized(view) {
			synchronized(this.lock) {
				ArrayList movable = this.getMovableElements();
				ArrayList toArrange = new ArrayList();

				for(int i = 0; i < movable.size(); ++i) {
					ViewUpdater element = (ViewUpdater)movable.get(i);
					DragState state = this.getLayoutState(element);
					// Excluded are tray pieces, pieces drawn on top, pieces linked to a neighbour,
					// pieces already dirty, and pieces whose layout state says they sit exactly on
					// their solved cell.
					if(!this.isInTray(element) && !((StickerItem)element).drawOnTop && !((StickerItem)element).hasLinkedNeighbor() && !((StickerItem)element).dirty && !state.rotated) {
						// While the dirty flag stays set, later calls skip these pieces.
						toArrange.add(element);
						((StickerItem)element).dirty = true;
					}
				}

				view = this.board;
				float centerX = this.halfWidth;
				float centerY = this.halfHeight;
				Point2F center = new Point2F(centerX, centerY);
				TaggedHolder holder = new TaggedHolder(5);
				ArrangeTask task = new ArrangeTask(holder, toArrange, view, center, 0);
				// The holder is filled before run, so the holder passed to the task already refers
				// to the task while it runs.
				holder.value = task;
				task.run();
			}
		}
	}

	/**
	 * Adds to orderList any group id it lacks, so every group gets a paint slot.
	 */
	public final void fixOrderGroup() {
		synchronized(this.lock) {
			synchronized(this.orderLock) {
				// Only counts are compared; ids left in orderList for groups that no longer exist
				// are pruned later by onDraw.
				if(this.orderList.size() < this.groups.size()) {
					Iterator iterator = this.groups.keySet().iterator();

					while(iterator.hasNext()) {
						Integer groupId = (Integer)iterator.next();
						if(!this.orderList.contains(groupId)) {
							// The tray id is appended at the end, while other ids go just before
							// the last entry: orderList 3, 0 with a new group 7 becomes 3, 7, 0.
							if(groupId == 0) {
								this.orderList.add(groupId);
							} else {
								ArrayList order = this.orderList;
								int index;
								if(this.orderList.isEmpty()) {
									index = 0;
								} else {
									index = this.orderList.size() - 1;
								}

								order.add(index, groupId);
							}
						}
					}

					// Logs both sizes after the repair through SettingsHolder.config.
					StringBuilder format = new StringBuilder();
					format.append("fixOrderGroup orderGroup size %d, group size %d.");
					String pattern = format.toString();
					Locale locale = Locale.getDefault();
					Object[] args = new Object[]{Integer.valueOf(this.orderList.size()), Integer.valueOf(this.groups.size())};
					SettingsHolder.config.info("PuzzleManager", String.format(locale, pattern, args));
				}
			}

		}
	}

	/**
	 * A tray piece is tweened onto the tray's centre line across the tray axis; a board piece
	 * inside the frame is tweened with its group onto the centre of the grid cell beneath it.
	 */
	public final void snapElement(ViewUpdater element) {
		if(this.isInTray(element)) {
			StickerItem item = (StickerItem)element;
			// A tray piece counts as resting in the tray region when y is at least 0 for
			// orientation 1, or x is at least 0 for orientation 2.
			if(!item.hasLinkedNeighbor() && (this.orientation == 1 && item.y >= 0.0F || this.orientation == 2 && item.x >= 0.0F)) {
				synchronized(this.lock) {
					Point2F target;
					if(this.orientation == 1) {
						target = new Point2F(item.x, this.halfHeight);
					} else {
						target = new Point2F(this.halfWidth, item.y);
					}

					if(!target.equals(new Point(item.x, item.y))) {
						this.moveTween = new MoveTween(this.board, item, target);
						this.moveTween.run();
					}

				}
			}
		} else {
			synchronized(this.lock) {
				DragState state = this.getLayoutState(element);
				// moved is true only when the piece lies inside the frame bounds; pieces outside
				// are left where they are.
				if(state.moved) {
					List group = this.getGroup(((StickerItem)element).syncId);
					Point2F target = new Point2F(state.lastX, state.lastY);
					Element placed = (Element)element;
					// Already on the cell centre with a whole-turn rotation, so there is nothing
					// to animate.
					if(target.equals(new Point(placed.x, placed.y)) && placed.rotation % 360.0F == 0.0F) {
						return;
					}

					synchronized(this.lock) {
						Iterator iterator = group.iterator();

						while(iterator.hasNext()) {
							StickerItem member = (StickerItem)iterator.next();
							// Every member is marked dirty so arrangeFreeElements leaves the group
							// alone.
							member.dirty = true;
						}
					}

					GroupTween tween = new GroupTween(this.board, element, target);
					this.moveTween = tween;
					// UpdateTask gets the element, its layout state and the group to act on once
					// the tween finishes.
					tween.onDone = new UpdateTask(this, element, state, group);
					tween.run();
				}
			}
		}
	}

	/**
	 * Returns a new list of all pieces minus the tray, so callers can change the list without
	 * touching elements.
	 */
	public final ArrayList<ViewUpdater> getMovableElements() {
		synchronized(this.lock) {
			ArrayList result = new ArrayList(this.elements);
			// With no tray, getGroup(0) returns an empty list and nothing is removed.
			result.removeAll(this.getGroup(0));
			return (ArrayList<ViewUpdater>) result;
		}
	}

	/**
	 * Reports the share of inner edges whose link flag is set, as a whole percentage.
	 */
	public final int getCompletionPercent() {
		Thumbnail thumbnail = this.board.tileCache;
		int columns = thumbnail.columns;
		int rows = thumbnail.rows;
		// Every inner edge counts once from each of its two pieces.
		int edgeCount = ((rows - 1) * columns + (columns - 1) * rows) * 2;
		int linked;
		synchronized(this.lock) {
			linked = 0;

			for(int i = 0; i < this.elements.size(); ++i) {
				StickerItem item = (StickerItem)this.elements.get(i);
				boolean topLinked = item.topLinked;
				// A piece with no link flag set adds 0 without testing neighbours; otherwise each
				// side counts only if it has a neighbour and its flag is set.
				linked += !topLinked && !item.bottomLinked && !item.leftLinked && !item.rightLinked ? 0
						: (item.leftNeighbor != null && item.leftLinked ? 1 : 0) + (item.topNeighbor != null && topLinked ? 1 : 0)
						+ (item.rightNeighbor != null && item.rightLinked ? 1 : 0) + (item.bottomNeighbor != null && item.bottomLinked ? 1 : 0);
			}
		}

		// Integer division truncates: 17 linked sides of 34 give 50, and 33 of 34 give 97.
		return linked * 100 / edgeCount;
	}

	/**
	 * Returns the live list stored in groups, so changing it changes the group; an unknown id
	 * yields a fresh empty list that is not stored.
	 */
	public final List getGroup(int groupId) {
		Integer key = Integer.valueOf(groupId);
		HashMap groups = this.groups;
		if(groups.containsKey(key)) {
			return (List)groups.get(Integer.valueOf(groupId));
		} else {
			return new ArrayList();
		}
	}

	/**
	 * Maps the piece into frame coordinates, finds the grid cell under it, and returns that cell's
	 * centre in view coordinates together with flags saying whether the piece is in the frame, in
	 * its own cell, and exactly on that cell's centre.
	 */
	public final DragState getLayoutState(ViewUpdater element) {
		DragState state = new DragState();
		Element frame = this.board.frame;
		synchronized(this.lock) {
			// Adding the scroll offset and the frame offset, then subtracting the frame position,
			// turns view coordinates into frame coordinates; the lines further down undo this for
			// the cell centre.
			float startX = state.startX = ((Element) element).x + (this.positionX - this.halfWidth) + frame.offsetX - frame.x;
			state.startY = ((Element) element).y + (this.positionY - this.halfHeight) + frame.offsetY - frame.y;
			StickerItem item = (StickerItem)element;
			// Centre of the grid cell under the piece.
			float cellX = (int)(startX / (item.getScaledX() * 3.0F)) * item.getScaledX() * 3.0F;
			state.lastX = item.getScaledX() * 1.5F + cellX;
			float cellY = (int)(state.startY / (item.getScaledY() * 3.0F)) * item.getScaledY() * 3.0F;
			float centerY = item.getScaledY() * 1.5F + cellY;
			state.lastX = state.lastX - (this.positionX - this.halfWidth) - frame.offsetX + frame.x;
			state.lastY = centerY - (this.positionY - this.halfHeight) - frame.offsetY + frame.y;
			// mode holds the row index of the cell under the piece.
			state.mode = (int)(state.startY / (item.getScaledY() * 3.0F));
			int column = (int)(state.startX / (item.getScaledX() * 3.0F));
			float x = state.startX;
			float y;
			// The bounds test is strict, so a piece exactly on an edge of the frame does not count
			// as moved.
			state.moved = x > 0.0F && x < frame.limitX && (y = state.startY) > 0.0F && y < frame.limitY;
			// resized is set when the cell under the piece is the piece's own column and row.
			boolean rightCell = item.column == column && item.row == state.mode;
			state.resized = rightCell;
			// rotated additionally needs the piece within 0.01 of that cell's centre on both axes.
			state.rotated = rightCell && Math.abs(((Element) element).x - state.lastX) < 0.01D && Math.abs(((Element) element).y - state.lastY) < 0.01D;
		}
		return state;
	}

	@Override
	public final boolean scrollBy(float amount)
	{
		// Only tray pieces scroll.
		return this.scrollItems(amount, this.getGroup(0));
	}

	/**
	 * Collects the outer outline of the chain of linked pieces containing element, one Path per
	 * unlinked side, by walking around the chain's boundary with the wall held on one side.
	 */
	public final ArrayList<Path> collectChainPaths(ViewUpdater element)
	{
		ArrayList result = new ArrayList();
		// Find the first piece in the chain by walking left.
		ViewUpdater start = element;
		// Following left links to the end gives a fixed starting piece, used below to detect when
		// the walk has closed.
		while (((StickerItem) start).leftNeighbor != null && ((StickerItem) start).leftLinked)
		{
			start = ((StickerItem) start).leftNeighbor;
		}

		// Walk around the outline of the linked pieces, collecting every unlinked edge.
		ViewUpdater current = start;
		int edge = 0; // 0 = top, 1 = right, 2 = bottom, 3 = left
		boolean finished = false;
		while (!finished)
		{
			switch (edge)
			{
			case 0:
				if (((StickerItem) current).topNeighbor == null || !((StickerItem) current).topLinked)
				{
					result.add(this.buildChainPath(current, Arrays.asList(new Edge[] { Edge.Top })));
				} else
				{
					// After stepping into a neighbour, edge is set to the side shared with the
					// piece just left, and the increment below moves on to that neighbour's next
					// side.
					ViewUpdater next = ((StickerItem) current).topNeighbor;
					{
						current = next;
						edge = 2;
					}
				}
				break;
			case 1:
				if (((StickerItem) current).rightNeighbor == null || !((StickerItem) current).rightLinked)
				{
					result.add(this.buildChainPath(current, Arrays.asList(new Edge[] { Edge.Right })));
				} else
				{
					ViewUpdater next = ((StickerItem) current).rightNeighbor;
					{
						current = next;
						edge = 3;
					}
				}
				break;
			case 2:
				if (((StickerItem) current).bottomNeighbor == null || !((StickerItem) current).bottomLinked)
				{
					result.add(this.buildChainPath(current, Arrays.asList(new Edge[] { Edge.Bottom })));
				} else
				{
					ViewUpdater next = ((StickerItem) current).bottomNeighbor;
					{
						current = next;
						edge = 0;
					}
				}
				break;
			case 3:
				if (((StickerItem) current).leftNeighbor == null || !((StickerItem) current).leftLinked)
				{
					result.add(this.buildChainPath(current, Arrays.asList(new Edge[] { Edge.Left })));
				} else
				{
					ViewUpdater next = ((StickerItem) current).leftNeighbor;
					{
						current = next;
						edge = 1;
					}
				}
				break;
			}

			// Sides are taken in the order top, right, bottom, left. For pieces A and B linked
			// left to right, the walk adds A top, steps into B, adds B top, right and bottom,
			// steps back into A, then adds A bottom and A left: six paths.
			edge = ((edge + 1) % 4);

			// The walk ends when it comes back to the starting piece about to check its top side
			// again.
			if (current == start && edge == 0)
			{
				finished = true;
			}
		}

		return (ArrayList<Path>) result;
	}

	/**
	 * Joins the per-side outline paths of one piece, then places them where the piece is drawn:
	 * translated to its centre, scaled by its scale, and shifted by the scroll offset.
	 */
	public final Path buildChainPath(ViewUpdater current, List<Edge> edges)
	{
		// Combine the requested edge paths, then position and scale them.
		Path combined = new Path();
		// Side-to-path mapping: Left uses clipPathA, Top uses clipPathB, Right uses maskPath and
		// Bottom uses selectionPath, each added at the piece's origin, column * baseScaleX * 3 -
		// baseWidth, and the matching row term.
		if (edges.contains(Edge.Left))
		{
			combined.addPath(((StickerItem) current).clipPathA, ((StickerItem) current).column * ((StickerItem) current).baseScaleX * 3 - ((StickerItem) current).baseWidth,
					((StickerItem) current).row * ((StickerItem) current).baseScaleY * 3 - ((StickerItem) current).baseHeight);
		}

		if (edges.contains(Edge.Top))
		{
			combined.addPath(((StickerItem) current).clipPathB, ((StickerItem) current).column * ((StickerItem) current).baseScaleX * 3 - ((StickerItem) current).baseWidth,
					((StickerItem) current).row * ((StickerItem) current).baseScaleY * 3 - ((StickerItem) current).baseHeight);
		}

		if (edges.contains(Edge.Right))
		{
			combined.addPath(((StickerItem) current).maskPath, ((StickerItem) current).column * ((StickerItem) current).baseScaleX * 3 - ((StickerItem) current).baseWidth,
					((StickerItem) current).row * ((StickerItem) current).baseScaleY * 3 - ((StickerItem) current).baseHeight);
		}

		if (edges.contains(Edge.Bottom))
		{
			combined.addPath(((StickerItem) current).selectionPath, ((StickerItem) current).column * ((StickerItem) current).baseScaleX * 3 - ((StickerItem) current).baseWidth,
					((StickerItem) current).row * ((StickerItem) current).baseScaleY * 3 - ((StickerItem) current).baseHeight);
		}

		Matrix matrix = new Matrix();
		Element placed = (Element) current;
		// Subtracting that origin plus half a cell and baseWidth moves the point origin +
		// baseWidth + 1.5 * baseScaleX onto placed.x, and the same holds on y.
		matrix.postTranslate(placed.x - (((StickerItem) current).column * ((StickerItem) current).baseScaleX * 3 - ((StickerItem) current).baseWidth) - ((StickerItem) current).baseScaleX * 1.5F
				- ((StickerItem) current).baseWidth, placed.y - (((StickerItem) current).row * ((StickerItem) current).baseScaleY * 3 - ((StickerItem) current).baseHeight) - ((StickerItem) current).baseScaleY * 1.5F
				- ((StickerItem) current).baseHeight);
		// Scaling about placed.x and placed.y keeps the piece's centre fixed.
		matrix.postScale(placed.scale, placed.scale, placed.x, placed.y);
		combined.transform(matrix);
		// This is the same offset onDraw applies to the canvas, so the paths line up with the
		// painted pieces.
		combined.offset(this.positionX - this.halfWidth, this.positionY - this.halfHeight);
		return combined;
	}

	public final boolean isInTray(ViewUpdater element)
	{
		boolean contains;
		synchronized(this.lock) {
			if(!this.groups.containsKey(0)) {
				return false;
			}

			contains = ((List)this.groups.get(0)).contains(element);
		}
		return contains;
	}

	/**
	 * Applies a drag of dx, dy to a piece, then moves the piece between tray and board when it
	 * crosses the tray boundary.
	 */
	public final void dragElement(float dx, float dy, ViewUpdater element)
	{
		if (!this.isInTray(element))
		{
			// The deltas are applied negated.
			this.translateElement(-dx, -dy, element);
		} else
		{
			// Inside the tray only the coordinate across the tray axis changes: y for orientation
			// 1, x for orientation 2.
			float moveX = this.orientation == 1 ? 0.0F : -dx;
			float moveY = this.orientation == 1 ? -dy : 0.0F;
			this.translateElement(moveX, moveY, element);
		}

		// Dragged out of the tray.
		if (this.isInTray(element) && (this.orientation == 1 && ((Element) element).y < 0.0F || this.orientation == 2 && ((Element) element).x < 0.0F))
		{
			// A piece leaving the tray becomes a one-piece board group keyed by its own id and
			// moves to the front of the paint order.
			this.addGroup(element, ((StickerItem) element).id);
			this.addToOrder(element);
			((Element) element).setScale(this.board.snapThreshold);
			synchronized(this.lock) {
				if (this.orientation == 1) {
					// The tween is handed half the tray item size on the tray axis.
					this.dragTween = new DragTween(this.board, element, (float)this.itemWidth / 2.0F);
				} else {
					this.dragTween = new DragTween(this.board, element, (float)this.itemHeight / 2.0F);
				}
				this.dragTween.run();
			}

			// Once the last tray piece leaves, the loose board pieces are rearranged.
			if (this.getGroup(0).isEmpty())
			{
				this.arrangeFreeElements();
			}
			return;
		}

		// A loose piece dragged back into the tray.
		if (!this.isInTray(element))
		{
			StickerItem item = (StickerItem) element;
			if (!item.hasLinkedNeighbor() && (this.orientation == 1 && item.y >= 0.0F || this.orientation == 2 && item.x >= 0.0F))
			{
				// A negative id files the piece under tray key 0, and addGroup inserts it at its
				// sorted place.
				this.addGroup(item, -item.id);
				this.addToOrder(item);
				item.setScale(this.board.unitScale);
				synchronized(this.lock) {
					if (this.orientation == 1) {
						this.snapTween = new SnapTween(this.board, item, (float)this.itemWidth / 2.0F);
					} else {
						this.snapTween = new SnapTween(this.board, item, (float)this.itemHeight / 2.0F);
					}
					this.snapTween.run();
				}
			}
		}
	}

	/**
	 * Moves one piece by a delta through its own moveTo; NaN deltas are ignored.
	 */
	public final void moveElement(StickerItem item, float dx, float dy)
	{
		if (!Float.isNaN(dx) && !Float.isNaN(dy))
		{
			synchronized(this.board) {
				synchronized(this.lock) {
					item.moveTo(item.x + dx, item.y + dy);
				}
			}
		}
	}

	public final void moveElementTo(float x, float y, ViewUpdater element)
	{
		// Turns an absolute target into a delta for translateElement.
		this.translateElement(x - ((Element) element).x, y - ((Element) element).y, element);
	}

	/**
	 * On release a board piece goes through MatrixOps.refresh under both locks, and progress is
	 * recomputed in every case.
	 */
	public final void onElementReleased(ViewUpdater element)
	{
		if (!this.isInTray(element))
		{
			synchronized(this.board) {
				synchronized(this.lock) {
					MatrixOps.refresh(this.board, element);
				}
			}
		}
		this.board.setProgressPercent(this.getCompletionPercent());
	}

	/**
	 * Reads an object with two keys, "orderGroups" and "elements"; any other key's value is
	 * skipped. Exceptions are logged, and whatever was read before them stays applied.
	 */
	public final void readState(App state) {
		try {
			state.getResponseBuilder().beginObject();
			while(state.getResponseBuilder().hasNext()) {
				String name = state.getResponseBuilder().nextName();
				switch(name) {
					case "orderGroups": {
						ModeList order = new ModeList(1);
						state.getResponseBuilder().beginArray();
						while(state.getResponseBuilder().hasNext()) {
							order.add(Integer.valueOf(state.getResponseBuilder().nextInt()));
						}

						state.getResponseBuilder().endArray();
						// The new list replaces orderList outright.
						this.setOrder(order);
						break;
					}
					// Each name is a piece id in decimal and is followed by that piece's own
					// state.
					case "elements": {
						state.getResponseBuilder().beginObject();
						synchronized(this.lock) {
							while(state.getResponseBuilder().hasNext()) {
								String key = state.getResponseBuilder().nextName();
								for(ViewUpdater element : (ArrayList<ViewUpdater>)this.elements) {
									// The name is compared case-insensitively with each piece's
									// id.
									if(key.equalsIgnoreCase("" + ((StickerItem)element).id)) {
										// Removal runs before item.readState, because readState
										// may change syncId and removeFromGroup finds the list by
										// syncId.
										this.board.board.removeFromGroup(element);
										StickerItem item = (StickerItem)element;
										// Only item.readState consumes the value after a name, so
										// each name is expected to match exactly one piece.
										item.readState(state);
										this.board.board.addGroup(element, item.syncId);
										if(this.isInTray(element)) {
											((Element)element).setScale(this.board.unitScale);
											continue;
										}

										// A loose, unlinked piece flagged autoPlaced is put back
										// into the tray.
										if(!item.hasLinkedNeighbor() && ((Element)element).autoPlaced) {
											((Element)element).setScale(this.board.unitScale);
											PuzzleManager manager = this.board.board;
											manager.addGroup(element, -item.id);
											manager.addToOrder(element);
											continue;
										}

										// Any other board piece is placed on the centre of its own
										// solved cell.
										this.board.board.resetElement(element);
									}
								}
							}
						}

						state.getResponseBuilder().endObject();
						// The tray is laid out again once all pieces are placed.
						this.layoutItems(this.getGroup(0));
						break;
					}
					default:
						state.getResponseBuilder().skipValue();
						break;
				}
			}

			state.getResponseBuilder().endObject();
			this.board.setProgressPercent(this.getCompletionPercent());
		} catch (Exception e) {
			SettingsHolder.config.logException(e);
		}
	}

	@Override
	public final void relayoutItems() {
		super.relayoutItems();
		PuzzleView view = this.board;

		for(Object element : this.getGroup(0)) {
			((Element)element).setTrayScale(view.unitScale);
		}

		for(ViewUpdater element : this.getMovableElements()) {
			StickerItem item = (StickerItem)element;
			if(!item.hasLinkedNeighbor() && item.autoPlaced) {
				item.setScale(view.snapThreshold);
				float x = item.x;
				float y = item.y;
				float scale = item.scale;
				float halfCellX = item.baseScaleX * 1.5F;
				float halfCellY = item.baseScaleY * 1.5F;
				// The board spans from minX to 0 on x and from positionY to viewHeight on y.
				float minX = -view.boundLeft - (this.positionX - this.contentLeft);
				float minY = this.positionY;
				float maxY = this.viewHeight;
				// Overhang of the piece past each bound.
				float left = x - (item.baseWidth + halfCellX) * scale;
				float overLeft;
				if(minX > left) {
					// Overhang past a low bound is negative and overhang past a high bound is
					// positive, so subtracting the sum below moves the piece back inside.
					overLeft = left - minX;
				} else {
					overLeft = 0.0F;
				}

				float right = (halfCellX + item.cropWidth) * scale + x;
				float overRight;
				if(0.0F < right) {
					overRight = right - 0.0F;
				} else {
					overRight = 0.0F;
				}

				float top = y - (item.baseHeight + halfCellY) * scale;
				float overTop;
				if(minY > top) {
					overTop = top - minY;
				} else {
					overTop = 0.0F;
				}

				float bottom = (halfCellY + item.cropHeight) * scale + y;
				float overBottom;
				if(maxY < bottom) {
					overBottom = bottom - maxY;
				} else {
					overBottom = 0.0F;
				}

				if(overLeft == 0.0F && overRight == 0.0F && overTop == 0.0F && overBottom == 0.0F) {
					continue;
				}

				// For example, left edge -120 against minX -100 gives overLeft -20, so x grows by
				// 20.
				item.x = x - (overLeft + overRight);
				item.y = y - (overTop + overBottom);
				continue;
			}

			this.resetElement(item);
		}

	}

	/**
	 * Takes the piece out of the list its syncId points to without changing syncId; an emptied
	 * list is removed.
	 */
	public final void removeFromGroup(ViewUpdater element) {
		synchronized(this.lock) {
			StickerItem item = (StickerItem)element;
			if(item.syncId < 0) {
				if(this.groups.containsKey(0)) {
					((List)this.groups.get(0)).remove(element);
					if(((List)this.groups.get(0)).isEmpty()) {
						this.groups.remove(0);
					}
				}
			} else if(item.syncId > 0 && this.groups.containsKey(item.syncId)) {
				((List)this.groups.get(item.syncId)).remove(element);
				if(((List)this.groups.get(item.syncId)).isEmpty()) {
					this.groups.remove(item.syncId);
				}
			}

		}
	}

	public final void removeOrder(int index) {
		synchronized(this.orderLock) {
			// The int argument removes by position, unlike superStatic, which removes by value.
			this.orderList.remove(index);
		}
	}

	/**
	 * Puts the piece on the centre of its own solved cell at board scale with rotation 0, and
	 * marks it as not moving.
	 */
	public final void resetElement(ViewUpdater element) {
		PuzzleView view = this.board;
		Element frame = view.frame;
		float scale = view.snapThreshold;
		Element placed = (Element) element;
		// The scale is set before getScaledX and getScaledY are read.
		placed.setScale(scale);
		placed.setRotation(0.0F);
		StickerItem item = (StickerItem) element;
		float column = item.column;
		// For column 2 and getScaledX 10, x is 60 + 15 = 75.
		float x = item.getScaledX() * column * 3.0F;
		x += item.getScaledX() * 1.5F;
		float row = item.row;
		float y = item.getScaledY() * row * 3.0F;
		y += item.getScaledY() * 1.5F;
		// This is the inverse of the frame conversion in getLayoutState.
		float boardX = x - (this.positionX - this.halfWidth) + frame.x - frame.offsetX;
		float boardY = y - (this.positionY - this.halfHeight) + frame.y - frame.offsetY;
		placed.x = boardX;
		placed.y = boardY;
		placed.setMoving(false);
	}

	/**
	 * Rotates an unlinked piece while the board is interactive, snapping to right angles and
	 * playing sounds.
	 */
	public final void rotateElement(ViewUpdater element, float angle) {
		PuzzleView view = this.board;
		if(!view.interactive) {
			return;
		}

		StickerItem item = (StickerItem)element;
		if(item.hasLinkedNeighbor()) {
			return;
		}

		float oldRotation = item.rotation;
		int whole = (int)angle;
		// Examples: 183 becomes 180; 87.5 has whole part 87, which is 3 short of 90, so it becomes
		// 90; -2.7 has whole part -2 and becomes 0.
		int remainder = Math.abs(whole % 90);
		// Snap to a right angle when within 4 degrees of it.
		if(remainder < 4) {
			angle = (whole / 90) * 90.0F;
		} else if(90 - remainder < 4) {
			angle = (whole / 90 + (angle > 0.0F ? 1 : -1)) * 90.0F;
		}

		// The piece goes through ElementTransform.moveBy with a zero delta both before and after
		// the rotation changes.
		this.translateElement(0.0F, 0.0F, item);
		item.setRotation(angle);
		this.translateElement(0.0F, 0.0F, item);
		StickEffect effect = view.zoomController;
		if(effect == null) {
			return;
		}

		// After snapping, the new remainder is either 0 or between 4 and 86, so the click plays
		// exactly when the angle was snapped onto a right angle it was not already on.
		int oldRemainder = Math.abs((int)oldRotation % 90);
		int newRemainder = Math.abs((int)angle % 90);
		if(oldRemainder != newRemainder) {
			if(newRemainder < 3) {
				Analytics.instance.play("click", 0.5F);
				return;
			}

			long now = System.currentTimeMillis();
			EditorScreen editor = effect.editor;
			// Otherwise the rotate sound plays at most once per 100 ms, timed by editor.startTime.
			if(now - editor.startTime > 100L) {
				editor.startTime = now;
				Analytics.instance.playPitched("rotate", 0.1F, 0.5F);
			}
		}
	}

	/**
	 * A tray piece has drawLayer applied alone; a board piece applies it to every member of its
	 * group, followed by a zero move.
	 */
	public final void setElementLocked(ViewUpdater element, boolean locked) {
		if(this.isInTray(element)) {
			((StickerItem)element).drawLayer(locked);
		} else {
			Iterator iterator = this.getGroup(((StickerItem)element).syncId).iterator();

			while(iterator.hasNext()) {
				ViewUpdater member = (ViewUpdater)iterator.next();
				((StickerItem)member).drawLayer(locked);
			}
		}

		ElementTransform.moveBy(this.board, element, 0.0F, 0.0F);
	}

	public final void setOrder(ModeList order) {
		synchronized (this.orderLock) {
			// The given list is stored itself, so later changes made through it show up in
			// drawing.
			this.orderList = order;
		}
	}

	/**
	 * Moves the piece's group id to index 0 of orderList, so it is painted first and lies under
	 * every other group.
	 */
	public static void superStatic(PuzzleManager manager, ViewUpdater element) {
		synchronized(manager.orderLock) {
			// Passing an Integer selects the remove-by-value overload.
			manager.orderList.remove(Integer.valueOf(((StickerItem) element).syncId));
			manager.orderList.add(0, Integer.valueOf(((StickerItem) element).syncId));
		}
	}

	@Override
	public final synchronized void resetItemPaths(int index) {
		Path path = new Path();
		float halfX = this.halfWidth;
		int orientation = this.orientation;
		float left = -halfX * (orientation == 2 ? 2 : 1);
		float halfY = this.halfHeight;
		path.addRect(left, -halfY * (orientation == 1 ? 2 : 1), halfX * (orientation == 2 ? 2.5F : 1.0F),
				halfY * (orientation == 1 ? 2.5F : 1.0F), Path.Direction.CW);
		this.appendPathAt(index, path);
	}

	/**
	 * Writes an object with "orderGroups" as an array of group ids and "elements" as an object
	 * that maps each piece id to that piece's state, which is the form readState expects;
	 * exceptions are logged.
	 */
	public final void writeState(App state) {
		try {
			state.getRequestBuilder().beginObject();
			state.getRequestBuilder().name("orderGroups");
			state.getRequestBuilder().beginArray();
			synchronized (this.orderLock) {
				Iterator iterator = this.orderList.iterator();
				while(iterator.hasNext()) {
					int groupId = ((Integer)iterator.next()).intValue();
					state.getRequestBuilder().value(groupId);
				}
			}

			state.getRequestBuilder().endArray();
			state.getRequestBuilder().name("elements");
			state.getRequestBuilder().beginObject();
			synchronized (this.lock) {
				for(ViewUpdater element : (ArrayList<ViewUpdater>)this.elements) {
					state.getRequestBuilder().name("" + ((StickerItem)element).id);
					((StickerItem)element).writeState(state);
				}
			}
			state.getRequestBuilder().endObject();
			state.getRequestBuilder().endObject();
		} catch (Exception e) {
			SettingsHolder.config.logException(e);
		}

	}

	/**
	 * Marks every side that has a neighbour as linked, puts each piece on its solved cell, and
	 * gathers them all into group 1, which empties the tray and trips the single-group check in
	 * addGroup.
	 */
	public final void solveAll() {
		for (ViewUpdater element : (ArrayList<ViewUpdater>) this.elements) {
			StickerItem item = (StickerItem) element;
			if (item.leftNeighbor != null) {
				item.leftLinked = true;
			}
			if (item.topNeighbor != null) {
				item.topLinked = true;
			}
			if (item.rightNeighbor != null) {
				item.rightLinked = true;
			}
			if (item.bottomNeighbor != null) {
				item.bottomLinked = true;
			}
			item.drawLayer(false);
			this.resetElement(element);
			this.addGroup(element, 1);
		}
		this.fixOrderGroup();
		// The tray is empty now, so this lays out an empty list.
		this.layoutItems(this.getGroup(0));
	}

	@Override
	public final void stopAnimations() {
		Animation drag = this.dragTween;
		if (drag != null) {
			drag.cancel();
		}
		Animation snap = this.snapTween;
		if (snap != null) {
			snap.cancel();
		}
		Animation move = this.moveTween;
		if (move != null) {
			move.cancel();
		}
		this.stopScrolling();
	}

	/**
	 * For every board group, either snaps it to its cell through its first member or marks all its
	 * members as moving.
	 */
	public final void snapAll(boolean snap) {
		synchronized (this.board)
		{
			synchronized(this.lock) {
				for (List group : (Collection<List>) this.groups.values()) {
					// Tray pieces carry negative syncIds, so this test skips the tray list.
					if (!group.isEmpty() && ((StickerItem) group.get(0)).syncId >= 0)
					{
						if (snap)
						{
							// snapElement tweens the whole group of the piece it is given, so the
							// first member is enough.
							this.snapElement((ViewUpdater) group.get(0));
							continue;
						}

						for (ViewUpdater member : (List<ViewUpdater>) group)
						{
							((Element) member).setMoving(true);
						}
					}
				}
			}
		}
	}

	/**
	 * Moves a piece by a delta through ElementTransform.moveBy under the board monitor and lock;
	 * NaN deltas are ignored.
	 */
	public final void translateElement(float dx, float dy, ViewUpdater element) {
		if(!Float.isNaN(dx) && !Float.isNaN(dy)) {
			synchronized(this.board) {
				synchronized(this.lock) {
					ElementTransform.moveBy(this.board, element, dx, dy);
				}
			}
		}
	}

	@Override
	public final void onDraw(Canvas canvas) {
		canvas.save();
		canvas.translate(this.positionX - this.halfWidth, this.positionY - this.halfHeight);
		float zoom = this.zoom;
		canvas.scale(zoom, zoom);
		boolean overlayDrawn = false;
		synchronized(this.lock) {
			synchronized(this.orderLock) {
				// Run every frame so that new groups get a slot before painting.
				this.fixOrderGroup();
				int index = 0;
				while(index < this.orderList.size()) {
					Integer groupId = (Integer)this.orderList.get(index);
					// Group 0 draws the overlay background once.
					if(groupId == 0 && !overlayDrawn) {
						canvas.drawRect(0.0F, 0.0F, this.viewWidth, this.viewHeight, this.overlayPaint);
						if(this.overflows) {
							this.scrollbar.onDraw(canvas);
						}

						overlayDrawn = true;
					}

					if(this.groups.containsKey(groupId)) {
						Iterator iterator = ((List)this.groups.get(groupId)).iterator();
						while(iterator.hasNext()) {
							StickerItem item = (StickerItem)iterator.next();
							canvas.save();
							canvas.translate(item.x, item.y);
							canvas.rotate(item.rotation);
							float scale = item.scale;
							canvas.scale(scale, scale);
							// Each piece is drawn around its centre after rotation and scale,
							// offset by half of its width plus baseWidth minus cropWidth, and
							// likewise on height.
							canvas.translate(-(item.width + item.baseWidth - item.cropWidth) * 0.5F, -(item.height + item.baseHeight - item.cropHeight) * 0.5F);
							canvas.drawBitmap((Bitmap) item.image.bitmap, -1.0F, -1.0F, StickerItem.piecePaint);
							canvas.restore();
						}
					} else {
						// Removing the stale id and stepping index back makes the next pass look
						// at the entry that moved into this slot.
						this.removeOrder(index);
						--index;
					}

					++index;
				}
			}
		}

		canvas.restore();
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// The copy is offset by the negated scroll offset, undoing the translation onDraw applies.
		MotionEvent shifted = MotionEvent.obtain(event);
		float offsetX = -(this.positionX - this.halfWidth);
		float offsetY = -(this.positionY - this.halfHeight);
		shifted.offsetLocation(offsetX, offsetY);
		boolean handled = false;

		try {
			handled = super.onTouchEvent(event);
			App serializer = this.serializer;
			handled |= serializer.onMultiTouchEvent(shifted);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The copy is recycled on every path because it is released after the try block.
		shifted.recycle();
		return handled;
	}

	@Override
	public final List getItems() {
		return this.getGroup(0);
	}

	/**
	 * Moves a board group's id to just before the last entry of orderList, so 5, 0 with group 9
	 * becomes 5, 9, 0.
	 */
	public final void addToOrder(ViewUpdater element) {
		synchronized(this.orderLock) {
			if(((StickerItem)element).syncId > 0) {
				this.orderList.remove(Integer.valueOf(((StickerItem)element).syncId));
				ArrayList order = this.orderList;
				int index;
				if(this.orderList.isEmpty()) {
					index = 0;
				} else {
					index = this.orderList.size() - 1;
				}

				order.add(index, Integer.valueOf(((StickerItem)element).syncId));
			} else {
				// For a syncId that is not positive, 0 is appended on every call.
				this.orderList.add(Integer.valueOf(0));
			}

		}
	}
}
