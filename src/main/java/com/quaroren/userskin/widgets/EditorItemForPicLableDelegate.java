/*
 * Wraps a form row that has an image label and an editor inflated from a ViewStub. The init and
 * style methods return this so calls can be chained. getEditor returns null until initEditor has
 * run. setBorder and setBackGround cast the row root to BorderRelativeLayout, so the root must be
 * of that type.
 */
package com.quaroren.userskin.widgets;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.prileria.layouts.BorderRelativeLayout;
import com.quaroren.userskin.R;

public class EditorItemForPicLableDelegate<T extends View> {
	private ImageView imgLable;
	private ViewStub vsEditorStub;
	private View view;
	private T editor; 
	public EditorItemForPicLableDelegate(View view) {
		this.view = view;
		imgLable =  (ImageView) view.findViewById(R.id.u_editor_lable);
		vsEditorStub = (ViewStub) view.findViewById(R.id.u_editor_viewStub);
	}
	public EditorItemForPicLableDelegate<T> initLable(int resid){
		imgLable.setImageResource(resid);
		return this;
	}
	public EditorItemForPicLableDelegate<T> initEditor(int layoutId){
		vsEditorStub.setLayoutResource(layoutId);
		// The cast is unchecked, so a layout whose root is not a T fails only where the editor is
		// used. A ViewStub inflates once, so a second initEditor call throws
		// IllegalStateException.
		editor =(T) vsEditorStub.inflate();
		return this;
	}
	public final T  getEditor(){
		return editor;
	}
	public void setBorderBottom(int paddingleft, int color){

	}
	public EditorItemForPicLableDelegate<T>  setBorder(int paddingleft, int color,int borders) {
		((BorderRelativeLayout) view).setBorders(borders);
		return this;
	}
	public EditorItemForPicLableDelegate<T>  setBackGround(int color){
		((BorderRelativeLayout) view).setBackgroundColor(color);
		return this;
	}
}
