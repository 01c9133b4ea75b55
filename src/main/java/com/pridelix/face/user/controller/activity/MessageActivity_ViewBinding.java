/*
 * Binds a MessageActivity's views into its fields from a given root view and sends clicks on the
 * select-all, delete and clear rows to the activity's single onClick method. The constructor fills
 * every field and keeps its own references to the three clickable rows. unbind later nulls the
 * activity's fields, removes the listeners through those kept references, and then drops the
 * target. A second unbind call throws.
 */
package com.pridelix.face.user.controller.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.pridelix.face.R;
import com.pridelix.face.common.widget.CommonTitlebar;
import com.pridelix.face.common.widget.EmptyLayout;

public class MessageActivity_ViewBinding<T extends MessageActivity> implements Unbinder {
	protected T target;

	/**
	 * These row references are held here as well as on the target, so unbind can still remove
	 * their listeners after it has already nulled the target's fields.
	 */
	private View rlMsgSelectallView;
	private View rlMsgDeleteView;
	private View rlMsgClearView;

	@UiThread
	public MessageActivity_ViewBinding(final T target, View source) {
		this.target = target;

		// Each lookup is required, so a missing id or a view of the wrong type fails here, and the
		// quoted text names the field in the error.
		target.commonTitleBar = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'commonTitleBar'", CommonTitlebar.class);
		target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayout.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
		target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
		target.llyMenu = Utils.findRequiredViewAsType(source, R.id.lly_menu, "field 'llyMenu'", LinearLayout.class);
		View view;
		// Each clickable row is looked up once as a plain View, so the same instance is cast into
		// the field, stored for unbinding, and given the listener.
		view = Utils.findRequiredView(source, R.id.rl_msg_selectall, "field 'rlMsgSelectall' and method 'onClick'");
		target.rlMsgSelectall = Utils.castView(view, R.id.rl_msg_selectall, "field 'rlMsgSelectall'", RelativeLayout.class);
		rlMsgSelectallView = view;
		// All three rows call the same target.onClick, so the activity tells them apart by view
		// id; the debouncing listener drops a rapid repeat click before it reaches the activity.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_msg_delete, "field 'rlMsgDelete' and method 'onClick'");
		target.rlMsgDelete = Utils.castView(view, R.id.rl_msg_delete, "field 'rlMsgDelete'", RelativeLayout.class);
		rlMsgDeleteView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_msg_clear, "field 'rlMsgClear' and method 'onClick'");
		target.rlMsgClear = Utils.castView(view, R.id.rl_msg_clear, "field 'rlMsgClear'", RelativeLayout.class);
		rlMsgClearView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.cbtnMsgAll = Utils.findRequiredViewAsType(source, R.id.cbtn_msg_all, "field 'cbtnMsgAll'", CheckBox.class);
		target.tvMsgAll = Utils.findRequiredViewAsType(source, R.id.tv_msg_all, "field 'tvMsgAll'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// this.target is cleared at the end of unbind, so this check makes a repeated unbind fail
		// instead of silently running twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.commonTitleBar = null;
		target.emptyLayout = null;
		target.recyclerView = null;
		target.ptrFrame = null;
		target.llyMenu = null;
		target.rlMsgSelectall = null;
		target.rlMsgDelete = null;
		target.rlMsgClear = null;
		target.cbtnMsgAll = null;
		target.tvMsgAll = null;

		// Removing the listeners drops the anonymous classes' hold on the target, so the activity
		// is no longer reachable through these views.
		rlMsgSelectallView.setOnClickListener(null);
		rlMsgSelectallView = null;
		rlMsgDeleteView.setOnClickListener(null);
		rlMsgDeleteView = null;
		rlMsgClearView.setOnClickListener(null);
		rlMsgClearView = null;

		this.target = null;
	}
}
