/*
 * A clipped, scrollable grid of child elements that scrolls along one axis: vertical when
 * orientation is 2, horizontal otherwise. Children keep their centers in the view's local
 * coordinates. Layout, scrolling, removal and appending move those centers directly, while drawing
 * and hit tests shift events and the canvas by the view's top-left. Touches go first to a tap
 * detector, then to the children, then to a scroll detector. Finger-up and layout changes call
 * startFling(0), which snaps content to the alignment target. The items list is guarded by lock;
 * most mutators take the view's own monitor first and then lock.
 */
package app.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.fragment.app.k_2;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import app.puzzle.ActionListener;
import render.Element;
import render.Item;
import render.Touchable;
import app.settings.SettingsHolder;
import tasks.MainThreadTask;

public class ItemScrollView extends Element {
    /**
     * Holds the latest animation; startFling replaces it only when it is not running.
     */
    public FlingAnimation2 flingAnimation;
    public ItemActionListener itemListener = null;
    public ActionListener selectionListener = null;
    public final int orientation;
    public int columns = 1;
    public int rows = 1;
    public float itemWidth = 0.0F;
    public float itemHeight = 0.0F;
    /**
     * Set when the content span exceeds the viewport. scrollItems and FlingAnimation2 recompute
     * it, and layout and addItem only ever set it true. It switches clamping and snapping between
     * edge-bounded and alignment-bounded modes and controls scrollbar drawing.
     */
    public boolean overflows = false;
    /**
     * Selects start, middle or end placement when the content fits; scrollItems and
     * FlingAnimation2 both read it.
     */
    public int alignment = 1;
    /**
     * Guards items; iterate or change items only while holding it.
     */
    public final Object lock = new Object();
    public final ArrayList items = new ArrayList();
    public final ArrayList pendingItems = new ArrayList();
    /**
     * Scroll position from 0 to 100, recomputed by updateScrollbar and restored by relayoutItems.
     */
    public float scrollPercent = 0.0F;
    public GestureDetector scrollDetector;
    public FlingScrollListener scrollListener;
    public TapGestureListener tapListener;
    public GestureDetector tapDetector;
    public final Path clipPath = new Path();
    public final Matrix transformMatrix = new Matrix();
    public Scrollbar scrollbar;

    public ItemScrollView(Context context, int orientation) {
        this.orientation = orientation;
        Scrollbar bar;
        switch(k_2.a(1)) {
            case 0:
                if(orientation == 2) {
                    bar = new Scrollbar(2);
                    // The bar is a strip 6 units thick, centered 3 units in from the right edge
                    // for vertical views or from the bottom edge otherwise.
                    bar.setBounds(this.scaledWidth - 3.0F, this.halfHeight, 6.0F, this.scaledHeight);
                } else {
                    bar = new Scrollbar(1);
                    bar.setBounds(this.halfWidth, this.scaledHeight - 3.0F, this.scaledWidth, 6.0F);
                }

                this.scrollbar = bar;
            // Execution continues into this branch after the scrollbar is built, so the
            // MainThreadTask is posted on every path.
            default:
                (new Handler(Looper.getMainLooper())).post(new MainThreadTask(this, 3, context));
        }
    }

    // Проверка пустоты списка элементов под блокировкой
    public final boolean isItemListEmpty() {
        synchronized (lock) {
            return items.isEmpty();
        }
    }

    // Public API: scroll items
    public boolean scrollBy(float delta) {
        // Passes the live list, so the caller's delta is clamped against the current item
        // positions.
        return scrollItems(delta, items);
    }

