package org.alrebex.base.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.os.Looper;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.alrebex.base.scena.Scena;
import org.alrebex.base.scena.ScenaComponent;
import org.alrebex.base.scena.ScenaParametr;

/**
 * Представляет управляющий механизм элементами прокрутки.
 *
 * @param <T> тип управляемых элементов
 */
public class ManagerComponent<T extends ScenaComponent> extends ScenaComponent {
    /**
     * Assigned only by createLimits with Scroll and at least one element. setLimits needs it set;
     * moveObjects and onDraw skip it while it is null.
     */
    protected ComponentLimits componentLimits;
    protected int countCol = 1;      //Количество столбцов
    protected int countRow = 1;      //Количество строк
    protected float widthElement = 0; //Ширина элемента
    protected float heightElement = 0; //Высота элемента
    /**
     * moveObjects and getDistanceAlign recompute this as the content span exceeding the visible
     * edge by more than 1. addComponent only ever sets it true.
     */
    protected boolean isOverfill = false; //Елементов больше чем нужно, (бегунок скролинга видимый)
    protected Align align = Align.Min;
    private AnimationFling animationFling;
    private GestureDetector gestureDetectorTouch, gestureDetectorScroll;               //Определитель жестов
    private ObjectTouchOnGestureListener objectTouchOnGestureListener;
    private OnObjectTouchListener onObjectTouchListener = null;
    /**
     * Order matters: the first and last elements define the scroll span in every limit
     * calculation.
     */
    private List<T> elements = new ArrayList<>();
    private List<T> selected = new ArrayList<>();
    private ObjectScrollOnGestureListener objectScrollOnGestureListener;
    private TypeLimits typeLimits = TypeLimits.Scroll;
    protected Orientation orientation;   //Ориентация для визуальных объектов
    /**
     * Guards elements and selected. It is exposed so callers iterating getElements can hold it
     * too.
     */
    protected final Object lockElements = new Object();

    /**
     * Создает манинер.
     *
     * @param orientation ориентация для размещения элементов
     */
    public ManagerComponent(Orientation orientation) {
        super();
        this.orientation = orientation;
    }

    /**
     * Слушатель для калистов
     * @param onObjectTouchListener слушатель
     */
    public void setOnObjectTouchListener(OnObjectTouchListener onObjectTouchListener) {
        this.onObjectTouchListener = onObjectTouchListener;
    }

    /**
     * Возвращает ориентацию отображения
     *
     * @return ориентация отображения
     */
    public Orientation getOrientation() {
        return orientation;
    }


    /**
     * Возвращает ширину элемента
     *
     * @return ширина элемента
     */
    public float getWidthElement() {
        return widthElement;
    }

    /**
     * Возвращает высоту элемента
     *
     * @return высота элемента
     */
    public float getHeightElement() {
        return heightElement;
    }

    /**
     * Задает способ ограничения элементов
     *
     * @param typeLimits способ ограничения элементов
     */
    public void setTypeLimits(TypeLimits typeLimits) {
        this.typeLimits = typeLimits;
    }

    /**
     * Возвращает сосотояние выравнивания элементов
     *
     * @return выравнивание элементов
     */
    public Align getAlign() {
        return align;
    }

    /**
     * Задает способ выравнивания элементов
     *
     * @param align способ выравнивания
     */
    public void setAlign(Align align) {
        this.align = align;
    }

    /**
     * Возвращает ограничитель перемещения елементов
     *
     * @return ограничеитель
     */
    public ComponentLimits getComponentLimits() {
        return componentLimits;
    }

    /**
     * Возвращает объект блокировки(синхронизации) доступа к списку
     *
     * @return объект блокировки
     */
    public Object getLockElements() {
        return lockElements;
    }

    /**
     * Предоставляет доступ к списку элементов
     *
     * @return список дочерних элементов
     */
    public List<T> getElements() {
        return elements;
    }

    /**
     * Возвращает список выбраных элементов
     *
     * @return список выбраных элементов
     */
    public List<T> getSelected() {
        return selected;
    }

