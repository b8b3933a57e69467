/*
 * Builds the app's dialogs (a loader, one- and two-button alerts, a self-closing success notice,
 * an image source chooser and a payment chooser) through one lazily created shared instance. Each
 * show method creates a new Dialog with DialogTheme, sets a layout, applies the same font from
 * BaseApplication.mTypefaceMap to its texts, stores the dialog in the single dialog field and
 * shows it. Because that field is shared by every method, hide() and isDialogShowing() act only on
 * the dialog created most recently, whatever kind it is. A dialog replaced in the field while
 * still on screen can then only be closed by its own buttons, timer or the back key.
 */
package com.NorvoZa.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.customView.GenericView;

/**
 * Singleton class functionality - Return appropriate custom dialog required by the application
 */
public class CustomDialog
{

	/**
	 * Created on the first getInstance call and then reused, so every caller shares the same
	 * dialog field.
	 */
	private static CustomDialog instance;
	
    /** The dialog currently created by this helper. */
    private Dialog dialog;

    private ProgressDialog progressDialog;
    
    
    private CustomDialog() {
    	
	 }
	
	
	/**
	 * Lazily creates the shared instance on first use; later calls return that same object.
	 */
	public static CustomDialog getInstance()
	{
		if(instance 	== null)		instance 	= new CustomDialog(); 
		return instance;
	}
		
