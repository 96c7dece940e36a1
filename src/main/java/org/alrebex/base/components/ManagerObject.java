package org.alrebex.base.components;

import java.util.List;

/**
 * Представляет управляющий механизм объектами.
 * Механизм отображает одержимое списка элементов в виде или строки, или колоны.
 *
 * @param <T> тип управляемых элементов
 */
public class ManagerObject<T> extends ManagerComponent<ManagerObjectElement<T>> {
    /**
     * Waiters on this lock are woken when a listener is assigned.
     */
    protected final Object lock = new Object();
    protected OnObjectActionListener onObjectActionListener = null;

    /**
     * Создает манинер.
     *
     * @param orientation ориентация для размещения элементов
     */
    public ManagerObject(Orientation orientation) {
        super(orientation);
    }

    /**
     * Задает процессор процессор события над объектом
     *
     * @param onObjectActionListener процессор события над объектом
     */
    public void setOnObjectActionListener(OnObjectActionListener onObjectActionListener) {
        synchronized (lock) {
            try {
                this.onObjectActionListener = onObjectActionListener;
                this.lock.notifyAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Инициалтзация объектов на основе списка
     *
     * @param data список данных
     */
    public void setObjects(List<T> data) {
        // The list returned by onLoadListRequire inside clearObjects is discarded.
        clearObjects();
        if (data == null) return;
        int index = 0;
        for (T o : data) {
            // Position follows iteration order, so equal items keep distinct indices.
            int position = index++;
            ManagerObjectElement<T> scenaObjectImg = new ManagerObjectElement<>(position, o);
            // Uses the current element size, so setCountObject or setSizeObject must run first.
            scenaObjectImg.setSizeOnly(widthElement, heightElement);
            addComponent(scenaObjectImg);
            if (onObjectActionListener != null) {
                onObjectActionListener.onAddRequire(scenaObjectImg);
            }
        }
        // Limits are built once all items are placed, so they cover the full span.
        createLimits();
    }

    /**
     * Чистка всех объектов скрола
     */
    public void clearObjects() {
        clearComponents(true);
        if (onObjectActionListener != null)
            onObjectActionListener.onLoadListRequire();
    }

    public void FileDel() {
        clearComponents(true);
        if (onObjectActionListener != null)
            setObjects(onObjectActionListener.onLoadListRequire());
    }

    public interface OnObjectActionListener<T> {
        /**
         * Загрузка списка объектов которые надо разместить
         *
         * @return список объектов
         */
        List<T> onLoadListRequire();

        /**
         * Загрузить
         *
         * @param object загружаемый элемент
         */
        void onDownloadRequire(ManagerObjectElement<T> object);

        /**
         * Событие добавления нового объекта прокрутки
         */
        void onAddRequire(ManagerObjectElement<T> object);

        /**
         * Удалить
         *
         * @param object удаляемый объект
         */
        boolean onDeleteRequire(ManagerObjectElement<T> object);

        /**
         * Переименовать
         *
         * @param object переименовываемый объект
         */
        boolean onRenameRequire(ManagerObjectElement<T> object, String newName);
    }
}