    /**
     * Задает сцену
     *
     * @param scena задаваемая сцена
     */
    @Override
    public void setScena(Scena scena) {
        super.setScena(scena);
        // Detectors are built only on the main thread. On any other thread,
        // initGestureDetector must be called before touches arrive, because onTouchEvent uses both
        // detectors.
        if (Looper.myLooper() == Looper.getMainLooper()) {//В основном потоке
            initGestureDetector(scena.getActivityCreate());
        }
    }

    /**
     * Создание детекторов жестов движения
     */
    public void initGestureDetector(Context context) {
        objectTouchOnGestureListener = new ObjectTouchOnGestureListener();
        objectScrollOnGestureListener = new ObjectScrollOnGestureListener();
        gestureDetectorTouch = new GestureDetector(context, objectTouchOnGestureListener);
        gestureDetectorScroll = new GestureDetector(context, objectScrollOnGestureListener);
    }

    /**
     * Создание ограничения прорутки(полосы или точки)
     */
    public void createLimits() {
        synchronized (lockElements) {
            if (elements.size() > 0) {
                switch (typeLimits) {
                    case Scroll:
                        Polsunok polsunok;
                        if (orientation == Orientation.Vertical) {
                            polsunok = new Polsunok(Orientation.Vertical);
                            polsunok.setParam(widthScale - 3, offsetVScale, 6, heightScale);
                            // The span runs from the first centre minus half an element to the
                            // last centre plus half. For example, 10 rows of height 50 starting at
                            // centre 25 give 0..500.
                            polsunok.setLimits(elements.get(0).getY() - heightElement * 0.5f, elements.get(elements.size() - 1).getY() + heightElement * 0.5f);

                        } else {
                            polsunok = new Polsunok(Orientation.Horizontal);
                            polsunok.setParam(offsetHScale, heightScale - 3, widthScale, 6);
                            polsunok.setLimits(elements.get(0).getX() - widthElement * 0.5f, elements.get(elements.size() - 1).getX() + widthElement * 0.5f);
                        }
                        componentLimits = polsunok;
                        break;
                    // Dots leaves componentLimits unchanged.
                    case Dots:
                        break;
                }
            }
        }
    }

    /**
     * Возвращает количество элементов
     *
     * @return количество элементов
     */
    public int getCountObject() {
        return this.elements.size();
    }

    /**
     * Добавляет новый элемент
     *
     * @param component добавляемый элемент
     */
    public void addComponent(T component) {
        int count = elements.size();
        if (orientation == Orientation.Vertical) {
            // Vertical fills rows left to right, countCol per row. For example, countCol 3 and
            // count 4 give x 1.5w and y 1.5h. Element sizes must be set before this.
            component.setPositionOnly(widthElement * 0.5f + widthElement * (count % countCol), heightElement * 0.5f + heightElement * (count / countCol));
            // Overflow is flagged once a centre passes the visible size and is never cleared here.
            if (component.getY() > height) isOverfill = true;
        } else {
            // Horizontal fills columns top to bottom, countRow per column. For example, countRow 2
            // and count 5 give x 2.5w and y 1.5h.
            component.setPositionOnly(widthElement * 0.5f + widthElement * (count / countRow), heightElement * 0.5f + heightElement * (count % countRow));
            if (component.getX() > width) isOverfill = true;
        }
        synchronized (lockElements) {
            elements.add(component);
        }
        // setUpdated always clears every child's flag, so this pair leaves the manager updated and
        // all children not updated.
        setUpdated(false);
        setUpdated(true);
    }

    /**
     * Удаление указанного элемента
     *
     * @param component удаляемый элемент
     */
    public void delComponent(T component) {
        synchronized (lockElements) {
            // Each element after the removed one takes its predecessor's position, closing the gap
            // in the grid. For example, removing index 2 of 5 moves element 4 to 3's spot and
            // element 3 to 2's spot, then index 2 is dropped.
            for (int i = elements.size() - 1; i > elements.indexOf(component); i--) {
                elements.get(i).setX(elements.get(i - 1).getX());
                elements.get(i).setY(elements.get(i - 1).getY());
            }

            elements.remove(component);
        }
        // A zero velocity runs only the centering animation, which realigns the remaining
        // elements.
        flingObjects(0);
        setUpdated(false);
        setUpdated(true);
    }

