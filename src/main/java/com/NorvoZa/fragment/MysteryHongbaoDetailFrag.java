/*
 * Shows a spinning mystery hongbao, claims its points from the server, reveals how many were added
 * and then returns to the previous screen. The arguments give the item id, its points and a photo
 * URL; one second after setup, updateMysteryHongbaoStatus posts the claim. On success, onComplete
 * stores the returned remaining points in LoginHelper. If this fragment is still the visible one,
 * mysteryHongbou then runs two chained 3-second delays on the shared handler: the first stops the
 * spin and swaps the image for the points text, and the second goes back.
 */
package com.NorvoZa.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.BaseFragment;
import com.NorvoZa.R;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.api.RequestListener;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.listener.IViewClick;
import com.nineoldandroids.animation.ObjectAnimator;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class MysteryHongbaoDetailFrag extends BaseFragment implements IViewClick, RequestListener {
    private NorvozaActivity parent;
    private TextView mTxtMysteryHeader, mTxtPoints;
    private ImageView mImgMysteryHongbow;
    private Bundle bundle;
    private int selectedPoints, selectedId;
    private ObjectAnimator animation;
    private String selectedPhoto;
    /**
     * Shared by both delays in mysteryHongbou, so onDestroyView can drop them together.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = (NorvozaActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_mystery_detail, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mImgMysteryHongbow = (ImageView) GenericView.findViewById(getView(), R.id.iv_imgHongbou);
        mTxtMysteryHeader = (TextView) GenericView.findViewById(getView(), R.id.txtHeader);
        mTxtPoints = (TextView) GenericView.findViewById(getView(), R.id.tv_txtPoints);

        mTxtMysteryHeader.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtPoints.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        bundle = getArguments();
        // The spin starts even without arguments; the claim below runs only when both
        // selectedPoints and selectedId are present.
        rotateMysteryHongbow();

        if (bundle != null && bundle.containsKey("selectedPoints") && bundle.containsKey("selectedId")) {

            selectedPoints = bundle.getInt("selectedPoints");
            selectedId = bundle.getInt("selectedId");
            selectedPhoto = bundle.getString("selectedPhoto");

            // Loads the photo into the spinning image, resized to 300 by 300 pixels.
            Picasso.with(getActivity()).load(selectedPhoto).resize(300, 300).into(mImgMysteryHongbow);
            // Posted on a new Handler, not the handler field, so onDestroyView does not remove
            // this call.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateMysteryHongbaoStatus(selectedId, selectedPoints);

                }
            }, 1000);
        }
    }

    private void rotateMysteryHongbow() {
        // One full turn around the vertical axis every 2 seconds, repeating until it is cancelled
        // in mysteryHongbou or onDestroyView.
        animation = ObjectAnimator.ofFloat(mImgMysteryHongbow, "rotationY", 0.0f, 360f);
        animation.setDuration(2000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.start();

    }

    @Override
    public void onResume() {
        super.onResume();
        parent.slidingMenu.setSlidingEnabled(false);
    }

    @Override
    public void onDestroyView() {
        // Removes the pending steps of mysteryHongbou and stops the spin before the view is torn
        // down.
        handler.removeCallbacksAndMessages(null);
        if (animation != null) {
            animation.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.imgLeft:
                parent.manageBackpressed();
                break;
        }
    }

    @Override
    public void onComplete(RequestCode requestCode, Object object) {
        switch (requestCode) {
            case updateMysteryHongbaoStatus:
                String response = (String) object;
                try {
                    // Only result.remainingPoint is read; it arrives as a string and is parsed to
                    // an int for LoginHelper.
                    String points = new JSONObject(response).getJSONObject("result").getString("remainingPoint");
                    LoginHelper.getInstance().setRemainingPoints(Integer.parseInt(points));
                    Fragment visibleFrag = parent.getVisibleFragment();
                    // The points text and closing sequence run only while this fragment is the
                    // visible one; the stored remaining points are updated either way.
                    if (visibleFrag instanceof MysteryHongbaoDetailFrag) {
                        // Shows the points this item granted, taken from the arguments, not the
                        // remaining total.
                        mTxtPoints.setText(selectedPoints + " " + getActivity().getResources().getString(R.string.str_points_added));
                        mysteryHongbou();

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onException(String error, String status, RequestCode requestCode) {
        switch (requestCode) {
        }
    }

    /**
     * Posts the claim for the given item id and points, along with the current language and
     * customer; exceptions are only printed.
     */
    private void updateMysteryHongbaoStatus(int id, int points) {
        try {
            JSONObject params = new JSONObject();
            params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));
            params.put("customerId", String.valueOf(LoginHelper.getInstance().getCustomerId()));
            params.put("id", id);
            params.put("points", points);
            RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.updateMysteryHongbaoStatus.getUrl(), params, this,
                    RequestCode.updateMysteryHongbaoStatus, true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After 3 seconds it stops the spin and shows the points text in place of the image; 3 seconds
     * later it goes back, so the result stays on screen for 3 seconds.
     */
    private void mysteryHongbou() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animation.cancel();
                mImgMysteryHongbow.setVisibility(View.GONE);
                mTxtPoints.setVisibility(View.VISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        parent.manageBackpressed();
                    }
                }, 3000);
            }
        }, 3000);
    }
}
