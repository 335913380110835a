/*
 * Fixes the editor to R.layout.o_edittext and inflates it in the constructor, so it is ready at
 * once and the editor stub is already used.
 */
package com.quaroren.userskin.widgets;

import android.view.View;
import android.widget.EditText;

import com.quaroren.userskin.R;

public class EditorItemForTxTLableDelegate<T extends View> extends EditorItemForTxTLableFDelegate<EditText,T> {
public EditorItemForTxTLableDelegate(View view) {
		super(view);
		vsEditor.setLayoutResource(R.layout.o_edittext);
		editor =  (EditText) vsEditor.inflate();
	}
}
