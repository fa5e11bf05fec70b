package com.youyi.yyviewsdklibrary;

/** Stand-in for the maker's SDK: the apps whose signature it checks. */
public enum SignEnum {
    cyvidor
}
