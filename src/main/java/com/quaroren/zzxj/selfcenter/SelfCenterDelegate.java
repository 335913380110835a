/*
 * Builds the rows of a self-center settings screen inside one container view, each through a
 * chained init call that returns this. Nearly every init looks up its own ViewStub, points it at
 * the shared row layout, inflates it, and wraps the result in a SelfCenterMenuItemDelegate. That
 * delegate's chained setters then apply the label, an optional icon, a top border, right text and
 * the click listener. usernameInit instead fills a text view that already exists in the container.
 * The caller picks which rows appear by which inits it calls, and stubs left uninflated take no
 * space.
 */
package com.quaroren.zzxj.selfcenter;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.prileria.android.net.os.JoyeEnvironment;
import com.quaroren.commonskin.security.RememberMe;
import com.quaroren.commonskin.widgets.BaseParamDelegate;
import com.quaroren.zzxj.R;

public class SelfCenterDelegate extends BaseParamDelegate {

	/**
	 * Overwritten by every init call, so it refers only to the row set up last. Earlier rows keep
	 * the settings already applied to their own inflated views.
	 */
	private SelfCenterMenuItemDelegate menuItemDelegate;

	/**
	 * The container is the root that every init searches for its stub or text view.
	 */
	public SelfCenterDelegate(View container) {
		super(container);
	}

	/**
	 * 我的订单
	 * 
	 * @param ordersListener
	 * @return
	 */
	public SelfCenterDelegate orderInit(View.OnClickListener ordersListener) {
		// Each init works once per container. A ViewStub inflates only once and then leaves the
		// layout, so calling the same init again finds no stub and fails.
		ViewStub viewStub = (ViewStub) this.container.findViewById(R.id.xs_vs_myorder);
		// The layout must be set before inflate, which replaces the stub with the shared row
		// layout.
		viewStub.setLayoutResource(R.layout.selfcenter_fragment_item);
		menuItemDelegate = new SelfCenterMenuItemDelegate(viewStub.inflate());
		menuItemDelegate.setLable(R.string.xf_self_center_indent).setLabelIcon(R.drawable.order).setOnItemClickListener(ordersListener);
		return this;
	}
	
	/**
	 * 证件库
	 * 
	 * @param certsLibListener
	 * @return
	 */
	public SelfCenterDelegate certsLibInit(View.OnClickListener certsLibListener) {
		ViewStub viewStub = (ViewStub) this.container.findViewById(R.id.xs_vs_certlib);
		viewStub.setLayoutResource(R.layout.selfcenter_fragment_item);
		menuItemDelegate = new SelfCenterMenuItemDelegate(viewStub.inflate());
		menuItemDelegate.setLable(R.string.xf_self_center_certlib).setLabelIcon(R.drawable.storeroom).setOnItemClickListener(certsLibListener);
		return this;
	}
	
	/**
	 * 调整网点
	 * 
	 * @param adjustListener
	 * @return
	 */
	public SelfCenterDelegate adjustInit(View.OnClickListener adjustListener) {
		ViewStub viewStub = (ViewStub) this.container.findViewById(R.id.xs_vs_adjust);
		viewStub.setLayoutResource(R.layout.selfcenter_fragment_item);
		menuItemDelegate = new SelfCenterMenuItemDelegate(viewStub.inflate());
		// Unlike the order and certificate rows, this row gets a top border and no icon.
		menuItemDelegate.setLable(R.string.xf_self_center_singlePointsetting).showTopBorder(true).setOnItemClickListener(adjustListener); 
		return this;
	}
	

