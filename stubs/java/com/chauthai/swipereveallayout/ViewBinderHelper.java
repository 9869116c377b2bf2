// Stand-in for SwipeRevealLayout's ViewBinderHelper (com.chauthai.swipereveallayout): keeps each row's open state by id.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.Map;

public class ViewBinderHelper {

    private final Map<String, Boolean> openStates = new HashMap<>();

    /**
     * Shows the layout open or closed as the row with this id was last left, and from now on
     * records its changes under this id.
     */
    public void bind(SwipeRevealLayout layout, String id) {
        layout.openListener = null;
        layout.setOpen(Boolean.TRUE.equals(openStates.get(id)));
        layout.openListener = opened -> openStates.put(id, opened);
    }
}
