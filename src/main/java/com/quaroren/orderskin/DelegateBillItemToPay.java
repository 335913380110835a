/*
 * Binds one to-pay print order into a row: the certificate photo, name, districts, ID number,
 * print count and fees. Call initMemeberViews once to look up the child views, then populate for
 * each order. The amounts are formatted as Chinese-locale currency. firstItem and middleItem set
 * the row's borders and require parentView to be a BorderRelativeLayout.
 */
package com.quaroren.orderskin;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.layouts.BorderRelativeLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.asclient.entities.IdentityTypeHelper;
import com.quaroren.asclient.entities.OrderItem;
import com.quaroren.commonskin.entity.CertParamKeyValueHelper;
import com.quaroren.commonskin.security.RememberMe;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * 支付中订单列表项目（冲印类型）的UI代理类
 * Data context:
 * @see OrderItem 订单列表项目
 */
public class DelegateBillItemToPay{
	private final View parentView;
	private final NumberFormat currencyFormater;
	
	// Memeber views
	private ImageView ivCertPhoto;
	private TextView tvCertDistrict;
	private TextView tvCertName;
	private TextView tvIdentification;
	private TextView tvPrintCount;
	private TextView tvPrintFee;
	private TextView tvPsFee;
	

	/**
	 * Constructor
	 * @param parentView
	 * 承载视图，应为{@code View}
	 */
	public DelegateBillItemToPay(View parentView) {
		this.parentView = parentView;
		// Currency format for Locale.CHINA adds the yuan sign and two decimals, so 12.5 is shown
		// as the sign followed by 12.50.
		currencyFormater = DecimalFormat.getCurrencyInstance(Locale.CHINA);
	}
	
	/**
	 * 初始化成员视图
	 */
	@SuppressLint("InlinedApi")
    public DelegateBillItemToPay initMemeberViews(){
		ivCertPhoto = ImageView.class.cast(parentView.findViewById(R.id.btci_iv_certphoto));
		tvCertDistrict = TextView.class.cast(parentView.findViewById(R.id.btci_tv_certdistrict));
		tvCertName = TextView.class.cast(parentView.findViewById(R.id.btci_tv_certname));
		// 证件号码
		tvIdentification = TextView.class.cast(parentView.findViewById(R.id.btci_tv_identification));
		// 打印费用
		tvPrintFee = TextView.class.cast(parentView.findViewById(R.id.btci_tv_printfee));
		// 打印数量
		tvPrintCount = TextView.class.cast(parentView.findViewById(R.id.btci_tv_printfee_lb));
		// 照片处理费用
		tvPsFee = TextView.class.cast(parentView.findViewById(R.id.btci_tv_psfee));
		
		// 关闭硬件加速，改用软件层绘制。
		if(JoyeEnvironment.Instance.fitSdk((Build.VERSION_CODES.HONEYCOMB))){
			// setLayerType and LAYER_TYPE_SOFTWARE date from HONEYCOMB, which is the level passed
			// to this check.
			parentView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// Returns this so that construction and lookup chain, as in new
		// DelegateBillItemToPay(v).initMemeberViews().
		return this;
	}
	/**
	 * 用领域模型填充视图成员
	 * @param order
	 * 订单列表项
	 */
	public void populate(OrderItem order){
		String picurl = "";
		//获取证照图片地址
		if (order.getCertPhoto().getPicsUrl() != null){
			 // Only the first URL is used; a null array leaves picurl empty, so no image load
			 // happens below.
			 picurl = order.getCertPhoto().getPicsUrl()[0];
		}
        tvCertName.setText(order.getCertPhoto().getCertificate().getName());
        List<String> districts = order.getCertPhoto().getDistricts();
        if(districts != null){
	        // Districts are joined with no separator, so ["A","B"] becomes "AB"; a null list
	        // leaves the district text untouched.
	        StringBuffer sb = new StringBuffer();
	        for(String district:districts){
	        	sb.append(district);
	        }
	        tvCertDistrict.setText(sb.toString());
        }
        // With zero prints the label's whole parent group is hidden; INVISIBLE keeps its space, so
        // the rest of the row does not shift.
        if (order.getPrintNum() == 0) {//无打印份数后面的打印费不显示
            ViewParent viewParent = tvPrintCount.getParent();
            if (viewParent instanceof ViewGroup) {
               ViewGroup.class.cast(viewParent).setVisibility(View.INVISIBLE);
            }
        } else {
            // The suffix is appended to whatever text the label holds, so a label "Print" with 2
            // prints becomes "Print(x2)".
            tvPrintCount.setText(tvPrintCount.getText().toString() + "(x" + Integer.toString(order.getPrintNum()) + ")");
            tvPrintFee.setText(currencyFormater.format(order.getPhotoPrintAmount()));
        }
        // 照片处理费金额
        try {
			// A NullPointerException raised by this call shows the plain text "0.0", which is not
			// currency-formatted.
			tvPsFee.setText(currencyFormater.format(order.getPhotoHandleAmount()));
		} catch (NullPointerException e)  {

			tvPsFee.setText("0.0");
		}
        
		CertParamKeyValueHelper params = new CertParamKeyValueHelper(order.getCertPhoto().getCertificate().getParams());
		if(params != null){
			StringBuffer sb = new StringBuffer();
			// The ID line is the type name, a space, then the code; with an empty code the view is
			// set to an empty string.
			if (StringUtils.isNotEmpty(params.getIdCode())) {
				sb.append(new IdentityTypeHelper().getIdentityType(params.getIdType())).append(" ")
						.append(params.getIdCode());
			}
			tvIdentification.setText(sb.toString());
		}
		// Loads only when a URL was found, using the shared disk-cache options.
		if(picurl != null && !picurl.equals("")){
			ImageLoader.getInstance().displayImage(new StringBuffer(picurl).toString(), ivCertPhoto, RememberMe.CACHE_ONDISK_OPTIONS);
			}
	}
	// 设置首项边框
	void firstItem(){
		// Throws ClassCastException unless parentView is a BorderRelativeLayout; first and middle
		// rows pass different border values.
		BorderRelativeLayout.class.cast(parentView).setBorders(7);

	}
	// 设置中间项边框
	void middleItem(){
		BorderRelativeLayout.class.cast(parentView).setBorders(3);

	}
}