    public final boolean scrollItems(float delta, List itemsSnapshot) {
        // Uses the same monitor order as layoutItems, addItem and clearItems: the view first, then
        // lock.
        synchronized (this) {
            synchronized (lock) {
                if (itemsSnapshot.isEmpty()) return false;

                // Вычисляем границы минимальной ячейки
                float minBoundary;
                if (orientation == 2) { // Вертикаль
                    minBoundary = ((Element) itemsSnapshot.get(0)).centerY
                            - itemHeight * 0.5f;
                } else { // Горизонталь
                    minBoundary = ((Element) itemsSnapshot.get(0)).centerX
                            - itemWidth * 0.5f;
                }

                // Вычисляем границы максимальной ячейки
                float maxBoundary;
                if (orientation == 2) {
                    maxBoundary = ((Element) itemsSnapshot.get(itemsSnapshot.size() - 1)).centerY
                            + itemHeight * 0.5f;
                } else {
                    maxBoundary = ((Element) itemsSnapshot.get(itemsSnapshot.size() - 1)).centerX
                            + itemWidth * 0.5f;
                }

                // Определяем размеры viewport'а
                float viewportSize = (orientation == 2) ? scaledHeight : scaledWidth;
                float cellSize = (orientation == 2) ? itemHeight : itemWidth;

                // Same overflow test as FlingAnimation2: the span must exceed the viewport by more
                // than one unit.
                overflows = !(maxBoundary - minBoundary <= viewportSize + 1.0f);

                // Вычисляем реальное смещение с учетом границ и выравнивания
                float newDelta = delta;
                if (overflows) {
                    // Режим переполнения: ограничиваем границами контейнера
                    if (delta > 0) {
                        // Ограничение сверху
                        if (!(minBoundary + delta < 0)) {
                            // A positive delta may move the first cell's leading edge up to 0 and
                            // no further. Example: minBoundary −30, delta 50 gives 20, which is
                            // not below 0, so newDelta becomes 30.
                            newDelta = -minBoundary;
                        }
                    } else if (delta < 0) {
                        // Ограничение снизу
                        if (!(maxBoundary + delta > viewportSize)) {
                            // A negative delta may not pull the last cell's trailing edge inside
                            // the viewport. Example: viewport 300, maxBoundary 320, delta −40
                            // gives 280, so newDelta becomes −20.
                            newDelta = viewportSize - maxBoundary;
                        }
                    }
                } else {
                    // Режим без переполнения: учитываем выравнивание
                    switch (k_2.a(alignment)) {
                        case 0: // Выравнивание по началу
                            // Content that fits is pinned to its alignment whatever the delta, so
                            // start and end alignment always snap to the edge.
                            newDelta = -minBoundary;
                            break;
                        case 1: // Выравнивание по центру
                            if (delta > 0) {
                                float center = viewportSize * 0.5f;
                                // The centered block spans center ± count/2 cells. For viewport
                                // 300, 2 cells of 100, it is 50..250; minBoundary 40 with delta 20
                                // reaches 60, so newDelta becomes 10. A zero delta leaves newDelta
                                // 0.
                                if (!(minBoundary + delta < (center - (itemsSnapshot.size() * 0.5f) * cellSize))) {
                                    newDelta = center - (itemsSnapshot.size() * 0.5f) * cellSize - minBoundary;
                                }
                            } else if (delta < 0) {
                                float center = viewportSize * 0.5f;
                                if (!(maxBoundary + delta > center + (itemsSnapshot.size() * 0.5f) * cellSize)) {
                                    newDelta = center + (itemsSnapshot.size() * 0.5f) * cellSize - maxBoundary;
                                }
                            }
                            break;
                        case 2: // Выравнивание по концу
                            newDelta = viewportSize - maxBoundary;
                            break;
                    }
                }

                // Применяем смещение только если есть реальное изменение
                boolean moved = false;
                // When newDelta is 0, nothing moves and false is returned, but the scrollbar and
                // paths are still refreshed.
                if (newDelta != 0) {
                    boolean hasSelectionListener = selectionListener != null;

                    // Обновляем позиции элементов
                    for (Item item : (List<Item>) itemsSnapshot) {
                        Element element = (Element) item;
                        // Проверяем видимость до изменения позиции
                        boolean wasVisible = hasSelectionListener && isInside(element.centerX, element.centerY);

                        // Применяем смещение в зависимости от ориентации
                        switch (k_2.a(orientation)) {
                            case 0: // Горизонтальное смещение
                                element.centerX = element.centerX + newDelta;
                                break;
                            case 1: // Вертикальное смещение
                                element.centerY = element.centerY + newDelta;
                                break;
                        }

                        // Проверяем видимость после изменения позиции
                        if (hasSelectionListener) {
                            boolean isVisible = isInside(element.centerX, element.centerY);
                            if (isVisible != wasVisible) {
                                // Fires only on a change, so an item that stays inside or outside
                                // produces no call.
                                selectionListener.onItemVisibility(item, isVisible);
                            }
                        }
                    }
                    moved = true;
                }

                updateScrollbar(itemsSnapshot);
                resetItemPaths(1);
                return moved;
            }
        }
    }

