/*
 * Builds a two-button confirmation dialog from the dialog_delete layout. The Builder inflates the
 * layout once in its constructor, and the chainable setters write the title and the left and right
 * listeners into it. creat then finishes the dialog setup and returns the one instance.
 */
package beldara.com.stcpproduct.widget.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import beldara.com.stcpproduct.R;

public class DeleteDialog extends Dialog {

	public DeleteDialog(Context context) {
		super(context);
	}

	public DeleteDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {

		private View layout;

		private DeleteDialog dialog;

		public Builder(Context context) {
			// The R.style.Dialog theme is applied here; the views are added to this instance by
			// the following steps.
			dialog = new DeleteDialog(context, R.style.Dialog);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = inflater.inflate(R.layout.dialog_delete, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		}

		/**
		 * 设置Dialog标题
		 */
		public Builder setTitleText(String title) {
			((TextView) layout.findViewById(R.id.tv_title)).setText(title);
			return this;
		}

		/**
		 * 设置选择监听器
		 */
		public Builder setOnClickLinstener(View.OnClickListener onclickLefetLiner,
				View.OnClickListener onclickRightLiner) {
			((TextView)layout.findViewById(R.id.tv_left)).setOnClickListener(onclickLefetLiner);
			((TextView)layout.findViewById(R.id.tv_right)).setOnClickListener(onclickRightLiner);
			return this;
		}

		/**
		 * 创建Dialog
		 */
		public DeleteDialog creat() {
			dialog.setContentView(layout);
			dialog.setCancelable(true);
			// Back can dismiss the dialog, but a touch outside it cannot, so the user has to
			// choose a button or press back.
			dialog.setCanceledOnTouchOutside(false);

			// Each call returns the same dialog made in the constructor.
			return dialog;
		}
	}
}