	/**
	 * 移动直供
	 * 
	 * @param mobileDirectListener
	 * @return
	 */
	public SelfCenterDelegate mobileDirectInit(
			View.OnClickListener mobileDirectListener) {
		ViewStub viewStub = (ViewStub) this.container
				.findViewById(R.id.xs_vs_mobiledirect);
		viewStub.setLayoutResource(R.layout.selfcenter_fragment_item);
		menuItemDelegate = new SelfCenterMenuItemDelegate(viewStub.inflate());
		// The mobile and picture direct rows take only a label and a listener, with no icon or
		// border.
		menuItemDelegate.setLable(R.string.xf_self_center_mobile_directsetting).setOnItemClickListener(mobileDirectListener);
		return this;
	}

	/**
	 * 图+直供
	 * 
	 * @param picDirectListener
	 * @return
	 */
	public SelfCenterDelegate picDirectInit(
			View.OnClickListener picDirectListener) {
		ViewStub viewStub = (ViewStub) this.container
				.findViewById(R.id.xs_vs_picdirect);
		viewStub.setLayoutResource(R.layout.selfcenter_fragment_item);
		menuItemDelegate = new SelfCenterMenuItemDelegate(viewStub.inflate());
		menuItemDelegate.setLable(R.string.xf_self_center_pic_directsetting).setOnItemClickListener(picDirectListener);
		return this;
	}

	/**
	 * 我的商城
	 * 
	 * @param shoppingListener
	 * @return
	 */
	public SelfCenterDelegate shoppingInit(View.OnClickListener shoppingListener) {
		ViewStub viewStub = (ViewStub) this.container
				.findViewById(R.id.xs_vs_shopping);
		viewStub.setLayoutResource(R.layout.selfcenter_fragment_item);
		menuItemDelegate = new SelfCenterMenuItemDelegate(viewStub.inflate());
		// The only row here set with both an icon and a top border.
		menuItemDelegate
				.setLable(R.string.xf_self_center_shopping)
				.setLabelIcon(R.drawable.shopping)
				.showTopBorder(true).setOnItemClickListener(shoppingListener);
		return this;
	}
	
	/**
	 * 帮助中心
	 * @param helpListener
	 * @return
	 */
	public SelfCenterDelegate helpInit(View.OnClickListener helpListener) {
		ViewStub viewStub = (ViewStub) this.container.findViewById(R.id.xs_vs_help);
		viewStub.setLayoutResource(R.layout.selfcenter_fragment_item);
		menuItemDelegate = new SelfCenterMenuItemDelegate(viewStub.inflate());
		menuItemDelegate.setLable(R.string.xf_self_center_help).showTopBorder(true).setOnItemClickListener(helpListener);
		return this;
	}
	
	/**
	 * 更多
	 * @param moreListener
	 * @return
	 */
	public SelfCenterDelegate moreInit(View.OnClickListener moreListener) {
		ViewStub viewStub = (ViewStub) this.container.findViewById(R.id.xs_vs_more);
		viewStub.setLayoutResource(R.layout.selfcenter_fragment_item);
		menuItemDelegate = new SelfCenterMenuItemDelegate(viewStub.inflate());
		menuItemDelegate.setLable(R.string.xf_self_center_more).setOnItemClickListener(moreListener);
		return this;
	}
	
	
	/* ========================手机号码+安全设置=========================*/
	/**
	 * 手机号码
	 * @param usernameListener
	 * @return
	 */
	public SelfCenterDelegate usernameInit(View.OnClickListener usernameListener) {
		// Not a stub row: a plain text view already in the container shows the remembered username
		// and takes the click itself.
		TextView tvUsername =  (TextView) this.container.findViewById(R.id.xs_tv_login_name);
		tvUsername.setText(RememberMe.get().getUsername());
		tvUsername.setOnClickListener(usernameListener);
		return this;
	}
	