	/**
	 * Method for showing the custom Progress dialog box with UI
	 * @param loaderMessage - message set on the (hidden) loading text
	 */
	public void show(Context mContext, String loaderMessage)
	{
		// Every call builds a new dialog and overwrites the field. A loader already on screen is
		// dismissed first; other dialogs on screen are not dismissed here.
		if(dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_txtLoading) != null)
		{
			dialog.dismiss();
		}
		// Back-key and outside-touch cancelling are both turned off, so the loader stays until
		// hide() or another dismiss closes it.
		dialog = new Dialog(mContext,R.style.DialogTheme);	
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.item_progress);
		
		// Looked up only after setContentView, because the text view exists in the dialog only
		// once its layout is set.
		TextView mTxtLoading		=	(TextView)GenericView.findViewById(dialog,R.id.tv_txtLoading);
		mTxtLoading.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		// The message is still stored on the view even though the view is hidden, so only the rest
		// of the loader layout is visible.
		mTxtLoading.setVisibility(View.GONE);
		mTxtLoading.setText(loaderMessage);
		
		// Dialog.show can throw when the context's window is no longer usable; the exception is
		// printed and the loader is simply not shown.
		try
		{
			if(dialog != null && !dialog.isShowing())
			{	
				dialog.show();	
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
		
	/**
	 * Method for dismissing the current custom dialog
	 */
	public void hide()
	{
		// Dismisses whichever dialog the field holds, which may be an alert or chooser rather than
		// the loader if one was created later.
		if(dialog != null)
		{
			dialog.dismiss();
		}
	}
	
	/**
	 * Method is used to get the visibility status of custom Progress dialog
	 * @return - return a boolean value which indicate dialog visibility status
	 */
	public boolean isDialogShowing()
	{
		boolean isShowing = false;
		
		// The result is true only when a dialog exists and is on screen; since every show method
		// writes the field, this reports the latest dialog of any kind.
		if( (dialog == null) || (dialog != null && !dialog.isShowing()) ) 		isShowing = false;
		else																	isShowing = dialog.isShowing();
		
		return isShowing;
	}
	

	/**
	 * Method for showing the custom Alert dialog box with a single button
	 * @param msg - message that displays on the dialog box
	 * @param positiveButtonText - text of the button
	 */
	
	public void showAlertSingleButton(Context mContext, String msg, String positiveButtonText)
	{
		
		// Outside touches are ignored below, but cancelable is left at the Dialog default, so the
		// back key can still close this alert.
		dialog = new Dialog(mContext,R.style.DialogTheme);	
		
		// Captured in a local so the button closes this very dialog even if a later call has
		// replaced the shared field.
		final Dialog alertDialog = dialog;
		View view = LayoutInflater.from(mContext).inflate(R.layout.diag_alert_single,null);
		
		TextView mTxtAlert			=	(TextView)GenericView.findViewById(view,R.id.txtAlert);
		mTxtAlert.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		Button mBtnYes				=	(Button)GenericView.findViewById(view,R.id.btnYes);
		mBtnYes.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mBtnYes.setText(positiveButtonText);
		
		mTxtAlert.setText(msg);
		
		mBtnYes.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
			
				alertDialog.dismiss();
			}
		});
		
		
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
		
	}
	
	
	public void showAlert(Context mContext, String msg, String positiveButtonText)
	{
		
		// Two-button alert using layout diag_alert; only the No button is given a listener in this
		// method.
		dialog = new Dialog(mContext,R.style.DialogTheme);	
		
		View view = LayoutInflater.from(mContext).inflate(R.layout.diag_alert,null);
		
		TextView mTxtAlert			=	(TextView)GenericView.findViewById(view,R.id.txtAlert);
		mTxtAlert.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		Button mBtnYes				=	(Button)GenericView.findViewById(view,R.id.btnYes);
		Button mBtnNo				=	(Button)GenericView.findViewById(view,R.id.btnNo);
		mBtnYes.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mBtnNo.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mBtnYes.setText(positiveButtonText);
		
		mTxtAlert.setText(msg);
		
		mBtnNo.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
			
				// Reads the shared field at click time, so it dismisses whichever dialog this
				// class created most recently.
				dialog.dismiss();
			}
		});
		
		
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
		
	}

	
	public void showSuccessfullyAlert(Context mContext, String msg)
	{
		
		// Success notice with no buttons; it closes itself after a fixed delay.
		dialog = new Dialog(mContext,R.style.DialogTheme);	
		
		// Kept in a local so the delayed task dismisses this notice and not a dialog created
		// afterwards.
		final Dialog successDialog = dialog;
		View view = LayoutInflater.from(mContext).inflate(R.layout.success_dialog_layout,null);
		
		TextView mTxtAlert			=	(TextView)GenericView.findViewById(view,R.id.txtAlert);
		mTxtAlert.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		
		mTxtAlert.setText(msg);
		
		// A no-argument Handler binds to the calling thread's Looper, so this method must run on a
		// thread that has one, such as the main thread.
		Handler handler = new Handler();
		// The 2000 ms timer starts before show(), so the notice stays visible for about two
		// seconds.
		handler.postDelayed(new Runnable()
		{
			
			@Override
			public void run()
			{
				
				successDialog.dismiss();
			}
		}, 2000);
		
		
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
		
	}
	
	
	public void showProfileImageDeleteAlert(Context mContext, String msg, String positiveButtonText)
	{
		
		// Same structure as showAlert but with layout diag_profile_alert; No dismisses the shared
		// field at click time.
		dialog = new Dialog(mContext,R.style.DialogTheme);	
		
		View view = LayoutInflater.from(mContext).inflate(R.layout.diag_profile_alert,null);
		
		TextView mTxtAlert			=	(TextView)GenericView.findViewById(view,R.id.txtAlert);
		mTxtAlert.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		Button mBtnYes				=	(Button)GenericView.findViewById(view,R.id.btnYes);
		Button mBtnNo				=	(Button)GenericView.findViewById(view,R.id.btnNo);
		mBtnYes.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mBtnNo.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mBtnYes.setText(positiveButtonText);
		
		mTxtAlert.setText(msg);
		
		mBtnNo.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
			
				dialog.dismiss();
			}
		});
		
		
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
		
	}
	
	
	/**
	 * Camera / Gallery choice: both rows call the activity's onClickEvent (android:onClick), which
	 * hands them to the current fragment; the fragment closes the dialog with hide().
	 */
	public void showImageSelectionAlert(Activity mActivity)
	{
		// Built from an Activity so the layout's onClick attributes resolve to methods on that
		// activity.
		dialog = new Dialog(mActivity,R.style.DialogTheme);
		// The content is set first because the two text views are then looked up inside the
		// dialog.
		dialog.setContentView(R.layout.diag_image_selection);
		
		TextView mTxtCamera			=	(TextView)GenericView.findViewById(dialog,R.id.tv_txtCamera);
		TextView mTxtGallery		=	(TextView)GenericView.findViewById(dialog,R.id.tv_txtGallery);
		mTxtCamera.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtGallery.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		
		dialog.show();
	}
	
	public void showPaymentChooseDialog(Context mContext)
	{
		
		try
		{
		
		// The field is assigned before the rest of the setup, so if a later step throws it still
		// holds this unshown dialog.
		dialog = new Dialog(mContext,R.style.DialogTheme);	
		// Not cancelable, so the back key does nothing; the close row's listener is the only
		// dismiss path in this method.
		dialog.setCancelable(false);
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		
		View viewPopup = inflater.inflate(R.layout.payment_view, null);
		
		LinearLayout layout		=  	(LinearLayout)viewPopup.findViewById(R.id.llalipay);
		LinearLayout layout1	=  	(LinearLayout)viewPopup.findViewById(R.id.llwechat);
		LinearLayout linClose	=  	(LinearLayout)viewPopup.findViewById(R.id.linClose);
		
		TextView txtTitle		=	(TextView)viewPopup.findViewById(R.id.txtTitle);
		TextView txtByAlipay	=	(TextView)viewPopup.findViewById(R.id.txtAlipay);
		TextView txtByWechat	=	(TextView)viewPopup.findViewById(R.id.txtWechat);
		TextView txtClose		=	(TextView)viewPopup.findViewById(R.id.txtClose);
		
		txtTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		txtByAlipay.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		txtByWechat.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		txtClose.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		
		linClose.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
			
				dialog.dismiss();
			}
		});
		
		dialog.setContentView(viewPopup);
		// Applied after setContentView so the window spans the full screen width and wraps its
		// content height.
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.show();
		
		}
		catch (Exception e)
		{
			
			// Any failure while inflating or wiring the views is printed, and the dialog is then
			// not shown.
			e.printStackTrace();
		}
	
	}
	
	
}
