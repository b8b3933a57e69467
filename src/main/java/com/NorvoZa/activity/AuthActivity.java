/*
 * Keeps onClick pointing at the fragment shown in R.id.container, so layout clicks reaching
 * onClickEvent go to it: it is set on create, in addFragment, after a back press and when a
 * fragment reports itself through getVisibleFragment. Picker and permission answers are passed on
 * to the same container fragment. redirectUser leaves the sign-in flow for NorvozaActivity.
 */
package com.NorvoZa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.NorvoZa.R;
import com.NorvoZa.core.FragmentNavigationInfo;
import com.NorvoZa.fragment.LoginFragment;
import com.NorvoZa.fragment.ProfileFragment;
import com.NorvoZa.fragment.RegistrationFragment;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.listener.IVisibleFragment;

/**
 * Hosts the sign-in screens: LoginFragment, or ProfileFragment (isFromAuth) when extra
 * "profilePhoto" is false. Layout clicks go to the current fragment's onClickEvent.
 */
public class AuthActivity extends FragmentActivity implements IViewClick, IVisibleFragment {

	public IViewClick onClick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_auth);
		Fragment fragment;
		// The extra defaults to true, so a plain start shows the login screen.
		if (getIntent().getBooleanExtra("profilePhoto", true)) {
			fragment = new LoginFragment();
		} else {
			fragment = new ProfileFragment();
			Bundle mBundle = new Bundle();
			mBundle.putBoolean("isFromAuth", true);
			fragment.setArguments(mBundle);
		}
		// Every fragment placed in the container must implement IViewClick, or this cast throws.
		onClick = (IViewClick) fragment;
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}

	public void addFragment(FragmentNavigationInfo fragmentNavigationInfo) {
		onClick = (IViewClick) fragmentNavigationInfo.getFragment();
		// Pushes the fragment on the back stack under its class name, with slide animations for
		// both directions; allowing state loss keeps the commit from throwing after
		// onSaveInstanceState.
		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right)
				.replace(R.id.container, fragmentNavigationInfo.getFragment())
				.addToBackStack(fragmentNavigationInfo.getFragment().getClass().getName())
				.commitAllowingStateLoss();
	}

	public void redirectUser() {
		startActivity(new Intent(this, NorvozaActivity.class));
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		// Finishing takes the sign-in screens off the stack, so back from the main screen does not
		// return to them.
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the pop the container holds the previous fragment, which then gets the clicks; a
		// null result leaves onClick as it was.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
		if (fragment != null) {
			onClick = (IViewClick) fragment;
		}
	}

	@Override
	public void onClickEvent(View v) {
		onClick.onClickEvent(v);
	}

	@Override
	public void getVisibleFragment(Fragment fragment) {
		onClick = (IViewClick) fragment;
	}

	/** The sign-in screens start pickers and ask permissions on this activity; hand the answers on. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
		// Fragments of any other type get no result.
		if (fragment instanceof RegistrationFragment) {
			fragment.onActivityResult(requestCode, resultCode, data);
		} else if (fragment instanceof ProfileFragment) {
			((ProfileFragment) fragment).getResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
		if (fragment instanceof RegistrationFragment) {
			fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
		} else if (fragment instanceof ProfileFragment) {
			((ProfileFragment) fragment).getResult(requestCode, permissions, grantResults);
		}
	}
}
