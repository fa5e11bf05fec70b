package com.youyi.yypermissionlibrary.SDK;

/** Stand-in for the maker's permission SDK: the outcome of a permission request. */
public interface OnPerListener {
    void result(boolean isSuccess, String info);
}