    // Раскладка элементов внутри контейнера
    public final void layoutItems(List itemsSnapshot) {
        // Places every item in grid order from the origin, discarding any current scroll, then
        // snaps.
        float rowOffset;
        float colOffsetFromStart;
        synchronized (this) {
            synchronized (lock) {
                for (int idx = 0; idx < itemsSnapshot.size(); idx++) {
                    Element item = (Element) itemsSnapshot.get(idx);

                    if (orientation == 2) { // Режим колонок
                        // Вычисляем позицию по X с учетом колонки
                        colOffsetFromStart = itemWidth * (idx % columns) + itemWidth * 0.5f;

                        // Вычисляем позицию по Y с учетом строки
                        rowOffset = itemHeight * (idx / columns) + 0.5f * itemHeight;

                        item.centerX = colOffsetFromStart;
                        item.centerY = rowOffset;

                        if (item.centerY > height) {
                            overflows = true;
                        }
                    } else { // Режим строк
                        // Вычисляем позицию по X с учетом строки
                        colOffsetFromStart = itemWidth * (idx / rows) + itemWidth * 0.5f;

                        // Вычисляем позицию по Y с учетом колонки
                        rowOffset = itemHeight * (idx % rows) + 0.5f * itemHeight;

                        item.centerX = colOffsetFromStart;
                        item.centerY = rowOffset;

                        if (item.centerX > width) {
                            overflows = true;
                        }
                    }
                }
                updateScrollbar(itemsSnapshot);
            }
        }
        // Runs after both monitors are released; the resulting snap applies the alignment to the
        // fresh layout.
        resetScroll();
        resetItemPaths(1);
    }

    /**
     * Cell sizes come from the current width and height, so call this after sizing; it does not
     * move existing items.
     */
    public final void setGridSize(int columnCount, int rowCount) {
        columns = columnCount;
        rows = rowCount;
        itemWidth = width / columnCount;
        itemHeight = height / rowCount;
    }

    /**
     * Pushes the content span to the scrollbar and derives scrollPercent from the first cell's
     * edge. It does nothing on an empty list, so scrollPercent keeps its old value.
     */
    public final void updateScrollbar(List items) {
        synchronized (this) {
            synchronized (lock) {
                if(items.isEmpty()) {
                    return;
                } else {
                    float minBoundary;
                    float maxBoundary;
                    float viewportSize;
                    switch (k_2.a(this.orientation)) {
                        case 0:
                            minBoundary = ((Element)items.get(0)).centerX - this.itemWidth * 0.5F;
                            maxBoundary = ((Element)items.get(items.size() - 1)).centerX + this.itemWidth * 0.5F;
                            this.scrollbar.contentEnd = maxBoundary;
                            this.scrollbar.contentStart = minBoundary;
                            this.scrollbar.updateRange();
                            this.scrollbar.resetItemPaths(1);
                            viewportSize = maxBoundary - minBoundary - this.width;
                            // The percent is how far the leading edge has moved relative to the
                            // scrollable range. Min −100, max 400, width 300 gives a range of 200
                            // and 50%. Content exactly viewport-sized yields 0 instead of dividing
                            // by 0.
                            this.scrollPercent = viewportSize != 0.0F?-minBoundary * 100.0F / viewportSize:0.0F;
                            break;
                        case 1:
                            minBoundary = ((Element)items.get(0)).centerY - this.itemHeight * 0.5F;
                            maxBoundary = ((Element)items.get(items.size() - 1)).centerY + this.itemHeight * 0.5F;
                            this.scrollbar.contentEnd = maxBoundary;
                            this.scrollbar.contentStart = minBoundary;
                            this.scrollbar.updateRange();
                            this.scrollbar.resetItemPaths(1);
                            viewportSize = maxBoundary - minBoundary - this.height;
                            this.scrollPercent = viewportSize != 0.0F?-minBoundary * 100.0F / viewportSize:0.0F;
                    }
                }
            }
        }
    }