    /**
     * Инициализация списка элементов
     *
     * @param components список дочерних элементов
     */
    public void setComponents(List<T> components) {
        // Appends without positioning or update flags, so components keep whatever positions they
        // already have.
        synchronized (lockElements) {
            this.elements.addAll(components);
        }
    }

    /**
     * Очищение всех дочерних элементов
     *
     * @param recycle пометка объекта на удаление
     */
    public void clearComponents(boolean recycle) {
        synchronized (lockElements) {
            for (T component : elements) component.recycle(recycle);
            elements.clear();
            selected.clear();
        }
        setUpdated(true);
    }

    /**
     * Задание размеров и количества отображаемых объектов на экране
     *
     * @param countCol    количество столбцов отображения
     * @param countString количество строк отображения
     */
    public void setCountObject(int countCol, int countString) {
        this.countCol = countCol;
        this.countRow = countString;
        // Derived from the current size, for example width 300 with 3 columns gives 100. Call this
        // after the size is known.
        widthElement = width / countCol;
        heightElement = height / countString;
    }

    /**
     * Отображение всех доступных объектов при фиксированной высоте, ширина формируется на основании парметров отображения.
     *
     * @param countElements количество элементов в ряду или колоне
     * @param size          высота/ширина задаваемого елемента
     */
    public void setSizeObject(int countElements, float size) {
        if (orientation == Orientation.Vertical) {
            this.countCol = countElements;
            widthElement = width / this.countCol;
            heightElement = size;
            // countRow becomes the number of rows that fit: height 500 with size 120 gives 4.
            countRow = (int) (height / heightElement);
        } else {
            this.countRow = countElements;
            heightElement = height / this.countRow;
            widthElement = size;
            countCol = (int) (width / widthElement);
        }
    }

    /**
     * Пересоздание Области отображения и видимости объекта
     *
     * @param visibleArea ссылка на Область видимости, на выходе заполнена
     * @return статус обновления
     */
    @Override
    public boolean updatePath(Path visibleArea) {
        synchronized (this) {
            // Children are collected only when the manager's own path was not rebuilt; otherwise
            // this returns true at once.
            if (!super.updatePath(visibleArea)) {
                boolean changed = false;
                Path updatePathChild = new Path();
                Matrix matrix = new Matrix();
                matrix.setRotate(rotate);
                matrix.setScale(scale, scale);
                // Each Matrix set call replaces the previous one, so the final matrix is this
                // translation, the same one onDraw applies.
                matrix.setTranslate(x - offsetHScale, y - offsetVScale);

                synchronized (lockElements) {
                    for (int i = 0; i < elements.size(); i++) {
                        if (elements.get(i).updatePath(updatePathChild)) {
                            visibleArea.addPath(updatePathChild, matrix);
                            // The path is reset so the next child's path is not added on top of
                            // this one.
                            updatePathChild.reset();
                            changed = true;
                        }
                    }
                }
                return changed;
            }
            return true;
        }
    }

    /**
     * Задает обновление границ
     *
     * @param updated новое состояние обновлений
     */
    @Override
    public void setUpdated(boolean updated) {
        synchronized (this) {
            super.setUpdated(updated);
            synchronized (lockElements) {
                for (int i = 0; i < elements.size(); i++)
                    elements.get(i).setUpdated(false);
            }
        }
    }

    /**
     * Обработчик отрисовки
     *
     * @param canvas контекст для отрисовки
     */
    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(x - offsetHScale, y - offsetVScale);
        // Drawing is clipped to the scaled area so elements scrolled out of view are not drawn.
        canvas.clipRect(0, 0, widthScale, heightScale);
        synchronized (lockElements) {
            for (int i = 0; i < elements.size(); i++)
                elements.get(i).draw(canvas);
        }
        // componentLimits is drawn during overflow once it has been set.
        if (isOverfill && componentLimits != null)
            componentLimits.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onUpdate(float deltaTime) {

    }

