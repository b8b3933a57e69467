/*
 * Shows a message screen whose text gets the app's shared typeface. Its only action is the left
 * header image, which hands control to the host activity's back handling.
 */
package com.NorvoZa.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.listener.IViewClick;

public class JadeDoorFragment extends Fragment implements IViewClick {

	private TextView mTxtMessage;
	private NorvozaActivity parent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fails with ClassCastException if the host is not a NorvozaActivity.
		parent = (NorvozaActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_jadedoor, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The view exists only from onActivityCreated onward, so the lookup and font are applied
		// here rather than in onCreate.
		mTxtMessage = (TextView) GenericView.findViewById(getView(),
				R.id.tv_txtMessage);
		mTxtMessage.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));
	}

	/* IViewClick */
	@Override
	public void onClickEvent(View v) {
		// Only imgLeft is acted on; every other id falls through to the empty default.
		switch (v.getId()) {
		case R.id.imgLeft:
			parent.manageBackpressed();
			break;

		default:
			break;
		}
	}
}
