/*
 * Wraps one inflated root view and caches its child views by id, so repeated lookups skip
 * findViewById. All the setter helpers go through getView, which fills the cache on first use.
 */
package com.welsalia.frame.rxbase.dialog;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 类描述：ViewHolder公共基类
 */

public class ViewHolder {
    private SparseArray<View> views;//存放控件的集合
    private View convertView;//ViewHolder缓存的根View
    private ViewHolder(View convertView){
        this.convertView=convertView;
        views=new SparseArray<>();
    }
    public static ViewHolder create(View convertView){
        return new ViewHolder(convertView);
    }
    //通过viewId获取控件
    public <T extends View> T getView(int viewId) {
        // A miss stores whatever findViewById returns. A null result reads back as a miss, so an
        // absent id is searched again on each call.
        View view=views.get(viewId);
        if(view==null){
            view=convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: T comes from the caller's variable, and a wrong type fails with
        // ClassCastException at the call site.
        return (T)view;
    }
    /**以下为辅助方法**/
    /**设置TextView的文本*/
    public void setText(int viewId,String text){
        TextView tv = getView(viewId);
        tv.setText(text);
    }
    /**设置TextView的文字颜色*/
    public void setTextColor(int viewId,int color){
        TextView tv = getView(viewId);
        tv.setTextColor(color);
    }
    /**设置控件的背景*/
    public void setBackgroundResource(int viewId,int resId){
        View view = getView(viewId);
        view.setBackgroundResource(resId);
    }
    /**设置控件的背景*/
    public void setBackgroundColor(int viewId,int color){
        View view = getView(viewId);
        view.setBackgroundColor(color);
    }
    public void setOnClickListener(int viewId, View.OnClickListener listener){
        View view = getView(viewId);
        view.setOnClickListener(listener);
    }
}
