/*
 * A Dialog subclass whose nested Builder inflates dialog_editsp, wires a title, two button
 * listeners and a text watcher, and returns the configured dialog from creat(). The Builder
 * constructor creates the dialog with R.style.Dialog and attaches the layout at once, so every
 * setter edits the views the dialog will show. The watcher logs each change stage and sends the
 * finished tv_title text to an EditCall callback. creat leaves the dialog cancelable by the back
 * key but not by touching outside it.
 */
package beldara.com.stcpproduct.widget.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import beldara.com.stcpproduct.R;

public class EditspDialog extends Dialog {
	public EditspDialog(Context context) {
		super(context);
	}

	public EditspDialog(Context context, int theme) {
		super(context, theme);
	}
	public static class Builder {

		private View layout;
		private EditspDialog dialog;
		private EditCall editCall;
		
		public void setEditCall(EditCall editCall) {
			this.editCall = editCall;
		}

		/**
		 * The layout is added as content right away, so the title and listeners set later apply to
		 * the same views the dialog shows.
		 */
		public Builder(Context context) {
			dialog = new EditspDialog(context,R.style.Dialog);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 加载布局文件
			layout = inflater.inflate(R.layout.dialog_editsp, null);

			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		}

		/**
		 * If called after setOnClickLinstener, setting the text fires the watcher and so calls
		 * editCall, which must then be non-null.
		 */
		public Builder setTitleText(String title) {
			((TextView) layout.findViewById(R.id.tv_title)).setText(title);
			return this;
		}

		public Builder setOnClickLinstener(View.OnClickListener cancelOnClickListener,
										   View.OnClickListener okOnClickListener,
										   EditCall editCall) {

			((TextView) layout.findViewById(R.id.tv_left))
					.setOnClickListener(cancelOnClickListener);

			((TextView) layout.findViewById(R.id.tv_right))
					.setOnClickListener(okOnClickListener);
			// The watcher reads this field on every change, so a later setEditCall call replaces
			// the callback it uses.
			this.editCall=editCall;
			((TextView) layout.findViewById(R.id.tv_title)).addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

					Log.e("输入过程中执行该方法", "文字变化");

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {

					Log.e("输入前确认执行该方法", "开始输入");

				}



				@Override
				public void afterTextChanged(Editable s) {

					Log.e("输入结束执行该方法", "输入结束");
					// editCall must be non-null whenever tv_title changes after the watcher is
					// attached.
					Builder.this.editCall.editCall(s.toString());
				}


			});


			return this;
		}
		



		/**
		 * Returns the same dialog instance on every call, with the inflated layout as its content
		 * view.
		 */
		public EditspDialog creat() {
			dialog.setContentView(layout);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		}
		public interface EditCall{
			void editCall(String data);
		}
	}
}