    /**
     * The inverse of the percent formula in updateScrollbar, applied through scrollBy so it is
     * still clamped.
     */
    public final void scrollToPercent(float percent) {
        synchronized (this) {
            synchronized (lock) {
                // Re-entering lock here is allowed because Java monitors are reentrant.
                if (isItemListEmpty()) {
                    return;
                }

                // Определение границ элементов в зависимости от ориентации
                float minBoundary, maxBoundary, scrollAmount;

                switch (k_2.a(orientation)) {
                    case 0: // Горизонтальная ориентация
                        minBoundary = ((Element) items.get(0)).centerX - itemWidth * 0.5f;
                        maxBoundary = ((Element) items.get(items.size() - 1)).centerX + itemWidth * 0.5f;
                        // The shift moves the first edge to −range × percent / 100. Range 200,
                        // percent 50 and minBoundary 0 give −100.
                        scrollAmount = (-minBoundary - ((maxBoundary - minBoundary) - width) * percent / 100.0f);
                        break;

                    case 1: // Вертикальная ориентация
                        minBoundary = ((Element) items.get(0)).centerY - itemHeight * 0.5f;
                        maxBoundary = ((Element) items.get(items.size() - 1)).centerY + itemHeight * 0.5f;
                        scrollAmount = (-minBoundary - ((maxBoundary - minBoundary) - height) * percent / 100.0f);
                        break;
                    default:
                        return;
                }
                // Применение вычисленного смещения
                scrollBy(scrollAmount);
            }
        }
    }

    /**
     * Same computation as setGridSize: it stores the counts and derives cell sizes without
     * relayout.
     */
    public final void setGridDimensions(int columnCount, int rowCount) {
        columns = columnCount;
        rows = rowCount;
        itemWidth = width / columnCount;
        itemHeight = height / rowCount;
    }

    @Override
    public void reset() {
        clearItems();
    }

    @Override
    public final boolean hitTest(MotionEvent event) {
        // Works on a copy so that shifting into local coordinates leaves the caller's event
        // unchanged; the copy is recycled after use.
        MotionEvent transformedEvent = MotionEvent.obtain(event);
        transformedEvent.offsetLocation(-(centerX - halfWidth), -(centerY - halfHeight));
        boolean result = isInside(transformedEvent.getX(), transformedEvent.getY());
        transformedEvent.recycle();
        return result;
    }

    @Override
    public final synchronized boolean buildClipPath(Path outPath) {
        boolean isClipApplied = super.buildClipPath(outPath); // Вызываем базовый метод
        if (!isClipApplied) {
            clipPath.reset(); // Сбрасываем временный путь

            // Настройка матрицы трансформации
            transformMatrix.reset();
            transformMatrix.setRotate(rotation); // Поворот
            transformMatrix.setScale(scale, scale); // Масштабирование
            transformMatrix.setTranslate(centerX - halfWidth, centerY - halfHeight); // Смещение

            // Блокировка списка элементов
            synchronized (lock) {
                isClipApplied = false;

                // Итерация по всем дочерним элементам
                for (int idx = 0; idx < items.size(); idx++) {
                    Item currentItem = (Item) items.get(idx);
                    if (currentItem.buildClipPath(clipPath)) {
                        outPath.addPath(clipPath, transformMatrix); // Добавляем путь элемента
                        // Cleared after each child so the next child starts from an empty path.
                        clipPath.reset(); // Сбрасываем текущий путь
                        isClipApplied = true;
                    }
                }
            }
        }
        return isClipApplied;
    }

    @Override
    public synchronized void resetItemPaths(int pathType) {
        super.resetItemPaths(pathType); // Сбросим стандартные пути

        // Работаем со списком элементов в потокобезопасном режиме
        synchronized (lock) {
            for (int idx = 0; idx < items.size(); idx++) {
                Element currentElement = (Element) items.get(idx);
                currentElement.primaryPath.reset(); // Сброс основного пути
                currentElement.secondaryPath.reset(); // Сброс вторичного пути
            }
        }
    }

    @Override
    public final boolean isInside(float posX, float posY) {
        // Bounds are exclusive and local to the view, so points exactly on an edge count as
        // outside.
        return posX > 0 && posX < scaledWidth && posY > 0 && posY < scaledHeight;
    }

    @Override
    public void setBounds(float posX, float posY, float boundsWidth, float boundsHeight) {
        super.setBounds(posX, posY, boundsWidth, boundsHeight);
        Scrollbar scrollbarVar = scrollbar;
        if (scrollbarVar != null) {
            if (orientation == 2) {
                // Keeps the scrollbar strip matched to the new size, as in the constructor.
                scrollbarVar.setBounds(scaledWidth - 3, halfHeight, 6, scaledHeight);
            } else {
                scrollbarVar.setBounds(halfWidth, scaledHeight - 3, scaledWidth, 6);
            }
        }
    }

