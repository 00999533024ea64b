/*
 * Holds one entry: an Integer drawable value, a label given either as a text id or as a literal
 * string, and an optional SetupListener. Each constructor fills a different subset of these. As a
 * result, getText or getTextId returns null for the form that was not given, and getListener is
 * null unless it was passed in or set.
 */
package com.bw.uefa.adapter;

public class RedEntry {

    private Integer mDrawable;
    private String mText;
    /**
     * Only the Integer constructors set this, and only the String constructor sets mText. Callers
     * must check which of the two is non-null.
     */
    private Integer mTextId;

    /**
     * Left null by the two-argument constructors until setListener is called.
     */
    private SetupListener mListener;

    public RedEntry(Integer drawable, Integer textId) {
        mDrawable = drawable;
        mTextId = textId;
    }

    public RedEntry(Integer drawable, String text) {
        mDrawable = drawable;
        mText = text;
    }

    public RedEntry(Integer drawable, Integer textId, SetupListener listener){
        mDrawable = drawable;
        mTextId = textId;
        mListener = listener;
    }

    public Integer getDrawable() {
        return mDrawable;
    }
    public void setDrawable(Integer drawable) {
        mDrawable = drawable;
    }
    public String getText() {
        return mText;
    }
    public void setText(String text) {
        mText = text;
    }
    public Integer getTextId() {
        return mTextId;
    }
    public void setTextId(Integer textId) {
        mTextId = textId;
    }

    public SetupListener getListener(){
        return mListener;
    }

    public void setListener(SetupListener listener){
        this.mListener = listener;
    }

}
