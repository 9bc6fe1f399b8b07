// Stand-in for the Umeng share SDK's share board button: the word it shows.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
    public final String mShowWord;

    public SnsPlatform(String showWord) {
        mShowWord = showWord;
    }
}