    @Override
    public final void setPosition(float x, float y) {
        super.setPosition(x, y);
        Scrollbar scrollbarVar = scrollbar;
        if (scrollbarVar != null) {
            int side = scrollbarVar.orientation;
            // A side-1 bar centers horizontally on the bottom strip; a side-2 bar centers
            // vertically on the right strip.
            scrollbarVar.setPosition(
                    side == 1 ? halfWidth : scaledWidth - 3,
                    side == 2 ? halfHeight : scaledHeight - 3
            );
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!visible) {
            return;
        }
        canvas.save();
        // Children are drawn in local coordinates, so the canvas is moved to the view's top-left
        // and clipped to its size.
        canvas.translate(centerX - halfWidth, centerY - halfHeight);
        canvas.clipRect(0, 0, scaledWidth, scaledHeight);
        synchronized (lock) {
            for (int idx = 0; idx < items.size(); idx++) {
                Element currentItem = (Element) items.get(idx);
                // Skips children whose box lies fully outside the view on either axis; partly
                // visible children are still drawn.
                if (currentItem.centerX + currentItem.halfWidth < 0 || currentItem.centerX - currentItem.halfWidth > scaledWidth) {
                    continue;
                }
                if (currentItem.centerY + currentItem.halfHeight < 0 || currentItem.centerY - currentItem.halfHeight > scaledHeight) {
                    continue;
                }
                currentItem.onDraw(canvas);
            }
        }
        Scrollbar scrollbarVar = scrollbar;
        // The scrollbar appears only while the content overflows.
        if (scrollbarVar != null && overflows) {
            scrollbarVar.onDraw(canvas);
        }
        // restore pairs with the save above, undoing the translate and clip for later drawing.
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !visible) {
            return false;
        }
        synchronized (lock) {
            if (items.isEmpty()) {
                return false;
            }
        }
        MotionEvent relativeEvent = MotionEvent.obtain(event);
        // Every detector and child below receives this local copy, never the raw event.
        relativeEvent.offsetLocation(-(centerX - halfWidth), -(centerY - halfHeight));
        float touchX = relativeEvent.getX();
        float touchY = relativeEvent.getY();
        // Тап обрабатывается первым.
        boolean usedByTap = tapDetector.onTouchEvent(relativeEvent);
        boolean used = usedByTap;
        // Тач внутри границ.
        if (touchX > 0 && touchX < scaledWidth && touchY > 0 && touchY < scaledHeight) {
            // Если тап не использован, проверяем остальные действия.
            if (!usedByTap) {
                // Оповещаем аниматор о новом движении тача.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (flingAnimation != null) {
                        // Putting a finger down stops a running fling so the content holds under
                        // the finger.
                        flingAnimation.cancel();
                    }
                }
                // Передаём событие элементам.
                synchronized (lock) {
                    for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
                        Touchable t = (Touchable) iterator.next();
                        // Children are offered the event in list order, and the first one that
                        // uses it stops the loop.
                        used = t.onTouchEvent(relativeEvent);
                        if (used) {
                            break;
                        }
                    }
                }
                if (!used) {
                    // The scroll detector sees only in-bounds events that no child used.
                    used = scrollDetector.onTouchEvent(relativeEvent);
                }
            } else {
                // After a tap gesture is consumed, further tap callbacks are muted until the next
                // finger-up.
                tapListener.enabled = false;
            }
        }

        if (!usedByTap) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                tapListener.enabled = true;
                // The finger-up snap does nothing if an onFling during this event already started
                // an animation, because startFling skips while one runs.
                startFling(0.0F);
            }
        }
        relativeEvent.recycle();
        return used;
    }

    @Override
    public final void setScroll(float scrollX, float scrollY) {
        super.setScroll(scrollX, scrollY);
        Scrollbar bar = this.scrollbar;
        if(bar != null) {
            int side = bar.orientation;
            // Only the bar's own axis follows the scroll; the other coordinate is set to the bar's
            // own width or height.
            bar.setScroll(side != 1?bar.width:scrollX, side != 2?bar.height:scrollY);
        }
    }

    public final void addItem(Item item) {
        synchronized (this) {
            synchronized (lock) {
                // The new item takes the next grid slot after the current items.
                int itemIndex = items.size();
                Element element = (Element) item;
                // Помечаем позицию нового элемента.
                switch (orientation) {
                    case 2: // Для вертикальной ориентации
                        {
                            float positionX = itemWidth * (itemIndex % columns) + itemWidth * 0.5f;
                            float y = 0.0f;
                            if (!items.isEmpty()) {
                                Element firstItem = (Element) items.get(0);
                                // The slot is offset by the first item's leading edge, so
                                // appending keeps the current scroll. Example: columns 2, 5 items,
                                // first top edge −40, itemHeight 100: index 5 goes to column 1,
                                // row 2, at centerY 250 − 40 = 210.
                                y = (firstItem.centerY
                                        - itemHeight * 0.5f);
                            }
                            // Учёт количества колонок и высоты предыдущих элементов.
                            float positionY = itemHeight * (itemIndex / columns) + 0.5f * itemHeight + y;

                            element.centerX = positionX;
                            element.centerY = positionY;

                            // Проверка на переполнение по высоте контейнера
                            if (element.centerY > height) {
                                overflows = true;
                            }

                            break;
                        }
                    default: // Для горизонтальной ориентации
                        {
                            float initialX = 0.0f;
                            if (!items.isEmpty()) {
                                Element firstItem = (Element) items.get(0);
                                initialX = (firstItem.centerX - itemWidth * 0.5f);
                            }

                            // Позиция по Y определяется остатком деления индекса на количество строк
                            float positionX = initialX + (itemWidth * (itemIndex / rows) + itemWidth * 0.5f);
                            float positionY = (itemHeight * (itemIndex % rows) + 0.5f * itemHeight);

                            element.centerX = positionX;
                            element.centerY = positionY;

                            // Проверка на переполнение по ширине контейнера
                            if (element.centerX > width) {
                                overflows = true;
                            }

                            break;
                        }
                }
                items.add(item);
                updateScrollbar(items);
            }
        }
        resetItemPaths(1);
    }

    public final void resetScroll() {
        // Zero speed skips the fling and goes straight to the snap in FlingAnimation2.
        startFling(0.0F);
    }

    public final void clearItems() {
        synchronized (this) {
            synchronized (lock) {
                Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    ((Touchable) iterator.next()).reset();
                }
                items.clear();
                pendingItems.clear();
            }
        }
        resetItemPaths(1);
    }

    public void relayoutItems() {
        List itemList = getItems();
        // Captured first because layoutItems moves items back to the origin and recomputes
        // scrollPercent.
        float percent = scrollPercent;
        layoutItems(itemList);
        scrollToPercent(percent);
    }

    public final void removeItem(Item target) {
        synchronized (lock) {
            int currentIndex = items.indexOf(target);
            if (currentIndex == -1) {
                return; // Элемент не найден — выходим
            }
            // Определяем наличие слушателя выбора.
            boolean hasSelectionListener = selectionListener != null;
            // Проходим по списку с конца к удаляемому элементу, перемещая каждый элемент на место предыдущего.
            for (int idx = items.size() - 1; idx > currentIndex; --idx) {
                Element current = (Element) items.get(idx);
                Element previous = (Element) items.get(idx - 1);
                // Получаем состояние до перемещения.
                boolean isOldVisible = hasSelectionListener && isInside(current.centerX, current.centerY);
                // Сдвигаем элемент на место предыдущего.
                current.resetItemPaths(0);
                current.centerX = previous.centerX;
                current.resetItemPaths(1);
                current.resetItemPaths(0);
                current.centerY = previous.centerY;
                current.resetItemPaths(1);
                // Получаем состояние после перемещения.
                if (hasSelectionListener) {
                    boolean isNewVisible = isInside(current.centerX, current.centerY);
                    // Если состояние видимости изменилось, оповещаем слушатель.
                    if (isOldVisible != isNewVisible) {
                        // Uses the same center-point visibility rule as scrollItems.
                        selectionListener.onItemVisibility((Item) items.get(idx), isNewVisible);
                    }
                }
            }
            items.remove(target); // Удаляем целевой элемент из списка
        }
        // Обновляем состояние анимации.
        startFling(0.0F);
        // Сбрасываем пути всех элементов.
        resetItemPaths(1);
    }

    public final void startFling(float speed) {
        // Если есть незавершённая анимация, сразу выходим
        if (flingAnimation != null && flingAnimation.running) {
            return;
        }
        // Пытаемся запустить анимацию
        try {
            // The constructor starts the animation immediately.
            flingAnimation = new FlingAnimation2(ItemScrollView.this, speed);
        } catch (OutOfMemoryError error) {
            // An OutOfMemoryError while creating the animation is caught and logged, so the
            // content simply stays where it is.
            SettingsHolder.config.i("ManagerComponent", "Not start AnimationFling.");
        }
    }

    public List getItems() {
        // Returns the live list, not a copy; hold lock while iterating it.
        return this.items;
    }
}
