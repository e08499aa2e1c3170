// Replacement for the missing network library (lib.android.net.data), written for this repo.
// Not the original library.
package lib.android.net.data;

import java.util.List;

/**
 * A reply whose data is {"list": [...]}; Gson fills it.
 */
public class ResultList<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