    /**
     * Реакция компанента на события движения
     *
     * @param event данные о состоянии касания
     * @return статус обработки
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        synchronized (lockElements) {
            // An empty list returns false without copying the event.
            if (elements.isEmpty()) // пусто
                return false;
        }

        //Создание условного события для дочерних элементов
        MotionEvent s = MotionEvent.obtain(event);
        s.offsetLocation(-(x - offsetHScale), -(y - offsetVScale));
        float px = s.getX();
        float py = s.getY();
        // Bounds are strict, so a point exactly on the edge counts as outside.
        if (px > 0 && px < widthScale && py > 0 && py < heightScale) {
            if (!gestureDetectorScroll.onTouchEvent(s)) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release the scroll detector did not consume re-enables taps and starts
                    // centering.
                    objectTouchOnGestureListener.setCall(true);
                    flingObjects(0);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The press waits for a running fling to finish before anything else.
                    if (animationFling != null) animationFling.stoped();
                }
                synchronized (lockElements) {//Поиск объекта под курсором
                    for (T component : elements) {
                        // The first child that handles the event ends the search, and the tap
                        // detector is skipped.
                        if (component.touchEvent(s)) {
                            result = true;
                            break;
                        }
                    }
                }
                if (!result)
                    result = gestureDetectorTouch.onTouchEvent(s);
            } else {
                // A consumed scroll disables tap callbacks so that releasing the scroll is not
                // taken as a click.
                objectTouchOnGestureListener.setCall(false);
            }
        } else {// инициализация окончания скрола поторому что курсор, вышел из области скрола
            MotionEvent e = MotionEvent.obtain(s);
            // A synthetic press outside the area resets the scroll detector, ending any scroll in
            // progress.
            e.setAction(MotionEvent.ACTION_DOWN);
            gestureDetectorScroll.onTouchEvent(e);
            e.recycle();
        }
        s.recycle();
        return result;
    }


    /**
     * Пометка для освобождения занимаеммых ресурсов
     *
     * @param recycle дополнительное параметр пометки для освобождения
     */
    @Override
    public void onRecycle(boolean recycle) {
        clearComponents(recycle);
    }

