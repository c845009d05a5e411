// Stand-in for the andexert ExpandableLayout library (com.andexert.expandablelayout.library; the served
// 1.3 lacks this listener): told when an ExpandableLayout's header is tapped.
package com.andexert.expandablelayout.library;

public interface ExpandableHeaderOnClickListener {

    /** @param id the id of the tapped header view */
    void onclick(int id);
}
