package com.youyi.yyviewsdklibrary.Dialog.interfaces;

/** Stand-in for the maker's SDK: reports the chosen popup item. */
public interface OnSelectListener {
    void onSelect(int position, String name);
}