	/**
	 * 修改密码
	 * @param userpwListener
	 * @return
	 */
	public SelfCenterDelegate userpwInit(View.OnClickListener userpwListener) {
		ViewStub viewStub = (ViewStub) this.container.findViewById(R.id.xf_xus_user_pw);
		viewStub.setLayoutResource(R.layout.selfcenter_fragment_item);
		menuItemDelegate = new SelfCenterMenuItemDelegate(viewStub.inflate());
		menuItemDelegate.setLable(R.string.xf_self_center_user_pw).setOnItemClickListener(userpwListener);
		return this;
	}
	
	
	/**
	 * 上次登录
	 * @param usersiteListener
	 * @return
	 */
	public SelfCenterDelegate usersiteInit(View.OnClickListener usersiteListener) {
		ViewStub viewStub = (ViewStub) this.container.findViewById(R.id.xf_xus_user_site);
		viewStub.setLayoutResource(R.layout.selfcenter_fragment_item);
		menuItemDelegate = new SelfCenterMenuItemDelegate(viewStub.inflate());
		menuItemDelegate.setLable(R.string.xf_self_center_user_site).setOnItemClickListener(usersiteListener);
		return this;
	}
	
	
	/* ============================更多=============================*/
	/**
	 * 检查版本
	 * @param updateListener
	 * @return
	 */
	public SelfCenterDelegate updateInit(View.OnClickListener updateListener) {
		ViewStub viewStub = (ViewStub) this.container.findViewById(R.id.xum_vs_update);
		viewStub.setLayoutResource(R.layout.selfcenter_fragment_item);
		menuItemDelegate = new SelfCenterMenuItemDelegate(viewStub.inflate());
		// The right-side text shows the app's version name from the environment singleton. This
		// row and the two after it set a left padding of 20 on the bottom border.
		menuItemDelegate.setLable(R.string.check_version).setRightText(JoyeEnvironment.Instance.getVersionName()).showTopBorder(true).setBorderBottomPaddingLeft(20)
				.setOnItemClickListener(updateListener);
		return this;
	}
	
	/**
	 * 意见反馈
	 * @param opinionListener
	 * @return
	 */
	public SelfCenterDelegate opinionInit(View.OnClickListener opinionListener) {
		// Shares the padded bottom border with the version and agreement rows, but has no top
		// border.
		ViewStub viewStub = (ViewStub) this.container.findViewById(R.id.xum_vs_opinion);
		viewStub.setLayoutResource(R.layout.selfcenter_fragment_item);
		menuItemDelegate = new SelfCenterMenuItemDelegate(viewStub.inflate());
		menuItemDelegate.setLable(R.string.m_center_menu_feedback).setBorderBottomPaddingLeft(20)
				.setOnItemClickListener(opinionListener);
		return this;
	}
	
	/**
	 * 服务协议
	 * @param serviceListener
	 * @return
	 */
	public SelfCenterDelegate serviceInit(View.OnClickListener serviceListener) {
		ViewStub viewStub = (ViewStub) this.container.findViewById(R.id.xum_vs_service);
		viewStub.setLayoutResource(R.layout.selfcenter_fragment_item);
		menuItemDelegate = new SelfCenterMenuItemDelegate(viewStub.inflate());
		menuItemDelegate.setLable(R.string.service_aggrement).setBorderBottomPaddingLeft(20)
				.setOnItemClickListener(serviceListener);
		return this;
	}
	
	/**消息接收开关
	 * @param listener
	 * @return
	 */
	public SelfCenterDelegate openMessageInit(View.OnClickListener listener){
		ViewStub viewStub = (ViewStub) this.container.findViewById(R.id.xum_vs_mesage);
		viewStub.setLayoutResource(R.layout.selfcenter_fragment_item);
		menuItemDelegate = new SelfCenterMenuItemDelegate(viewStub.inflate());
		menuItemDelegate.setLable(R.string.credcam_open_message_hint).setOnItemClickListener(listener);
		// One listener serves both the row click and the toggle. The arrow is hidden so that the
		// toggle takes its place on the row.
		menuItemDelegate.setArrowsVisiable(false);
		menuItemDelegate.setToggleBtnVisiable(true);
		menuItemDelegate.setToggleBtnListener(listener);
		return this;
	}

}
