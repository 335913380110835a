/*
 * Base delegate for a form row with a text label, an editor stub and an optional button stub.
 * Chained init methods fill the stubs; the editor must be inflated before initEditHint,
 * getEditText or getEditContent can use it. The border setters cast the row root to
 * BorderRelativeLayout.
 */
package com.quaroren.userskin.widgets;

import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileria.layouts.BorderRelativeLayout;
import com.quaroren.userskin.R;

public class EditorItemForTxTLableFDelegate<T1 extends EditText,T2 extends View> {
	protected TextView txtLable;
	protected ViewStub vsEditor,vsButtonStub;
	protected View view;
	protected T1 editor;
	protected T2 button;
	public EditorItemForTxTLableFDelegate(View view){ 
		this.view=view;
		txtLable = (TextView) view.findViewById(R.id.u_editor_lable); 
		vsEditor = (ViewStub) view.findViewById(R.id.u_editor_body_viewStub);
		vsButtonStub = (ViewStub) view.findViewById(R.id.u_editor_viewStub); 
	}
	/**
	 * Must run before initButton: a ViewStub passes its layout params to the view it inflates, and
	 * has no effect afterwards.
	 */
	public EditorItemForTxTLableFDelegate<T1,T2>  initButtonParams(RelativeLayout.LayoutParams params){
		vsButtonStub.setLayoutParams(params);
		return this;
	}
	public EditorItemForTxTLableFDelegate<T1,T2> initLable(int resid){
		txtLable.setText(resid);
		return this;
	}
	public EditorItemForTxTLableFDelegate<T1,T2> initButton(int layoutId){
		vsButtonStub.setLayoutResource(layoutId);
		// The cast is unchecked, so a wrong button type shows up only when getButton's result is
		// used. A second call throws because the stub is already consumed.
		button =  (T2) vsButtonStub.inflate();
		return this;
	}
	public EditorItemForTxTLableFDelegate<T1,T2> initEditor(int layoutId){
		vsEditor.setLayoutResource(layoutId);
		editor = (T1) vsEditor.inflate();
		return this;
	}
	public final T2  getButton(){
		return button;
	}
	/**
	 * Throws NullPointerException if the editor has not been inflated yet.
	 */
	public EditorItemForTxTLableFDelegate<T1,T2> initEditHint(int resid){
		editor.setHint(resid);
		return this;
	}
	public T1 getEditText(){
		return editor;
	}
	/**
	 * Also needs the editor to be inflated; it returns the current text as a new String.
	 */
	public String getEditContent(){
		return editor.getText().toString();
	}
	/**设置下边框的左内边距*/

	public EditorItemForTxTLableFDelegate<T1,T2>  setBorderBottomPaddingLeft(int size){
		((BorderRelativeLayout) view).setBorderBottomPaddingLeft(size);
		return this;
	}
	public EditorItemForTxTLableFDelegate<T1,T2> setBorders(int borders){
		((BorderRelativeLayout) view).setBorders(borders);
		return this;

	}
	public EditorItemForTxTLableFDelegate<T1,T2> setBorderWidth(int pix){
		((BorderRelativeLayout) view).setBorderWidth(pix);
		return this;
	}
}
