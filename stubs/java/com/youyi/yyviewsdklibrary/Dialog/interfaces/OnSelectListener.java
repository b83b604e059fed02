/*
 * Stand-in for the maker's view library (not fetched): the listener of the bottom list menu.
 */
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
