// Stand-in for the lapism SearchView library's Search listeners (not served by Maven Central):
// only the two listener types that the app's search screens implement.
package com.lapism.searchview;

public final class Search {

    private Search() {
    }

    public interface OnQueryTextListener {
        void onQueryTextChange(CharSequence newText);

        boolean onQueryTextSubmit(CharSequence query);
    }

    public interface OnOpenCloseListener {
        void onClose();

        void onOpen();
    }
}
