/*
 * Observable subclass whose one method marks itself changed and then notifies, because
 * notifyObservers does nothing unless setChanged was called first.
 */
package app.speed.core.base;

import java.util.Observable;

/**
 * The app's event bus: observers get every event ("speed_changed", "deBlock", "application", a
 * LineInfo).
 */
public class DataChangeNotifier extends Observable {

    public void notifyDataChange(Object arg) {
        setChanged();
        notifyObservers(arg);
    }
}