    /**
     * Класс обработак скролинга(тачей)
     */
    private class ObjectScrollOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            switch (orientation) {
                case Vertical:
                    // The detector reports previous minus current, so the sign is flipped to move
                    // content with the finger.
                    moveObjects(-distanceY);
                    break;
                case Horizontal:
                    moveObjects(-distanceX);
                    break;
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float velo = 0;
            switch (orientation) {
                case Vertical:
                    velo = velocityY;
                    break;
                case Horizontal:
                    velo = velocityX;
                    break;
            }
            // Speeds at or below ten times ScenaParametr.P.SP return false, and no animation
            // starts.
            if (Math.abs(velo) > ScenaParametr.P.SP * 10) { //Старт анимации
                flingObjects(velo);
                return true;
            }
            return false;
        }
    }

    /**
     * Класс детектор касания.
     */
    private class ObjectTouchOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        private boolean call = true;

        public void setCall(boolean call) {
            this.call = call;
        }

        /**
         * Событие короткое одничное касание
         * @param e событие
         * @return статус обработки
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (call && onObjectTouchListener != null) {
                for (ScenaComponent component : elements) {
                    if (component.isCaptureRelative(e)) return onObjectTouchListener.onClick(component, e);
                }
            }
            return false;
        }

        /**
         * Событие двойное касание
         * @param e событие
         * @return статус обработки
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (call && onObjectTouchListener != null) {
                for (ScenaComponent component : elements) {
                    if (component.isCaptureRelative(e)) return onObjectTouchListener.onClickDb(component, e);
                }
            }
            return super.onDoubleTap(e);
        }

        /**
         * Событие долгое касание
         * @param e событие
         */
        @Override
        public void onLongPress(MotionEvent e) {
            if (call && onObjectTouchListener != null) {
                for (ScenaComponent scenaComponent : elements) {
                    // Unlike single and double taps, a long press notifies every element under the
                    // point.
                    if (scenaComponent.isCaptureRelative(e)) onObjectTouchListener.onClickLong(scenaComponent, e);
                }
            }
            super.onLongPress(e);
        }
    }

    /**
     * Движение объеков при фиксированном скорости
     *
     * @param velocity начальная скорость движения
     */
    public void flingObjects(float velocity) {
        if (animationFling != null) animationFling.stoped();
        animationFling = new AnimationFling(velocity);
    }

    /**
     * Позиционирование Объектов
     *
     * @param deltaDisp значение смещения для Объектов
     * @return false при отсутствии перемещения
     */
    public boolean moveObjects(float deltaDisp) {
        return moveObjects(deltaDisp, elements);
    }

    /**
     * Позиционирование Объектов
     * @param deltaDisp значение смещения для Объектов
     * @param elements позиционируемые объекты
     * @return false при отсутствии перемещения
     */
    public boolean moveObjects(float deltaDisp, List<T> elements) {
        // An empty list returns false before any locking.
        if (elements.isEmpty()) return false;
        synchronized (this) {
            boolean result = false;
            synchronized (lockElements) {
                float min, max, w, edge;
                if (orientation == Orientation.Vertical) {
                    min = elements.get(0).getY() - heightElement * 0.5f;
                } else {
                    min = elements.get(0).getX() - widthElement * 0.5f;
                }
                if (orientation == Orientation.Vertical) {
                    max = elements.get(elements.size() - 1).getY() + heightElement * 0.5f;
                } else {
                    max = elements.get(elements.size() - 1).getX() + widthElement * 0.5f;
                }
                if (orientation == Orientation.Vertical) {
                    edge = heightScale;
                } else {
                    edge = widthScale;
                }
                if (orientation == Orientation.Vertical) {
                    w = heightElement;
                } else {
                    w = widthElement;
                }


                // One pixel of tolerance keeps content that exactly fits from counting as
                // overflow.
                if (max - min > edge + 1) isOverfill = true;
                else isOverfill = false;

                if (isOverfill) {
                    // While overflowing, a positive shift may not push the first edge past 0, and
                    // a negative shift may not pull the last edge inside the visible edge. For
                    // example, min -30 with delta 50 becomes 30, and edge 400, max 420 with delta
                    // -50 becomes -20.
                    if (deltaDisp > 0) { //max и min не ушли в пределы
                        if (!(min + deltaDisp < 0)) deltaDisp = -min;
                    } else if (deltaDisp < 0) { //min и max не ушли в дальнюю зону
                        if (!(max + deltaDisp > edge)) deltaDisp = edge - max;
                    }
                } else {
                    // Without overflow, Min snaps the start to 0 and Max snaps the end to the edge
                    // whatever shift was asked. Center keeps the block inside edge/2 ± size*w/2,
                    // so edge 400 with 4 elements of w 50 gives the band 100..300.
                    switch (align) {
                        case Min:
                            deltaDisp = -min;
                            break;
                        case Center:
                            if (deltaDisp > 0) { //max и min не ушли в дальнюю зону
                                if (!(min + deltaDisp < edge * 0.5f - elements.size() * 0.5f * w))
                                    deltaDisp = edge * 0.5f - elements.size() * 0.5f * w - min;
                            } else if (deltaDisp < 0) { //min и max не ушли в ближнюю сторону
                                if (!(max + deltaDisp > edge * 0.5f + elements.size() * 0.5f * w))
                                    deltaDisp = edge * 0.5f + elements.size() * 0.5f * w - max;
                            }
                            break;
                        case Max:
                            deltaDisp = edge - max;
                            break;
                    }
                }
                // A zero shift leaves positions alone and returns false, and that false is what
                // ends the fling and centering loops.
                if (deltaDisp != 0) {//Позиционирование дочерних элементов
                    for (T child : elements) {
                        switch (orientation) {
                            case Vertical:
                                child.setPositionOnly(child.getX(), child.getY() + deltaDisp);
                                break;
                            case Horizontal:
                                child.setPositionOnly(child.getX() + deltaDisp, child.getY());
                                break;
                        }
                    }
                    result = true;
                }
                // This runs even when nothing moved, and is skipped until createLimits has set the limits.
                if (componentLimits != null) switch (orientation) {
                    case Vertical:
                        componentLimits.setLimits(elements.get(0).getY() - heightElement * 0.5f, elements.get(elements.size() - 1).getY() + heightElement * 0.5f);
                        break;
                    case Horizontal:
                        componentLimits.setLimits(elements.get(0).getX() - widthElement * 0.5f, elements.get(elements.size() - 1).getX() + widthElement * 0.5f);
                        break;
                }
            }
            setUpdated(false);
            setUpdated(true);
            return result;
        }
    }

    /**
     * Пересчет лимитов прокрутки
     */
    public void setLimits() {
        synchronized (this) {
            synchronized (lockElements) {
                switch (orientation) {
                    case Vertical:
                        // Requires a non-empty list and componentLimits already set.
                        componentLimits.setLimits(elements.get(0).getY() - heightElement * 0.5f, elements.get(elements.size() - 1).getY() + heightElement * 0.5f);
                        break;
                    case Horizontal:
                        componentLimits.setLimits(elements.get(0).getX() - widthElement * 0.5f, elements.get(elements.size() - 1).getX() + widthElement * 0.5f);
                        break;
                }
            }
        }
    }

    /**
     * Типы выравнивания
     */
    public static enum Align {
        Min,
        Center,
        Max
    }

    public static enum TypeLimits {
        Scroll, // Полоса скрола
        Dots    // Ограничения в виде точек
    }

    /**
     * Слушатель для калистов
     * @param <T> Тип элемента сцены, на которго реагируется слушатель
     */
    public interface OnObjectTouchListener<T> {
        /**
         * Реакция на короткое нажатие
         *
         * @param object объект касания
         * @param e      событие касания
         * @return статус
         */
        boolean onClick(T object, MotionEvent e);

        /**
         * Реакция на двойное нажатие
         *
         * @param object объект касания
         * @param e      событие касания
         * @return статус
         */
        boolean onClickDb(T object, MotionEvent e);

        /**
         * Реакция на долгое нажатие
         *
         * @param object объект касания
         * @param e      событие касания
         * @return статус
         */
        boolean onClickLong(T object, MotionEvent e);
    }

    /**
     * Класс реализует анимацию экранных Объектов
     */
    class AnimationFling extends Thread {
        long timePrev = System.currentTimeMillis(),
                timeNew;
        float velocity,
                timeInterval = 0,
                distance = 0;
        /**
         * Declared volatile so that stoped, running on another thread, is seen by the animation
         * loop.
         */
        volatile boolean cont = false;// Анимация заветшена

        /**
         * Создание анимационного процесса
         *
         * @param velocity начальная скорость
         */
        public AnimationFling(float velocity) {
            setName(getClass().getName());
            this.cont = true;
            // The starting speed is halved, so 2000 becomes 1000, and the thread starts from
            // inside the constructor.
            this.velocity = velocity * 0.5f;
            start();
        }

        @Override
        public void run() {
            super.run();
            if (velocity != 0)
                fling();
            else
                centered();
        }

        /**
         * Остановка работы потока
         */
        public void stoped() {
            // Clears the flag and then blocks the caller until run returns, which can take up to
            // one 20 ms sleep.
            cont = false;
            try {
                join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        /**
         * Анимация движения с замедлением если отпустить
         */
        private void fling() {
            timePrev = System.currentTimeMillis();
            boolean goOn = true;
            // Смещение
            while (cont && goOn && Math.abs(velocity) > ScenaParametr.P.SP * 10) {
                timeNew = System.currentTimeMillis();
                // Milliseconds become seconds. The speed then drops by 500 * ScenaParametr.P.SP
                // per second, so a 20 ms step takes off 10 * ScenaParametr.P.SP.
                timeInterval = (timeNew - timePrev) / (float) 1000;
                if (timeInterval > 0) { //Рассчет смещения
                    distance = velocity * timeInterval;
                    if (velocity < 0) { // Перемещение списка вниз
                        velocity = velocity + 500.0f * ScenaParametr.P.SP * timeInterval;
                        // The speed is clamped at zero so deceleration never flips its direction.
                        velocity = (velocity < 0) ? velocity : 0;
                    } else if (velocity > 0) { // Перемещение списка вверх
                        velocity = velocity - 500.0f * ScenaParametr.P.SP * timeInterval;
                        velocity = (velocity > 0) ? velocity : 0;
                    }
                    Log.d(getClass().getName(), String.format("Fling objects %f", distance));
                    goOn = moveObjects(distance);//Позицианирование
                }
                timePrev = timeNew;
                try {
                    sleep(20);
                } catch (InterruptedException ignored) {
                }
            }
            // Only a fling that ends on its own snaps to alignment; one stopped through stoped
            // does not.
            if (cont) // установка в крайнее положение
                centered();
        }

        /**
         * Анимация перемещения элементов к определенному положению
         */
        private void centered() {
            float delta;
            // Центровки
            delta = -getDistanceAlign();
            // The speed has magnitude ScenaParametr.P.SP * 250 in the direction of delta and grows
            // by 500 * ScenaParametr.P.SP per second. When delta is 0 the signum is 0 and the loop
            // never runs.
            velocity = Math.signum(delta) * ScenaParametr.P.SP * 250;
            timePrev = System.currentTimeMillis();
            float passed = 0F;
            boolean goOn = true;
            while (cont && goOn && Math.abs(passed) < Math.abs(delta)) {
                timeNew = System.currentTimeMillis();
                timeInterval = (timeNew - timePrev) / (float) 1000;
                if (timeInterval > 0) { //Рассчет смещения
                    distance = velocity * timeInterval;
                    // The last step is trimmed so the total moved equals delta exactly. For
                    // example, with delta 30, passed 25 and a step of 10, the step becomes 5.
                    distance = (Math.abs(distance + passed) < Math.abs(delta)) ? distance : delta - passed;
                    passed = passed + distance;
                    if (velocity < 0) { // Перемещение списка вниз
                        velocity = velocity - 500.0f * ScenaParametr.P.SP * timeInterval;
                    } else if (velocity > 0) { // Перемещение списка вверх
                        velocity = velocity + 500.0f * ScenaParametr.P.SP * timeInterval;
                    }
                    Log.d(getClass().getName(), String.format("Centered objects %f", distance));
                    goOn = moveObjects(distance);
                }
                timePrev = timeNew;
                try {
                    sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Возвращает расстояние отклонения елементов от выравнивания к центру
         *
         * @return расстояние отклонения
         */
        private float getDistanceAlign() {
            // Returns the signed offset of the element centre nearest to the alignment anchor, or
            // 0 for an empty list. The centering animation moves by the negation of this value.
            synchronized (lockElements) {
                float min, max, w, edge, result = 0;
                int size;
                List<T> children = getElements();
                if (children.isEmpty()) return 0;
                if (orientation == Orientation.Vertical) {
                    min = children.get(0).getY() - heightElement * 0.5f;
                } else {
                    min = children.get(0).getX() - widthElement * 0.5f;
                }
                if (orientation == Orientation.Vertical) {
                    max = children.get(children.size() - 1).getY() + heightElement * 0.5f;
                } else {
                    max = children.get(children.size() - 1).getX() + widthElement * 0.5f;
                }
                if (orientation == Orientation.Vertical) {
                    edge = heightScale;
                } else {
                    edge = widthScale;
                }
                if (orientation == Orientation.Vertical) {
                    w = heightElement;
                } else {
                    w = widthElement;
                }
                if (orientation == Orientation.Vertical) {
                    size = countRow;
                } else {
                    size = countCol;
                }
                // Uses the visible row or column count while overflowing, otherwise the element
                // count. It reads isOverfill before that flag is recomputed below.
                if (!isOverfill) size = children.size();
                if (max - min > edge + 1) isOverfill = true;
                else isOverfill = false;
                switch (align) {
                    case Min:
                        edge = w * 0.5f;
                        break;
                    case Center:
                        // With an even count the anchor moves half an element back, so the middle
                        // falls between two centres. For example, edge 400 and w 100 give an
                        // anchor at 150.
                        if (size % 2 == 0) edge = edge * 0.5f - w * 0.5f;
                        else edge = edge * 0.5f;
                        break;
                    case Max:
                        edge = edge - w * 0.5f;
                        break;
                }
                switch (orientation) {
                    case Vertical:
                        result = children.get(0).getY() - edge;
                        for (T child : children) {
                            if (Math.abs(child.getY() - edge) < Math.abs(result))
                                result = child.getY() - edge;
                        }
                        break;
                    case Horizontal:
                        result = children.get(0).getX() - edge;
                        for (T child : children) {
                            if (Math.abs(child.getX() - edge) < Math.abs(result))
                                result = child.getX() - edge;
                        }
                        break;
                }
                return result;
            }
        }
    }
}
